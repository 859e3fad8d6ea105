/*
 * Posted by DownloadCallback2.onDownloadResume. When the resumed id is this item's local id, it
 * marks the app info as downloading, saves it through AppInfoManager and switches the button,
 * status text and progress text to their downloading state.
 */
package com.xd.keywifi.find.view;

import android.view.View;

import com.xd.halowifi.R;
import com.xd.keywifi.find.appinfo.AppInfoManager;

class DownloadProgressTask implements Runnable {

  final DownloadCallback2 callback;
  final long downloadId;

  DownloadProgressTask(DownloadCallback2 callback, long downloadId) {
    this.callback = callback;
    this.downloadId = downloadId;
  }

  public void run() {
  
    if (callback.view.appInfo.getLocalId() == downloadId) {
      // 190: downloading
      callback.view.appInfo.setStatus(190);
      AppInfoManager.getInstance().saveOrUpdate(callback.view.appInfo);
      callback.view.downloadButton.setText(R.string.pause_download);
      callback.view.statusText.setText(R.string.downloading);
      callback.view.downloadProgressText.setVisibility(View.VISIBLE);
      // The percent comes from computeProgress and is shown with a "%" suffix, e.g. 42 shows
      // "42%".
      int percent = callback.view.computeProgress();
      callback.view.downloadProgressText.setText(percent + "%");
      callback.view.updateVisibility(190);
    }
  }
  
}
