/*
 * Fetches the "game" ads on an executor thread and posts the first result's adSetJson as
 * MSG_BANNER_DATA. A null or empty result, or an empty first adSetJson, posts nothing.
 */
package com.xd.keywifi.find.view;

import android.os.Message;

import com.xd.keywifi.AdRepository;
import com.xd.keywifi.bean.AdResultBean;

import java.util.List;

class LoadAdTask implements Runnable {
  final AppListView appListView;

  LoadAdTask(AppListView appListView) {
    this.appListView = appListView;
  }

  public void run() {
    try {
      List<AdResultBean> list = AdRepository.getInstance().fetchAds("game");

      if (list == null || list.isEmpty()) {
        return;
      }
      // A null adSetJson throws here and ends in the catch, which sends MSG_AD_FAILED.
      if (list.get(0).adSetJson.isEmpty()) {
        return;
      }
      List adSetJson = list.get(0).adSetJson;
      Message msg = appListView.handler.obtainMessage(AppListView.MSG_BANNER_DATA);
      msg.obj = adSetJson;
      appListView.handler.sendMessage(msg);
    } catch (Exception e) {
      // MSG_AD_FAILED has no case in AppListHandler, so there it only runs the common tail.
      appListView.handler.sendEmptyMessage(AppListView.MSG_AD_FAILED);
    }
  }
}
