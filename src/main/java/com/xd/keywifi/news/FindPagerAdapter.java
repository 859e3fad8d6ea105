package com.xd.keywifi.news;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The Find tab's pages: one built view each, titled for the tab indicator.
 */
class FindPagerAdapter extends PagerAdapter {
	private final FindFragment fragment;
	private final List<View> views;
	private final String[] titles;

	FindPagerAdapter(FindFragment fragment, List<View> views, String[] titles) {
		this.fragment = fragment;
		this.views = views;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
