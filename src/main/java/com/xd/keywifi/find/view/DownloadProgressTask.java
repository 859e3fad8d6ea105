package com.xd.keywifi.find.view;

import android.view.View;

import com.xd.halowifi.R;
import com.xd.keywifi.find.appinfo.AppInfoManager;

class DownloadProgressTask implements Runnable {

  final DownloadCallback2 outer;
  final long downloadId;

  DownloadProgressTask(DownloadCallback2 outer, long downloadId) {
    this.outer = outer;
    this.downloadId = downloadId;
  }

  public void run() {
  
    // Acts only when the item's app has a local id matching this download. The status is saved
    // through AppInfoManager before the row is redrawn.
    if (outer.view.appInfo.getLocalId() == downloadId) {
      // 190: downloading
      outer.view.appInfo.setStatus(190);
      AppInfoManager.getInstance().saveOrUpdate(outer.view.appInfo);
      outer.view.downloadButton.setText(R.string.pause_download);
      outer.view.statusText.setText(R.string.downloading);
      outer.view.downloadProgressText.setVisibility(View.VISIBLE);
      int percent = outer.view.computeProgress();
      outer.view.downloadProgressText.setText(percent + "%");
      outer.view.updateVisibility(190);
    }
  }
  
}
