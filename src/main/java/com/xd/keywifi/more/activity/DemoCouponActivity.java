/*
 * Shows three fixed coupon images when "HAS_GAIN_COUPON" in the "COUPON_PREFERENCES" preferences
 * is true, otherwise an empty-state text. The flag is read once, in onCreate through
 * showCouponState, so a change made while the page is open shows only when it is created again.
 * setScaledImage sizes each image to the screen width minus its margins, keeping the drawable's
 * aspect ratio.
 */
package com.xd.keywifi.more.activity;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.halowifi.R;
import com.xd.keywifi.view.ActionBarView;
import com.xd.keywifi.view.BaseActivity;

/**
 * Shows the demo coupons once the user has gained them.
 */

public class DemoCouponActivity extends BaseActivity {
    private static final String TAG = DemoCouponActivity.class.getSimpleName();

    private void showCouponState() {
        View couponView = findViewById(R.id.ll_coupon);
        TextView emptyView = (TextView) findViewById(R.id.tv_empty);
        ImageView imageView1 = (ImageView) findViewById(R.id.imageButton1);
        ImageView imageView2 = (ImageView) findViewById(R.id.imageButton2);
        ImageView imageView3 = (ImageView) findViewById(R.id.imageButton3);

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = getSharedPreferences("COUPON_PREFERENCES", 0);
        // A missing key counts as not gained.
        boolean hasGain = sp.getBoolean("HAS_GAIN_COUPON", false);
        if (hasGain) {
            couponView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            setScaledImage(imageView1, R.drawable.coupon1);
            setScaledImage(imageView2, R.drawable.coupon2);
            setScaledImage(imageView3, R.drawable.coupon3);
        } else {
            couponView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Needs the view's layout params to be LinearLayout.LayoutParams, since it casts them to read
     * the margins.
     */
    private void setScaledImage(ImageView imageView, int drawableId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the drawable's size without allocating its pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), drawableId, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        int viewWidth = getResources().getDisplayMetrics().widthPixels
                - (params.leftMargin + params.rightMargin);
        // Example: a 600 by 300 drawable on a 1080-pixel-wide screen with 20-pixel margins on each
        // side gives a width of 1040 and a height of 300 * 1040 / 600 = 520; integer division
        // truncates.
        int viewHeight = imageHeight * viewWidth / imageWidth;
        params.height = viewHeight;
        // Only the height changes; the width stays as the layout defines it.
        imageView.setLayoutParams(params);
        imageView.setImageResource(drawableId);
    }

    private void initPlaceholder() {
    }

    private void setupActionBar() {
        ActionBarView actionBar = getActionBarView();
        actionBar.setNavigationMode(2);
        actionBar.setTitle(getString(R.string.more_my_coupon));
        actionBar.setTitleIcon(R.drawable.actionbar_back);
        actionBar.setMoreButtonWithText(new DemoCouponRefreshListener(this), R.drawable.refresh);
        actionBar.getTitleArea().setOnClickListener(new DemoCouponBackListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_coupon);
        setupActionBar();
        showCouponState();
        initPlaceholder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
