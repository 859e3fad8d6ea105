/*
 * Background thread for one update check. It posts the checking dialog, calls requestUpdateInfo
 * off the main thread, sends the result to UpdateHandler as a message, and finally posts the
 * dismissal.
 */
package com.xd.keywifi.more.update;

import android.app.ProgressDialog;
import android.os.Message;

import com.xd.keywifi.more.bean.VersionInfo;

class UpdateCheckThread extends Thread {
	final VersionManager manager;
	/**
	 * Only Runnables on the handler write or read this field, and it stays null when the check is
	 * silent.
	 */
	ProgressDialog dialog = null;
	final boolean silent;

	UpdateCheckThread(VersionManager manager, boolean silent) {
		this.manager = manager;
		this.silent = silent;
	}

	@Override
	public void run() {
		this.manager.handler.post(new ShowCheckingDialog(this));

		VersionInfo versionInfo = this.manager.requestUpdateInfo();
		if (this.manager.hasUpdate(versionInfo)) {
			if (this.manager.isForceUpdate(versionInfo)) {
				Message msg = this.manager.handler
						.obtainMessage(163844);
				msg.obj = versionInfo;
				this.manager.handler.sendMessage(msg);
			} else {
				Message msg = this.manager.handler
						.obtainMessage(163842);
				msg.obj = versionInfo;
				this.manager.handler.sendMessage(msg);
			}
		} else if (!this.silent) {
			this.manager.handler.sendEmptyMessage(163841);
		}

		// Queued after the messages above, so the handler handles the result before it closes the
		// checking dialog.
		this.manager.handler.post(new DismissCheckingDialog(this));
	}
}
