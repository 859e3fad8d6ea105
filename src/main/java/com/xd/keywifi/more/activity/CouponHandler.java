/*
 * Receives CouponLoadTask's result on the handler's thread and dismisses the progress dialog. It
 * then refreshes both coupon tabs from the returned ItemList or, for a null result, shows a
 * network-failure toast.
 */
package com.xd.keywifi.more.activity;

import android.os.Handler;
import android.os.Message;

import com.xd.halowifi.R;
import com.xd.common.view.ToastUtil;
import com.xd.keywifi.more.bean.ItemList;

class CouponHandler
    extends Handler
{
	final CouponActivity activity;

    CouponHandler(CouponActivity activity)
    {
    	this.activity = activity;
    }
	@Override
    public void handleMessage(final Message msg) {
        // Dismissing before the switch closes the dialog for every message, whatever its code.
        activity.progressDialog.dismiss();
        switch (msg.what) {
            // Code 1 is the one CouponLoadTask sends; its object is the ItemList, or null on
            // failure.
            case 1:
                ItemList itemList = (ItemList) msg.obj;
                if (itemList != null) {
                    activity.splitCoupons(itemList.getItems());
                    activity.validAdapter.notifyDataSetChanged();
                    activity.usedAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(activity
                            , activity.getString(R.string.network_failed));
                }
                break;
        }
    }
}
