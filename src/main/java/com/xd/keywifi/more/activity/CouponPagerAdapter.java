package com.xd.keywifi.more.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class CouponPagerAdapter	extends PagerAdapter
{
	/**
	 * Shared with the activity. Page i shows views.get(i) and takes its title from tabTitles at
	 * the same index.
	 */
	private List views;

	final CouponActivity activity;

	public CouponPagerAdapter(CouponActivity couponactivity, List list)
	{
		super();
		activity = couponactivity;
		views = list;
	}

	@Override
	public void destroyItem(ViewGroup viewgroup, int i, Object obj)
	{
		viewgroup.removeView((View)views.get(i));
	}

	@Override
	public int getCount()
	{
		return views.size();
	}

	@Override
	public CharSequence getPageTitle(int i)
	{
		Object obj = activity.tabTitles.get(i);
		return (CharSequence)obj;
	}

	@Override
	public Object instantiateItem(ViewGroup viewgroup, int i)
	{
		viewgroup.addView((View)views.get(i));
		Object obj = views.get(i);
		return obj;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj)
	{
		// Each page is its own key, because instantiateItem returns the view it added.
		boolean flag;
		if(view == obj)
		{
			flag = true;
		}
		else
		{
			flag = false;
		}
		return flag;
	}
}
