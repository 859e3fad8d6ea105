/*
 * Runs in-app updates. It starts a version check, caches the reply in shared preferences, shows
 * the update prompt, and manages the APK download with its dialog, notification and install. The
 * singleton from getInstance must get init with an Activity first, which sets the context,
 * preferences, database and handler that the helper classes in this package read through
 * package-private fields. The "ver_update" table maps each APK URL to its DownloadManager id, so a
 * later confirm can resume, restart or install instead of downloading again.
 */
package com.xd.keywifi.more.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.xd.common.bean.JsonrpcBean;
import com.xd.common.network.HttpConnectUtil;
import com.xd.common.network.JSONUtils;
import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.App;
import com.xd.keywifi.config.ApiUrls;
import com.xd.keywifi.bean.VerUpdateBean;
import com.xd.keywifi.find.appinfo.AppInfoDbHelper;
import com.xd.keywifi.find.download.DownloadManager;
import com.xd.keywifi.find.download.DownloadRequest;
import com.xd.keywifi.find.download.DownloadRequestBuilder;
import com.xd.keywifi.find.download.info.DownloadInfo;
import com.xd.keywifi.more.UpdateConstants;
import com.xd.keywifi.more.VersionPrefKeys;
import com.xd.keywifi.more.bean.VersionInfo;
import com.xd.keywifi.view.DownloadDialog;
import com.xd.keywifi.view.LollipopDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新管理
 */
public class VersionManager {
	private final String tag = VersionManager.class.getSimpleName();
	/**
	 * Created in init on the calling thread. The worker thread and download callbacks post here,
	 * so dialogs are touched only on that thread.
	 */
	Handler handler;
	/**
	 * UpdateHandler and OnDownloadComplete cast this to Activity. It is null after release until
	 * init runs again.
	 */
	Context context;
	private SharedPreferences prefs;
	private SQLiteDatabase database;

	public static SharedPreferences getSharedPreferences(Context context,
			String tag) {
		SharedPreferences shared = null;

		// MODE_MULTI_PROCESS is added only on API levels above 10.
		if (Build.VERSION.SDK_INT > 10) {
			shared = context.getSharedPreferences(tag, Context.MODE_PRIVATE
					| Context.MODE_MULTI_PROCESS);
		} else {
			shared = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		}

		return shared;
	}

	/**
	 * Returns a VersionInfo that carries only the download id of the first row for this URL, or
	 * null when no row matches.
	 */
	VersionInfo findDownloadRecord(String apkUrl) {
		VersionInfo item = null;
		Cursor c = database.query("ver_update", null, "url=?",
				new String[] { apkUrl }, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				item = new VersionInfo();
				item.setDownloadId(c.getLong(c.getColumnIndex("download_id")));
			}

			c.close();
		}

		return item;
	}

	public static VersionManager getInstance() {
		return VersionManagerSingleton.INSTANCE.manager;
	}

	/**
	 * Whole percent by integer division: a total of 1200 with 300 done gives "25%". An unknown
	 * size of 0 or less gives an empty string.
	 */
	private String formatPercent(long totalSize, long currentSize) {
		if (totalSize <= 0) {
			return "";
		}

		long percent = (currentSize * 100) / totalSize;
		String retValue = percent + "%";
		return retValue;
	}

	/**
	 * Must be called before the other instance methods, because they read the fields set here.
	 */
	public void init(Activity activity) {
		context = activity;
		prefs = VersionManager.getSharedPreferences(context,
				VersionPrefKeys.sharedPrefName);
		database = new AppInfoDbHelper(context).getWritableDatabase();
		handler = new UpdateHandler(this);
	}

	/**
	 * Opens the system package installer on a file URI. FLAG_ACTIVITY_NEW_TASK lets the start work
	 * from a non-activity context.
	 */
	void installApk(String path) {
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);

		File dest = new File(path);
		Uri data = Uri.fromFile(dest);
		i.setDataAndType(data, "application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * Reads through the given context rather than the field, so it works before init. Returns null
	 * when no update is cached.
	 */
	public VersionInfo loadCachedUpdate(Context context) {
		SharedPreferences prefs = getSharedPreferences(context,
				VersionPrefKeys.sharedPrefName);
		String updateInfoContent = prefs.getString(
				VersionPrefKeys.updateResponseKey, "");

		VersionInfo updateCache = null;
		if (!TextUtils.isEmpty(updateInfoContent)) {
			updateCache = (VersionInfo) JSONUtils.fromJson(updateInfoContent,
					new UpdateInfoTypeToken(this));
		}

		return updateCache;
	}

	public void release() {
		context = null;
	}

	/**
	 * Builds a new ongoing notification on every call and posts it under the download id cast to
	 * int, so each call replaces the previous one for that download.
	 */
	public void updateDownloadNotification(DownloadInfo item) {
		Notification notification = new Notification();
		notification.icon = R.drawable.push;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.status_bar_ongoing_event_progress_bar);
		contentView.setTextViewText(R.id.title, context
				.getString(R.string.download) + "...");

		int status = item.getStatus();
		// Status 200 switches the title to download completed and lets the notification clear when
		// tapped.
		if (status == 200) {
			contentView.setTextViewText(R.id.title,
					context.getString(R.string.download_completed));
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}

		contentView.setTextViewText(R.id.progress_text,
				formatPercent(item.getTotalBytes(), item.getBytesDownloaded()));
		contentView.setImageViewResource(R.id.appIcon, R.drawable.id_default);
		// An unknown total of 0 or less makes the bar indeterminate.
		contentView.setProgressBar(R.id.progress_bar, (int) item.getTotalBytes(),
				(int) item.getBytesDownloaded(), item.getTotalBytes() <= 0);
		notification.contentView = contentView;

		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		notification.contentIntent = contentIntent;

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify((int) item.getDownloadId(), notification);

	}

	/**
	 * Shows the update prompt. Forcedness here comes from comparing the status with
	 * UpdateConstants.statusCompleted, and a forced prompt finishes the activity when declined.
	 */
	public void showUpdateDialog(final Activity a, final VersionInfo versionInfo) {
		String status = versionInfo.getStatus();
		final boolean isForceUpdate = UpdateConstants.statusCompleted.equals(status);

		LollipopDialog dialog = new LollipopDialog(a);
		dialog.setTitle(versionInfo.getTitle());
		if (!TextUtils.isEmpty(versionInfo.getContent())) {
			// Turns literal backslash-n pairs in the content into real line breaks.
			dialog.setMessage(versionInfo.getContent().replaceAll("\\\\n", "\n"));
		}
		dialog.setPositiveButton(new UpdateConfirmListener(this, versionInfo,
				isForceUpdate), R.string.update);
		dialog.setNegativeButton(new DialogCancelListener(this, isForceUpdate,
				a), R.string.cancel);
		// 强制更新时提示窗口不可取消
		dialog.setCancelable(!isForceUpdate);
		// 强制更新时点击周围不可取消
		dialog.setCanceledOnTouchOutside(isForceUpdate ? false : true);
		dialog.show();
	}

	/**
	 * Enqueues a new download titled with the APK URL, records its id under that URL for later
	 * lookups, and gives the id to the dialog so the cancel button can reach it.
	 */
	void startDownload(DownloadDialog downloadDialog, VersionInfo item) {
		DownloadRequest request = new DownloadRequestBuilder()
				.setTitle(item.getUrl()).build();
		long downloadId = DownloadManager.getInstance(this.context).enqueue(
				request, new DownloadProgressListener(this, downloadDialog,
						item));
		saveDownloadId(item.getUrl(), downloadId);
		downloadDialog.setDownloadId(downloadId);
	}

	/**
	 * Upserts by URL: an existing row gets the new id, otherwise a row is inserted. Nothing is
	 * written if the query returns a null cursor.
	 */
	public void saveDownloadId(String url, long downloadId) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("download_id", downloadId);

		Cursor c = database.query("ver_update", null, "url=?",
				new String[] { url }, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				database.update("ver_update", values, "url=?",
						new String[] { url });
			} else {
				database.insert("ver_update", null, values);
			}

			c.close();
		}
	}

	public void savePref(String key, String value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value).commit();
	}

	/**
	 * With showProgress false the check runs silently, with no checking dialog and no no-update
	 * toast, though an available update still opens the prompt.
	 */
	public void checkUpdate(boolean showProgress) {
		UpdateCheckThread cur = new UpdateCheckThread(this, !showProgress);
		cur.start();
	}

	/**
	 * Only null or status "0" means no update. Any other status, even an empty one, counts as an
	 * update.
	 */
	public boolean hasUpdate(VersionInfo versionInfo) {
		return versionInfo != null
				&& !"0".equals(versionInfo.getStatus());
	}

	public boolean isForceUpdate(VersionInfo versionInfo) {
		return versionInfo == null ? false : "2".equals(versionInfo.getStatus());
	}

	/**
	 * Posts a JSON-RPC version check and parses the "result" field into a VersionInfo. Returns
	 * null when offline or when the field is empty; exceptions are printed and swallowed.
	 */
	public VersionInfo requestUpdateInfo() {
		VersionInfo item = null;

		if (AppUtils.isNetworkAvailable(App.getAppContext())) {

			VerUpdateBean b = new VerUpdateBean();

			JsonrpcBean bean = new JsonrpcBean("device.version.check", b);
			try {
				String versionContent = HttpConnectUtil.sentPostBean(
						ApiUrls.versionCheckUrl, bean);
				JSONObject object = new JSONObject(versionContent);
				String result = object.getString("result");
				if (!TextUtils.isEmpty(result)) {
					item = (VersionInfo) JSONUtils.fromJson(result,
							new CheckUpdateTypeToken(this));
					// The raw result is cached only for an actual update, so loadCachedUpdate
					// returns null once no update is pending.
					if (TextUtils.isEmpty(item.getStatus())
							|| "0".equals(item.getStatus())) {
						savePref(VersionPrefKeys.updateResponseKey, "");
					} else {
						savePref(VersionPrefKeys.updateResponseKey, result);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return item;
	}
}
