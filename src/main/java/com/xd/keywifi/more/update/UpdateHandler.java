/*
 * Created in VersionManager.init, so it runs on that thread's Looper. It turns UpdateCheckThread
 * messages into UI: a no-update toast or the update prompt.
 */
package com.xd.keywifi.more.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xd.halowifi.R;
import com.xd.keywifi.more.bean.VersionInfo;

class UpdateHandler extends Handler {
	final VersionManager manager;

	UpdateHandler(VersionManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 163842: // normal update
			manager.showUpdateDialog((Activity) manager.context,
					(VersionInfo) msg.obj);
			break;
		case 163841: // no update
			Toast.makeText(manager.context,
					manager.context.getString(R.string.no_version_update),
					Toast.LENGTH_SHORT).show();
			break;
		case 163844: // forced update
			// Normal and forced updates open the same prompt, and showUpdateDialog works out
			// forcedness from the status. This needs context to be the Activity that init stores.
			manager.showUpdateDialog((Activity) manager.context,
					(VersionInfo) msg.obj);
			break;
		}
	}
}
