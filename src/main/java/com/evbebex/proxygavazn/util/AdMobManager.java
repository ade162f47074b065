/*
 * Keeps a single process-wide interstitial that is always loading or loaded, so a request to show
 * it either shows it at once or reports right away that nothing is ready. The first getInstance
 * call picks the unit id and starts the first load. Each close starts the next load before it
 * tells the caller who asked last.
 */
package com.evbebex.proxygavazn.util;

import android.content.Context;
import android.text.TextUtils;

import com.evbebex.proxygavazn.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one AdMob interstitial loading, with the stored full-screen id or else the bundled one,
 * and shows it when asked.
 */
public class AdMobManager {
    /**
     * Set on the first getInstance call and kept for the life of the process, so the context of
     * any later call is ignored.
     */
    private static AdMobManager adMobManager;
    private InterstitialAd interstitialAd;
    /**
     * Replaced on every showInterstitialAd call, so a close reaches only the most recent caller.
     */
    private IInterstitialListener listener;

    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }

    private AdMobManager(Context context) {
        String adUnitId = new Shared(context).get_string_value("admobFullscreenBannerKeyShared");
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = context.getString(R.string.admob_fullscreen_banner);
        }
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // the next ad starts loading as soon as this one is closed
                loadAd();
                listener.onAdClosed();
            }
        });
        loadAd();
    }

    public static AdMobManager getInstance(Context context) {
        if (adMobManager == null)
            adMobManager = new AdMobManager(context);
        return adMobManager;
    }

    private void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAd(IInterstitialListener listener) {
        this.listener = listener;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            listener.onAdNotLoaded();
        }
    }
}
