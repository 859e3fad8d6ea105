package com.xd.keywifi.find.view;

import android.view.View;

/**
 * Tapping the placeholder text retries the full load.
 */
class RefreshClickListener implements View.OnClickListener {
	final AppListView outer;
	RefreshClickListener(AppListView outer){
	    this.outer=outer;
	}

	public void onClick(View v) {
		
		outer.refresh();
	}
}
