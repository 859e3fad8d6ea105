/*
 * Click listener set on the demo coupon page's refresh button; a click runs no code.
 */
package com.xd.keywifi.more.activity;

import android.view.View;

class DemoCouponRefreshListener implements View.OnClickListener
{
	final DemoCouponActivity activity;

	DemoCouponRefreshListener(DemoCouponActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	}
	
}
