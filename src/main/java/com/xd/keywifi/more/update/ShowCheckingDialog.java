/*
 * The first step that UpdateCheckThread posts to the handler. Unless the check is silent, it
 * creates and shows the checking progress dialog and stores it on the thread for
 * DismissCheckingDialog.
 */
package com.xd.keywifi.more.update;

import android.app.ProgressDialog;

import com.xd.halowifi.R;

class ShowCheckingDialog implements Runnable {
	final UpdateCheckThread checkThread;

	ShowCheckingDialog(UpdateCheckThread checkThread) {
		this.checkThread = checkThread;
	}

	@Override
	public void run() {
		if (!this.checkThread.silent) {
			this.checkThread.dialog = new ProgressDialog(
					this.checkThread.manager.context);
			this.checkThread.dialog
					.setMessage(this.checkThread.manager.context
							.getString(R.string.checking_ver_update));
			// The back key can cancel it, but a touch outside cannot.
			this.checkThread.dialog.setCancelable(true);
			this.checkThread.dialog.setCanceledOnTouchOutside(false);
			this.checkThread.dialog.show();
		}
	}
}
