// Stand-in for the AdMob SDK (not served by any registry here): there is no ad server, so nothing ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
