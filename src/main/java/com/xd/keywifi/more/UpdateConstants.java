/*
 * Holds shared keys, the update APK path relative to external storage, and status values. Download
 * states are the strings "0", "1" and "2", while statusReady is an int.
 */
package com.xd.keywifi.more;

public class UpdateConstants {

	public static String urlKey = "url";
	public static String versionNameKey = "version_name";
	public static String versionCodeKey = "version_code";
	public static String fileNameKey = "file_name";

	public static String apkPath = "/HaloWifi/halo_wifi_update_mem.apk";

	public static int alternatingBits = 0xAAAA;//1010101010101010

	public static int statusReady = 1;

	public static String statusNone = "0";
	public static String statusDownloading = "1";
	public static String statusCompleted = "2";
}
