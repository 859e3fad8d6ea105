package com.xd.keywifi.find.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Ties banner auto-scroll to these callbacks: onLoadingStarted stops it, and the end of the load,
 * whether it completes, fails or is cancelled, restarts it.
 */
class BannerImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final BannerAdapter adapter;
	BannerImageListener(BannerAdapter adapter) {
		this.adapter = adapter;
	}

	public void onLoadingStarted(String s, View view) {
		adapter.appListView.bannerPager.stopAutoScroll();
	}

	public void onLoadingComplete(String s, View view, Bitmap b) {
		adapter.appListView.bannerPager.startAutoScroll();
	}

	public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason f) {
		adapter.appListView.bannerPager.startAutoScroll();
	}

	public void onLoadingCancelled(String s, View view) {
		adapter.appListView.bannerPager.startAutoScroll();
	}
}
