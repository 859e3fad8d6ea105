/*
 * Download listener for a DownloadTextView. It forwards start, completion, update and removal
 * events to the view's uiHandler as Runnables, so those changes to the view run on that handler's
 * thread. Refresh events are handled in place under a lock on the view's appInfo and then
 * signalled with message 2. Progress and status-change events are ignored.
 */
package com.xd.keywifi.find.view;

import com.xd.keywifi.find.download.DownloadListener;
import com.xd.keywifi.find.download.info.DownloadInfo;
import com.xd.keywifi.find.appinfo.AppInfoManager;

class DownloadCallback implements DownloadListener {
  final DownloadTextView view;

  DownloadCallback(DownloadTextView view) {
    this.view = view;
  }

  @Override
  public void onDownloadStarted(long id) {
    view.uiHandler.post(new PausedStateRunnable(this));
  }

  @Override
  public void onDownloadCompleted(DownloadInfo downloadInfo) {
    view.uiHandler.post(new DownloadInfoRefresher(this, downloadInfo));
  }

  @Override
  public void onDownloadProgress(long id, int progress) {
  }

  @Override
  public void onDownloadUpdated(DownloadInfo downloadInfo) {
    view.uiHandler.post(new DownloadInfoUpdater(this, downloadInfo));

  }

  @Override
  public void onDownloadRemoved(long id) {
    view.uiHandler.post(new DownloadRemover(this, id));
  }

  @Override
  public void onDownloadStatusChanged(DownloadInfo downloadInfo) {

  }

  @Override
  public void onDownloadRefreshed(DownloadInfo downloadInfo) {
    if (view.appInfo != null) {
      synchronized (view.appInfo) {
        // Events for other downloads, or when no local id is bound, are dropped, and the record is
        // persisted only when its status differs.
        if (view.appInfo.getLocalId() == 0 || downloadInfo.getDownloadId() != view.appInfo.getLocalId()) {
          return;
        }
        view.downloadInfo = downloadInfo;
        if (view.appInfo.getStatus() != downloadInfo.getStatus()) {
          view.appInfo.setDownloadTask(downloadInfo);
          AppInfoManager.getInstance().saveOrUpdate(view.appInfo);
        }
        view.uiHandler.obtainMessage(2).sendToTarget();
      }
    }
  }
}
