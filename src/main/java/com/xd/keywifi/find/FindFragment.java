/*
 * Shows a tabbed screen of app categories. The first onCreateView builds the views once and starts
 * a background load through DataLoadTask; the FindHandler message that follows drives
 * onDataLoaded, which makes one AppListView per category for TabPagerAdapter and the indicator.
 * Page scrolls cross-fade the visible pages, and page changes feed analytics and load the selected
 * list. Both observers lead to refreshDownloadCount, which updates the action bar count.
 * categories, pageTitles, categoryViews, currentIndex and loading are shared with the helper
 * classes and written from both the executor and the handler.
 */
package com.xd.keywifi.find;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.xd.common.util.AppUtils;
import com.xd.common.util.LogUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.App;
import com.xd.keywifi.analytics.PageTracker;
import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.download.DownloadContract;
import com.xd.keywifi.find.model.RankedItem;
import com.xd.keywifi.find.view.AppListView;
import com.xd.keywifi.find.view.LoadingDrawable;
import com.xd.keywifi.find.view.TabPageIndicator;
import com.xd.keywifi.view.ActionBarView;
import com.xd.keywifi.view.BaseActivity;
import com.xd.keywifi.view.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FindFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.image_loading_pic).showImageOnFail(R.drawable.image_loading_pic).build();

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private static String logTag = FindFragment.class.getSimpleName();
    
    /**
     * True on API 11 and up, where View layer types exist; otherwise clearPageLayers does nothing.
     */
    private static final boolean supportsLayerType;
    /**
     * One title per category, indexed like categoryViews. Because it is static, every instance
     * shares it; it stays an empty array until DataLoadTask replaces it.
     */
    static String[] pageTitles = new String[0];
    
    /**
     * Treats scroll offsets under 0.0001 as zero; for example, 0.00005 counts as a settled page,
     * so onPageScrolled can end the scroll.
     */
    private boolean isNearZero(float offset)
    {
        return Math.abs(offset) < 1.0E-4D;
    }
    
    static 
    {
        supportsLayerType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB; 
    }
    
    /**
     * The messages of FindHandler, sent by DataLoadTask, both observers and this fragment.
     */
    static final int msgDataLoaded = 0x28001;
    static final int msgPageShown = 0x28002;
    static final int msgLoadFailed = 0x28003;
    static final int msgRefreshCount = 0x28004;
    
    private TabPagerAdapter pagerAdapter;
    private View rootView;
    ImageView loadingImage;
    ActionBarView actionBar;
    TextView loadingText;
    LoadingDrawable loadingDrawable;
    private ContentObserver downloadObserver;
    
    BaseActivity hostActivity;
    
    /**
     * One AppListView per category, in title order. Its size is the adapter's page count, so the
     * pager shows no pages until onDataLoaded fills it.
     */
    List<AppListView> categoryViews = new ArrayList<AppListView>();
    private ProviderObserver providerObserver;
    private BroadcastReceiver packageReceiver;
    // 当前页面index, 默认应当是0
    int currentIndex = 0;
    
    /**
     * Written by DataLoadTask on the executor thread. It is null before the first load, and
     * onResume reloads while it is null or empty.
     */
    List<RankedItem> categories;
    
    /**
     * Maps a page position, boxed as an Integer, to the object TabPagerAdapter.instantiateItem
     * returned for it; getPageView reads it.
     */
    HashMap pageObjects = new LinkedHashMap();
    
    Handler handler = new FindHandler(this);
    
    /**
     * True from the start of a load until DataLoadTask or the failure message clears it; loadData
     * checks it so that it does not start a second task.
     */
    boolean loading = false;
    /**
     * Unfinished-download count from the last refreshDownloadCount, compared with the next query
     * to decide whether the lists need refreshing.
     */
    int downloadCount = 0;

    /**
     * Finds the attached pager child for a position by asking the adapter whether each child
     * belongs to the recorded object. Returns null when nothing was recorded or no attached child
     * matches, such as position + 1 past the last page.
     */
    public View getPageView(int index)
    {
        View v = null;
        Object object = pageObjects.get(index);
        if (object != null)
        {
            PagerAdapter adapter = viewPager.getAdapter();
            for (int i = 0, count = viewPager.getChildCount(); i < count; i++)
            {
                View child = viewPager.getChildAt(i);
                if (adapter.isViewFromObject(child, object))
                {
                    return child;
                }
            }
        }
        return v;
    }

    private void bindListeners() {
        // Tapping the loading text, which shows the no-network or no-data state, retries the load.
        loadingText.setOnClickListener(new NetworkRetryListener(this));
    }
    
    /**
     * Cross-fades two adjacent pages: at offset 0.25, the previous page gets alpha 0.75 and the
     * next 0.25. A null view is skipped.
     */
    protected void applyPageAlpha(View previous, View next, float offset)
    {
        if (previous != null)
        {
            ViewHelper.setAlpha(previous, 1.0F - offset);
        }
        if (next != null)
        {
            ViewHelper.setAlpha(next, offset);
        }
    }
    
    /**
     * Drag tracking for onPageScrolled. anchorPage is the current item when a drag starts from
     * IDLE; leftView and rightView are the two pages last faded.
     */
    private PageScrollState scrollState;
    private int anchorPage;
    private View leftView;
    private View rightView;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        PageTracker.trackPage(FindFragment.class.getSimpleName());
        // The root view is kept across view recreations. A view can have only one parent, so it is
        // detached before being returned again, and the setup below runs only the first time.
        if(rootView != null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if( parent != null ){
                parent.removeView(rootView);
            }
        }else{
            rootView = inflater.inflate(
                    R.layout.fragment_find, null);
            initViews();
            bindListeners();
            AppInfoManager.loadInstalledPackages();
            // Creates packageReceiver and downloadObserver once and registers them, with
            // providerObserver, until onDestroy.
            initReceivers();
            // Package broadcasts carry a package: data URI, so the filter needs the data scheme to
            // match them.
            IntentFilter mfilter = new IntentFilter(Intent.ACTION_PACKAGE_CHANGED);
            mfilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            mfilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            mfilter.addDataScheme("package");
            hostActivity.registerReceiver(packageReceiver, mfilter);
            // With notifyForDescendants set to true, changes to any URI under CONTENT_URI reach
            // providerObserver.
            hostActivity.getContentResolver().registerContentObserver(
                    DownloadContract.CONTENT_URI, true, this.providerObserver);
        }

        return rootView;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Undoes the registrations made on the first onCreateView and in onResume.
        hostActivity.getContentResolver().unregisterContentObserver(providerObserver);
        hostActivity.unregisterReceiver(packageReceiver);
        AppInfoManager.getInstance().removeObserver(downloadObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initActionBar() {
        hostActivity = (BaseActivity) getActivity();
        actionBar = (ActionBarView) this.rootView
                .findViewById(R.id.actionbar);
        this.actionBar.setNavigationMode(4);
        actionBar.setTitle(getString(R.string.tab_game));
        actionBar.setMoreButtonWithText(new DownloadButtonListener(this),
                R.drawable.actionbar_download);
        // Created here, before onCreateView registers it with the download provider.
        this.providerObserver = new ProviderObserver(this);
        // Fills the count right away; actionBar is already set, which the posted
        // RefreshDownloadCountTask needs.
        refreshDownloadCount();
    }

    private void initReceivers(){
        packageReceiver = new PackageChangeReceiver(this);
        // The plain Handler binds this observer's callbacks to the calling thread's looper.
        downloadObserver = new DownloadCountObserver(this, new Handler());
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        initActionBar();
        this.loadingText = (TextView) this.rootView
                .findViewById(R.id.loading_tx);
        loadingDrawable = new LoadingDrawable(hostActivity.getResources().getColor(R.color.app_orange),  
                10);  
        loadingImage = (ImageView) this.rootView.findViewById(R.id.loading_view);
        if(Build.VERSION.SDK_INT > 15){
            loadingImage.setBackground(loadingDrawable);
        }else {
            loadingImage.setBackgroundDrawable(loadingDrawable);
        }
        
        this.viewPager = ((ViewPager) this.rootView.findViewById(R.id.pager));
        pagerAdapter = new TabPagerAdapter(this);
        this.viewPager.setAdapter(pagerAdapter);
        
        this.tabIndicator = ((TabPageIndicator) this.rootView.findViewById(R.id.indicator));
        tabIndicator.setTabTitleTextSize(14);
        tabIndicator.setOnPageChangeListener(this);
        tabIndicator.setViewPager(this.viewPager);
        // Runs last because loadData uses loadingText, loadingImage and loadingDrawable, which are
        // set above.
        loadData();
    }
    
    /**
     * Runs on the handler after msgDataLoaded has cleared categoryViews. Pairs pageTitles[i] with
     * categories.get(i); both have the same length because DataLoadTask built the titles from that
     * list. Only the first page is reported to analytics here, since onPageSelected reports the
     * later ones.
     */
    final void onDataLoaded()
    {
        if (pageTitles.length > 0)
        {
            for (int i = 0, max = pageTitles.length; i < max; i++)
            {
                AppListView view = new AppListView(hostActivity, categories.get(i));
                this.categoryViews.add(view);
                if (i == 0)
                {
                MobclickAgent.onPageStart(pageTitles[0]);
                PageTracker.trackPage(pageTitles[0]);
                }
            }
            pagerAdapter.notifyDataSetChanged();
            tabIndicator.notifyDataSetChanged();
            tabIndicator.setVisibility(View.VISIBLE);
            
            // 加载封面视图
            handler.sendEmptyMessageDelayed(msgPageShown,200);
        }else{
            // Reached when there are no titles: shows the no_data text on a transparent background
            // instead of pages.
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.no_data);
            loadingText.setBackgroundColor(hostActivity.getResources().getColor(R.color.transparent));
        }
    }
    
    /**
     * Without network, shows a toast and the no-network picture and starts nothing. With network,
     * starts a load only when none is running, showing the spinner until FindHandler hides it.
     */
    final void loadData() {
        if(!AppUtils.isNetworkAvailable(hostActivity)){
            Toast.makeText(hostActivity, hostActivity.getString(R.string.check_internet_state), Toast.LENGTH_SHORT).show();
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText("");
            loadingText.setBackgroundResource(R.drawable.no_network_pic);
        }else if(!loading){
            loadingText.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            loadingDrawable.start();
            startLoadingTask();
        }
    }

    private void startLoadingTask() {
        // Set before the task runs, so that onResume's loadData does not start a second load.
        loading = true;
        AppUtils.mExecutor.execute(new DataLoadTask(this));
    }
    
    /**
     * Resets every pager child to LAYER_TYPE_NONE once a scroll settles.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void clearPageLayers()
    {
        if (supportsLayerType)
        {
            for (int i = 0, childCount = viewPager.getChildCount(); i < childCount; i++)
            {
                View child = viewPager.getChildAt(i);
                if (child.getLayerType() != View.LAYER_TYPE_NONE)
                {
                    child.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset,
                               int offsetPixels) {
        
        // A new drag starts when the state is IDLE and the offset is positive. A position equal to
        // the current item means the next page is appearing: with current item 2, position 2 at
        // offset 0.3 gives GOING_RIGHT, while position 1 at offset 0.7 gives GOING_LEFT.
        if ((scrollState == PageScrollState.IDLE) && (offset > 0.0))
        {
            anchorPage = viewPager.getCurrentItem();
            scrollState = position == anchorPage ? PageScrollState.GOING_RIGHT : PageScrollState.GOING_LEFT;
        }
        // Flips the direction when the drag crosses back over the anchor page.
        boolean goingRight = position == anchorPage;
        if ((scrollState == PageScrollState.GOING_RIGHT) && (!goingRight))
        {
            scrollState = PageScrollState.GOING_LEFT;
        }
        else if ((scrollState == PageScrollState.GOING_LEFT) && (goingRight))
        {
            scrollState = PageScrollState.GOING_RIGHT;
        }
        if (isNearZero(offset))
        {
            offset = 0.0F;
        }
        // position is the page at the left edge and position + 1 the page entering from the right;
        // either may be null if it is not attached.
        this.leftView = getPageView(position);
        this.rightView = getPageView(position + 1);

        applyPageAlpha(this.leftView, this.rightView, offset);
        // Offset zero means the pager has settled on a page, so layers are reset and the next drag
        // picks a new anchor.
        if (offset == 0.0F)
        {
            clearPageLayers();
            scrollState = PageScrollState.IDLE;
        }
    }

    /**
     * The old title is read before currentIndex is overwritten, so the old page goes to onPageEnd
     * and the new page to onPageStart.
     */
    @Override
    public void onPageSelected(int page) {
        MobclickAgent.onPageEnd(pageTitles[currentIndex]);
        MobclickAgent.onPageStart(pageTitles[page]);
        PageTracker.trackPage(pageTitles[page]);
        this.currentIndex = page;
        // Sent without the 200 ms delay used after the first load, so the newly selected list
        // loads at once.
        handler.sendEmptyMessage(msgPageShown);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
        // Stops every category's banner, while onResume restarts only the current page's banner.
        if(categoryViews != null && categoryViews.size() > 0){
            for (AppListView category : categoryViews) {
                category.stopBanner();
            }
        }
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(logTag);
        // 未连接网络
        if(!AppUtils.isNetworkAvailable(App.getAppContext())){
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText("");
            loadingText.setBackgroundResource(R.drawable.no_network_pic);
            tabIndicator.setVisibility(View.GONE);
        }else{
            tabIndicator.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        }
        // Reloads only when nothing has been loaded; loadData itself handles both the no-network
        // case and a load already in progress.
        if(categories == null || categories.size() < 1){
            loadData();
        }
        loadEmptyPage();
        if( categoryViews != null && categoryViews.size() > 0){
            categoryViews.get(currentIndex).startBanner();
        }
        refreshDownloadCount();
        AppInfoManager.getInstance().addObserver(downloadObserver);
    }
    
    /**
     * Refreshes the current page's list when it has no items and the network is up; does nothing
     * before any pages exist.
     */
    public void loadEmptyPage(){
        if (categoryViews!= null && categoryViews.size() > 0 
                && categoryViews.get(currentIndex).getCount() <= 0) {
            if (AppUtils.isNetworkAvailable(App.getAppContext())) {
                categoryViews.get(currentIndex).refresh();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    /**
     * Counts unfinished downloads and posts the UI update to the handler, flagging whether the
     * count changed: with 2 stored and a cursor of 3 rows, the flag is true and downloadCount
     * becomes 3. A null cursor changes nothing; otherwise the cursor is closed once its count is
     * read.
     */
    synchronized final void refreshDownloadCount(){
        Cursor cursor = AppInfoManager.getInstance().queryNotFinished();
        if(cursor != null){
            boolean navDownloadChanged = this.downloadCount != cursor.getCount();
            this.downloadCount = cursor.getCount();
            LogUtils.d(logTag, "refreshDownloadCount -------- " + this.downloadCount);
            handler.post(new RefreshDownloadCountTask(this, navDownloadChanged));
            cursor.close();
        }
    }
}
