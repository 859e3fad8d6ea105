package com.xd.keywifi.find.view;

import android.os.Message;

import com.xd.keywifi.find.appinfo.AppInfoManager;

import java.util.List;

class LoadListTask implements Runnable {

  final AppListView appListView;

	LoadListTask(AppListView appListView) {
		this.appListView = appListView;
	}

	/**
	 * Always loads from 0. Any exception becomes message 3, so the loading flag is still cleared.
	 */
	public void run() {
		try {
				List list = AppInfoManager.getInstance().fetchProductList(0,appListView.appStore);
				// 1: list loaded
				Message msg = appListView.handler.obtainMessage(1);
				msg.obj = list;
				appListView.handler.sendMessage(msg);
		} catch (Exception e) {
			// 3: refresh failed
			appListView.handler.sendEmptyMessage(3);
		}
	}

}
