/*
 * Drives the app's home screen: it wires six image buttons, toggles a small animated menu, shows
 * ads before some actions, and runs a background version check against the Play Store listing.
 * onCreate sets up views and listeners and then, only when a network connection exists, starts
 * FetchAppVersionFromGooglePlayStore. That task's onPostExecute compares the listed version name
 * with the installed one and shows ForceUpdateDialog when the store's is higher. Tapping the logo
 * calls showSplashAd with key 95, and onShowSplashResult opens ProxyActivity only for that key.
 * The menu's open or closed state lives in isMenuClicked, which every branch that changes the menu
 * items also updates.
 */
package com.evbebex.proxygavazn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evbebex.proxygavazn.R;
import com.evbebex.proxygavazn.util.ForceUpdateDialog;
import com.evbebex.proxygavazn.util.NetworkUtil;
import com.evbebex.proxygavazn.util.Shared;
import com.evbebex.proxygavazn.util.Utility;
import com.evbebex.proxygavazn.util.views.CustomToast;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = MainActivity.class.getSimpleName();
    private ImageView img_ad, img_menu, img_guide, img_information, img_rate, img_logo;
    /**
     * True while the information and rate items are shown; onClick updates it together with
     * onMenuClicked and onMenuReClicked, so the next menu tap reverses the current state.
     */
    private boolean isMenuClicked;
    private int versionCode;
    /**
     * Set by the first back press and cleared by a delayed runnable in onBackPressed; a second
     * press while it is true exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private RelativeLayout adContainer;
    private Shared shared;
    /**
     * Static reference to the latest instance, assigned in initViews, so each onCreate replaces
     * it.
     */
    public static MainActivity mainActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
        setWidgetListeners();

        // The version check needs the store page, so it is skipped offline; its checked exceptions
        // are only printed, so startup continues either way.
        if (NetworkUtil.getInstance(MainActivity.this).haveNetworkConnection()){
            try {
                check_new_version();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        mainActivity = MainActivity.this;
        shared=new Shared(this);
        doubleBackToExitPressedOnce = false;
        img_ad = findViewById(R.id.img_ad);
        img_menu = findViewById(R.id.img_menu);
        img_guide = findViewById(R.id.img_guide);
        img_logo = findViewById(R.id.img_logo);
        img_information = findViewById(R.id.img_information);
        img_rate = findViewById(R.id.img_rate);
        adContainer = findViewById(R.id.acContainer);
    }

    private void setWidgetListeners() {
        img_ad.setOnClickListener(this);
        img_rate.setOnClickListener(this);
        img_menu.setOnClickListener(this);
        img_guide.setOnClickListener(this);
        img_logo.setOnClickListener(this);
        img_information.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_ad:
                // show interstitial ad
                showSplashBtnAd(-1);
                break;
            case R.id.img_guide:
                // navigate to guide view
                startActivity(new Intent(MainActivity.this, GuideActivtiy.class));
                break;
            case R.id.img_information:
                // show privacy policy
                Utility.privacyPolicy(MainActivity.this);
                // Choosing an item collapses the menu and clears the flag, so the next menu tap
                // opens the menu instead of trying to close an already closed one.
                onMenuReClicked();
                isMenuClicked = false;
                break;
            case R.id.img_logo:
                // show ad, then open proxy list
                showSplashAd(95);
                break;
            case R.id.img_menu:
                if (!isMenuClicked) {
                    onMenuClicked();
                    isMenuClicked = true;
                } else {
                    onMenuReClicked();
                    isMenuClicked = false;
                }
                break;
            case R.id.img_rate:
                Utility.openAppRating(MainActivity.this);
                onMenuReClicked();
                isMenuClicked = false;
                break;
        }
    }

    private void openProxyActivity(){
        // Connectivity is checked again at navigation time rather than reusing the result from
        // onCreate; without a connection a toast is shown instead of navigating.
        if (NetworkUtil.getInstance(MainActivity.this).haveNetworkConnection()) {
            startActivity(new Intent(MainActivity.this, ProxyActivity.class));
        }else {
            CustomToast.getInstance(MainActivity.this).showToast(getResources().getString(R.string.connect_network));
        }
    }

    @Override
    public void onShowSplashResult(int key) {
        super.onShowSplashResult(key);
        // Only key 95, the value the logo button passes, opens the proxy list; other keys get only
        // the base class handling.
        if (key==95){
            openProxyActivity();
        }
    }

    /*
     * move out animation for menu items
     */
    private void onMenuClicked() {
        // when user click to menu, show hidden items
        img_information.setVisibility(View.VISIBLE);
        img_rate.setVisibility(View.VISIBLE);
        // The icon is swapped before the rotation starts, so the new drawable is the one that
        // turns from 0 to 180 degrees.
        img_menu.setImageResource(R.drawable.menu_btn_two);
        img_information.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
        img_rate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));

        // menu item rotation
        rotateImage(img_menu, 0, 180);
    }

    /*
     * move in animation for menu items
     */
    private void onMenuReClicked() {
        // when user click to menu, hide shown items
        img_information.setVisibility(View.INVISIBLE);
        img_rate.setVisibility(View.INVISIBLE);
        img_menu.setImageResource(R.drawable.menu_btn);
        img_information.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        img_rate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));

        // menu item rotation
        rotateImage(img_menu, 180, 0);
    }

    /*
     the rotate menu item
     */
    private void rotateImage(ImageView img, int startDeg, int endDeg) {
        // start animation
        RotateAnimation rotate = new RotateAnimation(startDeg, endDeg, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.45f);
        // The pivot sits at the horizontal centre and at 45% of the height, both relative to the
        // view itself. The 500 ms linear turn, together with fillAfter, leaves the icon at its end
        // angle, so after opening it stays at 180 degrees until onMenuReClicked turns it back to
        // 0.
        rotate.setDuration(500);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);
        img.startAnimation(rotate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The splash counter is reset and the banner reloaded into adContainer each time this
        // screen returns to the foreground; both also run on first launch, since onResume follows
        // onCreate.
        shared.set_counter_show_splash(0);
        Utility.setupBannerAd(MainActivity.this,adContainer);
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.txtTwoStepForExitApp), Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, so the reset runs there 3000 ms later.
        // Presses at 0 s and 2 s exit the app, while presses at 0 s and 4 s only show the toast
        // twice.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);

        // Request code 1 carries a welcome_screen_key extra that is only logged; a RESULT_OK
        // return triggers the button ad with key -1, and any other result is only logged.
        if (requestCode == 1) {
            String welcomeKey = data.getStringExtra("welcome_screen_key");
            Log.e(TAG, welcomeKey + " welcomeKey ");

            if (result == RESULT_OK) {
                Log.e(TAG, " RESULT_OK ");
                showSplashBtnAd(-1);
            } else {
                Log.e(TAG, " canceled ");
            }
        }
    }

    //check for new version
    private void check_new_version() throws PackageManager.NameNotFoundException, IOException {
        // Only logged; onPostExecute compares the version name, which the store page lists.
        versionCode = getVersionCode();

        Log.e(TAG, "versionCode: " + versionCode);

        // check app version
        new FetchAppVersionFromGooglePlayStore().execute();

    }

    // return current app version code
    private int getVersionCode() throws PackageManager.NameNotFoundException {
        // A NameNotFoundException from the package lookup propagates through check_new_version to
        // the catch in onCreate.
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    }

    /*
     * async task to fetch application new version from google play store
     */
    private class FetchAppVersionFromGooglePlayStore extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the result stays null when the request fails or no
            // matching label is found, and onPostExecute treats that as no result.
            String newVersion = null;

            try {
                String package_name = getPackageName();
                Log.e(TAG, package_name);
                // The hl=en parameter requests the English page, so the "Current Version" label
                // below can match; the request gives up after 5000 ms with an IOException that is
                // caught below.
                Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" + package_name + "&hl=en")
                        .timeout(5000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();

                if (doc != null) {
                    // Finds elements whose own text contains the label and reads their siblings'
                    // text. The loops overwrite newVersion, so the last sibling of the last match
                    // wins; for a label whose only sibling reads 1.4.2, the result is 1.4.2.
                    Elements divs = doc.getElementsContainingOwnText("Current Version");
                    for (Element divElement : divs) {
                        if (divElement.siblingElements() != null) {
                            Elements siblings = divElement.siblingElements();
                            for (Element sibling : siblings) {
                                newVersion = sibling.text();
                            }
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            try {
                // onPostExecute runs on the main thread, so the dialog can be shown from here
                // directly.
                if (!TextUtils.isEmpty(onlineVersion)) {
                    // The page lists the version name. It is compared with the installed one part
                    // by part, a missing part counting as 0: "1.10" against "1.9" shows the dialog.
                    // A part that is not a number throws, is caught below, and no dialog appears.
                    String[] online = onlineVersion.split("\\."), installed = getPackageManager()
                            .getPackageInfo(getPackageName(), 0).versionName.split("\\.");
                    int compare = 0;
                    // The loop stops at the first part that differs. Tracing 2.0.1 online against
                    // 2.0 installed gives 2-2=0, then 0-0=0, then 1-0=1, so compare is 1 and the
                    // dialog is shown; equal versions end at 0 and show nothing.
                    for (int i = 0; compare == 0 && i < Math.max(online.length, installed.length); i++) {
                        compare = (i < online.length ? Integer.parseInt(online[i]) : 0)
                                - (i < installed.length ? Integer.parseInt(installed[i]) : 0);
                    }
                    Log.e(TAG, "new Version: " + onlineVersion);
                    if (compare > 0) {
                        // must update app if appear alert dialog
                        ForceUpdateDialog updateDialog = new ForceUpdateDialog(MainActivity.this);
                        // A transparent window background lets the dialog's own layout show
                        // without the default window background behind it.
                        updateDialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        updateDialog.show();
                    }
                } else {
                    Log.e(TAG, "incorrect result for new version");
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }
}
