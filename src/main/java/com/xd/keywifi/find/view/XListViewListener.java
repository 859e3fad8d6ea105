/*
 * Callbacks that XListView makes to its owner for pull-refresh and load-more; AppListView
 * implements both.
 */
package com.xd.keywifi.find.view;

public interface XListViewListener {
	/**
	 * 下拉刷新
	 */
	public void onPullRefresh();

	/**
	 * 上拉加载
	 */
	public void onLoadMore();
}
