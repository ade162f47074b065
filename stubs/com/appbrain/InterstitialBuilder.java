// Stand-in for the AppBrain SDK (not served by any registry here): there is no ad server, so it never has an ad.
package com.appbrain;

import android.content.Context;

public class InterstitialBuilder {
    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setListener(InterstitialListener listener) {
        return this;
    }

    public void preload(Context context) {
    }

    // whether an ad was shown
    public boolean show(Context context) {
        return false;
    }
}
