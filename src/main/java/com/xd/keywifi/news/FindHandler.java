package com.xd.keywifi.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 40 (the start-up ad's time is up) hides the ad.
 */
class FindHandler extends Handler {
	private final FindFragment fragment;

	FindHandler(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 40 && fragment.startupAdView != null) {
			fragment.startupAdView.setVisibility(View.GONE);
		}
	}
}
