/*
 * Runnable started on a background thread by fetchCoupons: it makes the blocking coupon request
 * and posts the result, null on failure, to the activity's handler as message 1.
 */
package com.xd.keywifi.more.activity;

import com.xd.keywifi.more.bean.ItemList;

class CouponLoadTask implements Runnable
{
	final CouponActivity activity;

    CouponLoadTask(CouponActivity activity)
    {
    	this.activity = activity;
    }

    public void run()
    {
        ItemList items = activity.fetchCouponList();
        activity.handler.obtainMessage(1, items)
           .sendToTarget();
    }
}
