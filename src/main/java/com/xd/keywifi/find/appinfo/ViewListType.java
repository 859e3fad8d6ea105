/*
 * Captures List<RankedItem> through Gson's TypeToken subclassing, so fetchViewList parses viewList
 * into RankedItem objects it can sort.
 */
package com.xd.keywifi.find.appinfo;

import com.google.gson.reflect.TypeToken;
import com.xd.keywifi.find.model.RankedItem;

import java.util.List;

class ViewListType extends TypeToken<List<RankedItem>> {

	final AppInfoManager manager;

	ViewListType(AppInfoManager appInfoManager) {
		this.manager = appInfoManager;
	}
}
