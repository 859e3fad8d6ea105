package com.xd.keywifi.news;

import android.support.v4.view.ViewPager;

/**
 * Loads a page when it is shown.
 */
class FindPageChangeListener implements ViewPager.OnPageChangeListener {
	private final FindFragment fragment;

	FindPageChangeListener(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.loadPage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
