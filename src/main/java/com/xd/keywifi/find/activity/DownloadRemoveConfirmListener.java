/*
 * Confirm handler for removing a download. It cancels the download, resets the app's status and
 * local id, saves the app, requeries the task list and closes the dialog.
 */
package com.xd.keywifi.find.activity;

import android.app.Dialog;

import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.download.DownloadManager;
import com.xd.keywifi.find.model.AppInfo;
import com.xd.keywifi.view.DialogButtonListener;

class DownloadRemoveConfirmListener implements DialogButtonListener{

    final DownloadListActivity activity;
    final AppInfo appInfo;

    DownloadRemoveConfirmListener(DownloadListActivity activity, AppInfo appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }

    @Override
    public void onButtonClick(Dialog dialog, int button) {
        // The download is removed with the old local id before that id is overwritten below.
        DownloadManager.getInstance(activity).remove(appInfo.getLocalId());
        appInfo.setStatus(-1);
        // With the local id at -1, the greater-than-zero check in DownloadDeleteConfirmListener
        // skips this app.
        appInfo.setLocalId(-1L);
        AppInfoManager.getInstance().saveOrUpdate(appInfo);
        // Requeried after the save so the task list reflects the stored change.
        activity.taskCursor.requery();
        dialog.dismiss();
    }
}
