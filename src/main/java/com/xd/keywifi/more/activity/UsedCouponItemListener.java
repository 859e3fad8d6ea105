package com.xd.keywifi.more.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xd.halowifi.R;
import com.xd.keywifi.more.bean.CouponItem;

/**
 * Opens CouponDetailActivity for a tapped row in the verified tab, passing the verified type, the
 * coupon item and the row's displayed product name and validity text.
 */
class UsedCouponItemListener
    implements android.widget.AdapterView.OnItemClickListener
{
	final CouponActivity activity;

    UsedCouponItemListener(CouponActivity activity)
    {
    	this.activity = activity;
    }
	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position indexes usedCoupons, because usedAdapter is built over that same list, so each
        // row maps to its own item.
        CouponItem couponItem = activity.usedCoupons.get(position);
        TextView productNameView = (TextView) view.findViewById(R.id.tv_product_name);
        TextView validateTimeView = (TextView) view.findViewById(R.id.tv_validate_time);
        Intent intent =
                new Intent(view.getContext(), CouponDetailActivity.class);
        intent.putExtra(
                CouponDetailActivity.EXTRA_COUPON_TYPE, CouponDetailActivity.STATUS_VERIFIED);
        // The name and validity extras are the texts shown in the tapped row, read from its views.
        intent.putExtra(CouponDetailActivity.EXTRA_PRODUCT_NAME, productNameView.getText());
        intent.putExtra(CouponDetailActivity.EXTRA_VALIDITY_TIME, validateTimeView.getText());
        intent.putExtra(CouponDetailActivity.EXTRA_GIFT, couponItem);
        activity.startActivity(intent);
    }
}
