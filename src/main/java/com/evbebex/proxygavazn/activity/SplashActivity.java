/*
 * Chooses the ads application ID, initializes the ads library with it, and then moves on to the
 * guide or the main screen after two seconds. When the network is available, ad IDs fetched from a
 * configured URL are first stored in Shared, but only if all four are non-empty. manageAdmobIds
 * prefers the stored app ID and falls back to a string resource. If the app's package info cannot
 * be read, the exception is printed and no next screen is started.
 */
package com.evbebex.proxygavazn.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.evbebex.proxygavazn.R;
import com.evbebex.proxygavazn.connection.OkHttpConnection;
import com.evbebex.proxygavazn.interfaces.AppInfoInterface;
import com.evbebex.proxygavazn.model.AppInfo;
import com.evbebex.proxygavazn.util.NetworkUtil;
import com.evbebex.proxygavazn.util.Shared;
import com.evbebex.proxygavazn.util.Utility;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends AppCompatActivity {

    private Shared shared;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        shared = new Shared(this);
        if(NetworkUtil.getInstance(this).haveNetworkConnection()) {
            OkHttpConnection okHttpConnection = new OkHttpConnection();
            String urlAdmobInfo = getResources().getString(R.string.admob_info_url);
            okHttpConnection.getAppInfo(urlAdmobInfo, new AppInfoInterface() {
                @Override
                public void onResultAppInfo(String result) {
                    AppInfo app = Utility.parseAppInfo(result);
                    // All four IDs must be present; otherwise none are stored, and values saved by
                    // an earlier launch remain.
                    if (!TextUtils.isEmpty(app.getAdmob_appid()) && !TextUtils.isEmpty(app.getAdmob_banner()) && !TextUtils.isEmpty(app.getAdmob_fullscreen_banner())
                            && !TextUtils.isEmpty(app.getAdmob_dialog_banner())) {
                        shared.set_string_value("admobAppIdKeyShared", app.getAdmob_appid());
                        shared.set_string_value("admobBannerKeyShared", app.getAdmob_banner());
                        shared.set_string_value("admobFullscreenBannerKeyShared", app.getAdmob_fullscreen_banner());
                        shared.set_string_value("admobDialogBannerKeyShared", app.getAdmob_dialog_banner());
                    }
                    try {
                        // Runs whether or not the fetched IDs were stored, so navigation continues
                        // after any parsed response.
                        manageAdmobIds();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            try {
                manageAdmobIds();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void manageAdmobIds() throws PackageManager.NameNotFoundException {
        String admobAppId;
        // An ID stored by an earlier or the current fetch wins over the ID built into resources.
        if(!TextUtils.isEmpty(shared.get_string_value("admobAppIdKeyShared"))){
            admobAppId = shared.get_string_value("admobAppIdKeyShared");
        }else{
            admobAppId = getResources().getString(R.string.admob_appid);
        }
        // Reads the app's metadata bundle and puts the chosen ID under the ads application-ID key
        // before initialization.
        ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        Bundle bundle = app.metaData;
        bundle.putString("com.google.android.gms.ads.APPLICATION_ID",admobAppId);
        MobileAds.initialize(this, admobAppId);
        startNextActivity();
    }

    /**
     * Back is ignored while the splash is shown.
     */
    @Override
    public void onBackPressed() {

    }

    private void startNextActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Until Shared reports that the welcome has been shown, the guide screen opens
                // instead of the main screen.
                if (!shared.is_first_show_Welcome()) {
                    startActivity(new Intent(SplashActivity.this, GuideActivtiy.class));
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, 2000);
    }
}
