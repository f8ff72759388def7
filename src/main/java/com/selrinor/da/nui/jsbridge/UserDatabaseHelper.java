/*
 * Creates the SQLite file user_click.db with two tables whose non-key columns are all TEXT. Rows
 * get an autoincrement _id.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of click reports that wait for a retry: app clicks and ad clicks.
 */
public class UserDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "user_click.db";
    /**
     * Raising this number calls onUpgrade, which currently changes no schema. New tables or
     * columns would have to be created there.
     */
    private static final int DB_VERSION = 1;

    public UserDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created only when the database file does not exist yet. Existing
        // installs keep their original schema.
        db.execSQL("CREATE TABLE app_click_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT, openType TEXT)");
        db.execSQL("CREATE TABLE ad_click_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, y TEXT, mData TEXT, otherData TEXT, toUrl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
