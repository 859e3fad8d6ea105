/*
 * Content observer that refreshes the detail screen's download count on change. new Handler()
 * binds to the looper of the constructing thread, so the observer must be built on a thread that
 * has one.
 */
package com.xd.keywifi.find.activity;

import android.database.ContentObserver;
import android.os.Handler;

class AppDetailRefreshObserver extends ContentObserver {

    final AppDetailActivity activity;

    public AppDetailRefreshObserver(AppDetailActivity activity) {
        super(new Handler());
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.updateDownloadCount();
    }
}
