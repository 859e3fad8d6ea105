/*
 * Starts XListView's load-more by calling startLoadMore when the view is clicked.
 */
package com.xd.keywifi.find.view;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	public void onClick(View v) {
		listView.startLoadMore();
	}
}
