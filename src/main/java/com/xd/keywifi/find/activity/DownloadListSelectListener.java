/*
 * Item click handler that moves the activity's task cursor to the tapped position and does nothing
 * more.
 */
package com.xd.keywifi.find.activity;

import android.view.View;
import android.widget.AdapterView;

class DownloadListSelectListener implements AdapterView.OnItemClickListener {

    final DownloadListActivity activity;

    DownloadListSelectListener(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.taskCursor.moveToPosition(position);
    }
}
