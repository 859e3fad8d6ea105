/*
 * Binds a list of CouponItem objects to rows of the unused-coupon layout, reusing rows through a
 * CouponViewHolder kept as each view's tag. Each row gets a status image, then the image loaded
 * from the item's URL, the product name and an end-time label. Padding is then set so the first
 * and last rows get wider margins than the rows between them.
 */
package com.xd.keywifi.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.more.bean.CouponItem;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private Context context;

	public CouponListAdapter(Context context, List items) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context=context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every element must be a CouponItem; any other type fails this cast.
		CouponItem item = (CouponItem) items.get(position);
		CouponViewHolder holder;
		// A new row is inflated and its views are looked up once; a reused row takes them from its
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_coupon_list_unused_item, null);
			holder = new CouponViewHolder();
			holder.productImage = (ImageView) convertView
					.findViewById(R.id.img_product);
			holder.productName = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder.validateTime = (TextView) convertView
					.findViewById(R.id.tv_validate_time);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}
		// Status "0" selects img_coupon_valid and any other value selects img_coupon_valided, for
		// new and reused rows alike. A null status throws here.
		if (item.getStatus().equals("0")) {
			holder.productImage
					.setImageResource(R.drawable.img_coupon_valid);
		} else {
			holder.productImage
					.setImageResource(R.drawable.img_coupon_valided);
		}
		ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.productImage);

		holder.productName.setText(item.getProductName());
		holder.validateTime.setText(context.getString(R.string.ends)
				+ item.getValidateTime());
		// A reused row first gets the layout's own 9dp padding back.
		int padding = AppUtils.dip2px(context, 9);
		convertView.setPadding(padding, padding, padding, padding);
		// The first row gets 19dp sides, 18dp top and a 9dp bottom.
		if (position == 0) {
			int topMargin = AppUtils.dip2px(context, 18);
			int sideMargin = AppUtils.dip2px(context, 19);
			convertView.setPadding(sideMargin, topMargin, sideMargin,
					topMargin / 2);
		}
		// This is checked after the first-row case, so in a one-item list it wins: 19dp sides, 9dp
		// top and 18dp bottom.
		if (position == getCount() - 1) {
			int bottomMargin = AppUtils.dip2px(context, 18);
			int sideMargin = AppUtils.dip2px(context, 19);
			convertView.setPadding(sideMargin, bottomMargin / 2, sideMargin,
					bottomMargin);
		}
		return convertView;
	}
}
