package com.xd.keywifi.news;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

class FindScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    private final FindFragment _fragment;
    private final WebView webView;

    FindScrollListener(FindFragment fragment, WebView webView) {
        this._fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void onScrollChanged() {
        // Pull-to-refresh is enabled only while this WebView is at the top, so scrolling back up
        // inside the page does not trigger a refresh.
        if (webView.getScrollY() == 0) {
            _fragment.swipeRefresh.setEnabled(true);
        } else {
            _fragment.swipeRefresh.setEnabled(false);
        }
    }
}
