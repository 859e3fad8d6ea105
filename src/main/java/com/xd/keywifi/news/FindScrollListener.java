/*
 * Scroll listener that enables the swipe-refresh pull only while its WebView is at the top
 * (scrollY 0), so pulling down inside a scrolled page scrolls the page.
 */
package com.xd.keywifi.news;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

class FindScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    private final FindFragment fragment;
    private final WebView webView;

    FindScrollListener(FindFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void onScrollChanged() {
        if (webView.getScrollY() == 0) {
            fragment.swipeRefresh.setEnabled(true);
        } else {
            fragment.swipeRefresh.setEnabled(false);
        }
    }
}
