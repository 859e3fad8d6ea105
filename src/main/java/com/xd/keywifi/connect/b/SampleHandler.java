/*
 * Drives periodic traffic sampling on the controller's looper. Message 1 takes one sample and
 * schedules the next one a second later; message 2 removes pending sample messages, which ends the
 * loop. Each sample reads a byte count for this process's uid from TrafficStatsReader and passes
 * it to the meter together with the milliseconds since the previous sample.
 */
package com.xd.keywifi.connect.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

class SampleHandler extends Handler {
    final SamplingController controller;

    public SampleHandler(SamplingController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    private void sample() {
        int uid = Process.myUid();
        long bytes = TrafficStatsReader.getInstance().readUidBytes(uid);
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            if (bytes != -1L) {
                SpeedConfig.sampleCount++;
                this.controller.meter.addSample(bytes, now - this.controller.startTime);
            }
            // Moves the interval start even when the read returned -1, so the next interval begins
            // now.
            this.controller.startTime = now;
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                this.sample();
                this.sendEmptyMessageDelayed(1, 1000L);
                break;
            case 2:
                this.removeMessages(1);
                break;
            default:
                throw new IllegalArgumentException("Unknown what=" + message.what);
        }

    }
}
