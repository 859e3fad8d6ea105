/*
 * Handles the retry button that ShowDownloadError sets. It works like RetryDownloadClick, but the
 * id to restart comes from the DownloadInfo of the failed-download callback.
 */
package com.xd.keywifi.more.update;

import android.app.Dialog;
import android.widget.Toast;

import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.find.download.DownloadManager;
import com.xd.keywifi.view.DialogButtonListener;

class RetryDownloadListener implements DialogButtonListener {
	final ShowDownloadError parent;

	RetryDownloadListener(ShowDownloadError parent) {
		this.parent = parent;
	}

	@Override
	public void onButtonClick(Dialog dialog, int button) {
		if (!AppUtils.isNetworkAvailable(this.parent.listener.manager.context)) {
			Toast.makeText(
					this.parent.listener.manager.context,
					this.parent.listener.manager.context
							.getString(R.string.check_internet_state),
					Toast.LENGTH_SHORT).show();
			// With no network it only shows a toast and keeps the dialog open.
			return;
		}

		boolean forceUpdate = this.parent.listener.manager.isForceUpdate(this.parent.listener.update);
		// A forced update leaves the dialog up to show the restarted download's progress. Other
		// updates close it and continue in the notification.
		if (!forceUpdate) {
			dialog.dismiss();
		}

		DownloadManager
				.getInstance(this.parent.listener.manager.context).restartDownload(
						this.parent.download.getDownloadId(),
						this.parent.listener);
	}
}
