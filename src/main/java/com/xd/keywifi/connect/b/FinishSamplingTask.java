package com.xd.keywifi.connect.b;

import com.xd.common.util.LogUtils;

class FinishSamplingTask implements Runnable {
    final DownloadThread thread;

    FinishSamplingTask(DownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
    	// The sampler is stopped in every case; a tester listener also gets the results.
    	this.thread.tester.sampler.stop();

        LogUtils.e("long", this.thread.getId() + " finish sampling.");
        if(!this.thread.tester.sampler.isRunning()) {
            this.thread.tester.running = false;
            LogUtils.e("long", "finish sampling.");
        }
    	if (this.thread.tester.listener != null) {
    		this.thread.tester.listener.onResult(this.thread.tester.results);
    	}
    }
}
