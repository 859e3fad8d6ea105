/*
 * Click handler for one screenshot on the detail screen that opens the image viewer activity.
 */
package com.xd.keywifi.find.activity;

import android.view.View;

class AppDetailImageClickListener implements View.OnClickListener {

    final AppDetailActivity activity;
    final int position;

    AppDetailImageClickListener(AppDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Passes the activity's whole screenshot URL list together with the index fixed at
        // construction, one listener per screenshot.
        activity.startActivity(ViewImageActivity.newIntent(activity, activity.screenshotUrls, position));
    }
}
