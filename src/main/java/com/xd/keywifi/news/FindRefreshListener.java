package com.xd.keywifi.news;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;

class FindRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final FindFragment _fragment;

	FindRefreshListener(FindFragment fragment) {
		this._fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// When offline, the spinner is stopped at once because no page load will end it.
		if (!AppUtils.isNetworkAvailable(_fragment.host)) {
			Toast.makeText(_fragment.host, _fragment.host.getString(R.string.check_internet_state),
				Toast.LENGTH_SHORT).show();
			// 结束刷新
			_fragment.swipeRefresh.setRefreshing(false);
		} else {
			// 如果连接上网络，即重新加载网页
			int current = _fragment.pager.getCurrentItem();
			// Clears the loaded flag so that the next loadPage() for this page requests its URL
			// again.
			_fragment.loadedFlags.put(((View)_fragment.itemViews.get(current))
				.findViewById(R.id.webview_news), false);
			// Stays false until this page reaches 100% and stopRefreshing() runs.
			_fragment.autoRefresh = false;
			_fragment.reloadPage(current);
		}
	}
}
