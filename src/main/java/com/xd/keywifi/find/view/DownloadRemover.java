/*
 * Runnable posted when a download is removed. For the view's current download it clears the task,
 * resets the local id and status to -1, rebinds, and only then drops downloadInfo.
 */
package com.xd.keywifi.find.view;

class DownloadRemover implements Runnable {
  final DownloadCallback parent;
  final long id;

  DownloadRemover(DownloadCallback parent, long id) {
    this.parent = parent;
    this.id = id;
  }

  @Override
  public void run() {
    if (id == parent.view.appInfo.getLocalId()) {
      parent.view.appInfo.setDownloadTask(null);
      parent.view.appInfo.setLocalId(-1L);
      parent.view.appInfo.setStatus(-1);
      parent.view.setAppInfo(parent.view.appInfo);
      parent.view.downloadInfo = null;
    }
  }
}
