/*
 * Defines one constant: the content URI parsed from a fixed authority and path.
 */
package com.xd.keywifi.find.download;

import android.net.Uri;

public class DownloadContract {
	public static final Uri CONTENT_URI = Uri.parse("content://com.xd.keywifi.downloads/my_downloads");
}
