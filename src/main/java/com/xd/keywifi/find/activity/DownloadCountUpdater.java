/*
 * Runnable that writes a download count, fixed when it is constructed, into the detail screen's
 * action bar when it runs.
 */
package com.xd.keywifi.find.activity;

class DownloadCountUpdater implements Runnable {
    final AppDetailActivity activity;
    final int count;

    DownloadCountUpdater(AppDetailActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        activity.actionBar.setDownloadCount(count);
    }
}
