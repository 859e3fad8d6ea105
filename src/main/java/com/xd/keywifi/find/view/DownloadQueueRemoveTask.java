package com.xd.keywifi.find.view;

import com.xd.keywifi.find.download.info.DownloadInfo;

class DownloadQueueRemoveTask implements Runnable {

  final DownloadCallback2 outer;
  final long downloadId;

  DownloadQueueRemoveTask(DownloadCallback2 outer, long downloadId) {
    this.outer = outer;
    this.downloadId = downloadId;
  }

  public void run() {
      // Clears the binding when the ids match, and also whenever the app's local id is -1,
      // whatever downloadId is.
      if(downloadId==outer.view.appInfo.getLocalId()||outer.view.appInfo.getLocalId()==-1){
        outer.view.appInfo.setDownloadTask((DownloadInfo)null);
        outer.view.downloadInfo = null;
        outer.view.setAppInfo(outer.view.appInfo);
      }
  }
}
