/*
 * Button-like label that shows an app's download state and acts on it when clicked. setAppInfo
 * must run first: it reloads the AppInfo from AppInfoManager by product id, resolves the
 * DownloadInfo, attaches the download observer and picks the text through getStatusText. onClick
 * branches on the stored status code to launch the installed app or to start, pause, resume,
 * retry, restart or install through DownloadManager, then usually calls setAppInfo again to redraw
 * the label. The DownloadCallback observer built in initHandlers is the one instance passed to
 * enqueue, resume, restart and the listener calls.
 */
package com.xd.keywifi.find.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xd.common.util.AppUtils;
import com.xd.common.util.LogUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.download.DownloadListener;
import com.xd.keywifi.find.download.DownloadManager;
import com.xd.keywifi.find.download.DownloadRequest;
import com.xd.keywifi.find.download.DownloadRequestBuilder;
import com.xd.keywifi.find.download.info.DownloadInfo;
import com.xd.keywifi.find.model.AppInfo;

import java.io.File;

@Deprecated
public class DownloadTextView extends TextView implements View.OnClickListener {
    Handler uiHandler;

    AppInfo appInfo;
    DownloadInfo downloadInfo;

    private Context context;
    public static int viewId = 28256;

    private final String tag = "DownloadTextView";

    private long lastClickTime;
    /**
     * Gate for attachDownloadListener only; turning it off does not remove a listener already
     * added.
     */
    private boolean notifyProgress = true;
    private DownloadManager downloadManager;
    private DownloadListener downloadObserver;

    public DownloadTextView(Context context) {
        super(context);
        this.context = context;

        // Both constructors apply the same setup: observer and handler, the DownloadManager
        // instance, this view as click listener, background and white text.
        initHandlers();

        downloadManager = DownloadManager.getInstance(this.context);
        setOnClickListener(this);

        setBackgroundResource(R.drawable.download_btn_bg);
        setTextColor(context.getResources().getColor(R.color.white));

    }

    public DownloadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHandlers();
        downloadManager = DownloadManager.getInstance(this.context);
        setOnClickListener(this);
        setBackgroundResource(R.drawable.download_btn_bg);
        setTextColor(context.getResources().getColor(R.color.white));

    }

    private String getStatusText(int status) {

        String statusText;

        // Maps each status code to a string resource; codes listed in no case go to the range
        // check in default.
        switch (status) {
            case -1:
            case 0:
                statusText = context.getString(R.string.download);
                break;
            // downloading: show the progress
            case 190:
            case 192:
                statusText = "0%";
                // Without a download task the label stays at "0%".
                if (appInfo.getDownloadTask() != null) {
                    long totleBytes = appInfo.getDownloadTask().getTotalBytes();
                    if (totleBytes <= 0) {
                        // Falls back to the app's listed file size when the task reports no total.
                        totleBytes = appInfo.getFileSize();
                    }
                    // With neither size known, it stays at "0%".
                    if (totleBytes > 0) {
                        // Multiplies before dividing so integer math keeps precision: 512 of 2048
                        // bytes gives 51200 / 2048 = 25, shown as "25%".
                        int progress =
                                (int) (appInfo.getDownloadTask().getBytesDownloaded() * 100 / totleBytes);
                        statusText = progress + "%";
                    }
                }
                break;
            case 193:
            case 195:
            case 196:
                statusText = context.getResources().getString(R.string.download_resume);
                break;
            case 200:
                statusText = context.getString(R.string.install);
                break;
            case 194:
            case 491:
            case 492:
            case 495:
                statusText = context.getString(R.string.retry_download);
                break;
            default:

                // Codes 400–487 and 500–599 show the retry label; anything else, including
                // 488–490, is logged and shows the error label.
                if ((400 <= status && status < 488) || (500 <= status && status < 600)) {
                    statusText = context.getResources().getString(R.string.retry_download);
                    break;
                }
                LogUtils.e(tag, "Unknown status: "
                        + DownloadManager.getStatusName(appInfo.getStatus()));
                statusText = context.getResources().getString(R.string.download_error);
                break;
        }
        return statusText;
    }

    /**
     * Installs the downloaded apk, or resets the app when the file is gone
     */
    void installApk(boolean flag) {
        if (downloadInfo == null) {
            // Loaded by local id only when no DownloadInfo is cached; a task whose progress reads
            // 1 then shows the not-found toast and stops.
            downloadInfo = AppInfoManager.getInstance().getDownloadTask(appInfo.getLocalId());
            if (downloadInfo.getProgress() == 1) {
                Toast.makeText(context,
                        context.getString(R.string.toast_download_file_not_found),
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
        // isNotifyInstall 1 marks an install already offered, so without flag the call stops here;
        // onClick passes true to force it.
        if (appInfo.getIsNotifyInstall() == 1 && !flag) {
            return;
        }

        if (!(new File(downloadInfo.getFilePath())).exists()) {
            Toast.makeText(context,
                    context.getString(R.string.download_file_is_not_exist),
                    Toast.LENGTH_SHORT)
                    .show();
            // A missing file resets the record to status -1 with no local id, so the next click
            // takes the -1 branch and starts a fresh download.
            appInfo.setStatus(-1);
            appInfo.setLocalId(-1);
            AppInfoManager.getInstance().saveOrUpdate(appInfo);
            this.setText(context.getString(R.string.download));
        } else {
            LogUtils.i(tag, "install the app name "
                    + appInfo.getName()
                    + "  locId = "
                    + appInfo.getLocalId()
                    + "  the apk path is -- " + downloadInfo.getFilePath() + " --");

            Intent installIntent = new Intent();
            // NEW_TASK lets startActivity run from a Context that may not be an Activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(new File(downloadInfo.getFilePath())),
                    "application/vnd.android.package-archive");
            context.startActivity(installIntent);
            // Marking the install offered makes later installApk(false) calls return early.
            appInfo.setIsNotifyInstall(1);
            AppInfoManager.getInstance().saveOrUpdate(appInfo);
        }

    }

    private void initHandlers() {

        downloadObserver = new DownloadCallback(this);
        uiHandler = new ProgressHandler(this);
    }

    private boolean isInstalled() {
        return AppInfoManager.isInstalled(appInfo.getApkName());
    }

    private boolean isUpdateAvailable() {
        return AppInfoManager.isInstalledVersionBelow(appInfo.getApkName(), appInfo.getAppType());
    }

    /**
     * Enqueues the download of the app's apk
     */
    private void startDownload() {

        // Needs network; an empty download URL stops with a toast before anything is enqueued.
        if (AppUtils.isNetworkAvailable(context)) {
            if (TextUtils.isEmpty(appInfo.getDownloadUrl())) {
                Toast.makeText(context, context.getString(R.string.invalid_link), Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            DownloadRequest downloadRequest =
                    new DownloadRequestBuilder().setTitle(appInfo.getDownloadUrl()).build();
            // The returned id becomes the app's local id, which the listener, pause, resume, retry
            // and restart calls all key on.
            long downloadId = downloadManager.enqueue(downloadRequest, downloadObserver);
            appInfo.setLocalId(downloadId);
            // Clearing the install flag lets the next completed download offer installation again.
            appInfo.setIsNotifyInstall(0);
            AppInfoManager.getInstance().saveOrUpdate(appInfo);

            attachDownloadListener();
            setText(context.getString(R.string.pause_download));
            LogUtils.i(tag, ">>>>>download <<<<<\n" + " app name is "
                    + appInfo.getName() + "\n id is +" + appInfo.getLocalId());
        } else {
            Toast.makeText(context,
                    context.getString(R.string.check_internet_state),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void attachDownloadListener() {
        if (appInfo != null && notifyProgress) {
            // Registration is synchronized on the AppInfo instance itself, so it is serialized
            // with other code locking that object.
            synchronized (appInfo) {
                downloadManager.addListener(appInfo.getLocalId(), downloadObserver);
            }
        }
    }

    private void launchApp() {
        Intent i = new Intent();
        i =
                context.getPackageManager().getLaunchIntentForPackage(appInfo.getApkName());
        // NEW_TASK allows starting from a non-Activity Context; CLEAR_TOP clears activities above
        // the app's root when its task already exists.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(i);
    }

    public void detachDownloadListener() {
        // Removes by the current local id, so it must run before that id changes to drop the
        // observer added under the old one.
        downloadManager.removeListener(appInfo.getLocalId(), downloadObserver);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    public Handler getHandler() {
        // Returns the ProgressHandler built in initHandlers rather than the View's own handler.
        return uiHandler;
    }

    @Override
    public void onClick(View v) {
        // Every action, even launching an installed app, needs network; otherwise only a toast is
        // shown.
        if (AppUtils.isNetworkAvailable(context)) {
            lastClickTime = System.currentTimeMillis();
            int status = appInfo.getStatus();

            // Launches when AppInfoManager reports the package installed and
            // isInstalledVersionBelow is false; otherwise the status switch below decides.
            if (AppInfoManager.isInstalled(appInfo.getApkName()) &&
                    !AppInfoManager.isInstalledVersionBelow(appInfo.getApkName(), appInfo.getAppType())) {
                // launch the installed app
                launchApp();
            } else {
                switch (status) {
                    case -1:
                    case 0:
                        startDownload();
                        break;
                    // downloading: pause it
                    case 190:
                    case 192:
                        downloadManager.pauseDownload(appInfo.getLocalId());
                        LogUtils.i(tag, ">>>>> pause download <<<<<\n" + "   name is "
                                + appInfo.getName() + " \n" + "   id is " + appInfo.getLocalId());
                        // The status is set locally before setAppInfo re-reads the record and
                        // redraws the label.
                        appInfo.setStatus(193);
                        setAppInfo(appInfo);
                        break;
                    case 193:
                    case 195:
                    case 196:
                    case 496:
                        // Passes the shared observer along with the id.
                        downloadManager.resumeDownload(appInfo.getLocalId(), downloadObserver);
                        LogUtils.i(tag, ">>>>> resume download <<<<<\n" + "   name is "
                                + appInfo.getName() + " \n" + "   id is " + appInfo.getLocalId());

                        appInfo.setStatus(190);
                        setAppInfo(appInfo);
                        break;
                    case 194:
                    case 491:
                    case 492:
                    case 495:
                        downloadManager.retryDownload(appInfo.getLocalId());
                        appInfo.setStatus(190);
                        setAppInfo(appInfo);
                        break;
                    case 200:
                        installApk(true);
                        break;
                    default:
                        // Failures in these ranges restart the existing download when a local id
                        // exists, or enqueue a new one when it doesn't; other unlisted codes do
                        // nothing.
                        if ((400 <= status && status < 488) || (500 <= status && status < 600)) {
                            if (appInfo.getLocalId() > 0) {
                                downloadManager.restartDownload(appInfo.getLocalId(), downloadObserver);
                                appInfo.setStatus(190);
                                setAppInfo(appInfo);
                                LogUtils.i(tag, ">>>>> download faile,restart it <<<<<\n"
                                        + "   name is " + appInfo.getName() + " \n"
                                        + "   id is " + appInfo.getLocalId());
                            } else {
                                startDownload();
                            }
                        }

                        break;
                }
            }
        } else {
            Toast.makeText(context,
                    context.getString(R.string.check_internet_state),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void setAppInfo(AppInfo appInfo) {
        // Only the argument's product id is used; the view keeps the AppInfo that AppInfoManager
        // returns for it.
        AppInfo info =
                AppInfoManager.getInstance().getAppInfoByProductId(appInfo.getProductId());
        this.appInfo = info;

        // A DownloadInfo already held is kept; otherwise the app's task is used, then for a
        // positive local id a lookup by id, cached back onto the AppInfo.
        if (downloadInfo == null) {
            downloadInfo = info.getDownloadTask();
        }

        if (info.getLocalId() > 0) {
            if (downloadInfo == null) {
                downloadInfo = AppInfoManager.getInstance().getDownloadTask(info.getLocalId());
                info.setDownloadTask(downloadInfo);
            }
            // Status 200 gets no listener; every other status with a local id attaches one.
            if (info.getStatus() != 200) {
                attachDownloadListener();
            }
        }

        int status = info.getStatus();

        // Installed apps show update or launch whatever the download status is.
        if (isInstalled()) {
            if (isUpdateAvailable()) {
                setText(R.string.update);
            } else {
                setText(R.string.launch);
            }
        } else {
            setText(getStatusText(status));
        }

    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        // Set before setAppInfo, this instance wins over the AppInfo's own task.
        this.downloadInfo = downloadInfo;
    }

    public void setNotifyProgressEnable(boolean enable) {
        notifyProgress = enable;
    }
}
