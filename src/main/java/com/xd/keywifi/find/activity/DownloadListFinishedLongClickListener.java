/*
 * Turns a long press on the finished-downloads list into a delete-apk dialog: it moves the
 * activity's finishedCursor to the pressed row, builds an AppInfo from that row through
 * AppInfoManager and passes it to showDeleteApkDialog.
 */
package com.xd.keywifi.find.activity;

import android.view.View;
import android.widget.AdapterView;

import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.model.AppInfo;

/**
 * Long press on the finished list offers the delete-apk dialog for that row.
 */
class DownloadListFinishedLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * Reads finishedCursor from this activity, so the cursor must be open while the listener is
     * attached.
     */
    final DownloadListActivity activity;

    DownloadListFinishedLongClickListener(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // buildAppInfo reads the current row, so the cursor must be moved first.
        activity.finishedCursor.moveToPosition(position);
        AppInfo appInfo = AppInfoManager.getInstance().buildAppInfo(activity.finishedCursor);
        activity.showDeleteApkDialog(appInfo);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
