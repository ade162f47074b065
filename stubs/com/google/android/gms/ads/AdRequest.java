// Stand-in for the AdMob SDK (not served by any registry here): there is no ad server, so nothing ever loads.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
