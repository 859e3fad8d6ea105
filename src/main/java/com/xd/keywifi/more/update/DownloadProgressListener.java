/*
 * Receives DownloadManager callbacks for the update APK and reposts each one as a Runnable on the
 * manager's handler, so every change to the download dialog and notification runs on the handler's
 * thread. The install and retry handlers pass this same listener back into restartDownload, and
 * UpdateConfirmListener passes a new one into resumeDownload, so a single dialog keeps getting
 * updates.
 */
package com.xd.keywifi.more.update;

import com.xd.keywifi.find.download.DownloadListener;
import com.xd.keywifi.find.download.info.DownloadInfo;
import com.xd.keywifi.more.bean.VersionInfo;
import com.xd.keywifi.view.DownloadDialog;

public class DownloadProgressListener implements DownloadListener {
	final VersionManager manager;
	final DownloadDialog dialog;
	final VersionInfo update;

	public DownloadProgressListener(VersionManager manager,
			DownloadDialog dialog, VersionInfo update) {
		this.manager = manager;
		this.dialog = dialog;
		this.update = update;
	}

	/**
	 * Cancelled and paused events post nothing, so the dialog keeps its last state.
	 */
	@Override
	public void onDownloadCancelled(DownloadInfo info) {
	}

	@Override
	public void onDownloadComplete(DownloadInfo info) {
		this.manager.handler.post(new OnDownloadComplete(this, info));

	}

	@Override
	public void onDownloadError(long id, int errorCode) {
		this.manager.handler.post(new ShowDownloadFailed(this, id));
	}

	@Override
	public void onDownloadFailed(DownloadInfo info) {
		this.manager.handler.post(new ShowDownloadError(this, info));
	}

	@Override
	public void onDownloadPaused(long downloadId) {
	}

	@Override
	public void onDownloadProgress(DownloadInfo downloadItem) {
		if (this.dialog != null) {
			this.manager.handler.post(new UpdateDownloadProgress(this, downloadItem));
		}
	}

	@Override
	public void onDownloadStarted(long id) {
		this.manager.handler.post(new ShowUpdateToast(this));
	}
}
