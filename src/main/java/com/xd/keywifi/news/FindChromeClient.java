/*
 * Chrome client set on FindFragment's ad WebView; progress updates go to the default
 * WebChromeClient behaviour unchanged.
 */
package com.xd.keywifi.news;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FindChromeClient extends WebChromeClient {
	private final FindFragment fragment;

	FindChromeClient(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
