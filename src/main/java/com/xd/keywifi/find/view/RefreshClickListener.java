/*
 * Calls AppListView.refresh on click; it is bound to loadingText, so tapping the no-data or
 * no-network message retries.
 */
package com.xd.keywifi.find.view;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final AppListView appListView;
	RefreshClickListener(AppListView appListView){
	    this.appListView=appListView;
	}

	public void onClick(View v) {
		
		appListView.refresh();
	}
}
