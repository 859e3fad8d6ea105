/*
 * Observer for Main's tab bar that unregisters itself on the first draw and posts an EmptyTask to
 * Main's handler.
 */
package com.xd.keywifi;

import com.xd.keywifi.view.BarDrawObserver;

class MainBarDrawObserver implements BarDrawObserver {

    private final Main activity;

    MainBarDrawObserver(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onBarDraw() {
        // 只在首次绘制时响应：移除监听器，再向 handler 投递一个空任务
        activity.tabBar.setBarDrawObserver(null);
        activity.handler.post(new EmptyTask(this));
    }
}
