/*
 * Keeps a table of saved image records through the shared DBBase database manager, each record
 * pointing at a file on disk. Records are added only when no row with the same path is found,
 * removed by id or by path (path removal also deletes the file), pruned by checkExist when their
 * file is gone, and counted for display. Each database call catches its own exception and prints
 * it, so a failure shows up as no change, a null list, a false lookup or a zero count rather than
 * a thrown error.
 */
package com.github.library.db;

import com.github.library.bean.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class DBDownloadHelper {

    private static DBDownloadHelper instance = null;

    private DBDownloadHelper() {
    }

    /**
     * Created lazily on first call; the helper has no fields of its own, so all state lives in the
     * database reached through DBBase.
     */
    public static DBDownloadHelper getInstance() {
        if (instance == null) {
            instance = new DBDownloadHelper();
        }
        return instance;
    }

    /**
     * Looks the path up first so this method does not add a second row for a path already stored;
     * a lookup that throws returns null and lets the save go ahead.
     */
    public void addStar(DownloadInfo downloadInfo) {
        DownloadInfo data = getDataByImgPath(downloadInfo.getImgPath());
        if (data == null) {
            try {
                DBBase.getInstance().getDbManager().save(downloadInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteStar(int id) {
        try {
            DBBase.getInstance().getDbManager().deleteById(DownloadInfo.class, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByPath(String path) {
        try {
            // The row is deleted before the file, so if the database delete throws, the file is
            // left in place.
            DBBase.getInstance().getDbManager().delete(DownloadInfo.class, WhereBuilder.b("imgPath", "=", path));
            File file = new File(path);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteTable() {
        try {
            DBBase.getInstance().getDbManager().dropTable(DownloadInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose imgPath equals the argument, or null when none matches or the
     * query throws.
     */
    private DownloadInfo getDataByImgPath(String imgPath) {
        DownloadInfo downloadInfo = null;
        try {
            Selector<DownloadInfo> selector = DBBase.getInstance().getDbManager().selector(DownloadInfo.class).where("imgPath", "=", imgPath);
            downloadInfo = selector.findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadInfo;
    }

    public boolean isStar(String url) {
        return getDataByImgPath(url) != null;
    }

    public List<DownloadInfo> getAll() {
        List<DownloadInfo> list = null;
        try {
            Selector<DownloadInfo> selector = DBBase.getInstance().getDbManager().selector(DownloadInfo.class);
            list = selector.findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Removes by id each row whose file no longer exists on disk; a null or empty list skips the
     * loop.
     */
    public void checkExist() {
        List<DownloadInfo> all = getAll();
        if (all != null && all.size() > 0) {
            for (DownloadInfo downloadInfo : all) {
                File file = new File(downloadInfo.getImgPath());
                if (!file.exists()) {
                    deleteStar(downloadInfo.getId());
                }
            }
        }
    }
    /**
     * Counts by loading every row and treats a failed query as an empty list, so the result is
     * never null: 999 rows give "999", and 1000 or more give "1000+".
     */
    public  String getCount(){
        List<DownloadInfo> all = null;
        try {
            Selector<DownloadInfo> selector = DBBase.getInstance().getDbManager().selector(DownloadInfo.class);
            all = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(all==null) {
            all = new ArrayList<>();
        }
        String num="";
        if(all.size()<1000){
            num=(all.size()+"");
        }else{
            num="1000+";
        }
        return  num;
    }
}
