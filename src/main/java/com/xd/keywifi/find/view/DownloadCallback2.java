/*
 * Relays download events for one AppInfoItem onto that item's handler. Resume, add and remove
 * events are posted as DownloadProgressTask, DownloadQueueAddTask and DownloadQueueRemoveTask. A
 * finished download is sent as message 4097 carrying its DownloadInfo. onDownloadStarted and
 * onDownloadUpdated call onDownloadInfoRefreshed directly on the calling thread.
 */
package com.xd.keywifi.find.view;

import android.os.Message;

import com.xd.keywifi.find.download.DownloadListener;
import com.xd.keywifi.find.download.info.DownloadInfo;

class DownloadCallback2 implements DownloadListener {

  final AppInfoItem view;

  DownloadCallback2(AppInfoItem view) {
    this.view = view;
  }

  public void onDownloadResume(long downloadId) {
    view.handler.post(new DownloadProgressTask(this, downloadId));
  }

  /**
   * Acts only on the item's own downloadId. It copies a changed status, then sends 4099, which
   * DownloadHandler answers with the retry toast.
   */
  public void onDownloadProgress(long downloadId, int status) {
    if (view.downloadInfo != null && view.downloadInfo.getDownloadId() == downloadId) {

      if (view.downloadInfo.getStatus() != status) {
        view.downloadInfo.setStatus(status);
      }
      view.handler.sendEmptyMessage(4099);
      view.onDownloadInfoRefreshed(view.downloadInfo);
    }
  }

  public void onDownloadStarted(DownloadInfo downloadInfo) {
    view.onDownloadInfoRefreshed(downloadInfo);
  }

  public void onDownloadRemoved(long downloadId) {
    view.handler.post(new DownloadQueueRemoveTask(this, downloadId));
  }

  public void onDownloadUpdated(DownloadInfo downloadInfo) {
    view.onDownloadInfoRefreshed(downloadInfo);
  }

  public void onDownloadFinished(DownloadInfo downloadInfo) {
    Message message = view.handler.obtainMessage(4097);
    message.obj = downloadInfo;
    view.handler.sendMessage(message);
  }

  public void onDownloadAdded(DownloadInfo downloadInfo) {
    view.handler.post(new DownloadQueueAddTask(this, downloadInfo));
  }
}
