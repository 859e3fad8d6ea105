package com.xd.keywifi.find.view;

import android.widget.Toast;

import com.xd.halowifi.R;
import com.xd.keywifi.find.download.info.DownloadInfo;

class DownloadQueueAddTask implements Runnable {

  final DownloadCallback2 outer;
  final DownloadInfo task;

  DownloadQueueAddTask(DownloadCallback2 outer, DownloadInfo task) {
    this.outer = outer;
    this.task = task;
  }

  public void run() {
      // Binds the queued task to both the app and the item, then re-renders the row before telling
      // the user it was queued.
      outer.view.appInfo.setDownloadTask(task);
      outer.view.downloadInfo = task;
      outer.view.setAppInfo(outer.view.appInfo);
      Toast.makeText(outer.view.context, outer.view.context.getString(R.string.into_download_queue), Toast.LENGTH_SHORT).show();
  }
}
