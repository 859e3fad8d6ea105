/*
 * A Handler bound to a MoreFragment. handleMessage ignores every message, so only posted Runnables
 * take effect.
 */
package com.xd.keywifi.more;

import android.os.Handler;
import android.os.Message;

class MoreHandler extends Handler {
	final MoreFragment fragment;

	MoreHandler(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

	}

}
