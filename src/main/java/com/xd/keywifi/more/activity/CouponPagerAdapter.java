/*
 * Pager adapter that shows prebuilt views from a list, one per page, titled from the activity's
 * tabTitles.
 */
package com.xd.keywifi.more.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class CouponPagerAdapter	extends PagerAdapter
{
	/**
	 * Kept by reference, so the pages follow tabViews; its order must match tabTitles for titles
	 * to fit their pages.
	 */
	private List views;

	final CouponActivity activity;

	public CouponPagerAdapter(CouponActivity activity, List list)
	{
		this.activity = activity;
		views = list;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The page is removed from the container but stays in the list, so instantiateItem can add
		// the same view again later.
		container.removeView((View)views.get(position));
	}

	@Override
	public int getCount()
	{
		return views.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return activity.tabTitles.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		container.addView((View)views.get(position));
		// The view itself serves as the page key, which is why isViewFromObject compares by
		// identity.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
