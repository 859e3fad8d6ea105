/*
 * Runs on the manager's handler when the update APK finishes. It brings the download dialog back
 * up, marks the notification, and then either installs the file or, if the file is missing,
 * restarts the download.
 */
package com.xd.keywifi.more.update;

import android.app.Activity;

import com.xd.halowifi.R;
import com.xd.keywifi.find.download.DownloadManager;
import com.xd.keywifi.find.download.info.DownloadInfo;

import java.io.File;

class OnDownloadComplete implements Runnable {
	final DownloadProgressListener listener;
	final DownloadInfo download;

	OnDownloadComplete(DownloadProgressListener listener, DownloadInfo download) {
		this.listener = listener;
		this.download = download;
	}

	@Override
	public void run() {
		if (!this.listener.dialog.isShowing()) {
			this.listener.dialog.show();
		}
		this.listener.manager.updateDownloadNotification(this.download);

		// Installing needs the file on disk and a showing dialog. Otherwise the same id is
		// restarted with the same listener.
		File file = new File(this.download.getFilePath());
		if ((file.exists()) && (this.listener.dialog.isShowing())) {
			this.listener.manager.installApk(this.download.getFilePath());
			this.listener.dialog.setPositiveButton(new InstallClickListener(
					this, file), this.listener.manager.context
					.getString(R.string.install));
			if (this.listener.dialog != null) {
				this.listener.dialog.dismiss();
				// Once install has started the dialog closes. For status "2", which isForceUpdate
				// treats as forced, the update prompt is shown again.
				boolean forceUpdate = "2".equals(this.listener.update
						.getStatus());
				if (forceUpdate) {
					this.listener.manager.showUpdateDialog(
							(Activity) this.listener.manager.context,
							this.listener.update);
				}
			}
		} else {
			DownloadManager
					.getInstance(this.listener.manager.context)
					.restartDownload(this.download.getDownloadId(), this.listener);
		}
	}
}
