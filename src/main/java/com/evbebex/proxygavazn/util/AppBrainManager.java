/*
 * Wraps one AppBrain interstitial builder, preloaded once when the singleton is first built, and
 * shows it on demand. showAd either shows the ad, whose dismissal reaches the caller's onAdClosed,
 * or calls onAdNotLoaded at once when show returns false.
 */
package com.evbebex.proxygavazn.util;

import android.content.Context;

import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;

/**
 * Shows AppBrain's interstitial, the fallback when AdMob has no ad.
 */
public class AppBrainManager {
    private static AppBrainManager appBrainManager;
    /**
     * The context of the first getInstance call; every later show uses it.
     */
    private Context context;
    private InterstitialBuilder interstitialBuilder;
    private IInterstitialListener listener;

    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }

    private AppBrainManager(Context context) {
        this.context = context;
        interstitialBuilder = InterstitialBuilder.create().setListener(new InterstitialListener() {
            @Override
            public void onDismissed(boolean clicked) {
                // The clicked flag is ignored, so every dismissal counts as a close.
                listener.onAdClosed();
            }
        });
        interstitialBuilder.preload(context);
    }

    public static AppBrainManager getInstance(Context context) {
        if (appBrainManager == null)
            appBrainManager = new AppBrainManager(context);
        return appBrainManager;
    }

    public void showAd(IInterstitialListener listener) {
        this.listener = listener;
        if (!interstitialBuilder.show(context)) {
            listener.onAdNotLoaded();
        }
    }
}
