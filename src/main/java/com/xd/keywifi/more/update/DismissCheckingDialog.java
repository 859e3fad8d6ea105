/*
 * UpdateCheckThread posts this after the check to close the checking dialog. The dialog is null
 * when the check ran silently.
 */
package com.xd.keywifi.more.update;

class DismissCheckingDialog implements Runnable {
	final UpdateCheckThread checkThread;

	DismissCheckingDialog(UpdateCheckThread checkThread) {
		this.checkThread = checkThread;
	}

	@Override
	public void run() {
		if (this.checkThread.dialog != null) {
			this.checkThread.dialog.dismiss();
		}
	}
}
