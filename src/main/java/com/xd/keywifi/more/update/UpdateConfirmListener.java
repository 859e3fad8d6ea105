/*
 * Handles the positive button of the update prompt. It starts, resumes or restarts the APK
 * download, or installs a file that already finished. It looks up the download id saved for the
 * update URL, checks that download's status, and picks one of three paths in the switch. For a
 * forced update, the new download dialog can be closed only through its button, and that button
 * cancels the download.
 */
package com.xd.keywifi.more.update;

import android.app.Dialog;
import android.widget.Toast;

import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.find.download.DownloadManager;
import com.xd.keywifi.find.download.DownloadTaskLookup;
import com.xd.keywifi.find.download.info.DownloadInfo;
import com.xd.keywifi.more.bean.VersionInfo;
import com.xd.keywifi.view.DialogButtonListener;
import com.xd.keywifi.view.DownloadDialog;

import java.io.File;

class UpdateConfirmListener implements DialogButtonListener {
	final VersionManager manager;
	final VersionInfo update;
	final boolean forced;

	UpdateConfirmListener(VersionManager manager, VersionInfo update,
			boolean forced) {
		this.manager = manager;
		this.update = update;
		this.forced = forced;
	}

	@Override
	public void onButtonClick(Dialog dialog, int button) {
		if (!AppUtils.isNetworkAvailable(this.manager.context)) {
			Toast.makeText(
					this.manager.context,
					this.manager.context
							.getString(R.string.check_internet_state),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Null when no download was saved for this URL. A saved id of 0 or less is treated the
		// same as no record.
		VersionInfo record = this.manager.findDownloadRecord(this.update.getUrl());
		int downloadState = 163847;
		long downloadId = 0;
		DownloadDialog downloadDialog = new DownloadDialog(
				this.manager.context);
		if (this.forced) {
			downloadDialog.setCancelable(false);
			downloadDialog.setCanceledOnTouchOutside(false);
			downloadDialog.setListener(new CancelDownloadListener(this));
		} else {
			dialog.dismiss();
		}
		if ((record != null) && (record.getDownloadId() > 0)) {
			downloadId = record.getDownloadId();
			DownloadTaskLookup lookup = new DownloadTaskLookup(
					this.manager.context);
			DownloadInfo downloadInfo = lookup.getDownloadInfo(downloadId);
			downloadDialog.setDownloadId(downloadId);
			if (downloadInfo != null) {
				int state = downloadInfo.getStatus();
				// Status 200 with the file still present installs at once and returns. If the file
				// is gone it falls through to a restart of the saved id.
				if (state == 200) {
					downloadState = 163847;
					File file = new File(downloadInfo.getFilePath());
					if (file.exists()) {
						this.manager.installApk(downloadInfo.getFilePath());
						downloadDialog.dismiss();
						return;
					}
					downloadState = 163847;
				} else {
					// Status 193 resumes the existing download. Every other status keeps the
					// restart default.
					if (state == 193) {
						downloadState = 163846;
					}
				}
			} else {
				// A saved id with no DownloadInfo starts a fresh download, the same as when there
				// is no record.
				downloadState = 163845;
			}
		} else {
			downloadState = 163845;
		}
		dialog.dismiss();

		// The download dialog of a non-forced update is not shown here. OnDownloadComplete or
		// ShowDownloadFailed shows it when needed.
		if (this.forced) {
			downloadDialog.show();
		}

		switch (downloadState) {
		case 163845:
			dialog.dismiss();
			this.manager.startDownload(downloadDialog, this.update);
			break;
		case 163847:
			DownloadManager
					.getInstance(this.manager.context)
					.restartDownload(downloadId,
							new DownloadProgressListener(this.manager,
									downloadDialog, this.update));
			break;
		case 163846:
			DownloadManager
					.getInstance(this.manager.context)
					.resumeDownload(downloadId,
							new DownloadProgressListener(this.manager,
									downloadDialog, this.update));
			break;
		}
	}
}
