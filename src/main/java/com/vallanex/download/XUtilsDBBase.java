/*
 * Holds one process-wide xUtils database configuration, created lazily through a holder class, and
 * hands out the DbManager for it. The database cdDB is at schema version 6, and each open turns on
 * write-ahead logging. Every upgrade, from any old version, tries to add the progressLen column to
 * the DownloadInfo table and only prints a failure.
 */
package com.vallanex.download;

import android.util.Log;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class XUtilsDBBase {

    private static class SingletonHolder {
        private static XUtilsDBBase instance = new XUtilsDBBase();
    }

    private XUtilsDBBase() {

    }

    public static XUtilsDBBase getInstance() {
        return SingletonHolder.instance;
    }

    DbManager.DaoConfig m_daoConfig = new DbManager.DaoConfig()
            .setDbName("cdDB")
            .setDbVersion(6)
            .setDbOpenListener(db -> {
              db.getDatabase().enableWriteAheadLogging();
            })
            .setDbUpgradeListener((db, oldVersion, newVersion) -> {
                try {
                    db.addColumn(DownloadInfo.class, "progressLen");
                } catch (DbException e) {
                    e.printStackTrace();
                }
            })
            .setTableCreateListener((db, table) -> {
                Log.i("JAVA", "onTableCreated：" + table.getName());
            });

    public DbManager getDbManager() {
        return x.getDb(m_daoConfig);
    }
}
