/*
 * Click listener for the page's title area that finishes the given AboutMerchantActivity,
 * returning to the previous screen.
 */
package com.xd.keywifi.more.activity;

import android.view.View;

class AboutMerchantBackListener implements View.OnClickListener {
    final AboutMerchantActivity activity;

    AboutMerchantBackListener(AboutMerchantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
