/*
 * Stores app open events, each a package name and an open type, in the SQLite table
 * app_click_table, and reads them back. Every method opens a database through the one
 * UserDatabaseHelper, does one query, insert or delete, and closes the database before returning,
 * so no connection stays open between calls.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppClickDao {

    private String logTag = "AppTjClickCountDao";
    private Context context;

    /**
     * Created once per DAO from the given Context and reused by every method to open a fresh
     * database handle.
     */
    private final UserDatabaseHelper dbHelper;

    public AppClickDao(Context context) {
        this.context = context;
        dbHelper = new UserDatabaseHelper(context);
    }

    // 查询所有app的 包名
    public List<String> getAllPackageNames() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select packageName from app_click_table";
        Cursor cursor = db.rawQuery(sql, null);
        List<String> packageNameList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is packageName, the only column selected, so the list holds one entry
                // per row, duplicates included.
                packageNameList.add(cursor.getString(0));
            }
        }
        cursor.close();
        db.close();
        return packageNameList;
    }

    //    删除 某条记录
    public void deleteById(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The id is bound as the ? argument, and if no row has that _id nothing is deleted and no
        // error is raised.
        db.delete("app_click_table", "_id = ?",new String[]{id});
        db.close();
    }

    /**
     * 添加数据
     *
     * @param packageName packageName
     * @param openType    openType
     */
    public void insertRecord(String packageName, String openType) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("packageName", packageName);
        values.put("openType", openType);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that result is not
        // passed back to the caller.
        db.insert("app_click_table", null, values);
        values.clear();
        db.close();
    }

    // 查询表中所有的数据
    public void logAllRecords() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("app_click_table", null, null, null, null, null, null);
        // On an empty table moveToFirst returns false and nothing is logged.
        if (cursor.moveToFirst()) {
            do {
                String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String openType = cursor.getString(cursor.getColumnIndex("openType"));
                Log.d(logTag, id+"");
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }

    /**
     * @param where 查询的字段
     * @param value 字段的值
     * @return 该条记录是否存在
     */
    public boolean existsWhere(String where, String value) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The where argument becomes the column name, and only the value is bound, so
        // existsWhere("packageName", "x") queries "packageName = ?" with "x".
        String selection = where + " = ?";
        String[] selectionArgs = {value};
        Cursor cursor = db.query("app_click_table", new String[]{where}, selection, selectionArgs, null, null, null);
        boolean exist;
        // True as soon as one matching row exists, and any further matches are ignored.
        exist = cursor != null && cursor.moveToNext();
        cursor.close();
        db.close();
        return exist;
    }

}
