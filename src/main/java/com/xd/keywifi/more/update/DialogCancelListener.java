/*
 * Handles the negative button of the update prompt: it dismisses the prompt and, when exitAfter is
 * set, also finishes the activity.
 */
package com.xd.keywifi.more.update;

import android.app.Activity;
import android.app.Dialog;

import com.xd.keywifi.view.DialogButtonListener;

class DialogCancelListener implements DialogButtonListener {
	final VersionManager manager;
	final boolean exitAfter;
	final Activity activity;

	DialogCancelListener(VersionManager manager, boolean exitAfter,
			Activity activity) {
		this.manager = manager;
		this.exitAfter = exitAfter;
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int button) {
		dialog.dismiss();
		// showUpdateDialog passes its force-update flag here, so declining a forced update closes
		// the activity.
		if (exitAfter) {
			activity.finish();
		}
	}
}
