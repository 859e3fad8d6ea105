/*
 * Opens app_info.db at schema version 11 and creates the product table and the version-update
 * table the first time the database is opened.
 */
package com.xd.keywifi.find.appinfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xd.keywifi.find.model.AppInfoTable;
import com.xd.keywifi.more.VersionTableSchema;

public class AppInfoDbHelper extends SQLiteOpenHelper {
	public AppInfoDbHelper(Context context) {
        // Raising this 11 runs onUpgrade the next time the database is opened.
        this(context, "app_info.db", null, 11);
    }

    private AppInfoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(AppInfoTable.createTableSql.toString());
        database.execSQL(VersionTableSchema.getCreateTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops both tables and rebuilds them empty, so stored products and
        // update records are lost, not migrated.
        database.execSQL("DROP TABLE IF EXISTS app_info");
        database.execSQL("DROP TABLE IF EXISTS ver_update");
        onCreate(database);
    }
}
