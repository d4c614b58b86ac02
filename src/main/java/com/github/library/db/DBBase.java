/*
 * Holds one shared xUtils database configuration and hands out a DbManager bound to it, so each
 * helper in this package reads and writes the same database, opened with write-ahead logging
 * enabled.
 */
package com.github.library.db;

import android.util.Log;

import org.xutils.DbManager;
import org.xutils.x;

public class DBBase {
    private static DBBase base = new DBBase();

    DbManager.DaoConfig m_daoConfig = new DbManager.DaoConfig()
            .setDbName("FD_DB") //数据库名
            .setDbVersion(1) //数据库版本
            .setDbOpenListener(db -> {
                //开启WAL
                db.getDatabase().enableWriteAheadLogging();
            })
            //数据库升级监听
            .setDbUpgradeListener((db, oldVersion, newVersion) -> {})
            //数据表创建监听
            .setTableCreateListener((db, table) -> Log.i("JAVA", "onTableCreated：" + table.getName()));

    private DBBase() {}

    public static DBBase getInstance() {
        return base;
    }

    /**
     * Looked up on each call rather than cached; every call passes the same config object.
     */
    public DbManager getDbManager() {
        //绑定数据库
        return x.getDb(m_daoConfig);
    }
}
