/*
 * Runs on the measurement handler when a download begins. It starts the shared sampler, which
 * notifies the meter listener on the first start, then tells the tester listener that the test
 * started.
 */
package com.xd.keywifi.connect.b;

import com.xd.common.util.LogUtils;

class StartSamplingTask implements Runnable {
    final DownloadThread thread;

    StartSamplingTask(DownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        this.thread.tester.sampler.start();
        if(this.thread.tester.listener != null) {
        	this.thread.tester.listener.onStart();
        }

        LogUtils.e("long", this.thread.getId() + " start sampling.");
    }
}
