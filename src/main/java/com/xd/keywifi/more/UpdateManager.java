/*
 * Wraps the SharedPreferences file named by VersionPrefKeys.sharedPrefName behind a singleton that
 * is built on first use. setContext must run before getInstance, because the single instance reads
 * appContext when it is built. Each write commits synchronously.
 */
package com.xd.keywifi.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class UpdateManager {

	private static Context appContext;

	public static SharedPreferences getPreferences(Context context,
			String prefName) {
		// Above API level 10 the file is opened in multi-process mode; older levels use private
		// mode.
		if (Build.VERSION.SDK_INT > 10) {
			return context.getSharedPreferences(prefName,
					Context.MODE_MULTI_PROCESS);
		} else {
			return context.getSharedPreferences(prefName,
					Context.MODE_PRIVATE);
		}
	}

	public static UpdateManager getInstance() {
		if (appContext == null) {
			throw new RuntimeException(
					"UpdateManager.setContext(context) must be called first.");
		} else {
			return UpdateManagerHolder.INSTANCE.manager;
		}
	}

	public static void setContext(Context context) {
		appContext = context;
	}

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	public static String apkPath = Environment.getExternalStorageDirectory()
			+ File.separator + UpdateConstants.apkPath;

	/**
	 * Built only once, through UpdateManagerHolder, so a later setContext does not change which
	 * context prefs came from.
	 */
	UpdateManager() {
		prefs = getPreferences(appContext,
				VersionPrefKeys.sharedPrefName);
		prefsEditor = prefs.edit();
	}

	/**
	 * A missing key reads as an empty string here, and as false in getBoolean.
	 */
	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putString(String key, String val) {
		prefsEditor.putString(key, val).commit();
	}

	public void putBoolean(String key, boolean val) {
		prefsEditor.putBoolean(key, val).commit();
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

}
