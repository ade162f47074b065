/*
 * Onboarding pager that walks through three slide layouts and then hands off to the proxy screen.
 * Page changes swap the finish label with the arrow and skip controls. On earlier pages the next
 * control moves forward a page. On the last page it records that the welcome guide was seen and
 * runs the ad flow with key 94, whose result callback opens ProxyActivity when a network
 * connection exists. Skipping goes through onBackPressed: on a first run it also records the flag
 * and sends the user to MainActivity instead of just closing.
 */
package com.evbebex.proxygavazn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evbebex.proxygavazn.R;
import com.evbebex.proxygavazn.activity.guide.AppGuideAdapter;
import com.evbebex.proxygavazn.util.NetworkUtil;
import com.evbebex.proxygavazn.util.Shared;
import com.evbebex.proxygavazn.util.Utility;
import com.evbebex.proxygavazn.util.views.CustomToast;
import com.rd.PageIndicatorView;

public class GuideActivtiy extends BaseActivity implements View.OnClickListener {
    // init variables
    private int[] layouts = {R.layout.layout_slider_guide1, R.layout.layout_slider_guide2,
            R.layout.layout_slider_guide3};

    private LinearLayout lPassSliders;
    private RelativeLayout rlNextSlider,adContainer;
    private ImageView imgIcoArrow;
    private AppGuideAdapter adapter;
    private TextView txtComplete;
    private static String TAG = GuideActivtiy.class.getSimpleName();
    ViewPager viewPager;
    PageIndicatorView indicatorView;
    private Shared shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide);
        initialViews();
    }

    private void initialViews() {
        viewPager = findViewById(R.id.guide_viewpager);
        indicatorView = findViewById(R.id.indiactor_guide_activtiy);
        lPassSliders = findViewById(R.id.lPassSliders);
        rlNextSlider = findViewById(R.id.rlNextSlider);
        imgIcoArrow = findViewById(R.id.imgIcoArrow);
        txtComplete = findViewById(R.id.txtComplete);
        adContainer=findViewById(R.id.adContainer);
        shared = new Shared(this);

        adapter = new AppGuideAdapter(layouts, this);
        viewPager.setAdapter(adapter);
        indicatorView.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the last page the finish text replaces the arrow, and the skip control is
                // hidden because there is nothing left to skip.
                if (position == layouts.length - 1) {
                    txtComplete.setVisibility(View.VISIBLE);
                    imgIcoArrow.setVisibility(View.GONE);
                    lPassSliders.setVisibility(View.GONE);
                } else {
                    txtComplete.setVisibility(View.GONE);
                    imgIcoArrow.setVisibility(View.VISIBLE);
                    lPassSliders.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        lPassSliders.setOnClickListener(this);
        rlNextSlider.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Skip reuses the back-button logic, so both set the welcome flag the same way.
            case R.id.lPassSliders:
                onBackPressed();
                break;
            case R.id.rlNextSlider:
                // Moving one page forward fires onPageSelected, which updates the controls for the
                // new page.
                if (viewPager.getCurrentItem() == layouts.length - 1) {
                    // The flag is saved before the ad runs, so the guide counts as seen even if no
                    // network is found afterwards.
                    shared.set_state_first_show_welcome(true);
                    openProxyActivity();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If the flag is already set, this screen was opened as an ordinary page and back just
        // closes it. Otherwise this is the first run, so the flag is set and MainActivity replaces
        // this screen.
        if (shared.is_first_show_Welcome()) {
            super.onBackPressed();
        } else {
            shared.set_state_first_show_welcome(true);
            startActivity(new Intent(GuideActivtiy.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is set up on every resume, not only on create.
        Utility.setupBannerAd(GuideActivtiy.this,adContainer);
    }

    private void openProxyActivity(){
        // Key 94 makes showSplashAd bypass the counter and always try an ad.
        showSplashAd(94);
    }

    @Override
    public void onShowSplashResult(int key) {
        super.onShowSplashResult(key);
        // Only key 94 is acted on. The activity finishes only after ProxyActivity starts, so
        // without a connection the user stays on the last page with a toast and can tap again.
        if (key== 94){
            if (NetworkUtil.getInstance(GuideActivtiy.this).haveNetworkConnection()) {
                startActivity(new Intent(GuideActivtiy.this, ProxyActivity.class));
                finish();
            }else {
                CustomToast.getInstance(GuideActivtiy.this).showToast(getResources().getString(R.string.connect_network));
            }
        }
    }

}
