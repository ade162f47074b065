/*
 * Drives the three-page guide screen under Robolectric through its next arrow and its skip
 * control. It checks the page shown, the welcome flag in preferences and which screen starts next.
 * Each test starts a fresh guide, but preferences last for the whole test, so the skip test sees
 * the flag that its own first guide wrote.
 */
package com.evbebex.proxygavazn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evbebex.proxygavazn.Local;
import com.evbebex.proxygavazn.R;
import com.evbebex.proxygavazn.util.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());
    private final GuideActivtiy guide = Local.start(GuideActivtiy.class);

    /**
     * Runs pending main-looper work after the tap, so the page change and any started activity are
     * visible to the asserts.
     */
    private void next() {
        guide.findViewById(R.id.rlNextSlider).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theArrowWalksThePagesAndTheLastOneOpensTheProxyList() {
        next();
        // Two taps from page 0 reach index 2, the last page, where the arrow hides and the
        // complete label shows; a third tap leaves the guide.
        next();
        assertEquals(2, ((ViewPager) guide.findViewById(R.id.guide_viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.txtComplete).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.imgIcoArrow).getVisibility());
        next();
        assertTrue(shared.is_first_show_Welcome());
        assertEquals(ProxyActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void offlineTheLastPageOnlySaysSo() {
        ConnectivityManager manager = (ConnectivityManager) guide.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetworkUtil report offline, so the last tap only shows a
        // toast, yet the welcome flag is still written.
        shadowOf(manager).setActiveNetworkInfo(null);
        next();
        next();
        next();
        assertEquals(guide.getString(R.string.connect_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(shared.is_first_show_Welcome());
    }

    @Test
    public void skipOnFirstRunMarksTheGuideSeenAndOpensMainButLaterOnlyGoesBack() {
        guide.findViewById(R.id.lPassSliders).performClick();
        assertTrue(shared.is_first_show_Welcome());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // A second guide, started with the flag now set, starts nothing on back and just finishes.
        GuideActivtiy again = Local.start(GuideActivtiy.class);
        again.onBackPressed();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }
}
