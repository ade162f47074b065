// Stand-in for the AppBrain SDK (not served by any registry here): there is no ad server, so it never has an ad.
package com.appbrain;

public interface InterstitialListener {
    void onDismissed(boolean clicked);
}
