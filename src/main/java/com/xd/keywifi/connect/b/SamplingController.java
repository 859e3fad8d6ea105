/*
 * Starts and stops sampling on a dedicated thread, using a reference count. The first start
 * records the start time, sends message 1 and tells the meter listener the test began. The last
 * matching stop sends message 2, then reports a finish if SpeedConfig.failed is set and the
 * average speed otherwise. Two starts need two stops before sampling ends.
 */
package com.xd.keywifi.connect.b;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public class SamplingController {
    private Handler handler;
    private AtomicInteger refCount;
    /**
     * Shared with SampleHandler, which uses it as the start of each sample's interval.
     */
    long startTime;
    final SpeedMeter meter;
    private HandlerThread thread;

    SamplingController(SpeedMeter meter) {
        this.meter = meter;
        this.refCount = new AtomicInteger();
        this.thread = new HandlerThread("ParseThread");
        this.thread.start();
        this.handler = new SampleHandler(this, thread.getLooper());
    }

    public static SamplingController getInstance() {
        return SamplingControllerHolder.instance;
    }

    public void start() {
        if (this.refCount.getAndIncrement() == 0) {
            // Set before the first sample is asked for, which measures from it.
            this.startTime = SystemClock.elapsedRealtime();
            this.handler.sendEmptyMessage(1);
            meter.notifyStart();
        }
    }

    public void stop() {
        if (this.refCount.decrementAndGet() == 0) {
            this.handler.sendEmptyMessage(2);
            if (SpeedConfig.failed) {
                this.meter.notifyFinish();
            } else {
                this.meter.reportAverageSpeed();
            }
        }
    }

    public boolean isRunning() {
        return this.refCount.get() != 0;
    }
}
