// Stand-in for the AdMob SDK (not served by any registry here): there is no ad server, so nothing ever loads.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
