/*
 * Reports WebView load progress to the owning activity's progress bar, hiding the bar once
 * progress reaches 100.
 */
package com.xd.keywifi.more.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AboutMerchantChromeClient extends WebChromeClient {
    final AboutMerchantActivity activity;

    AboutMerchantChromeClient(AboutMerchantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only exactly 100 hides the bar; a value such as 40 just moves it, so the bar is not
        // hidden until loading completes.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setProgress(newProgress);
        }

    }
}
