/*
 * WebView client for the merchant page: it loads each followed link in the same view and logs each
 * page start under the AboutMerchantActivity tag.
 */
package com.xd.keywifi.more.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xd.common.util.LogUtils;

class AboutMerchantWebClient extends WebViewClient {
    final AboutMerchantActivity activity;

    AboutMerchantWebClient(AboutMerchantActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links followed on the page open in this same WebView rather than in another app.
        view.loadUrl(url);
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtils.i("AboutMerchantActivity", "start load url : " + url);
    }
}
