/*
 * Bound to the looper of the thread that constructs it, the main thread in
 * AppDetailActivity.initData, and rebinds the detail views when message 0 arrives from
 * AppInfoRefreshTask.
 */
package com.xd.keywifi.find.activity;

import android.os.Handler;
import android.os.Message;

class AppDetailHandler extends Handler {
    final AppDetailActivity activity;

    AppDetailHandler(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0)
            activity.bindAppInfo();
    }
}
