/*
 * Handles the install button that OnDownloadComplete sets. If the file is still on disk it
 * installs the finished APK. Otherwise it restarts the same download id with the original
 * listener, so progress keeps flowing to the same dialog.
 */
package com.xd.keywifi.more.update;

import android.app.Dialog;

import com.xd.keywifi.find.download.DownloadManager;
import com.xd.keywifi.view.DialogButtonListener;

import java.io.File;

class InstallClickListener implements DialogButtonListener {
	final OnDownloadComplete parent;
	final File file;

	InstallClickListener(OnDownloadComplete parent, File file) {
		this.parent = parent;
		this.file = file;
	}

	@Override
	public void onButtonClick(Dialog dialog, int button) {
		if (this.file.exists()) {
			this.parent.listener.manager.installApk(this.parent.download
					.getFilePath());
		} else {
			DownloadManager
					.getInstance(this.parent.listener.manager.context).restartDownload(
							this.parent.download.getDownloadId(),
							this.parent.listener);
		}
	}
}
