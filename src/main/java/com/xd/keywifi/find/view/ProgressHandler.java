/*
 * Handler for a DownloadTextView. On message 2 it rebinds the view and, once the download record
 * reports status 200, asks for a non-forced install. Other messages are ignored.
 */
package com.xd.keywifi.find.view;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
  final DownloadTextView view;

  ProgressHandler(DownloadTextView view) {
    this.view = view;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);

    // only deal with info update message
    if (msg.what != 2) {
      return;
    }
    view.setAppInfo(view.appInfo);

    if (view.downloadInfo.getStatus() == 200) {
      view.installApk(false);
    }
  }
}
