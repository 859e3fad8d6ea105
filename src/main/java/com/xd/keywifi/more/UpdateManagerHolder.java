/*
 * An enum singleton that builds the single UpdateManager on first access.
 */
package com.xd.keywifi.more;

enum UpdateManagerHolder {
	INSTANCE;

	UpdateManager manager;

	UpdateManagerHolder() {
		manager = new UpdateManager();
	}
}
