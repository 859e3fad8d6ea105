/*
 * Shows one app's detail page for the product id that newIntent puts in the "productId" extra,
 * with the AppInfo looked up through AppInfoManager. onCreate runs initActionBar, initViews,
 * initListeners and then initData, and the order matters because initData calls bindAppInfo, which
 * writes into the action bar and views set up earlier. When the entry has no complete
 * introduction, a spinner covers the page while AppInfoRefreshTask fetches details on
 * AppUtils.mExecutor and sends message 0 to AppDetailHandler, which calls bindAppInfo again on the
 * main thread. onResume registers the download-table observer and the AppInfoManager observer, and
 * onDestroy removes both along with the package receiver.
 */
package com.xd.keywifi.find.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.xd.common.util.AppUtils;
import com.xd.common.util.LogUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.download.DownloadContract;
import com.xd.keywifi.find.download.DownloadTaskLookup;
import com.xd.keywifi.find.download.info.DownloadInfo;
import com.xd.keywifi.find.model.AppInfo;
import com.xd.keywifi.find.view.DownloadTextView;
import com.xd.keywifi.find.view.LoadingDrawable;
import com.xd.keywifi.find.view.ScoreBar;
import com.xd.keywifi.analytics.PageTracker;
import com.xd.keywifi.view.ActionBarView;
import com.xd.keywifi.view.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AppDetailActivity extends BaseActivity {
    /**
     * Serves as both the log tag and the page name reported to MobclickAgent in onResume and
     * onPause.
     */
    private final String logTag = "AppDetailActivity";
    private final int initialValue = 0;

    ActionBarView actionBar;
    AppInfo appInfo;

    private ImageView           appImage;
    private TextView            nameText;
    private TextView            downloadCountText;
    private TextView            introductionText;
    private TextView            versionInfoText;
    /**
     * Filled by bindAppInfo in the same order as the thumbnails, so entry i is the URL of the
     * thumbnail whose click listener was given index i.
     */
    ArrayList<String> screenshotUrls = new ArrayList<>();
    private ScoreBar            scoreBar;
    private LinearLayout        screenshotLayout;
    private LinearLayout        detailLayout;
    private ImageView           loadingView;
    private LoadingDrawable     loadingDrawable;

    /**
     * Maps appInfo's local id to its DownloadInfo row in bindAppInfo.
     */
    private DownloadTaskLookup  downloadLookup;
    private DisplayImageOptions displayOptions;
    /**
     * Created in initData on the main thread; AppInfoRefreshTask and updateDownloadCount post
     * through it so their view updates run there.
     */
    Handler                     handler;

    DownloadTextView            downloadText;

    /**
     * Watches DownloadContract.CONTENT_URI from onResume until onDestroy.
     */
    private AppDetailRefreshObserver       observer;
    /**
     * Given to AppInfoManager.addObserver in onResume and removed in onDestroy.
     */
    private ContentObserver     contentObserver;
    private BroadcastReceiver   packageReceiver;

    /**
     * The extra key must stay the same as the one initData reads back.
     */
    public static Intent newIntent(Context context, String productId) {
        Intent intent = new Intent(context, AppDetailActivity.class);
        intent.putExtra("productId", productId);

        return intent;
    }

    private void initData() {
        downloadLookup = new DownloadTaskLookup(this);
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.image_loading_pic).cacheOnDisk(true).build();

        String productId = getIntent().getStringExtra("productId");
        appInfo = AppInfoManager.getInstance().getAppInfoByProductId(productId);
        // With no entry found the page only logs; bindAppInfo is skipped and the views keep their
        // layout defaults.
        if (appInfo == null) {
            LogUtils.e(logTag, ">>>>===== get appinfo is null");
        } else {
            bindAppInfo();
            // An empty complete introduction marks details not fetched yet; INVISIBLE keeps the
            // detail layout's space while the spinner shows.
            if (TextUtils.isEmpty(appInfo.getCompleteIntro())) {
                loadingView.setVisibility(View.VISIBLE);
                loadingDrawable.start();
                detailLayout.setVisibility(View.INVISIBLE);
                AppUtils.mExecutor.execute(new AppInfoRefreshTask(this));
            }
        }

        handler = new AppDetailHandler(this);
        observer = new AppDetailRefreshObserver(this);

        packageReceiver = new AppDetailPackageReceiver(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);

        // The no-argument Handler binds to the current thread's looper, here the main thread.
        contentObserver = new AppDetailObserver(this, new Handler());
    }

    private void initActionBar() {
        actionBar = getActionBarView();
        actionBar.setNavigationMode(4);
        actionBar.setTitle(getString(R.string.tab_game));
        getActionBarView().setTitleIcon(R.drawable.actionbar_back);
    }

    private void initListeners() {
        getActionBarView().getTitleArea().setOnClickListener(new AppDetailCloseListener(this));
        actionBar.setMoreButtonWithText(new AppDetailMoreClickListener(this), R.drawable.actionbar_download);
    }

    private void initViews() {
        appImage = (ImageView) findViewById(R.id.app_img);
        downloadText = (DownloadTextView) findViewById(R.id.download_tx);
        screenshotLayout = (LinearLayout) findViewById(R.id.app_screenshot_layout);
        nameText = (TextView) findViewById(R.id.app_name_tx);
        downloadCountText = (TextView) findViewById(R.id.download_count_tx);
        introductionText = (TextView) findViewById(R.id.app_introduction_tx);
        versionInfoText = (TextView) findViewById(R.id.version_info_tx);
        scoreBar = (ScoreBar) findViewById(R.id.score_bar);
        loadingView = (ImageView) findViewById(R.id.loading_view);

        loadingDrawable = new LoadingDrawable(getResources().getColor(R.color.app_orange), 10);
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 15) {
            loadingView.setBackground(loadingDrawable);
        } else {
            loadingView.setBackgroundDrawable(loadingDrawable);
        }

        detailLayout = (LinearLayout) findViewById(R.id.app_detail_layout);
    }

    /**
     * Requires a non-null appInfo; runs from initData and again from AppDetailHandler after a
     * refresh, so each step replaces what an earlier bind showed rather than appending.
     */
    final void bindAppInfo() {
        // Looks the task up only when the app has a local download record and none is attached
        // yet; setDownloadTask also copies the task's status and total size onto appInfo.
        if (appInfo.getLocalId() > 0 && appInfo.getDownloadTask() == null) {
            DownloadInfo task = downloadLookup.getDownloadInfo(appInfo.getLocalId());
            appInfo.setDownloadTask(task);
        }
        downloadText.setAppInfo(appInfo);
        actionBar.setTitle(appInfo.getName());
        nameText.setText(appInfo.getName());
        introductionText.setText(appInfo.getCompleteIntro());
        // Cleared first so a second bind does not duplicate thumbnails; with no intro URLs the
        // strip stays empty.
        screenshotLayout.removeAllViews();
        downloadCountText.setText(AppInfoManager.formatDownloadCount(appInfo.getDownloadCount()) + " downloads");
        scoreBar.setRating(appInfo.getScore());
        // The loading indicator is dismissed only on this path, once the details hold screenshot
        // JSON, whether or not it parses.
        if (!TextUtils.isEmpty(appInfo.getIntroUrls())) {
            try {
                loadingView.setVisibility(View.GONE);
                loadingDrawable.stop();
                detailLayout.setVisibility(View.VISIBLE);
                JSONArray urls = new JSONArray(appInfo.getIntroUrls());
                // Kept in step with the thumbnail strip for the same reason.
                screenshotUrls.clear();
                for (int i = 0, urlCount = urls.length(); i < urlCount; i++) {
                    String url = urls.getString(i);
                    screenshotUrls.add(url);
                    ImageView img = new ImageView(this);
                    // Each thumbnail is a fixed 240 by 400 pixels with 10-pixel margins, added to
                    // the strip in array order.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(240, 400);
                    param.setMargins(10, 10, 10, 10);
                    screenshotLayout.addView(img, param);

                    ImageLoader.getInstance().displayImage(url, img, displayOptions);
                    img.setOnClickListener(new AppDetailImageClickListener(this, i));
                }
            } catch (JSONException e) {
                // A malformed entry stops the loop, leaving thumbnails added before it in place
                // and the spinner already hidden.
                e.printStackTrace();
            }
        }

        // Label and value pairs for update time, version, size and author, joined into one string;
        // the size goes through AppCursorAdapter.formatSize.
        StringBuffer strb = new StringBuffer();
        strb.append(getString(R.string.app_detail_title_update)).append(appInfo.getUpdateTime())
                .append(getString(R.string.app_detail_title_version)).append(appInfo.getProductVersion())
                .append(getString(R.string.app_detail_title_size)).append(AppCursorAdapter.formatSize(this, appInfo.getFileSize()))
                .append(getString(R.string.app_detail_title_offered)).append(appInfo.getAuthor());
        versionInfoText.setText(strb);

        // Skipped when the icon URL is empty; uses the loader's default options rather than
        // displayOptions.
        if (!TextUtils.isEmpty(appInfo.getIconUrl()))
            ImageLoader.getInstance().displayImage(appInfo.getIconUrl(), appImage);
    }

    /**
     * Counts unfinished download rows, closes the cursor at once, and posts DownloadCountUpdater
     * with the count through handler so the update runs on the main thread; a null cursor posts
     * nothing.
     */
    final void updateDownloadCount() {
        Cursor cursor = AppInfoManager.getInstance().queryNotFinished();
        if (cursor != null) {
            int count = cursor.getCount();
            handler.post(new DownloadCountUpdater(this, count));
            cursor.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        initActionBar();
        initViews();
        initListeners();
        initData();
        PageTracker.trackPage(AppDetailActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the download button's listener before the receiver and observers are released.
        downloadText.detachDownloadListener();
        unregisterReceiver(packageReceiver);
        getContentResolver().unregisterContentObserver(observer);
        AppInfoManager.getInstance().removeObserver(contentObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(this);
        // notifyForDescendants is true, so changes to any URI below CONTENT_URI also reach the
        // observer.
        getContentResolver().registerContentObserver(DownloadContract.CONTENT_URI, true, observer);

        updateDownloadCount();
        // Rebinds the download button from appInfo each time the page returns to the foreground.
        downloadText.setAppInfo(appInfo);
        AppInfoManager.getInstance().addObserver(contentObserver);
    }
}
