/*
 * Stores report entries, skipping any whose image URL is already in the table, and can drop the
 * whole table.
 */
package com.github.library.db;

import com.github.library.bean.ReportInfo;

import java.util.List;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;

public class DBReportHelper {
    private static DBReportHelper instance = null;

    private DBReportHelper() {

    }

    public static DBReportHelper getInstance() {
        if (instance == null) {
            instance = new DBReportHelper();
        }
        return instance;
    }

    public void insertData(List<ReportInfo> datas) {
        try {
            for (ReportInfo reportInfo : datas) {
                // Each item is checked just before its save, so duplicates inside one list are
                // skipped too; an exception stops the remaining items.
                if (!isContains(reportInfo.getImgUrl()))
                    DBBase.getInstance().getDbManager().save(reportInfo);//保存到数据库
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            // Drops the table rather than deleting its rows.
            DBBase.getInstance().getDbManager().dropTable(ReportInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测是否包含数据
     */
    public boolean isContains(String url) {
        // Returns false only when the query succeeds and finds nothing; a query error falls
        // through to true, so insertData skips that item.
        try {
            Selector<ReportInfo> selector = DBBase.getInstance().getDbManager().selector(ReportInfo.class).where("imgUrl", "=", url);
            ReportInfo first = selector.findFirst();
            if (first == null)
                return false;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return true;
    }


}
