/*
 * Runnable posted when a download starts. It records status 190 on the view's AppInfo, persists
 * it, and rebinds the view.
 */
package com.xd.keywifi.find.view;

import com.xd.keywifi.find.appinfo.AppInfoManager;

class PausedStateRunnable implements Runnable {
  final DownloadCallback parent;

  PausedStateRunnable(DownloadCallback parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    parent.view.appInfo.setStatus(190);
    AppInfoManager.getInstance().saveOrUpdate(parent.view.appInfo);
    parent.view.setAppInfo(parent.view.appInfo);

  }
}
