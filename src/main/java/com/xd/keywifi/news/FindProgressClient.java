/*
 * Chrome client for one Find page that drives that page's progress bar and the pull-to-refresh
 * spinner. Below 100 it shows the bar with its progress. At 100 it hides the bar and calls
 * stopRefreshing, which also sets autoRefresh back to true.
 */
package com.xd.keywifi.news;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 响应WebChrome的进度情况，控制页面进度条
 *
 */
class FindProgressClient extends WebChromeClient {
    private final FindFragment fragment;
    private final ProgressBar progressBar;

    FindProgressClient(FindFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            // 页面加载完成
            progressBar.setVisibility(View.GONE);
            fragment.stopRefreshing();
        } else {
            // 页面未加载完成
            fragment.swipeRefresh.setRefreshing(false);
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
