/*
 * Enum singleton holding the one VersionManager that getInstance returns.
 */
package com.xd.keywifi.more.update;

enum VersionManagerSingleton {

	INSTANCE;

	VersionManager manager = new VersionManager();
}
