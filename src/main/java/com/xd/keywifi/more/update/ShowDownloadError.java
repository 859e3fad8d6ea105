/*
 * Handles the failed-download callback on the handler thread. It puts the download dialog into a
 * retry state by replacing the message, hiding the progress bar and setting a
 * RetryDownloadListener button. It does not show the dialog if the dialog is hidden.
 */
package com.xd.keywifi.more.update;

import com.xd.halowifi.R;
import com.xd.keywifi.find.download.info.DownloadInfo;

class ShowDownloadError implements Runnable {
	final DownloadProgressListener listener;
	final DownloadInfo download;

	ShowDownloadError(DownloadProgressListener listener, DownloadInfo download) {
		this.listener = listener;
		this.download = download;
	}

	@Override
	public void run() {
		this.listener.dialog.setMessage(this.listener.manager.context
				.getString(R.string.download_failed_retry));
		this.listener.dialog.setProgressVisible(false);
		this.listener.dialog.setPositiveButton(
				new RetryDownloadListener(this),
				this.listener.manager.context
						.getString(R.string.retry_download));
	}
}
