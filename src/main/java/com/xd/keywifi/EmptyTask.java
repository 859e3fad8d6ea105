/*
 * Runnable with an empty run method; MainBarDrawObserver posts it after the tab bar's first draw.
 */
package com.xd.keywifi;

class EmptyTask implements Runnable {
    private final MainBarDrawObserver barDrawObserver;

    EmptyTask(MainBarDrawObserver barDrawObserver) {
        this.barDrawObserver = barDrawObserver;
    }

    @Override
    public void run() {
        // 空任务
    }
}
