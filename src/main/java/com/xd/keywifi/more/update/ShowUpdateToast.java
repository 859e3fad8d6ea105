/*
 * Posted when a download starts. It shows a short toast with the update string, using the
 * manager's context.
 */
package com.xd.keywifi.more.update;

import android.widget.Toast;

import com.xd.halowifi.R;

class ShowUpdateToast implements Runnable {
	final DownloadProgressListener listener;

	ShowUpdateToast(DownloadProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Toast.makeText(this.listener.manager.context,
				this.listener.manager.context.getString(R.string.update),
				Toast.LENGTH_SHORT).show();
	}
}
