/*
 * Posted on onDownloadAdded. The new task is attached to both appInfo and the view's downloadInfo
 * before setAppInfo redraws, so the redraw sees it; a toast then says the app has joined the
 * queue.
 */
package com.xd.keywifi.find.view;

import android.widget.Toast;

import com.xd.halowifi.R;
import com.xd.keywifi.find.download.info.DownloadInfo;

class DownloadQueueAddTask implements Runnable {

  final DownloadCallback2 callback;
  final DownloadInfo task;

  DownloadQueueAddTask(DownloadCallback2 callback, DownloadInfo task) {
    this.callback = callback;
    this.task = task;
  }

  public void run() {
      callback.view.appInfo.setDownloadTask(task);
      callback.view.downloadInfo = task;
      callback.view.setAppInfo(callback.view.appInfo);
      Toast.makeText(callback.view.context, callback.view.context.getString(R.string.into_download_queue), Toast.LENGTH_SHORT).show();
  }
}
