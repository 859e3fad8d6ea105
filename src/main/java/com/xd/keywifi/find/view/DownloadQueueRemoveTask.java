/*
 * Posted on onDownloadRemoved. When the id matches the item's local id, or the local id is -1, it
 * detaches the task from appInfo and the view and then redraws.
 */
package com.xd.keywifi.find.view;

class DownloadQueueRemoveTask implements Runnable {

  final DownloadCallback2 callback;
  final long downloadId;

  DownloadQueueRemoveTask(DownloadCallback2 callback, long downloadId) {
    this.callback = callback;
    this.downloadId = downloadId;
  }

  public void run() {
      if(downloadId==callback.view.appInfo.getLocalId()||callback.view.appInfo.getLocalId()==-1){
        callback.view.appInfo.setDownloadTask(null);
        callback.view.downloadInfo = null;
        callback.view.setAppInfo(callback.view.appInfo);
      }
  }
}
