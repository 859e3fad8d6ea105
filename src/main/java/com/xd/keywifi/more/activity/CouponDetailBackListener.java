/*
 * Click listener for the detail page's title area that finishes the given CouponDetailActivity,
 * returning to the coupon list.
 */
package com.xd.keywifi.more.activity;

import android.view.View;

class CouponDetailBackListener implements View.OnClickListener
{
	final CouponDetailActivity activity;

	CouponDetailBackListener(CouponDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
	
	
}
