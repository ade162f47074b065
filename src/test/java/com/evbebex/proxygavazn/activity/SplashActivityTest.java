/*
 * Checks SplashActivity's start-up. Each test may serve an app-info JSON on local port 8765, then
 * launches the activity and waits for the next activity it starts. It then checks which activity
 * opened and which ad ids the Shared preferences hold. The welcome flag set before launch chooses
 * between the guide and MainActivity.
 */
package com.evbebex.proxygavazn.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evbebex.proxygavazn.Local;
import com.evbebex.proxygavazn.util.Shared;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private HttpServer server;
    /**
     * Reads and writes the same application preferences the activity uses, so values set here
     * before start are what the activity finds.
     */
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    @After
    public void stop() {
        // server stays null when start(null) ran, so there is then nothing to stop.
        if (server != null) server.stop(0);
    }

    // the app-info server answers body, or is not there when body is null
    private String start(String body) throws Exception {
        if (body != null) server = Local.serve(8765, "/app_info.json", 200, body);
        Activity splash = Local.start(SplashActivity.class);
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found, since a lambda cannot assign
        // a local variable.
        Local.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void storesTheFetchedIdsAndOpensTheGuideOnFirstRun() throws Exception {
        assertEquals(GuideActivtiy.class.getName(), start(new String(Files.readAllBytes(Paths.get("stubs/appinfo/app_info.json")))));
        assertEquals("ca-app-pub-0000000000000000~1111111111", shared.get_string_value("admobAppIdKeyShared"));
        assertEquals("ca-app-pub-0000000000000000/1111111112", shared.get_string_value("admobBannerKeyShared"));
        assertEquals("ca-app-pub-0000000000000000/1111111113", shared.get_string_value("admobFullscreenBannerKeyShared"));
        assertEquals("ca-app-pub-0000000000000000/1111111114", shared.get_string_value("admobDialogBannerKeyShared"));
    }

    @Test
    public void keepsTheStoredIdsWhenOneIsMissingAndOpensMainOnceTheGuideWasSeen() throws Exception {
        shared.set_state_first_show_welcome(true);
        shared.set_string_value("admobAppIdKeyShared", "stored");
        // The dialog banner id is absent, so no id is expected to be written: the app id keeps
        // "stored", and the banner id reads as empty even though "b" was served.
        String main = start("{\"admob_appid\":\"a\",\"admob_banner\":\"b\",\"admob_fullscreen_banner\":\"c\"}");
        assertEquals(MainActivity.class.getName(), main);
        assertEquals("stored", shared.get_string_value("admobAppIdKeyShared"));
        assertEquals("", shared.get_string_value("admobBannerKeyShared"));
    }

    @Test
    public void goesOnWhenTheAppInfoServerDoesNotAnswer() throws Exception {
        assertEquals(GuideActivtiy.class.getName(), start(null));
    }
}
