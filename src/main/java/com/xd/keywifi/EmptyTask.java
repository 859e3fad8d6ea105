package com.xd.keywifi;

/**
 * Does nothing when run. The observer reference is stored but never read.
 */
class EmptyTask implements Runnable {
    private final MainBarDrawObserver _barDrawObserver;

    EmptyTask(MainBarDrawObserver barDrawObserver) {
        this._barDrawObserver = barDrawObserver;
    }

    @Override
    public void run() {
        // 空任务
    }
}
