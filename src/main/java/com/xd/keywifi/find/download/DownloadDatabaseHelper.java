/*
 * Creates and versions the SQLite database that holds download rows and their request headers.
 * onCreate routes through onUpgrade, and every upgrade step drops and recreates both tables and
 * the delete trigger. Any upgrade therefore discards the existing rows.
 */
package com.xd.keywifi.find.download;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DownloadDatabaseHelper extends SQLiteOpenHelper {

	final DownloadProvider provider;
	
	public DownloadDatabaseHelper(DownloadProvider instance, Context context) {
		// Database file name and schema version 108. A different stored version makes the helper
		// call onUpgrade.
		super(context, "downloads.db", null, 108);
		this.provider = instance;
	}
	
	private void createDeleteTrigger(SQLiteDatabase db) {
        // The trigger deletes a download's request_headers rows before the download row itself,
        // keyed by download_id.
        db.execSQL("DROP TRIGGER IF EXISTS dl_Delete");
        db.execSQL("create trigger dl_Delete before delete on downloads " +
        			"for each row begin " +
        			"delete from request_headers where download_id = OLD._id;" +
        			"end;");
	}
	
    /**
     * Recreates all tables and the delete trigger; the target version is not used.
     */
    private void upgradeToVersion(SQLiteDatabase db, int version) {
        createDownloadsTable(db);
        createRequestHeadersTable(db);
        createDeleteTrigger(db);
    }
    
    private void createRequestHeadersTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS request_headers");
        db.execSQL("CREATE TABLE request_headers(" +
        		"id INTEGER PRIMARY KEY AUTOINCREMENT," +
        		"download_id INTEGER NOT NULL," +
        		"header TEXT NOT NULL," +
        		"value TEXT NOT NULL" +
        		");");
    }
    
    private void createDownloadsTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS downloads");
            // _id is the autoincrement key that request_headers.download_id refers to.
            db.execSQL("CREATE TABLE downloads(" +
            		"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            		"class_id TEXT, " +
            		"control INTEGER, " +
            		"current_bytes BIGINT, " +
            		"deleted BOOLEAN NOT NULL DEFAULT 0, " +
            		"filename TEXT, " +
            		"file_path TEXT, " +
            		"useragent TEXT, " +
            		"lastmod BIGINT, " +
            		"mimetype TEXT, " +
            		"notified BOOLEAN, " +
            		"num_faile INTEGER, " +
            		"status INTEGER, " +
            		"total_bytes BIGINT, " +
            		"url TEXT" +
            		"); ");
        } catch (SQLException ex) {
        	DownloadLogger.logError("DownloadProvider", "couldn't create table in downloads database");
            // Rethrown after logging, so creating or opening the database fails instead of going
            // on without a table.
            throw ex;
        }
    }
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creation is treated as an upgrade from 0. With the rule below, that runs versions 100
		// through 108.
		this.onUpgrade(db, 0, 108);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions below 100 are treated as 99, so the upgrade always starts at version 100.
        if (oldVersion < 100) oldVersion = 99;
        // Each version step rebuilds the tables. Going from 107 to 108 runs one rebuild, and from
        // 0 it runs nine.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            upgradeToVersion(db, version);
        }
	}

}
