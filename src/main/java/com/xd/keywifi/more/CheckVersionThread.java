/*
 * Fetches update info off the main thread, then posts a VersionCheckTask carrying the result to
 * the fragment's handler so it runs on that handler's thread.
 */
package com.xd.keywifi.more;

import com.xd.keywifi.more.bean.VersionInfo;
import com.xd.keywifi.more.update.VersionManager;

class CheckVersionThread extends Thread {
	final MoreFragment fragment;

	CheckVersionThread(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		VersionInfo updateInfo = VersionManager.getInstance()
				.requestUpdateInfo();
		fragment.handler.post(new VersionCheckTask(this,updateInfo));
	}
}
