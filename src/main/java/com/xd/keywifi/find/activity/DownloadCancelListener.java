/*
 * Dialog button handler that dismisses the dialog whatever button was pressed.
 */
package com.xd.keywifi.find.activity;

import android.app.Dialog;

import com.xd.keywifi.view.DialogButtonListener;

class DownloadCancelListener implements DialogButtonListener {

    final DownloadListActivity activity;

    DownloadCancelListener(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int button) {
        dialog.dismiss();
    }
}
