package com.xd.keywifi;

/**
 * 空的响应
 */
class SplashEmptyTask implements Runnable {
    private final SplashActivity _activity;

    SplashEmptyTask(SplashActivity activity) {
        this._activity = activity;
    }

    /**
     * Does nothing when run. The activity reference is stored but never read.
     */
    @Override
    public void run() {
    }
}
