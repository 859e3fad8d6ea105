/*
 * Runnable posted on download completion. It stores the finished record on the view, attaches it
 * to the view's AppInfo, then rebinds the view through setAppInfo.
 */
package com.xd.keywifi.find.view;

import com.xd.keywifi.find.download.info.DownloadInfo;

class DownloadInfoRefresher implements Runnable {
  final DownloadCallback parent;
  final DownloadInfo info;

  DownloadInfoRefresher(DownloadCallback parent, DownloadInfo info) {
    this.parent = parent;
    this.info = info;
  }

  @Override
  public void run() {
    parent.view.downloadInfo = info;
    parent.view.appInfo.setDownloadTask(info);
    parent.view.setAppInfo(parent.view.appInfo);
  }
}
