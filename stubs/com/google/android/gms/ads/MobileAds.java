// Stand-in for the AdMob SDK (not served by any registry here): there is no ad server, so nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
