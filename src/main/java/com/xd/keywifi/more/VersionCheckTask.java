/*
 * Runs on the fragment's handler after CheckVersionThread fetches update info. It dismisses the
 * progress dialog, shows the update dialog or a no-update toast, and then refreshes the red dot
 * from the cached version info.
 */
package com.xd.keywifi.more;

import android.widget.Toast;

import com.xd.halowifi.R;
import com.xd.keywifi.more.bean.VersionInfo;
import com.xd.keywifi.more.update.VersionManager;

class VersionCheckTask implements Runnable {
	final CheckVersionThread thread;
	final VersionInfo info;

	VersionCheckTask(CheckVersionThread thread, VersionInfo info) {
		this.thread = thread;
		this.info = info;
	}

	@Override
	public void run() {
		thread.fragment.progressDialog.dismiss();
		VersionManager manager = VersionManager.getInstance();
		if (manager.hasUpdate(info)) {
			manager.showUpdateDialog(thread.fragment.activity,info);
		} else {
			Toast.makeText(thread.fragment.activity,
					thread.fragment.activity.getString(R.string.no_version_update),
					Toast.LENGTH_SHORT).show();
		}
		thread.fragment.updateRedDot();
	}
}
