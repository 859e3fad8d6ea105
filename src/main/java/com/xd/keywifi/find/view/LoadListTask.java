package com.xd.keywifi.find.view;

import android.os.Message;

import com.xd.keywifi.find.appinfo.AppInfoManager;

import java.util.List;

class LoadListTask implements Runnable {

  final AppListView outer;

	LoadListTask(AppListView outer) {
		this.outer = outer;
	}

	/**
	 * Always loads from 0. Any exception becomes message 3, so the loading flag is still cleared.
	 */
	public void run() {
		try {
				List list = AppInfoManager.getInstance().fetchProductList(0,outer.appStore);
				// 1: list loaded
				Message msg = outer.handler.obtainMessage(1);
				msg.obj = list;
				outer.handler.sendMessage(msg);
		} catch (Exception e) {
			// 3: refresh failed
			outer.handler.sendEmptyMessage(3);
		}
	}

}
