/*
 * Gson type token for VersionInfo, passed by requestUpdateInfo to JSONUtils.fromJson to parse the
 * version check result.
 */
package com.xd.keywifi.more.update;

import com.google.gson.reflect.TypeToken;
import com.xd.keywifi.more.bean.VersionInfo;

class CheckUpdateTypeToken extends TypeToken<VersionInfo> {
	final VersionManager manager;

	CheckUpdateTypeToken(VersionManager manager) {
		this.manager = manager;
	}
}
