/*
 * Writes to and deletes from ad_click_table in UserDatabaseHelper's database, opening a writable
 * connection for each call and closing it afterwards. insertRecord stores one row per report, and
 * deleteById removes a row by its _id.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Ad-click reports that failed to send, kept for a later retry.
 */
public class AdClickDao {

    private final UserDatabaseHelper dbHelper;

    public AdClickDao(Context context) {
        dbHelper = new UserDatabaseHelper(context);
    }

    public void deleteById(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The id is bound as a selection argument, so it is matched as a value rather than spliced
        // into SQL. An id with no matching row deletes nothing.
        db.delete("ad_click_table", "_id = ?", new String[]{id});
        db.close();
    }

    public void insertRecord(String url, String y, String mData, String otherData, String toUrl) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("y", y);
        values.put("mData", mData);
        values.put("otherData", otherData);
        values.put("toUrl", toUrl);
        // A failed insert returns -1, which is not checked.
        db.insert("ad_click_table", null, values);
        db.close();
    }
}
