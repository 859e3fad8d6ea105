/*
 * Handles clicks on the more-action button by showing a short toast through the fragment's
 * activity; clicks on any other view id do nothing.
 */
package com.xd.keywifi.more;

import android.view.View;
import android.view.View.OnClickListener;

import com.xd.common.view.ToastUtil;
import com.xd.halowifi.R;

class MoreClickListener implements OnClickListener {

	final MoreFragment fragment;

	MoreClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_more:
			ToastUtil.showShortToast(fragment.activity,
					"More Action Button Is Clicked!");
			break;
		}
	}

}
