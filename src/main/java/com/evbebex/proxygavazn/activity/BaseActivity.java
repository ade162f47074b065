/*
 * Base for screens that put an interstitial ad in front of navigation. Subclasses call
 * showSplashAd or showSplashBtnAd with a key. Each ad path first asks adMobManager and falls back
 * to appBrainManager when that reports no ad. Every listener callback ends by calling
 * onShowSplashResult with the same key, which subclasses override to continue. Both managers are
 * static, so the first activity to run this onCreate creates them and later subclasses reuse them.
 * For keys other than 94 and 95, a counter kept in Shared spaces the ads out.
 */
package com.evbebex.proxygavazn.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.evbebex.proxygavazn.util.AdMobManager;
import com.evbebex.proxygavazn.util.AppBrainManager;
import com.evbebex.proxygavazn.util.Shared;

/**
 * Base Activity to show admob and appBrain advertisement
 */
public class BaseActivity extends AppCompatActivity {
    private static String TAG = BaseActivity.class.getSimpleName();
    private Shared shared;
    /**
     * Static so the instance made in the first onCreate is reused by every later activity; the
     * null checks in onCreate keep it from being replaced.
     */
    public static AdMobManager adMobManager;
    public static AppBrainManager appBrainManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shared = new Shared(BaseActivity.this);
        // Only the first activity to reach this point builds the managers, passing itself as the
        // context.
        if (adMobManager==null)
            adMobManager= AdMobManager.getInstance(BaseActivity.this);
        if (appBrainManager==null)
            appBrainManager= AppBrainManager.getInstance(BaseActivity.this);
    }

    /**
     * show splash ad according to previous open app
     *
     * @param key if key equals to 94 or 95 then always show ad,
     *            otherwise count previous calls and if the counter reaches two
     *            then show ad.
     */
    public void showSplashAd(final int key) {
        // Keys 94 and 95 skip the counter. Otherwise the stored count plus one is compared with 2.
        // From a stored 0, the first call gives 1, returns at once and stores 1. The second call
        // gives 2 and tries an ad.
        if (key != 94 && key != 95) {
            final int finalCount=shared.get_counter_show_splash()+1;
            int SPLASH_REPEAT_COUNTS=2;
            if (finalCount >= SPLASH_REPEAT_COUNTS) {
                adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                    @Override
                    public void onAdClosed() {
                        // user closed ad
                        shared.set_counter_show_splash(0);
                        onShowSplashResult(key);
                        Log.e(TAG, "showSplashAd: onAdClosed");
                    }

                    @Override
                    public void onAdNotLoaded() {
                        // ad not loaded, fall back to appBrain
                       appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                           @Override
                           public void onAdClosed() {
                               // An ad from the fallback source counts the same as one from the
                               // primary source, so the count restarts at 0.
                               shared.set_counter_show_splash(0);
                               onShowSplashResult(key);
                           }

                           @Override
                           public void onAdNotLoaded() {
                               // Both sources had no ad, so the incremented count is kept. With 2
                               // stored, the next call gives 3 and tries again at once instead of
                               // waiting another round.
                               shared.set_counter_show_splash(finalCount);
                               onShowSplashResult(key);
                           }
                       });
                        Log.e(TAG, "showSplashAd: onAdNotLoaded");
                    }
                });
            } else {
                // Below the threshold no ad is tried, and the result callback runs before the new
                // count is saved.
                onShowSplashResult(key);
                shared.set_counter_show_splash(finalCount);
            }
        } else {
            showSplashBtnAd(key);
        }
    }

    /**
     * Tries an ad without reading or writing the splash counter. Whether an ad appears or neither
     * source has one, the caller gets onShowSplashResult with its key.
     */
    public void showSplashBtnAd(final int key) {
        adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
            @Override
            public void onAdClosed() {
                onShowSplashResult(key);
            }

            @Override
            public void onAdNotLoaded() {
                appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                    @Override
                    public void onAdClosed() {
                        onShowSplashResult(key);
                    }

                    @Override
                    public void onAdNotLoaded() {
                        onShowSplashResult(key);
                    }
                });
            }
        });
    }

    /**
     * called after the ad flow has finished, overridden by subclasses
     *
     * @param key key passed to the ad flow
     */
    public void onShowSplashResult(int key) {
    }
}
