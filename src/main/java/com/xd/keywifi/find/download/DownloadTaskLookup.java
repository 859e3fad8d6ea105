/*
 * Reads one downloads row by id and copies its columns into a new DownloadInfo. It adds percent
 * progress and whether the file is still on disk. It returns null when the query yields no cursor
 * or no row, and the finally block closes the cursor on every path after it is obtained.
 */
package com.xd.keywifi.find.download;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.xd.keywifi.find.download.info.DownloadInfo;

import java.io.File;

/**
 * Reads one download's row.
 */
public class DownloadTaskLookup extends DownloadContextHolder {

	public DownloadTaskLookup(Context context) {
		this.context = context;
	}

	/**
	 * @return the row as a DownloadInfo, file status 1 when its file is gone; null with no row
	 */
	public DownloadInfo getDownloadInfo(long id) {
		Cursor cursor = context.getContentResolver().query(
			ContentUris.withAppendedId(DownloadContract.CONTENT_URI, id), null, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			DownloadInfo info = new DownloadInfo();
			info.setDownloadId(id);
			// getColumnIndexOrThrow throws IllegalArgumentException if a column is absent.
			info.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
			info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("file_path")));
			info.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
			// The row's control column is what fills the info's error code.
			info.setErrorCode(cursor.getInt(cursor.getColumnIndexOrThrow("control")));
			info.setBytesDownloaded(cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes")));
			info.setTotalBytes(cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes")));
			info.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow("mimetype")));
			info.setLastModified(cursor.getLong(cursor.getColumnIndexOrThrow("lastmod")));
			// Progress is left at the DownloadInfo default when the total is unknown (-1) or zero,
			// which also avoids dividing by zero.
			if (info.getTotalBytes() > 0) {
				// Multiplying before dividing keeps whole-percent precision, so 250 of 1000 bytes
				// gives 25.
				info.setProgress((int) (info.getBytesDownloaded() * 100 / info.getTotalBytes()));
			}
			String path = info.getFilePath();
			// File status 0 means a path is set and the file exists. Status 1 covers both a
			// missing path and a missing file.
			info.setFileStatus(!TextUtils.isEmpty(path) && new File(path).exists() ? 0 : 1);
			return info;
		} finally {
			cursor.close();
		}
	}
}
