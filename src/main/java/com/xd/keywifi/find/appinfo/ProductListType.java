/*
 * Captures List<AppInfo> through Gson's TypeToken subclassing, so fetchProductList parses
 * productList into AppInfo objects.
 */
package com.xd.keywifi.find.appinfo;

import com.google.gson.reflect.TypeToken;
import com.xd.keywifi.find.model.AppInfo;

import java.util.List;

class ProductListType extends TypeToken<List<AppInfo>> {

	final AppInfoManager manager;

	ProductListType(AppInfoManager appInfoManager) {
		this.manager = appInfoManager;
	}
}
