/*
 * A list row that shows one app's icon, name, size, rating and download count, and drives a single
 * button that launches, updates, downloads, pauses, resumes, retries or installs the app.
 * setAppInfo is the entry point: it swaps in the AppInfo held by AppInfoManager, loads the
 * matching DownloadInfo, subscribes the row's listener to DownloadManager under the app's local
 * download id, and redraws the button and layouts. Download events come back through
 * downloadListener and the handler, and onDownloadInfoRefreshed posts message 2 to that handler.
 * An installed copy that is not outdated takes precedence over the download status, both for the
 * label and for clicks.
 */
package com.xd.keywifi.find.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xd.common.util.AppUtils;
import com.xd.common.util.LogUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.find.FindFragment;
import com.xd.keywifi.find.activity.AppCursorAdapter;
import com.xd.keywifi.find.download.DownloadListener;
import com.xd.keywifi.find.download.DownloadManager;
import com.xd.keywifi.find.download.DownloadRequest;
import com.xd.keywifi.find.download.DownloadRequestBuilder;
import com.xd.keywifi.find.download.info.DownloadInfo;
import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.model.AppInfo;

import java.io.File;

public class AppInfoItem extends LinearLayout implements View.OnClickListener {

	private final String TAG = "AppInfoItem";

	Context context;

	Handler handler;

	/**
	 * Gates registerDownloadListener. Changing it through setNotifyProgressEnable takes effect
	 * only at the next registration and does not drop a listener that was already added.
	 */
	private boolean notifyProgressEnabled = true;

	private LinearLayout infoLayout, downloadLayout;
	private ImageView appImage;
	private TextView appNameText, downloadCountText;
	private ScoreBar scoreBar;
	private TextView sizeText;
	TextView statusText;
	TextView downloadProgressText;
	private ProgressBar progressBar;
	Button downloadButton;

	private String imageUrl;

	/**
	 * Only mode 0 is treated specially: updateVisibility then keeps the info layout for statuses
	 * -1, 0 and 200.
	 */
	private int displayMode = 0;

	AppInfo appInfo;

	private DownloadManager downloadManager;

	private DownloadListener downloadListener;

	/**
	 * Status last handled by updateVisibility. It starts at -1, so a first call with -1 leaves
	 * both layouts as inflated. The installed-and-current branch returns before storing, so the
	 * same status is checked again on the next call.
	 */
	private int lastStatus = -1;

	/**
	 * Download record for appInfo's local id, or null when none is known. computeProgress and
	 * installApk read it, and several callbacks replace it.
	 */
	DownloadInfo downloadInfo;

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	public AppInfoItem(Context context, int displayMode) {
		super(context);
		this.displayMode = displayMode;
		initView(context);
	}

	private void findViews() {
		infoLayout = (LinearLayout) findViewById(R.id.info_layout);
		downloadLayout = (LinearLayout) findViewById(R.id.download_layout);
		appImage = (ImageView) findViewById(R.id.app_img);
		appNameText = (TextView) findViewById(R.id.app_name_tx);
		downloadCountText = (TextView) findViewById(R.id.download_count_tx);
		scoreBar = (ScoreBar) findViewById(R.id.score_bar);
		sizeText = (TextView) findViewById(R.id.size_text);
		statusText = (TextView) findViewById(R.id.status_text);
		progressBar = (ProgressBar) findViewById(R.id.download_progress);
		downloadProgressText = (TextView) findViewById(R.id.download_progress_tx);
		downloadButton = (Button) findViewById(R.id.download_btn);
	}

	/**
	 * In display mode 0 the info layout stays visible while nothing is downloading.
	 */
	void updateVisibility(int status) {
		// Layouts are switched only when the status differs from lastStatus. Outside the idle case
		// the install check decides: an installed copy that is not outdated keeps the info layout,
		// and anything else shows the download layout. Example: mode 1, status 192, app not
		// installed gives the download layout.
		if (lastStatus != status) {
			if (displayMode == 0 && (status == -1 || status == 0 || status == 200)) {
				infoLayout.setVisibility(View.VISIBLE);
				downloadLayout.setVisibility(View.GONE);
			} else {
				boolean installed = AppInfoManager.isInstalled(appInfo.getApkName());
				boolean outdated = false;
				if (installed) {
					outdated = AppInfoManager.isInstalledVersionBelow(appInfo.getApkName(), appInfo.getAppType());
					if (!outdated) {
						infoLayout.setVisibility(View.VISIBLE);
						downloadLayout.setVisibility(View.GONE);
						return;
					}
				}
				infoLayout.setVisibility(View.GONE);
				downloadLayout.setVisibility(View.VISIBLE);
			}
		}
		lastStatus = status;
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.app_list_item, this);
		// The order matters, because bindListeners sets a click listener on downloadButton, which
		// findViews looks up.
		createHandler();
		findViews();
		bindListeners();
	}

	/**
	 * 更新下载进度
	 */
	void updateProgress(DownloadInfo info) {
		// Updates for other downloads, or for a row with no local id, are ignored. statusChanged
		// is taken before the task is attached, so it compares against the status held before this
		// update. Only a changed status persists the record and fully rebinds the row; otherwise
		// just the percentage is redrawn.
		if (appInfo != null && info != null && appInfo.getLocalId() != 0 && info.getDownloadId() == appInfo.getLocalId()) {
			updateVisibility(info.getStatus());
			boolean statusChanged = appInfo.getStatus() != info.getStatus();
			appInfo.setDownloadTask(info);
			downloadInfo = info;
			if (statusChanged) {
				AppInfoManager.getInstance().saveOrUpdate(appInfo);
				setAppInfo(appInfo);
			}
			int progress = computeProgress();
			String progressStr = progress + "%";
			downloadProgressText.setText(progressStr);
			progressBar.setProgress(progress);
		}
	}

	/**
	 * 安装已下载的应用
	 */
	void installApk(boolean force) {
		// With no cached record, the task is fetched by local id, and a file status of 1 stops
		// here with a not-found toast.
		if (downloadInfo == null) {
			downloadInfo = AppInfoManager.getInstance().getDownloadTask(appInfo.getLocalId());
			if (downloadInfo.getFileStatus() == 1) {
				Toast.makeText(context, context.getString(R.string.toast_download_file_not_found), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// A non-forced call runs only while isNotifyInstall is not 1. A successful attempt sets it
		// to 1, and startDownload resets it to 0, so an unforced prompt happens once per download.
		// A forced call always proceeds.
		if (appInfo.getIsNotifyInstall() != 1 || force) {
			if (!new File(downloadInfo.getFilePath()).exists()) {
				Toast.makeText(context, context.getString(R.string.download_file_is_not_exist), Toast.LENGTH_SHORT).show();
				// A missing file resets the row to no download (status -1, local id -1) and
				// persists that, so the next click starts a fresh download.
				appInfo.setStatus(-1);
				appInfo.setLocalId(-1L);
				AppInfoManager.getInstance().saveOrUpdate(appInfo);
				downloadButton.setText(context.getString(R.string.download));
			} else {
				LogUtils.i(TAG, "install the app name " + appInfo.getName() + "  locId = " + appInfo.getLocalId() + "  the apk path is -- " + downloadInfo.getFilePath() + " --");
				appInfo.setIsNotifyInstall(1);
				AppInfoManager.getInstance().saveOrUpdate(appInfo);
				installPackage();
			}
		}
	}

	private void bindListeners() {
		downloadButton.setOnClickListener(this);

		// The row keeps one listener for its lifetime. setAppInfo, startDownload and
		// onDetachedFromWindow add and remove this same instance.
		downloadManager = DownloadManager.getInstance(context);
		downloadListener = new DownloadCallback2(this);
	}

	final void onDownloadInfoRefreshed(DownloadInfo info) {
		// Only a matching, nonzero local id is accepted. The record is persisted only when the
		// status changed, and the redraw is left to the handler through message 2.
		if (appInfo != null && appInfo.getLocalId() != 0 && info.getDownloadId() == appInfo.getLocalId()) {
			downloadInfo = info;
			if (appInfo.getStatus() != info.getStatus()) {
				appInfo.setDownloadTask(info);
				AppInfoManager.getInstance().saveOrUpdate(appInfo);
			}
			handler.obtainMessage(2).sendToTarget();
		}
	}

	private void createHandler() {
		handler = new DownloadHandler(this);
	}

	final int computeProgress() {
		int progress;
		// Without a record or a positive local id, the progress is 0.
		if (downloadInfo == null || appInfo.getLocalId() < 1) {
			progress = 0;
		} else {
			// The download's total bytes are used first, with the app's declared file size as the
			// fallback. Example: total 0, file size 2,000,000, downloaded 500,000 gives 500,000 *
			// 100 / 2,000,000 = 25. The product is computed as a long before the cast.
			long max = downloadInfo.getTotalBytes();
			if (max <= 0) {
				max = appInfo.getFileSize();
			}
			// With neither size known, no progress can be told yet.
			progress = max > 0 ? (int) (downloadInfo.getBytesDownloaded() * 100 / max) : 0;
		}
		return progress;
	}

	private void bindAppInfo() {
		// imageUrl remembers the last icon URL handed to ImageLoader, so rebinding the same app
		// does not restart the load. An empty URL shows the placeholder and clears the cache, so a
		// later URL loads again.
		if (!TextUtils.isEmpty(appInfo.getIconUrl())) {
			if (!appInfo.getIconUrl().equals(imageUrl)) {
				ImageLoader.getInstance().displayImage(appInfo.getIconUrl(), appImage, FindFragment.displayOptions);
				imageUrl = appInfo.getIconUrl();
			}
		} else {
			appImage.setImageResource(R.drawable.image_loading_pic);
			imageUrl = "";
		}

		// The formatted size is cached on the AppInfo, so formatting happens once per instance.
		if (TextUtils.isEmpty(appInfo.getFileSizeText())) {
			String size = AppCursorAdapter.formatSize(context, appInfo.getFileSize());
			sizeText.setText(size);
			appInfo.setFileSizeText(size);
		} else {
			sizeText.setText(appInfo.getFileSizeText());
		}
		// Name and score are compared first, so repeated rebinds can skip redundant setText and
		// setRating calls.
		if (!appInfo.getName().equals(appNameText.getText())) {
			appNameText.setText(appInfo.getName());
		}

		if (appInfo.getScore() != scoreBar.getRating()) {
			scoreBar.setRating(appInfo.getScore());
		}

		StringBuffer countStr = new StringBuffer();
		countStr.append(appInfo.getDownloadCountText()).append(" ").append(context.getString(R.string.download_count));

		downloadCountText.setText(countStr.toString());
	}

	private void refreshDownloadInfo() {
		//如果本地downloadInfo为null或不匹配
		if (appInfo.getLocalId() > 0 && (downloadInfo == null || downloadInfo.getDownloadId() != appInfo.getLocalId())) {
			// The fetched record is attached to appInfo only when it has no task, so an already
			// attached task is kept.
			downloadInfo = AppInfoManager.getInstance().getDownloadTask(appInfo.getLocalId());
			if (appInfo.getDownloadTask() == null) {
				appInfo.setDownloadTask(downloadInfo);
			}
		}

	}

	/**
	 * 更新下载按钮状态
	 */
	private void updateButtonState() {
		int progress, status;
		// Progress comes from the current record, and a stored status of 200 with a local id
		// forces it to 100.
		status = appInfo.getStatus();
		progress = computeProgress();
		if (appInfo.getLocalId() > 0) {
			if (status == 200) {
				progress = 100;
			}
		}

		// Complete bytes with a status other than 200 mean the stored status lags behind. The task
		// is reloaded and attached, and the status is re-read before the switch. Example: 100%
		// with status 192 re-reads the task.
		if (progress == 100 && status != 200 && appInfo.getLocalId() > 0) {
			downloadInfo = AppInfoManager.getInstance().getDownloadTask(appInfo.getLocalId());
			appInfo.setDownloadTask(downloadInfo);
			status = appInfo.getStatus();
		}
		progressBar.setProgress(progress);
		// bindAppInfo runs before the install check, so the text fields are refreshed even when
		// the method returns early with the launch or update label.
		bindAppInfo();

		boolean installed = AppInfoManager.isInstalled(appInfo.getApkName());
		boolean outdated = false;
		// Installed and current shows launch, and installed but outdated with no local download
		// shows update. An outdated app with a local download falls through to its download
		// status.
		if (installed) {
			outdated = AppInfoManager.isInstalledVersionBelow(appInfo.getApkName(), appInfo.getAppType());
			if (!outdated) {
				downloadButton.setText(R.string.launch);
				return;
			} else {
				if (appInfo.getLocalId() == 0) {
					downloadButton.setText(R.string.update);
					return;
				}
			}
		}

		// Statuses are grouped as in onClick. -1 and 0 show download, 190 and 192 show pause, 193,
		// 195, 196 and 496 show resume, 194, 491, 492 and 495 show retry, and 200 shows install.
		// The -1 and 0 case leaves statusText untouched.
		switch (status) {
		case -1:
		case 0: {
			downloadButton.setText(R.string.download);
			downloadProgressText.setText(progress + "%");
			break;
		}

		case 190:
		case 192: {
			// Error code 197 on a running download shows the wait label with no percentage instead
			// of pause.
			if (downloadInfo != null && downloadInfo.getErrorCode() == 197) {
				downloadButton.setText(R.string.download_wait);
				statusText.setText("");
				downloadProgressText.setVisibility(View.GONE);
			} else {
				downloadButton.setText(R.string.pause_download);
				statusText.setText(R.string.downloading);
				downloadProgressText.setVisibility(View.VISIBLE);
				downloadProgressText.setText(progress + "%");
			}
			break;
		}

		case 193:
		case 195:
		case 196:
		case 496: {
			downloadButton.setText(R.string.download_resume);
			statusText.setText(R.string.download_paused);
			downloadProgressText.setVisibility(View.GONE);
			break;
		}

		case 194:
		case 491:
		case 492:
		case 495: {
			downloadButton.setText(R.string.retry_download);
			statusText.setText(R.string.download_error);
			downloadProgressText.setVisibility(View.GONE);
			break;
		}

		case 200: {
			downloadButton.setText(R.string.install);
			statusText.setText(R.string.download_success);
			downloadProgressText.setVisibility(View.GONE);
			break;
		}

		default: {
			downloadProgressText.setVisibility(View.GONE);
			// Any other status shows the error text. Only 400-487 and 500-599 also switch the
			// button to retry; others keep their previous label.
			if (400 <= status && status < 488 || 500 <= status && status < 600) {
				downloadButton.setText(R.string.retry_download);
			}
			statusText.setText(R.string.download_error);
			LogUtils.e(TAG, "Unknown status: " + DownloadManager.getStatusName(appInfo.getStatus()));
			break;
		}

		}
		// The possibly re-read status is used, so the layouts follow the reloaded task.
		updateVisibility(status);
	}

	/**
	 * 启动应用
	 */
	private void launchApp() {
		// Starts the package's launch intent in a new task, with flags that clear activities above
		// it.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getApkName());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unsubscribes from the currently bound local id. After reattaching, the row only gets a
		// listener again through setAppInfo or startDownload.
		if (downloadListener != null && context != null && appInfo != null) {
			DownloadManager.getInstance(context).removeListener(appInfo.getLocalId(), downloadListener);
		}
	}

	/**
	 * 开启下载，注册DownloadListener
	 */
	private void startDownload() {
		// Needs network and a nonempty download URL; otherwise a toast is shown and nothing
		// changes.
		if (AppUtils.isNetworkAvailable(context)) {
			if (TextUtils.isEmpty(appInfo.getDownloadUrl())) {
				Toast.makeText(context, context.getString(R.string.invalid_link), Toast.LENGTH_SHORT).show();
				return;
			}
			DownloadRequestBuilder builder = new DownloadRequestBuilder();
			DownloadRequest request = builder.setTitle(appInfo.getDownloadUrl()).build();
			// The id returned by enqueue becomes the app's local id. Status 0 and isNotifyInstall
			// 0 are stored before registering, so the listener check sees a status other than 200.
			long localId = downloadManager.enqueue(request, downloadListener);
			appInfo.setLocalId(localId);
			appInfo.setStatus(0);
			appInfo.setIsNotifyInstall(0);
			AppInfoManager.getInstance().saveOrUpdate(appInfo);
			registerDownloadListener();
			downloadButton.setText(context.getString(R.string.pause_download));
			LogUtils.i(TAG, ">>>>>download <<<<<\n app name is " + appInfo.getName() + "\n id is +" + appInfo.getLocalId());
		} else {
			Toast.makeText(context, context.getString(R.string.check_internet_state), Toast.LENGTH_SHORT).show();
		}
	}

	private void registerDownloadListener() {
		// Registers only for a real local id, only while progress notification is enabled, and
		// only when the status is not 200.
		if (appInfo != null && appInfo.getLocalId() != 0 && notifyProgressEnabled && appInfo.getStatus() != 200) {
			DownloadManager.getInstance(context).addListener(appInfo.getLocalId(), downloadListener);
		}
	}

	/**
	 * 打开系统安装界面
	 */
	private void installPackage() {
		// The Activity cast means the row must be built with an Activity context, and the result
		// returns to that Activity with request code 28.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(downloadInfo.getFilePath())), "application/vnd.android.package-archive");
		((Activity) context).startActivityForResult(intent, 28);
	}

	/**
	 * 处理下载按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// The install state is checked first, so an installed, current app is launched whatever
		// its download status.
		int status = appInfo.getStatus();
		boolean installed = AppInfoManager.isInstalled(appInfo.getApkName());
		boolean outdated = false;
		if (installed) {
			outdated = AppInfoManager.isInstalledVersionBelow(appInfo.getApkName(), appInfo.getAppType());
			if (!outdated) {
				launchApp();
				return;
			}
		}

		// With a local id, status 200 installs with force before the network check, so installing
		// works offline. Every other status needs the network.
		if (appInfo.getLocalId() > 0) {
			if (status == 200) {
				installApk(true);
			} else if (!AppUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, context.getString(R.string.check_internet_state), Toast.LENGTH_SHORT).show();
			} else {
				switch (status) {
				case -1:
				case 0: {
					startDownload();
					break;
				}

				case 190:
				case 192: {
					// The pause is recorded as 193 on the bound AppInfo before rebinding, without
					// waiting for a download callback.
					downloadManager.pauseDownload(appInfo.getLocalId());
					LogUtils.i(TAG, ">>>>> pause download <<<<<\n   name is " + appInfo.getName() + " \n   id is " + appInfo.getLocalId());
					appInfo.setStatus(193);
					setAppInfo(appInfo);
					break;
				}

				case 193:
				case 195:
				case 196:
				case 496: {
					// Resume, and likewise retry, record 190 before rebinding.
					downloadManager.resumeDownload(appInfo.getLocalId(), downloadListener);
					LogUtils.i(TAG, ">>>>> resume download <<<<<\n   name is " + appInfo.getName() + " \n   id is " + appInfo.getLocalId());
					appInfo.setStatus(190);
					setAppInfo(appInfo);
					break;
				}

				case 194:
				case 491:
				case 492:
				case 495: {
					downloadManager.retryDownload(appInfo.getLocalId());
					appInfo.setStatus(190);
					setAppInfo(appInfo);
					break;
				}

				case 200: {
					installApk(true);
					break;
				}

				default: {
					// Only 400-487 and 500-599 restart the download; any other unlisted status
					// does nothing.
					if (400 <= status && status < 488 || 500 <= status && status < 600) {
						if (appInfo.getLocalId() > 0) {
							downloadManager.restartDownload(appInfo.getLocalId(), downloadListener);
							appInfo.setStatus(190);
							setAppInfo(appInfo);
							LogUtils.i(TAG, ">>>>> download faile,restart it <<<<<\n   name is " + appInfo.getName() + " \n   id is " + appInfo.getLocalId());
						} else {
							startDownload();
						}
					}
					break;
				}
				}
			}
		} else {
			// No local download yet; startDownload does its own network check.
			startDownload();

		}
	}

	public void setAppInfo(AppInfo appInfo) {
		// The row keeps the instance AppInfoManager returns for the product id, not the argument. A
		// row bound before stops hearing its former download.
		if (this.appInfo != null) {
			// Removal uses the previous app's local id, before this.appInfo is replaced.
			DownloadManager.getInstance(context).removeListener(this.appInfo.getLocalId(), downloadListener);
		}
		this.appInfo = AppInfoManager.getInstance().getAppInfoByProductId(appInfo.getProductId());
		// An app with no local download and a status at or below 0 is normalized to 0, so -1 shows
		// as idle.
		if (this.appInfo.getLocalId() <= 0
				&& this.appInfo.getStatus() <= 0) {
			this.appInfo.setStatus(0);
		}
		// The order matters: the download record is loaded before registering and before
		// updateButtonState, which reads it for progress.
		refreshDownloadInfo();
		registerDownloadListener();
		updateButtonState();
	}

	public void setDownloadInfo(DownloadInfo downloadInfo) {
		// Only stores the record; nothing is redrawn until the next setAppInfo or progress update.
		this.downloadInfo = downloadInfo;
	}

	/**
	 * 是否实时获取下载进度
	 */
	public void setNotifyProgressEnable(boolean notifyProgressEnable) {
		// Affects later registrations only.
		this.notifyProgressEnabled = notifyProgressEnable;
	}

	/**
	 * Overrides View.getHandler to return the row's own download handler instead of the one from
	 * the window the view is attached to.
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}

}
