/*
 * Posted on each progress callback. When the download dialog is visible it shows a whole percent,
 * and it refreshes the notification every time.
 */
package com.xd.keywifi.more.update;

import com.xd.keywifi.find.download.info.DownloadInfo;

class UpdateDownloadProgress implements Runnable {
	final DownloadProgressListener listener;
	private final DownloadInfo download;

	UpdateDownloadProgress(DownloadProgressListener listener,
			DownloadInfo download) {
		this.listener = listener;
		this.download = download;
	}

	@Override
	public void run() {
		if (this.listener.dialog.isShowing()) {
			long max = this.download.getTotalBytes();
			// total size may still be unknown
			if (max > 0) {
				// The multiply is done in long before the int cast, so large byte counts do not
				// overflow; 512 of 2048 bytes gives 25.
				int current = (int) (100L * this.download.getBytesDownloaded() / max);
				this.listener.dialog.showProgress(current);
			}
		}
		this.listener.manager.updateDownloadNotification(this.download);
	}
}
