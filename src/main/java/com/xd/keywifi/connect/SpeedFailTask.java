/*
 * Handles a failed speed test on the connect fragment: the speed view shows -1 if it exists, the
 * status text is hidden and the test is ended. Because it changes views, it must run on the main
 * thread.
 */
package com.xd.keywifi.connect;

import android.view.View;

import com.xd.common.util.LogUtils;

class SpeedFailTask implements Runnable {
    final SpeedTestCallback callback;


    SpeedFailTask(SpeedTestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LogUtils.i("long", " SpeedListener onFail");
        if (callback.fragment.speedView != null) {
            callback.fragment.speedView.setSpeed(-1.0);
        }
        callback.fragment.speedStatusText.setVisibility(View.GONE);
        callback.fragment.finishSpeedTest();
    }
}
