/*
 * Runs AppInfoItem updates on the handler's thread. 4097 passes the finished DownloadInfo to
 * updateProgress, 4099 shows the retry toast, and 2 redraws the item, starting the install when
 * the status is 200. Other codes are ignored.
 */
package com.xd.keywifi.find.view;

import android.os.Handler;
import android.os.Message;

import com.xd.common.view.ToastUtil;
import com.xd.halowifi.R;
import com.xd.keywifi.find.download.info.DownloadInfo;

class DownloadHandler extends Handler {
	final AppInfoItem view;

	DownloadHandler(AppInfoItem view) {
		this.view = view;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4097:
			view.updateProgress((DownloadInfo) msg.obj);
			break;
		case 4099:
			ToastUtil.showShortToast(view.context, view.context.getString(R.string.download_failed_retry));
			break;
		case 2:
			// refresh this app's item; 200: download finished
			view.setAppInfo(view.appInfo);
			if(view.downloadInfo!=null && view.downloadInfo.getStatus() == 200){
			view.installApk(false);
			}
			break;
		}
	}
}
