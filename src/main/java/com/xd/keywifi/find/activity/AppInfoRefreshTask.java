/*
 * Runs on AppUtils.mExecutor, fetching full product details into the activity's shared appInfo,
 * then sends message 0 so AppDetailHandler rebinds the views on the main thread.
 */
package com.xd.keywifi.find.activity;

import com.xd.keywifi.find.appinfo.AppInfoManager;

class AppInfoRefreshTask implements Runnable {
    final AppDetailActivity activity;

    AppInfoRefreshTask(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppInfoManager.getInstance().fetchProductDetail(activity.appInfo);
        activity.handler.obtainMessage(0).sendToTarget();
    }
}
