package com.xd.keywifi.more.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xd.common.bean.JsonrpcBean;
import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.App;
import com.xd.keywifi.HttpPostLoader;
import com.xd.keywifi.config.ApiUrls;
import com.xd.keywifi.bean.MerchantQrcode;
import com.xd.keywifi.more.bean.CouponItem;
import com.xd.keywifi.more.update.CountdownFormatter;
import com.xd.keywifi.view.ActionBarView;
import com.xd.keywifi.view.BaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * A detail page for a single coupon
 */
public class CouponDetailActivity extends BaseActivity {
    private CouponItem coupon;

    private TextView productNameView;

    private TextView validateTimeView;

    private TextView couponCodeView;

    private TextView statusView;

    private TextView endsView;

    private ImageView qrCodeView;

    private ImageView productImage;

    /**
     * Defaults to 0 when the extra is missing, which matches neither status, so the status view
     * keeps its layout text.
     */
    private int couponType = 0;

    /** Coupon status VALID */
    public static int STATUS_VALID = 1;

    /** Coupon status VERIFIED */
    public static int STATUS_VERIFIED = 2;

    // Intent Extras
    /** Coupon type Extra, could be valid or verified */
    public static String EXTRA_COUPON_TYPE = "coupon_type";

    /** Product name Extra */
    public static String EXTRA_PRODUCT_NAME = "product_name";

    /** Product validity date Extra */
    public static String EXTRA_VALIDITY_TIME = "validity_time";

    /**
     * Extra key for the serialized CouponItem itself; onCreate uses the coupon without a null
     * check, so every launch must supply it.
     */
    public static String EXTRA_GIFT = "gift";

    /**
     * Binds views to variables
     */
    private void bindViews() {
        productNameView = (TextView) findViewById(R.id.tv_product_name);
        validateTimeView = (TextView) findViewById(R.id.tv_validate_time);
        couponCodeView = (TextView) findViewById(R.id.tv_coupon_code);
        statusView = (TextView) findViewById(R.id.tv_coupon_status);
        qrCodeView = (ImageView) findViewById(R.id.qr_code_img);
        endsView = (TextView) findViewById(R.id.tx_ends);
        productImage = (ImageView) findViewById(R.id.img_product);
    }

    private void setupActionBar() {
        ActionBarView actionBar = getActionBarView();
        actionBar.setNavigationMode(2);
        actionBar.setTitle(getString(R.string.coupon));
        actionBar.setTitleIcon(R.drawable.actionbar_back);
        actionBar.setMoreButton(null);
        actionBar.getTitleArea().setOnClickListener(new CouponDetailBackListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail_more);
        bindViews();
        setupActionBar();
        // Both extras are read after the views are bound, since the branches below write into them
        // straight away.
        couponType = getIntent().getIntExtra(EXTRA_COUPON_TYPE, 0);
        coupon = (CouponItem) getIntent().getSerializableExtra(EXTRA_GIFT);
        // Valid coupons get the valid label, switched to the expired label and list-line colour
        // once the end time has passed; verified coupons get the verified label.
        if (couponType == STATUS_VALID) {
            statusView.setTextColor(getResources().getColor(R.color.coupon_status_text_color));
            statusView.setText(getString(R.string.more_coupon_valid));
            if (TextUtils.isEmpty(coupon.getValidDate())) {
            }

            // The end time must be in this pattern and is read in the device's default time zone;
            // if parsing fails, the exception is only logged and the valid label stays.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Compared in epoch milliseconds: an end time of 1000 against a clock of 2000
                // shows expired, while an end time equal to the clock still counts as valid.
                if (format.parse(coupon.getEndTime()).getTime() < System.currentTimeMillis()) {
                    statusView.setTextColor(getResources().getColor(R.color.app_listline));
                    statusView.setText(getString(R.string.expired));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (couponType == STATUS_VERIFIED) {
            statusView.setTextColor(getResources().getColor(R.color.app_listline));
            statusView.setText(getString(R.string.more_coupon_verified));
        }
        productNameView.setText(coupon.getProductName());
        validateTimeView.setText(CountdownFormatter.formatCountdownDays(coupon));

        couponCodeView.setText(coupon.getCode());

        // Generate QR code
        MerchantQrcode qrcode = new MerchantQrcode(coupon.getCode(), AppUtils.getDeviceId(App
                .getAppContext()), "", "", "");
        JsonrpcBean<MerchantQrcode> json = new JsonrpcBean<MerchantQrcode>(
                "merchant.gift.qrcode", qrcode);

        // The Gson-encoded "merchant.gift.qrcode" request rides along as extra data for
        // ImageLoader's downloader, and the image is cached in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .extraForDownloader(new Gson().toJson(json)).build();
        // Appending "?" and the code gives each coupon its own URI, which the in-memory cache keys
        // on, so QR images of different coupons don't collide.
        ImageLoader.getInstance().displayImage(
                HttpPostLoader.replaceScheme(ApiUrls.QRCODE_URL, "halo://")
                        + "?" + coupon.getCode(), qrCodeView, options);

        endsView.setText(coupon.getEndTime());

        // The product image loads with ImageLoader's default display options.
        ImageLoader.getInstance().displayImage(coupon.getImageUrl(), productImage);

    }

}
