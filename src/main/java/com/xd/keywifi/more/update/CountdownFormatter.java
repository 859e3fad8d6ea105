/*
 * Fills a CouponItem's day count into the countdown_day string resource and treats a null or empty
 * count as "0".
 */
package com.xd.keywifi.more.update;

import android.text.TextUtils;

import com.xd.halowifi.R;
import com.xd.keywifi.App;
import com.xd.keywifi.more.bean.CouponItem;

public class CountdownFormatter {

	public static String formatCountdownDays(CouponItem item) {
		String days = item.getDays();
		if (TextUtils.isEmpty(days)) {
			days = "0";
		}
		String content = String.format(App.getAppContext().getString(
				R.string.countdown_day), days);

		// For "0" and "1", the formatted text loses its last character.
		if (days.equals("1") || days.equals("0")) {
			content = content.substring(0, content.length() - 1);
		}

		return content;
	}
}
