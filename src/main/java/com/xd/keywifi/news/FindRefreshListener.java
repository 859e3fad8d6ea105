/*
 * Pull-to-refresh handler for FindFragment: offline it shows a toast and ends the spinner, and
 * online it reloads the current page.
 */
package com.xd.keywifi.news;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;

class FindRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final FindFragment fragment;

	FindRefreshListener(FindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (!AppUtils.isNetworkAvailable(fragment.host)) {
			Toast.makeText(fragment.host, fragment.host.getString(R.string.check_internet_state),
				Toast.LENGTH_SHORT).show();
			// 结束刷新
			fragment.swipeRefresh.setRefreshing(false);
		} else {
			// 如果连接上网络，即重新加载网页
			int current = fragment.pager.getCurrentItem();
			// Keyed by the same WebView loadPage uses, so the next loadPage on this tab requests
			// its URL again.
			fragment.loadedFlags.put(fragment.itemViews.get(current)
				.findViewById(R.id.webview_news), false);
			fragment.autoRefresh = false;
			fragment.reloadPage(current);
		}
	}
}
