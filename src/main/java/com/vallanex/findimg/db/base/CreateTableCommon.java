/*
 * Creates the schema by running each field declared in this class as SQL, so a new table needs
 * only another String constant holding its create statement.
 */
package com.vallanex.findimg.db.base;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public class CreateTableCommon {

    public final static String createSearchRecordSql = "create table if not exists fd_search_record (id integer primary key AUTOINCREMENT,"
            + "record_str varchar(200))";
    public static void createTable(SQLiteDatabase db) {
        Class<CreateTableCommon> createTableCommonClass = CreateTableCommon.class;
        Field[] fields = createTableCommonClass.getDeclaredFields();
        try {
            CreateTableCommon createTableCommon = createTableCommonClass.newInstance();
            for (Field field : fields) {
                // A non-String field throws here, and the catch logs it and skips the remaining
                // fields.
                String createSql = (String) field.get(createTableCommon);
                db.execSQL(createSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
