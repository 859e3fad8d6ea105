/*
 * Long-press handler for the task list. It reads the pressed row as an AppInfo and opens the
 * activity's delete dialog for it.
 */
package com.xd.keywifi.find.activity;

import android.view.View;
import android.widget.AdapterView;

import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.model.AppInfo;

class DownloadListItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DownloadListActivity activity;

    DownloadListItemLongClickListener(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The shared task cursor is moved first, so buildAppInfo is given the cursor on the
        // pressed row.
        activity.taskCursor.moveToPosition(position);
        AppInfo appInfo = AppInfoManager.getInstance().buildAppInfo(activity.taskCursor);
        activity.showDeleteCopyDialog(appInfo);
        // Returning false reports the long press to the list view as not handled.
        return false;
    }
}
