package com.xd.keywifi.find.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Ties banner auto-scroll to these callbacks: the two-argument a stops it, and the Bitmap overload
 * restarts it.
 */
class BannerImageListener implements com.b.a.b.f.a_2 {
	final BannerAdapter adapter;
	BannerImageListener(BannerAdapter adapter) {
		this.adapter = adapter;
	}

	public void a(String s, View view) {
		adapter.outer.bannerPager.stopAutoScroll();
	}

	public void a(String s, View view, Bitmap b) {
		adapter.outer.bannerPager.startAutoScroll();
	}

	public void a(String s, View view, com.b.a.b.a.b f) {
	}

	public void b(String s, View view) {
	}
}
