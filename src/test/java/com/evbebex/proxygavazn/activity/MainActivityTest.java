/*
 * Drives the home screen under Robolectric. The click helper runs the main looper after a tap and
 * returns the next started intent, or null when nothing started. The tests cover the logo online
 * and offline, the banner and the guide button, the two-press exit window, the menu toggle with
 * its policy and store links, and the update prompt shown when the store page, served from this
 * machine, reports a newer version.
 */
package com.evbebex.proxygavazn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.evbebex.proxygavazn.Local;
import com.evbebex.proxygavazn.R;
import com.evbebex.proxygavazn.util.ForceUpdateDialog;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main = Local.start(MainActivity.class);

    /**
     * Idling after the tap lets handlers posted to the main thread run before the started intent
     * is read.
     */
    private Intent click(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theLogoOpensTheProxyListOrSaysToConnect() {
        assertEquals(ProxyActivity.class.getName(), click(R.id.img_logo).getComponent().getClassName());
        // Clearing the active network makes NetworkUtil report offline for this same screen.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(click(R.id.img_logo));
        assertEquals(main.getString(R.string.connect_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGuideAndAdButtonsAndTheBanner() {
        assertTrue(((ViewGroup) main.findViewById(R.id.acContainer)).getChildAt(0) instanceof AdView);
        assertEquals(GuideActivtiy.class.getName(), click(R.id.img_guide).getComponent().getClassName());
        assertNull(click(R.id.img_ad));
    }

    @Test
    public void twoBackPressesWithinThreeSecondsExit() {
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.txtTwoStepForExitApp), ShadowToast.getTextOfLatestToast());
        // 3100 ms of idle passes the three-second window, so the second press counts as a first
        // press again. The third press, only 2000 ms later, falls inside the window and finishes
        // the screen.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theMenuShowsInformationAndRateWhichOpenThePolicyAndTheStorePage() {
        View information = main.findViewById(R.id.img_information);
        click(R.id.img_menu);
        assertEquals(View.VISIBLE, information.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_rate).getVisibility());
        click(R.id.img_menu);
        // The menu toggles: a second tap hides the items as INVISIBLE, not GONE, so they keep
        // their space.
        assertEquals(View.INVISIBLE, information.getVisibility());

        click(R.id.img_menu);
        assertEquals(main.getString(R.string.privacy_policy_url), click(R.id.img_information).getDataString());
        assertEquals(View.INVISIBLE, information.getVisibility());
        click(R.id.img_menu);
        // The id in the market URI is the app's own package name, as Utility.openAppRating builds
        // it.
        assertEquals("market://details?id=com.evbebex.proxygavazn", click(R.id.img_rate).getDataString());
    }

    @Test
    public void aHigherStoreVersionNameShowsTheForceUpdateDialog() throws Exception {
        // Local sends every https request to STORE_PORT, so this server answers the store page
        // that the screen fetches; "1.1" counts as higher than the installed version name.
        HttpServer store = Local.serve(Local.STORE_PORT, "/store/apps/details", 200,
                "<html><body><div><span>Current Version</span><span>1.1</span></div></body></html>");
        try {
            // A new screen is started after the server is up, so its version check runs against
            // this server.
            main = Local.start(MainActivity.class);
            Local.await(() -> ShadowDialog.getLatestDialog() instanceof ForceUpdateDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.btn_update).performClick();
            assertEquals("market://details?id=com.evbebex.proxygavazn", shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            store.stop(0);
        }
    }
}
