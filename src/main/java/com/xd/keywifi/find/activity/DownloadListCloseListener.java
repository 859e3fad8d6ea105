/*
 * Click handler that closes the download list screen by finishing its activity.
 */
package com.xd.keywifi.find.activity;

import android.view.View;

class DownloadListCloseListener implements View.OnClickListener {

    final DownloadListActivity activity;

    DownloadListCloseListener(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
