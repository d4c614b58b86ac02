/*
 * Single SQLiteOpenHelper for the wp_download database at version 1. It is created when the class
 * loads, using ApplicationData.globalContext, so that field must already be set. Both onCreate and
 * onUpgrade run CreateTableCommon.createTable, and its create-if-not-exists statements make the
 * upgrade pass add only missing tables.
 */
package com.vallanex.findimg.db.base;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallanex.findimg.ApplicationData;

public class DBConnect extends SQLiteOpenHelper {
    private static DBConnect dbConnect;

    static {
        dbConnect = new DBConnect();
    }

    public static DBConnect getInstance() {
        return dbConnect;
    }

    private DBConnect() {
        super(ApplicationData.globalContext, "wp_download", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        CreateTableCommon.createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        CreateTableCommon.createTable(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }
}
