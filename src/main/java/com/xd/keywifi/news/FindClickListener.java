package com.xd.keywifi.news;

import android.view.View;

/**
 * Closes the start-up ad.
 */
class FindClickListener implements View.OnClickListener {
	private final FindFragment fragment;

	FindClickListener(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startupAdView.setVisibility(View.GONE);
	}
}
