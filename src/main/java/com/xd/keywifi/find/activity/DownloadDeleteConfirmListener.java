/*
 * Confirm handler for deleting a downloaded file. It looks up the download task by the app's local
 * id and deletes that task's file if it exists. A toast appears only on success, and the dialog is
 * closed afterwards.
 */
package com.xd.keywifi.find.activity;

import android.app.Dialog;
import android.widget.Toast;

import com.xd.halowifi.R;
import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.download.info.DownloadInfo;
import com.xd.keywifi.find.model.AppInfo;
import com.xd.keywifi.view.DialogButtonListener;

import java.io.File;

class DownloadDeleteConfirmListener implements DialogButtonListener {

    final DownloadListActivity activity;
    final AppInfo appInfo;


    DownloadDeleteConfirmListener(DownloadListActivity activity, AppInfo appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }


    @Override
    public void onButtonClick(Dialog dialog, int button) {
        // A local id of zero or below, such as the -1 set by DownloadRemoveConfirmListener, skips
        // the lookup and the file work.
        if (appInfo.getLocalId() > 0) {
            DownloadInfo downloadInfo = AppInfoManager.getInstance().getDownloadTask(appInfo.getLocalId());
            File file = new File(downloadInfo.getFilePath());
            // A missing file is skipped rather than deleted, and only a deleted file is reported.
            if (file.exists() && file.delete()) {
                Toast.makeText(activity, activity.getString(R.string.delete_successful), Toast.LENGTH_SHORT).show();
            }

        }
        // The dialog is dismissed on every path, including when nothing was deleted.
        dialog.dismiss();
    }
}
