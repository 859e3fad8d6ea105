/*
 * Started by refresh on AppUtils.mExecutor; it fetches the first page, offset 0, for appStore. It
 * posts MSG_LOAD_DATA with the list, or MSG_REFRESH_FAILED on any exception, and either one clears
 * loading.
 */
package com.xd.keywifi.find.view;

import android.os.Message;

import com.xd.keywifi.find.appinfo.AppInfoManager;

import java.util.List;

class LoadListTask implements Runnable {

  final AppListView appListView;

	LoadListTask(AppListView appListView) {
		this.appListView = appListView;
	}

	public void run() {
		try {
				List list = AppInfoManager.getInstance().fetchProductList(0,appListView.appStore);
				Message msg = appListView.handler.obtainMessage(AppListView.MSG_LOAD_DATA);
				msg.obj = list;
				appListView.handler.sendMessage(msg);
		} catch (Exception e) {
			appListView.handler.sendEmptyMessage(AppListView.MSG_REFRESH_FAILED);
		}
	}

}
