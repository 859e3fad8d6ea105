/*
 * Runnable for SplashActivity whose run method does nothing.
 */
package com.xd.keywifi;

/**
 * 空的响应
 */
class SplashEmptyTask implements Runnable {
    private final SplashActivity activity;

    SplashEmptyTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
