/*
 * Click listener for the demo coupon page's title area that finishes the given DemoCouponActivity,
 * closing the page.
 */
package com.xd.keywifi.more.activity;

import android.view.View;

class DemoCouponBackListener
    implements android.view.View.OnClickListener
{
	final DemoCouponActivity activity;

    DemoCouponBackListener(DemoCouponActivity activity)
    {
    	this.activity = activity;
    }
	@Override
    public void onClick(View view) {
        activity.finish();
    }
}
