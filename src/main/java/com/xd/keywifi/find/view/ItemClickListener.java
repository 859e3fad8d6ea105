/*
 * Opens AppDetailActivity for the product in the tapped row, using the AppListView's context.
 */
package com.xd.keywifi.find.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xd.keywifi.find.activity.AppDetailActivity;
import com.xd.keywifi.find.model.AppInfo;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final AppListView appListView;
	ItemClickListener(AppListView appListView){
	    this.appListView=appListView;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// The position is counted by the list view itself, so the row is read through
		// parent.getAdapter(); a null item there starts nothing.
		AppInfo appInfo = (AppInfo) parent.getAdapter().getItem(position);
		if (appInfo != null) {
			Intent intent = AppDetailActivity.newIntent(appListView.context,appInfo.getProductId());
			appListView.context.startActivity(intent);
		}
	}
}
