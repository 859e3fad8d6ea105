/*
 * Routes DownloadDialog's positive button click to its listener, always with id 0, or dismisses
 * when no listener is set.
 */
package com.xd.keywifi.view;

import android.view.View;

class DownloadDialogClickListener implements View.OnClickListener {

    final DownloadDialog dialog;

    DownloadDialogClickListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onButtonClick(dialog, 0);
        } else {
            dialog.dismiss();
        }
    }
}
