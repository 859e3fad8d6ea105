/*
 * One tab of TabPageIndicator: a horizontal LinearLayout with a centred, single-line title sized
 * from indicator.tabTextSize and coloured from the app_tab_indicator resources. The title takes
 * the full width through weight 1. onMeasure widens the tab to indicator.minTabWidth when its
 * natural width is smaller. index is set by classes in the same package and read through getIndex.
 */
package com.xd.keywifi.find.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.halowifi.R;

class TabItemView extends LinearLayout {
	 private TextView titleView;
	 private TextView countView;
	 int index;
	 final TabPageIndicator indicator;

	public TabItemView(TabPageIndicator indicator, Context context) {
		super(context, null);
		
		this.indicator = indicator;
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.drawable.app_tab_indicator);
		setGravity(Gravity.CENTER);

		 titleView = new TextView(context);
		 titleView.setGravity(Gravity.CENTER);
		 titleView.setSingleLine();
		 titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, indicator.tabTextSize);
		 DisplayMetrics metrics = new DisplayMetrics();
		 // The context must be an Activity, or this cast throws ClassCastException.
		 WindowManager wm = ((Activity) context).getWindowManager();
		 wm.getDefaultDisplay().getMetrics(metrics);
		 titleView.setTextColor(context.getResources().getColorStateList(R.drawable.app_tab_indicator_text_color));
		 
		 countView = new TextView(context);
		 countView.setGravity(Gravity.CENTER);
		 // The count text is 6 sp smaller than the title, e.g. 10 sp when tabTextSize is 16, with
		 // 5 dp of padding on each side from indicator.dpToPx.
		 countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, indicator.tabTextSize - 6);
		 countView.setTextColor(context.getResources().getColor(R.color.white));
		 int padding = indicator.dpToPx(5);
		 countView.setPadding(padding, 0, padding, 0);
		 countView.setBackgroundResource(R.drawable.down_count_hint);
		 countView.setVisibility(View.GONE);
		 addView(titleView, new LinearLayout.LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f));
		 
		 LinearLayout.LayoutParams paramcount = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		 paramcount.setMargins(10,0, 10, 0);
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setTitle(CharSequence text) {
		titleView.setText(text);
	}
	
	/**
	 * After the normal measure, a tab narrower than minTabWidth is measured again at exactly that
	 * width, e.g. 80 px becomes 120 px when the minimum is 120; a minimum of 0 or less turns this
	 * off.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (indicator.minTabWidth > 0 && getMeasuredWidth() < indicator.minTabWidth) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.minTabWidth, MeasureSpec.EXACTLY),
					heightMeasureSpec);
		}
	}
}
