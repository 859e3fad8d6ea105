/*
 * Item click handler that moves the activity's finished-download cursor to the tapped position.
 * Nothing else happens on the click.
 */
package com.xd.keywifi.find.activity;

import android.view.View;
import android.widget.AdapterView;

class DownloadListItemClickListener implements AdapterView.OnItemClickListener {

    final DownloadListActivity activity;

    DownloadListItemClickListener(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.finishedCursor.moveToPosition(position);
    }
}
