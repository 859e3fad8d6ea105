/*
 * Content observer that refreshes the detail screen's download count on each change it is told
 * about. Callbacks arrive on the handler passed to the constructor.
 */
package com.xd.keywifi.find.activity;

import android.database.ContentObserver;
import android.os.Handler;

class AppDetailObserver extends ContentObserver {

    final AppDetailActivity activity;

    AppDetailObserver(AppDetailActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.updateDownloadCount();
    }

}
