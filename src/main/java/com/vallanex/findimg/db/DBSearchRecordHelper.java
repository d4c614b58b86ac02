/*
 * Keeps a search history in the fd_search_record table through DBConnect, using one instance
 * created when the class loads. insert removes any equal record before adding it, so each string
 * appears once and a repeated search moves to the highest id. getAllData reads newest first and
 * prunes anything past twenty. The constructor reads DBConnect, so this class must be first
 * touched after ApplicationData.onCreate has set its context.
 */
package com.vallanex.findimg.db;

import android.database.Cursor;

import com.vallanex.findimg.db.base.DBConnect;

import java.util.ArrayList;
import java.util.List;

public class DBSearchRecordHelper {
    private static DBSearchRecordHelper dbHelper;
    private static DBConnect db;

    static {
        dbHelper = new DBSearchRecordHelper();
    }

    private DBSearchRecordHelper() {
        db = DBConnect.getInstance();
    }

    public static DBSearchRecordHelper getInstance() {
        return dbHelper;
    }

    public void insert(String recordStr) {
        // delete runs outside the try, so a database error there reaches the caller instead of
        // being logged.
        delete(recordStr);
        Cursor cursor = null;
        String strSql = "insert into fd_search_record (record_str) values (?)";
        try {
            db.getWritableDatabase().execSQL(strSql, new Object[]{recordStr});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public List<String> getAllData() {
        Cursor cursor = null;
        String strSql = null;
        List<String> list = new ArrayList<>();
        try {
            // Descending id puts the newest insert first, which is what lets the loop below keep
            // the newest twenty.
            strSql = "select * from fd_search_record order by id desc";
            cursor = db.getReadableDatabase().rawQuery(strSql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String record_str = cursor.getString(cursor.getColumnIndex("record_str"));
                    // keep only the newest 20 records, drop the rest
                    if (list.size() >= 20) {
                        delete(record_str);
                    } else {
                        list.add(record_str);
                    }
                }
            } else {
                // Returns null only when rawQuery gives no cursor. An exception instead returns
                // whatever was read so far.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public void delete(String recordStr) {
        String strSql = "DELETE FROM fd_search_record where record_str = ?";
        db.getWritableDatabase().execSQL(strSql, new Object[]{recordStr});
    }

    public void deleteAll() {
        String strSql = "DELETE FROM fd_search_record";
        db.getWritableDatabase().execSQL(strSql);
    }
}
