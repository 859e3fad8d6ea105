/*
 * Click listener for the coupon list's title area that finishes the given CouponActivity, closing
 * the coupon history page.
 */
package com.xd.keywifi.more.activity;

import android.view.View;

class CouponBackListener 
	implements android.view.View.OnClickListener
{
	final CouponActivity activity;

	CouponBackListener(CouponActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}

}
