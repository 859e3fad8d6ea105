/*
 * WebView client shared by the Find pages and the ad view. Links open inside the same WebView, and
 * page starts are logged under FindFragment's tag. Load errors and page finishes are ignored.
 */
package com.xd.keywifi.news;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xd.common.util.LogUtils;

class FindWebViewClient extends WebViewClient {
	private final FindFragment fragment;

	FindWebViewClient(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtils.i(FindFragment.TAG, "start load url : " + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

}
