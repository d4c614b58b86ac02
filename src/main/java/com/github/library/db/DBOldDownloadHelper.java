/*
 * Manages a table of downloaded image files keyed by local path. It adds a row only when the path
 * is not yet stored, deletes rows by id or by path (the path variant also removes the file), and
 * prunes rows whose file no longer exists. Database errors are printed and swallowed, so a failed
 * lookup reads as absent and a failed query gives null or a zero count.
 */
package com.github.library.db;

import com.github.library.bean.OldDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class DBOldDownloadHelper {
    /**
     * Created lazily on first call; it holds no other state, so the instance only groups the
     * methods.
     */
    private static DBOldDownloadHelper instance = null;

    private DBOldDownloadHelper() {

    }

    public static DBOldDownloadHelper getInstance() {
        if (instance == null) {
            instance = new DBOldDownloadHelper();
        }
        return instance;
    }

    public void addStar(OldDownloadInfo downloadInfo) {
        // A row with the same path blocks the save, keeping paths unique; a failed lookup also
        // returns null, so the save is then tried anyway.
        OldDownloadInfo existing = getDataByImgPath(downloadInfo.getImgPath());
        if (existing == null) {//说明没有收藏,添加到数据库
            try {
                DBBase.getInstance().getDbManager().save(downloadInfo);//保存到数据库
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteStar(int id) {
        try {
            DBBase.getInstance().getDbManager().deleteById(OldDownloadInfo.class, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByPath(String path) {
        try {
            DBBase.getInstance().getDbManager().delete(OldDownloadInfo.class, WhereBuilder.b("imgPath", "=", path));
            // The file is removed only after the row delete succeeds; if that delete throws, the
            // file stays on disk.
            new File(path).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteTable() {
        try {
            // Removes the table itself, not just its rows.
            DBBase.getInstance().getDbManager().dropTable(OldDownloadInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据imgPath查找数据
     */
    private OldDownloadInfo getDataByImgPath(String imgPath) {
        OldDownloadInfo downloadInfo = null;
        try {
            Selector<OldDownloadInfo> selector = DBBase.getInstance().getDbManager().selector(OldDownloadInfo.class).where("imgPath", "=", imgPath);
            downloadInfo = selector.findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadInfo;
    }

    public boolean isStar(String url) {
        return getDataByImgPath(url) != null;
    }

    public List<OldDownloadInfo> getAll() {
        List<OldDownloadInfo> list = null;
        try {
            Selector<OldDownloadInfo> selector = DBBase.getInstance().getDbManager().selector(OldDownloadInfo.class);
            list = selector.findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void checkExist() {
        List<OldDownloadInfo> all = getAll();
        if (all != null && all.size() > 0) {
            for (OldDownloadInfo downloadInfo : all) {
                // Rows whose file was removed elsewhere are deleted by id; getAll gives null on
                // error, which the guard above treats as nothing to check.
                File file = new File(downloadInfo.getImgPath());
                if (!file.exists()) {
                    deleteStar(downloadInfo.getId());
                }
            }
        }
    }

    public String getCount() {
        List<OldDownloadInfo> all = null;
        try {
            Selector<OldDownloadInfo> selector = DBBase.getInstance().getDbManager().selector(OldDownloadInfo.class);
            all = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (all == null)
            all = new ArrayList<>();
        // Counts by loading every row; for example 999 rows gives "999", while 1000 or more gives
        // "1000+".
        return all.size() < 1000 ? (all.size() + "") : "1000+";
    }
}
