/*
 * Click handler that opens the download list screen when the clicked view is the more button.
 * Clicks from any other view id fall through the switch and do nothing.
 */
package com.xd.keywifi.find.activity;

import android.content.Intent;
import android.view.View;

import com.xd.halowifi.R;

class AppDetailMoreClickListener implements View.OnClickListener {

    final AppDetailActivity activity;

    AppDetailMoreClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_more:
                Intent intent = new Intent(activity, DownloadListActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
