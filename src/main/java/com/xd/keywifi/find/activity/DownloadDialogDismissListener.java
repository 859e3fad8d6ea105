/*
 * Dialog button handler that dismisses the dialog for any button index, without touching the
 * activity it holds.
 */
package com.xd.keywifi.find.activity;

import android.app.Dialog;

import com.xd.keywifi.view.DialogButtonListener;

class DownloadDialogDismissListener implements DialogButtonListener {

    final DownloadListActivity activity;

    DownloadDialogDismissListener(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int button) {
        dialog.dismiss();
    }
}
