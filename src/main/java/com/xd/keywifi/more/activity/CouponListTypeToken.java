package com.xd.keywifi.more.activity;

/**
 * Passed to JSONUtils.fromJson to decode the "result" value into an ItemList.
 */
class CouponListTypeToken
    extends com.google.gson.b.a_2
{
	final CouponActivity activity;

    CouponListTypeToken(CouponActivity couponactivity)
    {
        super();
    	activity = couponactivity;
    }
}
