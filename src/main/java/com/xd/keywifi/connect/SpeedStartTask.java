/*
 * Marks a speed test as started by setting the connect fragment's status text to the testing
 * string. Because it changes a view, it must run on the main thread.
 */
package com.xd.keywifi.connect;

import com.xd.common.util.LogUtils;
import com.xd.halowifi.R;

class SpeedStartTask implements Runnable {
    final SpeedTestCallback callback;


    SpeedStartTask(SpeedTestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LogUtils.i("long", " SpeedListener onStart");
        this.callback.fragment.speedStatusText.setText(R.string.wifi_speed_testing);
    }
}
