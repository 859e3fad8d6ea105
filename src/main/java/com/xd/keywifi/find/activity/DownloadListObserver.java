/*
 * Content observer for the download list screen. On any change it requeries the task and finished
 * cursors, then updates the tab titles, all on the thread that constructed it.
 */
package com.xd.keywifi.find.activity;

import android.database.ContentObserver;
import android.os.Handler;

class DownloadListObserver extends ContentObserver {
    final DownloadListActivity activity;

    public DownloadListObserver(DownloadListActivity activity) {
        super(new Handler());
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // A closed cursor is skipped instead of requeried. The tab titles are still updated after
        // both checks.
        if (!activity.taskCursor.isClosed()) {
            activity.taskCursor.requery();
        }
        if (!activity.finishedCursor.isClosed()) {
            activity.finishedCursor.requery();
        }
        activity.updateTabTitles();
    }
}
