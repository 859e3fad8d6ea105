/*
 * Gson type token for VersionInfo, used by loadCachedUpdate to parse the cached update response.
 */
package com.xd.keywifi.more.update;

import com.google.gson.reflect.TypeToken;
import com.xd.keywifi.more.bean.VersionInfo;

class UpdateInfoTypeToken extends TypeToken<VersionInfo> {
	final VersionManager manager;

	UpdateInfoTypeToken(VersionManager manager) {
		this.manager = manager;
	}
}
