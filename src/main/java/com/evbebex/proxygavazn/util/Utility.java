package com.evbebex.proxygavazn.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.evbebex.proxygavazn.R;
import com.evbebex.proxygavazn.model.AppInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Utility {

    /**
     * The app info of the app-info JSON, whose keys are AppInfo's field names. Never null: for a
     * body that is no such object, such as "0", the fields stay null.
     */
    public static AppInfo parseAppInfo(String result) {
        AppInfo appInfo = new AppInfo();
        try {
            JSONObject object = new JSONObject(result);
            appInfo.setAdmob_appid(object.optString("admob_appid", null));
            appInfo.setAdmob_banner(object.optString("admob_banner", null));
            appInfo.setAdmob_fullscreen_banner(object.optString("admob_fullscreen_banner", null));
            appInfo.setAdmob_dialog_banner(object.optString("admob_dialog_banner", null));
            appInfo.setAdmob_native_id(object.optString("admob_native_id", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    // ASCII digits as Persian digits
    public static String enToFa(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '0' && chars[i] <= '9') {
                chars[i] = (char) ('۰' + chars[i] - '0');
            }
        }
        return new String(chars);
    }

    public static boolean isNetWorkConected(Context context) {
        return NetworkUtil.getInstance(context).haveNetworkConnection();
    }

    public static void showSnackBar(Activity activity, String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void privacyPolicy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }

    /**
     * Opens this app's page in the store app, or the store's web page when no store app takes it.
     */
    public static void openAppRating(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * Puts a banner in the container and loads it, with the stored banner id when there is one,
     * else the bundled one.
     */
    public static void setupBannerAd(Activity activity, RelativeLayout adContainer) {
        String bannerId = new Shared(activity).get_string_value("admobBannerKeyShared");
        if (TextUtils.isEmpty(bannerId)) {
            bannerId = activity.getString(R.string.admob_banner);
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerId);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static SecretKey generateKey(Context context, String password) {
        return new SecretKeySpec(password.getBytes(), "AES");
    }

    /**
     * The server list in R.string.wss is hidden from readers of this code, and this build does not
     * decode it: this always throws, so the caller shows its try-again row.
     */
    public static String decryptMsg(byte[] cipherText, SecretKey secret)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidParameterSpecException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, UnsupportedEncodingException {
        throw new InvalidKeyException("the server list is hidden and is not decoded");
    }
}
