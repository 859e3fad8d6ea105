/*
 * Handles the download error callback that carries only an id. It shows the download dialog if
 * hidden, then switches it to a retry message with the progress bar hidden and a
 * RetryDownloadClick button that restarts this id.
 */
package com.xd.keywifi.more.update;

import com.xd.halowifi.R;

class ShowDownloadFailed implements Runnable {
	final DownloadProgressListener listener;
	final long downloadId;

	ShowDownloadFailed(DownloadProgressListener listener, long downloadId) {
		this.listener = listener;
		this.downloadId = downloadId;
	}

	@Override
	public void run() {
		if (!this.listener.dialog.isShowing()) {
			this.listener.dialog.show();
		}
		this.listener.dialog.setMessage(this.listener.manager.context
				.getString(R.string.download_failed_retry));
		this.listener.dialog.setProgressVisible(false);
		this.listener.dialog.setPositiveButton(new RetryDownloadClick(this),
				this.listener.manager.context
						.getString(R.string.retry_download));
	}
}
