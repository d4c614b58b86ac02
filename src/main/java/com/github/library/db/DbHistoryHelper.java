/*
 * Keeps a browsing history of image URLs in which a higher id means a later save. addHistory
 * removes an earlier row for the same URL before saving, getDataById pages from a given id with
 * the newest row first, and deleteDataOver1000 trims the oldest rows so at most 1000 remain after
 * it runs. Errors are printed and swallowed.
 */
package com.github.library.db;

import android.util.Log;

import com.github.library.bean.HistoryInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;

public class DbHistoryHelper {
    private static DbHistoryHelper instance = new DbHistoryHelper();

    private DbHistoryHelper() {
    }

    public static DbHistoryHelper getInstance() {
        return instance;
    }

    //删除相同地址的旧记录后重新保存
    public void addHistory(HistoryInfo historyInfo) {
        try {
            // Only the oldest match, the one with the lowest id, is removed, so if every save goes
            // through this method a URL keeps a single row.
            Selector<HistoryInfo> selector = DBBase.getInstance().getDbManager().selector(HistoryInfo.class).where("imgUrl", "=", historyInfo.getImgUrl()).orderBy("id");
            List<HistoryInfo> all = selector.findAll();
            if (all != null && all.size() > 0) {
                DBBase.getInstance().getDbManager().delete(all.get(0));
                Log.e("test_d:", all.get(0).getImgUrl());
                Log.e("test_d:", all.size() + "");
            }
            Log.e("test_a:", historyInfo.getImgUrl());
            DBBase.getInstance().getDbManager().save(historyInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteData() {
        try {
            DBBase.getInstance().getDbManager().dropTable(HistoryInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<HistoryInfo> getDataById(int id) {
        List<HistoryInfo> all = null;
        try {
            // Selects ids above the given one in ascending order, then reverses them so the newest
            // comes first; for example ids 5, 6, 7 with id 4 give 7, 6, 5. A query error yields an
            // empty list, so the result is never null.
            Selector<HistoryInfo> selector = DBBase.getInstance().getDbManager().selector(HistoryInfo.class).where("id", ">", id).orderBy("id");
            all = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (all == null) {
            all = new ArrayList<>();
        }
        Collections.reverse(all);
        return all;
    }

    public String getCount() {
        List<HistoryInfo> all = null;
        try {
            Selector<HistoryInfo> selector = DBBase.getInstance().getDbManager().selector(HistoryInfo.class);
            all = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (all == null)
            all = new ArrayList<>();
        return all.size() < 1000 ? (all.size() + "") : "1000+";
    }

    //根据数据库删除越界数据
    public void deleteDataOver1000() {
        try {
            Selector<HistoryInfo> selector = DBBase.getInstance().getDbManager().selector(HistoryInfo.class).orderBy("id");
            List<HistoryInfo> all = selector.findAll();
            int limit = 1000;
            if (all != null && all.size() > limit) {
                int size = all.size();
                // Rows are ordered by id, so the first size minus 1000 entries are the oldest; for
                // example 1003 rows deletes indexes 0 to 2.
                int deleteSize = size - limit;
                for (int i = 0; i < deleteSize; i++) {
                    DBBase.getInstance().getDbManager().delete(all.get(i));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
