/*
 * Lazily holds one DBBase through the holder idiom and exposes an xUtils DbManager for the
 * fd_img_data database at version 2. The config turns on write-ahead logging each time the
 * database opens, does nothing on upgrade and logs the name of each created table.
 */
package com.vallanex.findimg.db.base;

import android.util.Log;

import org.xutils.DbManager;
import org.xutils.x;

public class DBBase {
    private DBBase(){}

    public static DBBase getInstance(){return DBBase.SingletonHolder.instance;}

    private static class SingletonHolder{
        private static DBBase instance = new DBBase();
    }
    DbManager.DaoConfig m_daoConfig = new DbManager.DaoConfig()
            .setDbName( "fd_img_data" )
            .setDbVersion( 2 )
            .setDbOpenListener((db) -> {
                // 开启WAL
                db.getDatabase().enableWriteAheadLogging();
            })
            .setDbUpgradeListener((db, oldVersion, newVersion) -> {
            })
            .setTableCreateListener(( db , table ) -> {
                Log.i( "JAVA" , "onTableCreated：" + table.getName() );
            });

    public DbManager getDbManager(){
        return x.getDb( m_daoConfig );
    }
}
