/*
 * Holds a protected Context field for subclasses and nothing else.
 */
package com.xd.keywifi.find.download;

import android.content.Context;

public abstract class DownloadContextHolder {
	protected Context context;
}
