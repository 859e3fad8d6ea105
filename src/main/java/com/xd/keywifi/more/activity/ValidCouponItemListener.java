/*
 * Opens CouponDetailActivity for a tapped row in the valid tab, passing the valid type, the coupon
 * item and the row's displayed product name and validity text.
 */
package com.xd.keywifi.more.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xd.halowifi.R;
import com.xd.keywifi.more.bean.CouponItem;

class ValidCouponItemListener	implements android.widget.AdapterView.OnItemClickListener
{
	final CouponActivity activity;

	ValidCouponItemListener(CouponActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The position indexes validCoupons, the list behind the valid adapter, so rows and items line
	 * up.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		CouponItem couponItem = activity.validCoupons.get(position);
		TextView productNameView = (TextView) view.findViewById(R.id.tv_product_name);
		TextView validateTimeView = (TextView) view.findViewById(R.id.tv_validate_time);

		Intent intent = new Intent(view.getContext(), CouponDetailActivity.class);
		// STATUS_VALID makes the detail page compare the end time with the clock, so the coupon
		// may show as expired there.
		intent.putExtra(CouponDetailActivity.EXTRA_COUPON_TYPE, CouponDetailActivity.STATUS_VALID);
		// The name and validity extras are the texts shown in the tapped row, read from its views.
		intent.putExtra(CouponDetailActivity.EXTRA_PRODUCT_NAME, productNameView.getText());
		intent.putExtra(CouponDetailActivity.EXTRA_VALIDITY_TIME, validateTimeView.getText());
		intent.putExtra(CouponDetailActivity.EXTRA_GIFT, couponItem);
		activity.startActivity(intent);
	}
}
