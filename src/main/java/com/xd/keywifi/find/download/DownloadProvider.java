/*
 * Serves the downloads SQLite table as a ContentProvider, matching either the whole table or one
 * row by id. query, update and delete pass the caller's selection through select, which adds an
 * _id condition for a single-row Uri and rejects unknown Uris. insert writes its values without
 * matching the Uri. Every write notifies observers of CONTENT_URI, and query cursors watch that
 * same Uri, so any change refreshes every open cursor.
 */
package com.xd.keywifi.find.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The downloads table at content://com.xd.keywifi.downloads/my_downloads[/id]. Every change is
 * told to the observers of CONTENT_URI.
 */
public class DownloadProvider extends ContentProvider {
	/**
	 * ALL matches the table path, and ONE matches the table path followed by a numeric id.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int ALL = 1;
	private static final int ONE = 2;

	static {
		MATCHER.addURI("com.xd.keywifi.downloads", "my_downloads", ALL);
		MATCHER.addURI("com.xd.keywifi.downloads", "my_downloads/#", ONE);
	}

	private DownloadDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DownloadDatabaseHelper(this, getContext());
		return true;
	}

	private SelectionBuilder select(Uri uri, String selection, String[] selectionArgs) {
		SelectionBuilder builder = new SelectionBuilder();
		if (MATCHER.match(uri) == ONE) {
			// For a single-row Uri the row id becomes the first condition, and the caller's
			// selection and arguments are appended after it.
			builder.append("_id = ?", ContentUris.parseId(uri));
		} else if (MATCHER.match(uri) != ALL) {
			// Any Uri other than the two known paths throws IllegalArgumentException.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		builder.append(selection, (Object[]) selectionArgs);
		return builder;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SelectionBuilder builder = select(uri, selection, selectionArgs);
		Cursor cursor = helper.getReadableDatabase().query("downloads", projection, builder.getSelection(),
			builder.getSelectionArgs(), null, null, sortOrder);
		// The cursor watches CONTENT_URI rather than the queried Uri, which matches what
		// notifyChange sends.
		cursor.setNotificationUri(getContext().getContentResolver(), DownloadContract.CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Any Uri that is not a single row, including an unknown one, is reported as the directory
		// type.
		return MATCHER.match(uri) == ONE ? "vnd.android.cursor.item/download" : "vnd.android.cursor.dir/download";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure, and that value would then be appended as
		// the id.
		long id = helper.getWritableDatabase().insert("downloads", null, values);
		notifyChange();
		return ContentUris.withAppendedId(DownloadContract.CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SelectionBuilder builder = select(uri, selection, selectionArgs);
		int count = helper.getWritableDatabase().delete("downloads", builder.getSelection(), builder.getSelectionArgs());
		// Observers are notified even when no row matched.
		notifyChange();
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SelectionBuilder builder = select(uri, selection, selectionArgs);
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = db.update("downloads", values, builder.getSelection(), builder.getSelectionArgs());
		notifyChange();
		return count;
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(DownloadContract.CONTENT_URI, null);
	}
}
