package com.xd.keywifi.find.view;

import android.widget.AbsListView;

class ScrollEnableListener implements AbsListView.OnScrollListener {
	final AppListView appListView;

	ScrollEnableListener(AppListView appListView) {
		this.appListView = appListView;
	}

	public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		// Swipe refresh is enabled only at the very top, with the first row wholly shown, so
		// scrolling up inside the list is not taken as a refresh.
		if ((view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0) && firstVisibleItem == 0) {
			appListView.refreshLayout.setEnabled(true);
		} else {
			appListView.refreshLayout.setEnabled(false);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
