/*
 * Shows a paged list of apps, with an optional auto-scrolling ad banner as the list header,
 * swipe-to-refresh and load-more. refresh() and loadMore() check the network, set their guard flag
 * and hand LoadListTask or LoadMoreTask to AppUtils.mExecutor. Those tasks post to AppListHandler,
 * which fills the adapter and clears the flags. When showAdImage is set, the first non-empty page
 * calls loadBannerAds, and its LoadAdTask result comes back through MSG_BANNER_DATA into
 * setADBanner. appStore must be set before any load, because the tasks pass it to fetchProductList
 * and loadMore reads its count.
 */
package com.xd.keywifi.find.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.find.activity.AppListAdapter;
import com.xd.keywifi.find.model.RankedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the SwipeRefreshLayout's refresh listener and as the XListView's load-more listener.
 */
public class AppListView extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener, XListViewListener {
    public static final String TAG = SwipeRefreshLayout.class.getSimpleName();
    Context context;
    /**
     * Created in initHandler on the constructing thread; executor tasks send their results here.
     */
    Handler handler;
    AppListAdapter adapter;

    TextView loadingText;
    XListView listView;
    AutoScrollViewPager bannerPager;
    private ViewGroup bannerLayout;
    IndexDotView dotView;
    SwipeRefreshLayout refreshLayout;
    private List adList;
    private BannerAdapter bannerAdapter;
    /**
     * These message codes are shared by the task classes that send them and by AppListHandler's
     * switch.
     */
    static final int MSG_LOAD_DATA = 1;
    static final int MSG_LOAD_MORE_DATA = 2;
    static final int MSG_REFRESH_FAILED = 3;
    static final int MSG_LOAD_MORE_FAILED = 4;
    static final int MSG_NO_MORE = 5;
    static final int MSG_BANNER_DATA = 6;
    static final int MSG_AD_FAILED = 7;
    static final int MSG_END_LOAD = 8;

    /**
     * Holds the list last applied by AppListHandler; loadMore compares its size with
     * appStore.getCount(), and the handler's tail hides the list while it is empty.
     */
    List dataList = new ArrayList();

    /**
     * Makes loadOnce call refresh at most once for each instance.
     */
    private boolean initialLoaded = false;
    /**
     * Set by refresh and cleared by AppListHandler on MSG_LOAD_DATA or MSG_REFRESH_FAILED, so
     * only one full load runs at a time.
     */
    boolean loading = false;
    /**
     * These listeners are built in field initializers, which run before the constructor body, so
     * bindListeners finds them ready.
     */
    private AbsListView.OnScrollListener scrollListener = new ScrollEnableListener(this);
    private OnClickListener refreshClickListener = new RefreshClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Stores the ranked item that the load tasks query, then builds the view.
     */
    public AppListView(Context context, RankedItem appStoreView) {
        super(context);
        this.appStore = appStoreView;
        initView(context);
    }

    void showToast(int stringResId) {
        Toast.makeText(context, context.getResources().getString(stringResId), Toast.LENGTH_SHORT).show();
    }

    /**
     * The order matters: the layout must be inflated before findViews looks up its children, and
     * bindListeners dereferences the views that findViews assigns.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_app_listview, this);
        initHandler();
        findViews();
        bindListeners();
    }

    /**
     * Guards load-more the same way; AppListHandler clears it on MSG_LOAD_MORE_DATA,
     * MSG_LOAD_MORE_FAILED, MSG_NO_MORE and MSG_END_LOAD.
     */
    boolean loadingMore = false;

    /**
     * downloadPage is the adapter's item count at call time. Without network it only shows a toast
     * and sets no flag, so a later call can still proceed. When dataList is empty, the end-of-list
     * check is skipped and a request is always made.
     */
    private void loadMore(int downloadPage) {
        if(!AppUtils.isNetworkAvailable(context)){
            Toast.makeText(context, context.getString(R.string.check_internet_state), Toast.LENGTH_SHORT).show();
            return;
        }
        if (loadingMore){
            return;
        }
        loadingMore = true;
        if (dataList != null && dataList.size() > 0) {
            // Once the shown items reach appStore.getCount(), no request is made. MSG_END_LOAD
            // follows after 1028 ms and turns load-more off; loadingMore stays set until then.
            if (dataList.size() >= appStore.getCount()) {
                handler.sendEmptyMessageDelayed(MSG_END_LOAD, 1028);
                return;
            }
        }
        // LoadMoreTask reports back with MSG_LOAD_MORE_DATA or MSG_LOAD_MORE_FAILED, and both
        // clear loadingMore.
        AppUtils.mExecutor.execute(new LoadMoreTask(this,downloadPage));
    }

    private void initHandler() {
        handler = new AppListHandler(this);
    }

    /**
     * The list starts INVISIBLE until the handler's tail finds items in dataList. The banner
     * layout is inflated on its own and added as a list header, so it scrolls with the rows.
     */
    private void findViews() {
        loadingText = (TextView) findViewById(R.id.loading_tx);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_ayout);
        refreshLayout.setColorSchemeResources(R.color.app_orange);
        listView = (XListView) findViewById(R.id.listview);
        listView.setVisibility(View.INVISIBLE);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new AppListAdapter(context);
        listView.setAdapter(adapter);
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.banner_viewpager, null);
        bannerLayout = (ViewGroup) view.findViewById(R.id.banner_layout);
        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.banner_viewpager);
        bannerPager.setParent(refreshLayout);
        dotView = (IndexDotView) view.findViewById(R.id.banner_dot_view);
        listView.addHeaderView(view);
    }

    /**
     * Pull-to-refresh inside XListView is turned off and onPullRefresh is empty; refreshing goes
     * through refreshLayout instead, which ScrollEnableListener enables only at the top of the
     * list.
     */
    private void bindListeners() {
        // 设置是否可以下拉刷新
        listView.setPullRefreshEnable(false);
        // 设置是否可以上拉加载
        listView.setAutoLoadEnable(true);
        // 设置监听器
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(itemClickListener);
        refreshLayout.setOnRefreshListener(this);
        bannerPager.setOnPageChangeListener(pageChangeListener);
        listView.setOnScrollListener(scrollListener);
        loadingText.setOnClickListener(refreshClickListener);
    }

    /**
     * A non-empty ad list is applied only while the list has items; otherwise it is dropped and
     * the banner stays as it was. A null or empty list hides the banner. Auto-scroll is stopped
     * before the adapter is swapped, and the existing bannerAdapter is reused through setAds.
     */
    final void setADBanner(List adap) {
        if ((adap != null) && (adap.size() > 0)) {
            if ((dataList != null) && (dataList.size() > 0)) {
                bannerPager.stopAutoScroll();
                dotView.setSize(adap.size());
                adList = adap;
                bannerLayout.setVisibility(View.VISIBLE);
                if (bannerAdapter == null) {
                    bannerAdapter = new BannerAdapter(this, context, adap);
                } else {
                    bannerAdapter.setAds(adap);
                }
                bannerPager.setAdapter(bannerAdapter);
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
            bannerPager.stopAutoScroll();
        }

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new BannerPageChangeListener(this);


    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The current item count is passed as downloadPage to fetchProductList; refresh passes 0.
        loadMore(adapter.getCount());
    }

    /**
     * The flag is set before refresh runs, so a load that stops for lack of network is not retried
     * by later loadOnce calls; a tap on loadingText or a swipe retries it instead.
     */
    public void loadOnce() {
        if (!initialLoaded) {
            initialLoaded = true;
            refresh();
        }
    }

    /**
     * Without network it stops the spinner and turns loadingText into the no-network picture with
     * its text cleared; tapping it calls refresh again. With network, and only while no load is
     * running, it starts LoadListTask, which always fetches from offset 0.
     */
    public void refresh() {
        if(!AppUtils.isNetworkAvailable(context)){
            Toast.makeText(context, context.getString(R.string.check_internet_state), Toast.LENGTH_SHORT).show();
            refreshLayout.setRefreshing(false);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText("");
            loadingText.setBackgroundResource(R.drawable.no_network_pic);
            return;
        }
        if (!loading) {
            loading = true;
            loadingText.setVisibility(View.GONE);
            refreshLayout.setRefreshing(true);
            AppUtils.mExecutor.execute(new LoadListTask(this));
        }
    }

    /**
     * Auto-scroll starts at once, and the ads arrive later as MSG_BANNER_DATA.
     */
    public void loadBannerAds() {
        bannerPager.startAutoScroll();
        AppUtils.mExecutor.execute(new LoadAdTask(this));
    }

    /**
     * Passes the adapter's own current list back to setItems, reapplying the items without a
     * fetch.
     */
    public void refreshAdapterItems() {
        adapter.setItems(adapter.getItems());
    }

    /**
     * Resumes only while the pager is visible and ads are loaded; stopBanner stops it
     * unconditionally.
     */
    public void startBanner() {
        if (bannerPager.getVisibility() == View.VISIBLE && adList != null && adList.size() > 0) {
            bannerPager.startAutoScroll();
        }
    }

    public void stopBanner() {
        bannerPager.stopAutoScroll();
    }

    /**
     * Counts the list rows held by the adapter, not the ads and not appStore's total.
     */
    public int getCount() {
        return adapter.getCount();
    }

    /**
     * Swipes made while a load is running are ignored. Without network the spinner that the swipe
     * started is stopped here.
     */
    @Override
    public void onRefresh() {
        if (!loading) {
            if (AppUtils.isNetworkAvailable(context)) {
                refresh();
            } else {
                refreshLayout.setRefreshing(false);
                Toast.makeText(context, context.getString(R.string.check_internet_state), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Passed to every fetchProductList call; its getCount() is the total that loadMore stops at.
     */
    RankedItem appStore;

    public void setAppStoreView(RankedItem appStoreView) {
        this.appStore = appStoreView;
    }

    /**
     * AppListHandler reads this on MSG_LOAD_DATA, so it must be set before the first page arrives
     * for the banner to load.
     */
    boolean showAdImage = false;

    public void setIsNeedShowADImage(boolean isNeedShowADImage) {
        showAdImage = isNeedShowADImage;
    }
}
