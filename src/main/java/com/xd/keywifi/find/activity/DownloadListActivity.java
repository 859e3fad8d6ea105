/*
 * Two-page download screen: a ViewPager holds a ListView of unfinished download tasks and one of
 * finished apps, each fed by an AppInfoManager cursor through AppCursorAdapter. onCreate must run
 * initActionBar, initViews, initData and registerListeners in that order, since initData needs the
 * lists and tab indicator built by initViews and registerListeners needs the cursors from
 * initData. One DownloadListObserver watches both cursors and the download content URI, and
 * updateTabTitles puts row counts into the tab labels. onDestroy unregisters the observer and
 * package receiver and closes both cursors.
 */
package com.xd.keywifi.find.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.xd.halowifi.R;
import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.download.DownloadContract;
import com.xd.keywifi.find.download.DownloadManager;
import com.xd.keywifi.find.model.AppInfo;
import com.xd.keywifi.find.view.TabPageIndicator;
import com.xd.keywifi.analytics.PageTracker;
import com.xd.keywifi.view.BaseActivity;
import com.xd.keywifi.view.LollipopDialog;

import java.util.ArrayList;
import java.util.List;

public class DownloadListActivity extends BaseActivity implements DialogInterface.OnCancelListener {
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    static String tag = DownloadListActivity.class.getSimpleName();
    Cursor taskCursor;
    private AppCursorAdapter taskAdapter;
    AppCursorAdapter finishedAdapter;
    Cursor finishedCursor;
    /**
     * Points at taskCursor once initData runs.
     */
    private Cursor currentCursor;
    private DownloadListObserver downloadObserver;
    private BroadcastReceiver packageReceiver;
    private int statusColumnIndex;
    private int idColumnIndex;
    private ListView taskList;
    private ListView finishedList;
    private String taskTitle;
    private String finishedTitle;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private DownloadManager downloadManager;
    private AppInfoManager appInfoManager;
    /**
     * Pending selection and dialog, both reset by onCancel.
     */
    private Long selectedId = null;
    private AlertDialog confirmDialog;

    /**
     * Static, so the titles written by initActionBar and updateTabTitles outlive one instance of
     * the activity; index 0 is the task tab and 1 the finished tab.
     */
    static String[] tabTitles = new String[]{"Task", "Finished"};
    /**
     * Page order sets the tab index: taskList at 0 and finishedList at 1, matching tabTitles.
     */
    List<View> pageViews = new ArrayList<View>();

    /**
     * Created with the activity and attached to the two lists in registerListeners.
     */
    private AdapterView.OnItemClickListener taskClickListener = new DownloadListSelectListener(this);
    private AdapterView.OnItemLongClickListener taskLongClickListener = new DownloadListItemLongClickListener(this);
    private AdapterView.OnItemLongClickListener finishedLongClickListener = new DownloadListFinishedLongClickListener(this);
    private AdapterView.OnItemClickListener finishedClickListener = new DownloadListItemClickListener(this);

    /**
     * Confirmation dialog naming the app; confirm goes to DownloadDeleteConfirmListener with info,
     * cancel to DownloadCancelListener.
     */
    final void showDeleteApkDialog(AppInfo info) {
        LollipopDialog builder = new LollipopDialog(this);
        builder.setTitle(R.string.delete_download);
        builder.setMessage(R.string.confirm_delete_apk_file);
        builder.setDetails(info.getName());
        builder.setPositiveButton(new DownloadDeleteConfirmListener(this, info), R.string.confirm);
        builder.setNegativeButton(new DownloadCancelListener(this), R.string.cancel);
        builder.show();
    }

    /**
     * Same dialog shape with the copy-deletion message; confirm goes to
     * DownloadRemoveConfirmListener with info, cancel to DownloadDialogDismissListener.
     */
    final void showDeleteCopyDialog(AppInfo info) {
        LollipopDialog builder = new LollipopDialog(this);
        builder.setTitle(R.string.delete_download);
        builder.setMessage(R.string.confirm_delete_copy);
        builder.setDetails(info.getName());
        builder.setPositiveButton(new DownloadRemoveConfirmListener(this, info), R.string.confirm);
        builder.setNegativeButton(new DownloadDialogDismissListener(this), R.string.cancel);
        builder.show();
    }

    /**
     * Needs the lists from initViews and the cursors from initData.
     */
    private void registerListeners() {
        taskList.setOnItemLongClickListener(taskLongClickListener);
        taskList.setOnItemClickListener(taskClickListener);

        finishedList.setOnItemClickListener(finishedClickListener);
        finishedList.setOnItemLongClickListener(finishedLongClickListener);

        // One observer serves both cursors. It is also registered on the content resolver, once,
        // until onDestroy.
        taskCursor.registerContentObserver(downloadObserver);
        finishedCursor.registerContentObserver(downloadObserver);
        getContentResolver().registerContentObserver(DownloadContract.CONTENT_URI, true, downloadObserver);

        packageReceiver = new DownloadListPackageReceiver(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Without the package data scheme the filter would match none of the package broadcasts.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
    }

    private void initData() {
        appInfoManager = AppInfoManager.getInstance();

        downloadObserver = new DownloadListObserver(this);
        // Unfinished tasks back the first page and installed apps the second.
        taskCursor = appInfoManager.queryNotFinished();
        currentCursor = taskCursor;
        taskAdapter = new AppCursorAdapter(this, taskCursor);
        taskList.setAdapter(taskAdapter);
        finishedCursor = appInfoManager.queryInstalled();
        finishedAdapter = new AppCursorAdapter(this, finishedCursor);
        finishedList.setAdapter(finishedAdapter);

        // Both indices come from the task cursor; getColumnIndexOrThrow throws
        // IllegalArgumentException if the query lacks the column.
        statusColumnIndex = taskCursor.getColumnIndexOrThrow("status");
        idColumnIndex = taskCursor.getColumnIndexOrThrow("_id");
        // Runs after both adapters exist and after initViews has set up tabIndicator.
        updateTabTitles();
    }

    private void initActionBar() {
        getActionBarView().setNavigationMode(2);
        getActionBarView().setTitle(getString(R.string.download_list));
        getActionBarView().setTitleIcon(R.drawable.actionbar_back);
        // The more button is hidden on this screen.
        getActionBarView().getMoreButton().setVisibility(View.GONE);
        getActionBarView().getTitleArea().setOnClickListener(new DownloadListCloseListener(this));

        // Overwrites the static defaults with localized strings before initViews creates the pager
        // and indicator.
        DownloadListActivity.tabTitles[0] = getString(R.string.download_task);
        DownloadListActivity.tabTitles[1] = getString(R.string.download_finished);
    }

    private void initViews() {
        downloadManager = DownloadManager.getInstance(this);
        taskList = new ListView(this);
        // Row children cannot take focus, so taps on a row still reach the list's item click and
        // long-click listeners.
        taskList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // A transparent colour, so tapped rows show no highlight.
        taskList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        finishedList = new ListView(this);
        finishedList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        finishedList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        pageViews.add(taskList);
        pageViews.add(finishedList);
        // Base tab titles that updateTabTitles decorates with counts.
        taskTitle = getString(R.string.download_task);
        finishedTitle = getString(R.string.download_finished);
        viewPager =(ViewPager) findViewById(R.id.pager);
        DownloadPagerAdapter pagerAdapter = new DownloadPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
    }

    /**
     * Appends the row count in parentheses when a list is non-empty and uses the bare title
     * otherwise, writing each result to both tabTitles and the indicator; with 3 unfinished tasks
     * the first tab reads the task title followed by "(3)".
     */
    final void updateTabTitles() {
        if (taskAdapter.getCount() > 0) {
            String title = taskTitle + "(" + taskAdapter.getCount() + ")";
            tabTitles[0] = title;
            tabIndicator.setTabTitle(0, title);
        } else {
            tabTitles[0] = taskTitle;
            tabIndicator.setTabTitle(0, taskTitle);
        }

        if (finishedAdapter.getCount() > 0) {
            String title = finishedTitle + "(" + finishedCursor.getCount() + ")";
            tabTitles[1] = title;
            tabIndicator.setTabTitle(1, title);
        } else {
            tabTitles[1] = finishedTitle;
            tabIndicator.setTabTitle(1, finishedTitle);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancelled dialog clears the pending selection and the dialog reference.
        selectedId = null;
        confirmDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);

        initActionBar();
        initViews();
        initData();
        registerListeners();
        PageTracker.trackPage(DownloadListActivity.class.getSimpleName());
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here because registerListeners added it to the content resolver.
        getContentResolver().unregisterContentObserver(downloadObserver);
        unregisterReceiver(packageReceiver);
        // Closing the cursors also drops the observer registered on them.
        taskCursor.close();
        finishedCursor.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }
}
