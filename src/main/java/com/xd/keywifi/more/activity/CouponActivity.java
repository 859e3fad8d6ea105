/*
 * Lists the device's coupons from the merchant server in two swipeable tabs, one for valid and one
 * for verified coupons. Each onResume, and each tap on the refresh button, calls fetchCoupons,
 * which runs CouponLoadTask on a background thread. That task calls fetchCouponList for the
 * JSON-RPC request and posts the result to CouponHandler. The handler dismisses the dialog, splits
 * the items with splitCoupons and refreshes both adapters. The two coupon lists are shared by
 * reference with the adapters and the item click listeners, so they are cleared and refilled in
 * place, never replaced.
 */
package com.xd.keywifi.more.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.ListView;

import com.xd.common.bean.JsonrpcBean;
import com.xd.common.network.HttpConnectUtil;
import com.xd.common.network.JSONUtils;
import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.App;
import com.xd.keywifi.config.ApiUrls;
import com.xd.keywifi.bean.BaseRequestBean;
import com.xd.keywifi.find.view.TabPageIndicator;
import com.xd.keywifi.more.CouponListAdapter;
import com.xd.keywifi.more.bean.CouponItem;
import com.xd.keywifi.more.bean.ItemList;
import com.xd.keywifi.view.ActionBarView;
import com.xd.keywifi.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My coupon history, which shows the list of current user's coupons
 */
public class CouponActivity extends BaseActivity {
    private static final String TAG = CouponActivity.class.getSimpleName();

    private SwipeRefreshLayout swipeRefresh;

    ProgressDialog progressDialog;

    private ViewPager viewPager;

    /**
     * The two ListViews in tab order, valid first, paged by CouponPagerAdapter; each index lines
     * up with tabTitles.
     */
    private List tabViews;

    /**
     * Tab titles by page index, read by CouponPagerAdapter.getPageTitle.
     */
    List<String> tabTitles;

    private TabPageIndicator tabIndicator;

    private ListView validList;

    /**
     * Filled by splitCoupons; validAdapter and ValidCouponItemListener read this same list
     * instance, so a row position indexes it directly.
     */
    List<CouponItem> validCoupons;

    CouponListAdapter validAdapter;

    private ListView usedList;

    /**
     * Filled by splitCoupons; usedAdapter and UsedCouponItemListener read this same list instance,
     * so a row position indexes it directly.
     */
    List<CouponItem> usedCoupons;

    CouponListAdapter usedAdapter;

    /**
     * Handler used to update coupon history
     */
    android.os.Handler handler = new CouponHandler(this);

    /**
     * Separate coupons by status: "0" is valid, "1" is verified
     * 
     * @param coupons coupons to split
     */
    void splitCoupons(List coupons) {
        // A null list leaves both tabs as they were; otherwise both lists are rebuilt from
        // scratch. For statuses "0", "1" and "2", one coupon goes to each tab and the third to
        // neither.
        if (coupons != null) {
            validCoupons.clear();
            usedCoupons.clear();
            for (CouponItem coupon : (List<CouponItem>) coupons) {
                if (coupon.getStatus().equals("0")) {
                    validCoupons.add(coupon);
                }
                if (coupon.getStatus().equals("1")) {
                    usedCoupons.add(coupon);
                }
            }
        }
    }

    /**
     * When showProgress is true, the blocking progress dialog is shown. CouponHandler dismisses it
     * when the load reports back.
     */
    void fetchCoupons(boolean showProgress) {
        if (showProgress) {
            progressDialog.show();
        }
        // CouponLoadTask does the network call off the main thread and reports back through
        // handler with message code 1.
        AppUtils.doBackGroudThread(new CouponLoadTask(this));
    }

    private void initData() {
        // Must run before initViews, which attaches these adapters to the lists and fills
        // tabViews.
        validCoupons = new ArrayList<CouponItem>();
        validAdapter = new CouponListAdapter(this, validCoupons);

        usedCoupons = new ArrayList<CouponItem>();
        usedAdapter = new CouponListAdapter(this, usedCoupons);

        tabTitles = new ArrayList<String>(2);
        tabTitles.add(getString(R.string.more_coupon_valid));
        tabTitles.add(getString(R.string.more_coupon_verified));

        tabViews = new ArrayList();

    }

    private void setListeners() {
        validList.setOnItemClickListener(new ValidCouponItemListener(this));
        usedList.setOnItemClickListener(new UsedCouponItemListener(this));
    }

    private void initViews() {
        validList = (ListView) getLayoutInflater().inflate(R.layout.listview_coupon_history, null);
        validList.setAdapter(validAdapter);
        usedList = (ListView) getLayoutInflater().inflate(R.layout.listview_coupon_history, null);
        usedList.setAdapter(usedAdapter);

        tabViews.add(validList);
        tabViews.add(usedList);

        viewPager = (ViewPager) this.findViewById(R.id.coupon_pager);
        viewPager.setAdapter(new CouponPagerAdapter(this, tabViews));

        swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.coupon_swipe_refresh_ayout);
        // With the swipe layout disabled, reloading happens only through the refresh button and
        // onResume.
        swipeRefresh.setEnabled(false);

        progressDialog = new ProgressDialog(this);
        // Touches outside the dialog don't close it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.check_coupon));

        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);

    }

    private void setupActionBar() {
        ActionBarView actionBar = getActionBarView();
        actionBar.setNavigationMode(2);
        actionBar.setTitle(getString(R.string.more_my_coupon));
        actionBar.setTitleIcon(R.drawable.actionbar_back);
        // The refresh button re-runs the load with the progress dialog shown.
        actionBar.setMoreButtonWithText(new CouponRefreshListener(this), R.drawable.refresh);
        actionBar.getTitleArea().setOnClickListener(new CouponBackListener(this));
    }

    /**
     * Return existing coupons
     * 
     * @return coupon list
     */
    @SuppressWarnings("unchecked")
    public ItemList fetchCouponList() {
        // Stays null when the network is unavailable, the request or parsing throws, or "result"
        // is empty; CouponHandler treats null as a network failure and shows a toast.
        ItemList adItem = null;
        if (AppUtils.isNetworkAvailable(App.getAppContext())) {
            BaseRequestBean couponRequest;
            JsonrpcBean<BaseRequestBean> couponJson;

            couponRequest = new BaseRequestBean();
            // JSON-RPC call to "merchant.gift.device.history" with a default request bean as its
            // parameters.
            couponJson = new JsonrpcBean<BaseRequestBean>("merchant.gift.device.history",
                    couponRequest);
            try {
                String response = HttpConnectUtil.sentPostBean(ApiUrls.MERCHANT_API_URL, couponJson);
                JSONObject json = new JSONObject(response);
                // A response without a "result" key throws JSONException here, which ends in a
                // null return.
                String value = json.getString("result");
                if (!TextUtils.isEmpty(value)) {
                    // CouponListTypeToken carries the ItemList type for the JSON conversion.
                    adItem = (ItemList) JSONUtils.fromJson(value, new CouponListTypeToken(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return adItem;
            } catch (Exception e) {
                e.printStackTrace();
                return adItem;
            }
        }
        return adItem;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setupActionBar();
        initData();
        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the page comes back to the foreground, including on return from the
        // coupon detail page.
        fetchCoupons(true);
    }
}
