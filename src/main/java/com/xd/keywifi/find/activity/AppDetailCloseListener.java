/*
 * Click handler that closes the app detail screen by finishing the activity it was built with.
 */
package com.xd.keywifi.find.activity;

import android.view.View;

class AppDetailCloseListener implements View.OnClickListener {

    final AppDetailActivity activity;

    AppDetailCloseListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
