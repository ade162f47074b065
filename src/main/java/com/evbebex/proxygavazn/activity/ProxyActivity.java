/*
 * Shows a two-column list of proxies fetched from the first working URL in a list decrypted from a
 * string resource, and lets the user open a proxy in an installed messenger or share it. onCreate
 * decrypts the URLs into _urls, then sendRequest tries them in order through index until one
 * returns a non-empty parsed list. setRecyclerAdapter shows the first ten, and reaching the bottom
 * of the nested scroll view pages in ten more at a time through offset and the loading flag.
 * Opening or sharing first stores the chosen proxy in _proxy and shows an ad, whose result
 * callback carries the request code that picks the action.
 */
package com.evbebex.proxygavazn.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.evbebex.proxygavazn.R;
import com.evbebex.proxygavazn.adapter.ProxyAdapter;
import com.evbebex.proxygavazn.connection.OkHttpConnection;
import com.evbebex.proxygavazn.interfaces.IAsyncConnection;
import com.evbebex.proxygavazn.model.Proxy;
import com.evbebex.proxygavazn.util.JSONParser;
import com.evbebex.proxygavazn.util.RtlGridLayoutManager;
import com.evbebex.proxygavazn.util.Shared;
import com.evbebex.proxygavazn.util.Utility;
import com.evbebex.proxygavazn.util.WarningDialog;
import com.evbebex.proxygavazn.util.views.CustomDialog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Scanner;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class ProxyActivity extends BaseActivity implements View.OnClickListener {

    private ProxyAdapter proxyAdapter;
    private RecyclerView recycler_view;
    private OkHttpConnection okHttpConnection;
    /**
     * Full parsed result of the last successful request; it is the source that paging reads from
     * by index.
     */
    private ArrayList<Proxy> proxies = new ArrayList<>();
    /**
     * List handed to the adapter: the first page is appended here, then each later page, and the
     * adapter is notified of each change.
     */
    private ArrayList<Proxy> _proxies = new ArrayList<>();
    /**
     * Holds the proxy the user tapped while the splash ad runs, so onShowSplashResult can act on
     * it afterwards.
     */
    private Proxy _proxy = new Proxy();
    private ProgressBar progress_proxies_activity;
    private WarningDialog dialog;
    private NestedScrollView nested_scroll_proxies;
    private LinearLayout lAd, lBack, lHelp, layout_try_again;
    private RelativeLayout adContainer;
    private LinearLayout rootLayout;
    /**
     * Gate for paging: set false as soon as a page load is scheduled so repeated scroll events
     * cannot schedule another, and set true again only if more items may remain.
     */
    private boolean loading = true;
    /**
     * Paging window: offset is the index in proxies of the next page's first item and limit is the
     * page size, so pages cover offset to offset + limit - 1.
     */
    private int totalItemCount, limit = 10, offset = 0;
    private int visibleItemCount, pastVisiblesItems;
    private RtlGridLayoutManager gridLayoutManager;
    private static String TAG = ProxyActivity.class.getSimpleName();
    /**
     * Each new screen starts from the first URL; check_next_url advances it and sendRequest resets
     * it to 0.
     */
    private int index = 0;//use - for looping array
    /**
     * Request URLs in try order, filled by scanner_urls from the decrypted resource.
     */
    private ArrayList<String> _urls = new ArrayList<>();
    private Shared shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy);
        initViews();
        setWidgetListeners();
        initRecyclerView();
        prepare_proxies();
        get_proxies_list();
        // NestedScrollView owns the scrolling (the RecyclerView has nested scrolling turned off),
        // so reaching the end is detected here rather than on the RecyclerView.
        nested_scroll_proxies.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires only when the scroll position has reached the child's height minus the
                    // viewport height, the bottom, and only while scrolling down, so an upward
                    // scroll at the bottom does not page.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        manage_scroll_of_nested_scroll();
                    }
                }
            }
        });
    }

    @Override
    public void onShowSplashResult(int requestId) {
        super.onShowSplashResult(requestId);
        // The codes match those passed to showSplashAd in the adapter callbacks: 93 opens the
        // stored proxy in a messenger, 50 shares it.
        if (requestId == 93) {
            intentMessageTelegram(_proxy.getShareUrl());
        } else if (requestId == 50) {
            shareProxy(_proxy.getShareUrl());
        }
    }

    private void intentMessageTelegram(String shareUrl) {
        // Packages are checked in this fixed order and the first one installed receives the VIEW
        // intent with the proxy's share URL.
        if (isPackageExisted("org.telegram.messenger")) {
            Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
            telegram.setPackage("org.telegram.messenger");
            startIntent(telegram);
        } else if (isPackageExisted("org.thunderdog.challegram")) {
            Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
            telegram.setPackage("org.thunderdog.challegram");
            startIntent(telegram);
        } else if (isPackageExisted("org.vidogram.messenger")) {
            Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
            telegram.setPackage("org.vidogram.messenger");
            startIntent(telegram);
        } else if (isPackageExisted("org.telegram.plus")) {
            Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
            telegram.setPackage("org.telegram.plus");
            startIntent(telegram);
        } else {
            // With none of the packages installed, the URL is offered as plain text to any app
            // that accepts ACTION_SEND.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            startIntent(shareIntent);
        }
    }


    private void startIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e(TAG, "There no intent!");
        }
    }

    public boolean isPackageExisted(String targetPackage) {
        // Scans every installed application and compares package names exactly; returns on the
        // first match.
        for (ApplicationInfo packageInfo : getPackageManager().getInstalledApplications(0)) {
            if (packageInfo.packageName.equals(targetPackage))
                return true;
        }
        return false;
    }

    private void initViews() {
        shared = new Shared(this);
        rootLayout = findViewById(R.id.rootLayoutProxies);
        lBack = findViewById(R.id.lBack_proxies);
        lAd = findViewById(R.id.lAd_proxies);
        recycler_view = findViewById(R.id.recycler_view);
        progress_proxies_activity = findViewById(R.id.progress_proxies_activity);
        nested_scroll_proxies = findViewById(R.id.nested_scroll_proxies);
        lHelp = findViewById(R.id.lHelp_proxies);
        adContainer = findViewById(R.id.adContainer);
        layout_try_again = findViewById(R.id.layout_try_again);
    }

    private void setWidgetListeners() {
        lAd.setOnClickListener(this);
        lHelp.setOnClickListener(this);
        lBack.setOnClickListener(this);
        layout_try_again.setOnClickListener(this);
        CustomDialog.getInstance().initArcDialog(this);
    }

    private void initRecyclerView() {
        gridLayoutManager = new RtlGridLayoutManager(this, 2);
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setNestedScrollingEnabled(false);
    }

    private void prepare_proxies() {
        try {
            SecretKey secretKey = Utility.generateKey(this, "a2M3C2EaYPNkwS9c");
            // The resource is Base64-decoded first, then decrypted with the key; any crypto
            // failure is only printed, leaving _urls as it was, in which case sendRequest goes
            // straight to the try-again state.
            String decrypt_urls = Utility.decryptMsg(Base64.decode(getResources().getString(R.string.wss), Base64.DEFAULT), secretKey);
            scanner_urls(decrypt_urls);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidParameterSpecException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the decrypted text on whitespace, so each token becomes one URL; each call appends to
     * _urls without clearing it.
     */
    private void scanner_urls(String decrypt_urls) {
        Scanner scanner = new Scanner(decrypt_urls);
        Log.e(TAG, "scanner_urls, Boolean Result: " + scanner.hasNextBoolean());
        while (scanner.hasNext()) {
            try {
                String url = scanner.next();
                _urls.add(url);
            } catch (Exception e) {
                Log.e(TAG, "scanner_urls" + e.getMessage() + "\n" + _urls.size());
            }
        }
        scanner.close();
    }

    private void get_proxies_list() {
        // With no network nothing is sent and the loading dialog is not shown.
        if (Utility.isNetWorkConected(this)) {
            sendRequest();
        }
    }

    private void sendRequest() {
        try {
            CustomDialog.getInstance().show();
            // A fresh connection per request; onBackPressed cancels whichever one is stored here.
            okHttpConnection = new OkHttpConnection();
            // index names the URL to try; running past the end means every URL has been tried,
            // which leads to the reset branch below.
            if (index < _urls.size()) {
                layout_try_again.setVisibility(View.GONE);
                okHttpConnection.getJson(_urls.get(index), new IAsyncConnection() {
                    @Override
                    public void onDataLoaded(String result, int reponse_code) {
                        try {
                            // An empty or unparseable response moves on to the next URL;
                            // exceptions in this callback are swallowed, so the dialog then stays
                            // as it is.
                            proxies = JSONParser.proxies(result);
                            if (proxies.size() > 0 && proxies != null) {
                                progress_proxies_activity.setVisibility(View.GONE);
                                setRecyclerAdapter();
                                CustomDialog.getInstance().dismiss();
                            } else {
                                // For example with three URLs, an empty list from URL 0 makes
                                // index 1 and requests URL 1.
                                check_next_url();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                index = 0;//Reset index of array
                layout_try_again.setVisibility(View.VISIBLE);
                CustomDialog.getInstance().dismiss();
            }
        } catch (Exception e) {
            index = 0;//Reset index of array
            layout_try_again.setVisibility(View.VISIBLE);
            CustomDialog.getInstance().dismiss();
        }

    }

    /**
     * After the last URL fails, index is at _urls.size(), so sendRequest takes its else branch,
     * which resets index to 0, shows try-again and dismisses the dialog; the next tap starts over
     * from the first URL.
     */
    private void check_next_url() {
        index++;
        if (index < _urls.size()) {
            get_proxies_list();
        } else {
            sendRequest();
        }
    }

    private void setRecyclerAdapter() {
        // Each successful load restarts paging from the first item.
        if (proxies.size() > 0) {
            limit = 10;
            offset = 0;//Reset offset to 0
            //First 10 Items
            if (proxies.size() > limit) {
                for (int i = offset; i < limit; i++) {
                    _proxies.add(proxies.get(i));
                }
            } else {
                for (int i = offset; i < proxies.size(); i++) {
                    _proxies.add(proxies.get(i));
                }
            }

            // Both callbacks store the tapped proxy in _proxy before showing the ad, because the
            // action itself runs later in onShowSplashResult.
            proxyAdapter = new ProxyAdapter(_proxies, this, new ProxyAdapter.onClickProxyItem() {
                @Override
                public void onClikcProxy(Proxy proxy) {
                    // Opening requires one of the same four packages that intentMessageTelegram
                    // tries; otherwise only a snackbar explains and no ad is shown.
                    if (isPackageExisted("org.telegram.messenger") ||
                            isPackageExisted("org.thunderdog.challegram") ||
                            isPackageExisted("org.vidogram.messenger") ||
                            isPackageExisted("org.telegram.plus")) {
                        _proxy = proxy;
                        showSplashAd(93);
                    } else {
                        Utility.showSnackBar(ProxyActivity.this, getResources().getString(R.string.desc_no_telegram), rootLayout);
                    }
                }

                @Override
                public void onClicShare(Proxy proxy) {
                    // Sharing needs no messenger, so no package check is made.
                    _proxy = proxy;
                    showSplashAd(50);
                }
            });
            recycler_view.setAdapter(proxyAdapter);
        } else {
            // Retry decrypts the URL list again and refetches; cancel behaves like the back
            // button.
            dialog = new WarningDialog(this, new WarningDialog.OnClickWarningDialog() {
                @Override
                public void onClickRetry() {
                    dialog.dismiss();
                    prepare_proxies();
                    get_proxies_list();
                }

                @Override
                public void onClickCancel() {
                    onBackPressed();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    /*
     * when we scrolling nested scroll we manage recyclerView
     * */
    private void manage_scroll_of_nested_scroll() {
        // Child count is the number of laid-out rows' items, so visible count plus first visible
        // position equals the count up to the last visible item.
        visibleItemCount = gridLayoutManager.getChildCount();
        totalItemCount = gridLayoutManager.getItemCount();
        pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

        // While loading is false a page is already scheduled or the list is exhausted, so the
        // bottom reached again does nothing.
        if (loading) {
            // For example with 10 items, 6 laid out from position 4: 6 + 4 = 10 >= 10, so offset
            // becomes 10 and the next page is scheduled.
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                offset = offset + limit;
                loading = false;
                progress_proxies_activity.setVisibility(View.VISIBLE);
                // The next page is appended after one second while the progress bar shows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadMoreData();
                    }
                }, 1000);
                Log.e(TAG, "Last Item Wow !" + offset + " " + visibleItemCount + " " + totalItemCount + " " + pastVisiblesItems);
            } else {
                Log.e(TAG, "Last Item Wow ! " + "\npageIndex: " + offset + "\nvisibleItemCount: " + visibleItemCount +
                        "\ntotalItemCount: " + totalItemCount + "\npastVisiblesItems: " + pastVisiblesItems);
            }
        }
    }

    private void LoadMoreData() {
        // Items remain beyond offset, so loading is re-enabled for the page after this one.
        if (proxies.size() > offset) {
            loading = true;
            // The loop always runs limit times; with 25 proxies and offset 20, indexes 20 to 24
            // are added and 25 to 29 throw inside get, which the catch swallows before anything is
            // added or notified.
            for (int i = offset; i < (offset + limit); i++) {
                try {
                    _proxies.add(proxies.get(i));
                    // On the first added item, size minus 3 and size minus 2 are the two items
                    // that were last before this page (with 10 shown, 8 and 9), so they are
                    // rebound alongside the insertions.
                    if (i == offset) {
                        proxyAdapter.notifyItemChanged((_proxies.size() - 3));
                        proxyAdapter.notifyItemChanged((_proxies.size() - 2));
                    }
                    proxyAdapter.notifyItemInserted((_proxies.size() - 1));
                } catch (Exception e) {
                }
            }
        } else {
            // offset is at or past the end, so this loop adds nothing; clearing loading stops any
            // further paging, for example 20 proxies with offset 20.
            loading = false;//stop loading more items
            for (int i = offset; i < proxies.size(); i++) {
                _proxies.add(proxies.get(i));
                if (i == offset) {
                    proxyAdapter.notifyItemChanged((_proxies.size() - 3));
                    proxyAdapter.notifyItemChanged((_proxies.size() - 2));
                }
                proxyAdapter.notifyItemInserted((_proxies.size() - 1));
            }
        }
        // The progress bar is hidden four seconds later whether or not anything was added.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progress_proxies_activity.setVisibility(View.GONE);
            }
        }, 4000);
        Log.e("isEven", "isEven: " + proxyAdapter.isEven());
    }

    private void shareProxy(String shareStr) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // A wildcard type and a chooser let the user pick any share target for the text.
        shareIntent.setType("*/*");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareStr);
        startActivity(Intent.createChooser(shareIntent, "Share proxy"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is set up again on every resume, including the first after onCreate.
        Utility.setupBannerAd(this, adContainer);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lAd_proxies:
                showSplashBtnAd(-1);
                break;
            case R.id.lBack_proxies:
                onBackPressed();
                break;
            case R.id.lHelp_proxies:
                startActivity(new Intent(ProxyActivity.this, GuideActivtiy.class));
                break;
            // Calls sendRequest directly, skipping the network check; index was reset to 0, so the
            // retry starts from the first URL.
            case R.id.layout_try_again:
                sendRequest();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // If no request was ever sent, okHttpConnection is null and the resulting exception is
            // swallowed.
            okHttpConnection.cancel_async();
        } catch (Exception e) {
        }
        shared.set_counter_show_splash(1);
        // The first back press recorded in Shared goes to MainActivity and sets the flag; later
        // back presses use the default behaviour.
        if (shared.is_first_back_to_home()) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(ProxyActivity.this, MainActivity.class));
            shared.set_state_first_back_to_home(true);
            finish();
        }
    }
}
