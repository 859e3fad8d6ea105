/*
 * A footer for load-more that wraps the inflated vw_footer layout. It hides by collapsing to
 * height 0 and shows again at wrap_content. It exposes its bottom margin so a caller can track
 * drag distance, and it swaps hint text for a progress bar by state.
 */
package com.xd.keywifi.find.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.halowifi.R;

/**
 * 上拉加载更多
 */
public class LoadMoreFooter extends LinearLayout {

	/**
	 * Duration in milliseconds of both rotations.
	 */
	private final int rotateDuration = 180;

	private View footerView;
	private View progressBar;
	private TextView hintText;

	private Animation upAnimation;
	private Animation downAnimation;
	// 0: normal, 1: ready, 2: loading
	private int state = 0;

	public LoadMoreFooter(Context context) {
		super(context);
		initView(context);
	}


	private void initView(Context context) {
		// Inflated without a parent, so the LinearLayout params set below are the ones that
		// hideFooter, showFooter and the margin methods cast and change.
		footerView = LayoutInflater.from(context).inflate(R.layout.vw_footer,
				null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		footerView.setLayoutParams(lp);
		addView(footerView);
		progressBar = footerView.findViewById(R.id.footer_progressbar);
		hintText = ((TextView) footerView.findViewById(R.id.footer_hint_text));

		// Half turns about the view's centre; fillAfter keeps the end angle once each finishes.
		upAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		upAnimation.setDuration(rotateDuration);
		upAnimation.setFillAfter(true);

		downAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		downAnimation.setDuration(rotateDuration);
		downAnimation.setFillAfter(true);

	}

	/**
	 * Collapses the footer to zero height rather than removing it, so showFooter can bring it
	 * back.
	 */
	public void hideFooter() {
		LinearLayout.LayoutParams lpp = (LinearLayout.LayoutParams) footerView.getLayoutParams();
		lpp.height = 0;
		footerView.setLayoutParams(lpp);
	}
	
	public void showFooter() {
		LinearLayout.LayoutParams lpp = (LinearLayout.LayoutParams) footerView.getLayoutParams();
		lpp.height = LayoutParams.WRAP_CONTENT;
		footerView.setLayoutParams(lpp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lpp = (LinearLayout.LayoutParams) footerView.getLayoutParams();
		return lpp.bottomMargin;
	}

	/**
	 * 设置底部距离
	 * 
	 * @param height
	 */
	public void setBottomMargin(int height) {
		// Negative heights are ignored and leave the margin unchanged; 0 clears it.
		if (height < 0)
			return;
		LinearLayout.LayoutParams lpp = (LinearLayout.LayoutParams) footerView.getLayoutParams();
		lpp.bottomMargin = height;
		footerView.setLayoutParams(lpp);
	}

	/**
	 * 设置当前状态
	 * 
	 * @param state
	 */
	public void setState(int state) {
		// A repeated state returns early, so the text is not reset. State 2 shows the progress
		// bar; any other value shows the hint. A value outside 0 to 2, e.g. 5, makes the hint
		// visible, keeps its text and is still stored.
		if (state == this.state)
			return;
		// 显示进度
		if (state == 2) {
			progressBar.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.INVISIBLE);
		} else {
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
	
		switch (state) {
		case 0:
			hintText.setText(R.string.footer_hint_load_normal);
			break;
		case 1:
			if (this.state != 1) {
				hintText.setText(R.string.footer_hint_load_ready);
			}
			break;
		case 2:
			break;
		}

		this.state = state;
	}
}
