/*
 * Started by loadMore on AppUtils.mExecutor; it fetches with downloadPage, the adapter count at
 * that moment, for appStore. It posts MSG_LOAD_MORE_DATA with the list, or MSG_LOAD_MORE_FAILED on
 * any exception, and both clear loadingMore.
 */
package com.xd.keywifi.find.view;

import android.os.Message;

import com.xd.keywifi.find.appinfo.AppInfoManager;

import java.util.List;

class LoadMoreTask implements Runnable {
  final AppListView appListView;
  final int downloadPage;

  LoadMoreTask(AppListView appListView, int downloadPage) {
    this.appListView = appListView;
    this.downloadPage = downloadPage;
  }

  public void run() {
    try {
      List list = AppInfoManager.getInstance().fetchProductList(downloadPage, appListView.appStore);
      Message msg = appListView.handler.obtainMessage(AppListView.MSG_LOAD_MORE_DATA);
      msg.obj = list;
      appListView.handler.sendMessage(msg);
    } catch (Exception e) {
      appListView.handler.sendEmptyMessage(AppListView.MSG_LOAD_MORE_FAILED);
    }
  }
}
