/*
 * Handles the button on the download dialog of a forced update. It cancels the running download in
 * DownloadManager, using the id stored on the dialog, and then dismisses the dialog.
 */
package com.xd.keywifi.more.update;

import android.app.Dialog;
import android.widget.Toast;

import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.find.download.DownloadManager;
import com.xd.keywifi.view.DialogButtonListener;
import com.xd.keywifi.view.DownloadDialog;

class CancelDownloadListener implements DialogButtonListener {
	final UpdateConfirmListener parent;

	CancelDownloadListener(UpdateConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void onButtonClick(Dialog dialog, int button) {
		// With no network this only shows a toast, and the cancel below still runs.
		if (!AppUtils.isNetworkAvailable(this.parent.manager.context)) {
			Toast.makeText(
					this.parent.manager.context,
					this.parent.manager.context
							.getString(R.string.check_internet_state),
					Toast.LENGTH_SHORT).show();
		}

		// UpdateConfirmListener attaches this listener to the DownloadDialog it creates, which is
		// why the cast holds.
		DownloadDialog downDialog = (DownloadDialog) dialog;
		DownloadManager.getInstance(this.parent.manager.context).cancel(
				downDialog.getDownloadId());
		dialog.dismiss();
	}
}
