/*
 * Names the SharedPreferences file that UpdateManager opens, and the keys kept in it for update
 * status, APK presence, version code, update title and content, push client id, and the update
 * response.
 */
package com.xd.keywifi.more;

public class VersionPrefKeys {

	public static String sharedPrefName = "app_ver_sharedpre_name";

	public static String updateStatusKey = "app_ver_update_status";
	public static String hasApkKey = "app_ver_update_has_apk";
	public static String versionCodeKey = "app_ver_code";
	public static String updateTitleKey = "app_ver_update_title";
	public static String updateContentKey = "app_ver_update_content";
	public static String pushClientIdKey = "app_push_client_id";
	public static String pushClientIdUpdateKey = "app_push_client_id_update";
	public static String updateResponseKey = "app_update_response";

}
