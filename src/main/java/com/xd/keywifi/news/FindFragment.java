/*
 * Shows four web pages (news, video, music and life) as pager tabs, plus a startup ad WebView.
 * Each page is an inflated item with its own WebView and progress bar. onCreateView builds the
 * root view once, running initTabs, initViews and setupListeners in that order: titles, URLs and
 * handler must exist before the views and adapter, and the views before the listeners and the
 * first loadPage. loadPage requests a page's URL lazily, with loadedFlags recording loaded
 * WebViews. FindRefreshListener clears a flag and calls reloadPage, and FindProgressClient ends
 * the refresh through stopRefreshing.
 */
package com.xd.keywifi.news;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.xd.common.util.AppUtils;
import com.xd.common.util.LogUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.App;
import com.xd.keywifi.analytics.PageTracker;
import com.xd.keywifi.find.view.AutoScrollViewPager;
import com.xd.keywifi.find.view.TabPageIndicator;
import com.xd.keywifi.view.ActionBarView;
import com.xd.keywifi.view.BaseActivity;
import com.xd.keywifi.view.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FindFragment extends BaseFragment {
	// WebView的封装，将指定URL封装成Pager页面供用户选择
	static String TAG = FindFragment.class.getSimpleName();
	/**
	 * Set in onAttach and used by the inflater in createItemView; loadPage fills it from
	 * getActivity if it is still null.
	 */
	BaseActivity host;
	WebView adWebView;
	AutoScrollViewPager pager;
	private View rootView;
	SwipeRefreshLayout swipeRefresh;
	private ActionBarView actionBar;
	/**
	 * initTabs fills indices 0 to 3 and loadPage reports events for items 0 to 3, so changing this
	 * count needs matching titles, URLs and event names.
	 */
	private static int PAGE_COUNT = 4;
	private String[] titles = new String[PAGE_COUNT];
	List<View> itemViews;
	private TabPageIndicator indicator;
	private ProgressBar loadingBar;
	private String[] urls;
	/**
	 * Keyed by each page's WebView; a missing or false value means loadPage must still request
	 * that page's URL.
	 */
	HashMap<View, Boolean> loadedFlags = new HashMap<View, Boolean>(4);
	boolean autoRefresh = true;
	private Locale lastLocale;
	private ViewPager.OnPageChangeListener pageChangeListener = new FindPageChangeListener(this);
	private WebChromeClient chromeClient = new FindChromeClient(this);
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new FindRefreshListener(this);
	// 启动广告视图尚未创建时，记录待显示的请求
	private boolean startupAdPending = false;
	private ImageView noNetworkImage;
	private Handler handler;
	private FindScrollListener scrollListener;
	View startupAdView;

	/**
	 * Reloads whatever the page's WebView already holds, or requests the page's URL when it holds
	 * none yet (a page first shown offline). When offline, the no-network picture is shown in its
	 * place.
	 */
	void reloadPage(int cur) {
		WebView webView = (WebView) itemViews.get(cur).findViewById(R.id.webview_news);
		if (webView.getUrl() == null) {
			webView.loadUrl(urls[cur]);
		} else {
			webView.reload();
		}
		if (!AppUtils.isNetworkAvailable(App.getAppContext())) {
			itemViews.get(cur).setBackgroundResource(R.drawable.no_network_pic);
			webView.setVisibility(View.GONE);
		} else {
			itemViews.get(cur).setBackgroundColor(App.getAppContext().getResources()
				.getColor(R.color.transparent));
			webView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends the same event name to both MobclickAgent and PageTracker.
	 */
	private void reportEvent(String action) {
		MobclickAgent.onEvent(host, action);
		PageTracker.onEvent(action);
	}

	/**
	 * Requests the page URL only the first time or after its flag is cleared. Every call puts
	 * this page's scroll listener in place of the last one and reports the tab event.
	 */
	final void loadPage(int item) {
		WebView webview = (WebView) itemViews.get(item).findViewById(R.id.webview_news);
		// Background and WebView visibility follow the network state on every call, even for a
		// page already loaded.
		if (!AppUtils.isNetworkAvailable(App.getAppContext())) {
			itemViews.get(item).setBackgroundResource(R.drawable.no_network_pic);
			webview.setVisibility(View.GONE);
		} else {
			itemViews.get(item).setBackgroundColor(App.getAppContext().getResources()
				.getColor(R.color.transparent));
			webview.setVisibility(View.VISIBLE);
		}
		// Only the shown page's listener stays, so another page's scroll cannot switch the pull.
		swipeRefresh.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
		scrollListener = new FindScrollListener(this, webview);
		swipeRefresh.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
		// Example: the first visit to tab 1 online finds no flag, marks it true and loads urls[1].
		// Offline, the flag stays unset, a toast shows and the tab event is not reported.
		Boolean loaded = loadedFlags.get(webview);
		if (loaded == null || !loaded) {
			if (!AppUtils.isNetworkAvailable(App.getAppContext())) {
				if(host==null){
					host=(BaseActivity) this.getActivity();
				}
				Toast.makeText(host, host.getString(R.string.check_internet_state), Toast.LENGTH_SHORT).show();
				return;
			}
			loadedFlags.put(webview, true);
			webview.loadUrl(urls[item]);

		}
		// Event names follow the tab order set in initTabs: news, video, music, life.
		if (item == 0) {
			reportEvent("find_news");
		}
		if (item == 1) {
			reportEvent("find_video");
		}
		if (item == 2) {
			reportEvent("find_music");
		}
		if (item == 3) {
			reportEvent("find_life");
		}
	}

	/**
	 * Runs after initViews. It wires the indicator to the pager, attaches the refresh listener and
	 * loads page 0 at once, before any page change event.
	 */
	private void setupListeners() {
		indicator.setOnPageChangeListener(pageChangeListener);
		indicator.setViewPager(pager);
		swipeRefresh.setColorSchemeResources(R.color.app_orange);
		swipeRefresh.setOnRefreshListener(refreshListener);
		loadPage(0);
		adWebView.getSettings().setJavaScriptEnabled(true);
		adWebView.setWebChromeClient(chromeClient);
		adWebView.setWebViewClient(webViewClient);
	}

	/**
	 * 页面初始化
	 * */
	private void initViews() {
		initActionBar();
		// All four item views are built up front; the adapter, loadPage, reloadPage, onResume and
		// onStop index itemViews by page.
		itemViews = new ArrayList<View>(PAGE_COUNT);
		for (int idx = 0; idx < PAGE_COUNT; ++idx) {
			itemViews.add(createItemView());
		}
		pager = (AutoScrollViewPager)rootView.findViewById(R.id.pager);
		pager.stopAutoScroll();
		swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_ayout);

		pager.setParent(swipeRefresh);
		pager.setAdapter(new FindPagerAdapter(this, itemViews, titles));
		indicator = (TabPageIndicator)rootView.findViewById(R.id.indicator);
		adWebView = (WebView)rootView.findViewById(R.id.ad_webview);
		loadingBar = (ProgressBar)rootView.findViewById(R.id.pb_loading);
		startupAdView = rootView.findViewById(R.id.layout_app_startupad);
		// A showStartupAd call made before startupAdView existed only set startupAdPending; it is
		// replayed here once the view is found.
		if(startupAdPending) {
			showStartupAd();
		}
		noNetworkImage = (ImageView)rootView.findViewById(R.id.no_network_imageview);
	}

	/**
	 * Needs host from onAttach; webViewClient is already set because field initializers run before
	 * any lifecycle method. Each page gets its own FindProgressClient, and all share one
	 * FindWebViewClient.
	 */
	private View createItemView() {
		View view = LayoutInflater.from(host).inflate(R.layout.layout_find_item, null);
		WebView webView = (WebView)view.findViewById(R.id.webview_news);
		ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.pb_loading);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new FindProgressClient(this, progressBar));
		webView.setWebViewClient(webViewClient);
		return view;
	}

	private WebViewClient webViewClient = new FindWebViewClient(this);

	/**
	 * 结束进度条的循环动画
	 * */
	final void stopRefreshing() {
		// swipeRefresh is assigned in initViews, so calls arriving before then do nothing.
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
			autoRefresh = true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		host = (BaseActivity)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated and set up once per instance; a later call reuses the view after clearing its
		// old parent's children.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_find_webs, null);
			initTabs();
			initViews();
			setupListeners();
			// A default locale changed since the last onDestroyView clears every loaded flag and
			// requests page 0 again.
			if (lastLocale != null && !lastLocale.equals(Locale.getDefault())) {
				loadedFlags.clear();
				loadPage(0);
			}

		} else {
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		lastLocale = Locale.getDefault();
		LogUtils.e("NewsFragment", "#############onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		for (View itemView : itemViews) {
			((WebView) itemView.findViewById(R.id.webview_news))
				.onResume();
		}

		// The current page is loaded again if the no-network image was showing before this
		// resume.
		boolean before = noNetworkImage.getVisibility() == View.VISIBLE;
		noNetworkImage.setVisibility(AppUtils.isNetworkAvailable(App.getAppContext()) ? View.GONE : View.VISIBLE);
		indicator.setVisibility(AppUtils.isNetworkAvailable(App.getAppContext()) ? View.VISIBLE : View.GONE);
		if (before) {
			loadPage(pager.getCurrentItem());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// WebViews are paused in onStop, not onPause, so they keep running while the fragment is
		// only paused.
		for (View itemView : itemViews) {
			((WebView) itemView.findViewById(R.id.webview_news))
				.onPause();
		}
	}

	private void initTabs() {
		titles[0] = getString(R.string.tab_find_news);
		titles[1] = getString(R.string.tab_find_video);
		titles[2] = getString(R.string.tab_find_music);
		titles[3] = getString(R.string.tab_find_life);
		urls = new String[PAGE_COUNT];
		// Only an exact zh_CN default locale picks the _cn URLs; any other, including zh_TW, uses
		// the default set.
		if (Locale.getDefault().equals(Locale.CHINA)) {
			urls[0] = getString(R.string.news_url_cn);
			urls[1] = getString(R.string.video_url_cn);
			urls[2] = getString(R.string.music_url_cn);
			urls[3] = getString(R.string.life_url_cn);
		} else {
			urls[0] = getString(R.string.news_url);
			urls[1] = getString(R.string.video_url);
			urls[2] = getString(R.string.music_url);
			urls[3] = getString(R.string.life_url);
		}
		// Created before initViews, because showStartupAd sends its delayed message through this
		// handler.
		handler = new FindHandler(this);
	}

	private void initActionBar() {
		actionBar = (ActionBarView)rootView.findViewById(R.id.actionbar);
		actionBar.setNavigationMode(2);
		actionBar.setTitle(getString(R.string.tab_find));
		actionBar.setMoreButton(null);
	}

	/**
	 * Marks the ad pending. If startupAdView exists, it shows the view, loads the ad page, sends
	 * message 40 to the handler and clears the flag; otherwise initViews replays the call later.
	 */
	public void showStartupAd() {
		startupAdPending = true;
		if(startupAdView != null) {
			startupAdView.setVisibility(View.VISIBLE);
			adWebView.loadUrl("http://promo.example/dock/v/app-startupad.html");
			handler.sendEmptyMessageDelayed(40, 10000L); // 十秒后通知 handler
			startupAdPending = false;
		}
	}

	View.OnClickListener clickListener = new FindClickListener(this);
}
