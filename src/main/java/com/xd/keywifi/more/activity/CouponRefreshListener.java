/*
 * Refresh button handler that reloads the coupon list with the progress dialog shown.
 */
package com.xd.keywifi.more.activity;

import android.view.View;

class CouponRefreshListener implements View.OnClickListener
{
	final CouponActivity activity;

    CouponRefreshListener(CouponActivity activity)
    {
    	this.activity = activity;
    }
	@Override
    public void onClick(View v) {
        activity.fetchCoupons(true);
    }
}
