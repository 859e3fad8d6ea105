/*
 * Caches a coupon row's three views so reused rows skip repeated view lookups.
 */
package com.xd.keywifi.more;

import android.widget.ImageView;
import android.widget.TextView;

class CouponViewHolder {
	ImageView productImage;
	TextView productName;
	TextView validateTime;
}
