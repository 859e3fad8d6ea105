/*
 * Type token for ItemList that fetchCouponList passes to JSONUtils.fromJson when converting the
 * "result" field.
 */
package com.xd.keywifi.more.activity;

import com.xd.keywifi.more.bean.ItemList;

class CouponListTypeToken
    extends com.google.gson.reflect.TypeToken<ItemList>
{
	final CouponActivity activity;

    CouponListTypeToken(CouponActivity activity)
    {
    	this.activity = activity;
    }
}
