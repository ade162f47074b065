/*
 * Exercises the proxy list screen against HTTP servers run on this machine. Addresses are put into
 * the screen's list by reflection, and a tap on the try-again row starts the fetch. Addresses that
 * fail or return no proxies are passed over, and the proxies show ten at a time in a two-column
 * right-to-left grid. After each test the servers stop and the shared ad manager is cleared.
 */
package com.evbebex.proxygavazn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.evbebex.proxygavazn.Local;
import com.evbebex.proxygavazn.R;
import com.evbebex.proxygavazn.util.AdMobManager;
import com.evbebex.proxygavazn.util.RtlGridLayoutManager;
import com.evbebex.proxygavazn.util.Shared;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {
    static final String SHARE = "tg://proxy?server=p0.example&port=443&secret=ab";
    private final List<HttpServer> servers = new ArrayList<>();
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());
    /**
     * Built in a field initializer, so every test starts with a fresh screen before any address is
     * added.
     */
    private ProxyActivity activity = Local.start(ProxyActivity.class);
    private RecyclerView recycler = activity.findViewById(R.id.recycler_view);

    @After
    public void stop() {
        for (HttpServer server : servers) server.stop(0);
        // The ad manager lives in a static field that outlives a single test; clearing it drops
        // the mock set by the ad test.
        BaseActivity.adMobManager = null;
    }

    /**
     * Builds a JSON array of count proxies with the keys that JSONParser.proxies reads. Entry i
     * has server "p<i>.example", port 443 and a share URL that names that server, so count 2 gives
     * p0 and p1, and count 0 gives "[]".
     */
    static String proxies(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"server\":\"p").append(i).append(".example\",\"port\":\"443\",")
                    .append("\"status\":\"online\",\"country\":\"germany\",\"date\":\"2020-01-01T00:00:00\",")
                    .append("\"shareUrl\":\"tg://proxy?server=p").append(i).append(".example&port=443&secret=ab\"}");
        }
        return json.append("]").toString();
    }

    private String server(int port, int code, String body) throws Exception {
        servers.add(Local.serve(port, "/proxies", code, body));
        return "http://127.0.0.1:" + port + "/proxies";
    }

    // puts the addresses into the server list, as the hidden R.string.wss would, and taps try again
    @SuppressWarnings("unchecked")
    private void ask(String... urls) throws Exception {
        // _urls is private, so reflection reaches it, and the addresses are added after whatever
        // the list already holds.
        Field field = ProxyActivity.class.getDeclaredField("_urls");
        field.setAccessible(true);
        ((ArrayList<String>) field.get(activity)).addAll(Arrays.asList(urls));
        activity.findViewById(R.id.layout_try_again).performClick();
    }

    private void load() throws Exception {
        ask(server(8771, 200, proxies(25)));
        // 25 proxies are served but only 10 rows appear; waiting for both an adapter and ten
        // children means the fetch and the first layout are done.
        Local.await(() -> recycler.getAdapter() != null && recycler.getChildCount() == 10);
    }

    private View row(int position, int id) {
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private Intent click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theHiddenServerListShowsTheTryAgainRow() {
        // No address has been added, so no fetch gives proxies and no adapter is ever set.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_try_again).getVisibility());
        assertNull(recycler.getAdapter());
    }

    @Test
    public void theFirstServerWithProxiesFillsATwoColumnRightToLeftGrid() throws Exception {
        // A 500 reply and an empty array are both passed over; only the third address, with 25
        // proxies, fills the grid.
        ask(server(8772, 500, "error"), server(8773, 200, "[]"), server(8774, 200, proxies(25)));
        Local.await(() -> recycler.getChildCount() == 10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_try_again).getVisibility());
        RtlGridLayoutManager grid = (RtlGridLayoutManager) recycler.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        // Laid out right to left, position 0 sits in the right column, so its left edge is greater
        // than that of position 1.
        assertTrue(grid.findViewByPosition(0).getLeft() > grid.findViewByPosition(1).getLeft());
    }

    @Test
    public void whenNoServerHasProxiesTheTryAgainRowShows() throws Exception {
        View tryAgain = activity.findViewById(R.id.layout_try_again);
        // No server listens on the second address, so its request fails; with an empty array
        // before it, no address gives proxies and the try-again row comes back.
        ask(server(8775, 200, "[]"), "http://127.0.0.1:8776/proxies");
        Local.await(() -> tryAgain.getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(recycler.getAdapter());
    }

    @Test
    public void scrollingToTheBottomAddsTenMore() throws Exception {
        load();
        NestedScrollView scroll = activity.findViewById(R.id.nested_scroll_proxies);
        // Scrolling the nested view by the height of its content reaches the bottom, which takes
        // the adapter from 10 items to 20.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        Local.await(() -> recycler.getAdapter().getItemCount() == 20);
    }

    @Test
    public void useOpensTheLinkInTelegramOrSaysThereIsNone() throws Exception {
        load();
        assertNull(click(row(0, R.id.btn_use_proxy)));
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.desc_no_telegram), snackbar.getText().toString());

        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        telegram.applicationInfo = new ApplicationInfo();
        telegram.applicationInfo.packageName = telegram.packageName;
        // With a package named org.telegram.messenger installed, the same tap opens the share URL
        // in that package with ACTION_VIEW instead of showing the snackbar.
        shadowOf(activity.getPackageManager()).installPackage(telegram);
        Intent open = click(row(0, R.id.btn_use_proxy));
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(SHARE, open.getDataString());
        assertEquals("org.telegram.messenger", open.getPackage());
    }

    @Test
    public void shareOffersTheLinkToOtherApps() throws Exception {
        load();
        Intent chooser = click(row(0, R.id.imgShare));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SHARE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theAdIsTriedOnEverySecondCallOrAlwaysFor94And95AndTheCountIsKeptWhenNoneCame() throws Exception {
        load();
        // The mock takes the place of the shared manager, and the answer picks the outcome:
        // onAdNotLoaded while closeIt is false, onAdClosed once it is true.
        AdMobManager ads = mock(AdMobManager.class);
        BaseActivity.adMobManager = ads;
        boolean[] closeIt = {false};
        doAnswer(call -> {
            AdMobManager.IInterstitialListener listener = call.getArgument(0);
            if (closeIt[0]) listener.onAdClosed(); else listener.onAdNotLoaded();
            return null;
        }).when(ads).showInterstitialAd(any());

        // Counter trace: the first tap goes from 0 to 1 and asks for no ad; the second goes to 2
        // and asks, but none loads, so 2 is kept; the third asks again, the ad closes and the
        // counter goes back to 0. Each tap still opens the chooser, whatever the ad does.
        View share = row(0, R.id.imgShare);
        assertEquals(Intent.ACTION_CHOOSER, click(share).getAction());
        verify(ads, times(0)).showInterstitialAd(any());
        assertEquals(1, shared.get_counter_show_splash());
        assertEquals(Intent.ACTION_CHOOSER, click(share).getAction());
        verify(ads, times(1)).showInterstitialAd(any());
        assertEquals(2, shared.get_counter_show_splash());
        closeIt[0] = true;
        assertEquals(Intent.ACTION_CHOOSER, click(share).getAction());
        verify(ads, times(2)).showInterstitialAd(any());
        assertEquals(0, shared.get_counter_show_splash());

        // 95 and 94 each ask for an ad at once even with the counter at 0, making four asks in
        // all; both ads close, so the counter stays 0.
        activity.showSplashAd(95);
        activity.showSplashAd(94);
        verify(ads, times(4)).showInterstitialAd(any());
        assertEquals(0, shared.get_counter_show_splash());
    }

    @Test
    public void theHeaderButtons() {
        assertEquals(GuideActivtiy.class.getName(), click(activity.findViewById(R.id.lHelp_proxies)).getComponent().getClassName());
        assertNull(click(activity.findViewById(R.id.lAd_proxies)));
        // The first back from this screen opens MainActivity and sets the back-to-home flag; a
        // later screen sees the flag and only finishes.
        assertEquals(MainActivity.class.getName(), click(activity.findViewById(R.id.lBack_proxies)).getComponent().getClassName());
        assertTrue(shared.is_first_back_to_home());

        ProxyActivity again = Local.start(ProxyActivity.class);
        assertNull(click(again.findViewById(R.id.lBack_proxies)));
        assertTrue(again.isFinishing());
    }
}
