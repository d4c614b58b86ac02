/*
 * Wraps an xUtils DbManager to persist DownloadInfo records: save or update, look up by id or url,
 * delete by object or id, and list all, unfinished or finished rows. One eagerly built instance is
 * shared, and its constructor fetches the DbManager from XUtilsDBBase. Each method catches
 * DbException and prints it, so a failed lookup returns null and a failed list returns an empty
 * list, which looks the same to callers as missing data.
 */
package com.vallanex.download;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;

public class DBDownloadHelper {
    /**
     * Built when the class loads, so XUtilsDBBase must already be usable the first time this class
     * is touched.
     */
    private static DBDownloadHelper dbHelper = new DBDownloadHelper();
    private static DbManager db;

    private DBDownloadHelper() {
        db = XUtilsDBBase.getInstance().getDbManager();
    }

    public static DBDownloadHelper getInstance() {
        return dbHelper;
    }

    /**
     * saveOrUpdate inserts a new row or overwrites the row with the same id; the download code
     * calls this repeatedly on one object to push status and progress.
     */
    public void addOrUpdate(DownloadInfo downloadInfo) {
        try {
            db.saveOrUpdate(downloadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row matches and when the query fails.
     */
    public String getIdByUrl(String url) {
        DownloadInfo downloadInfo = getDownloadInfoByUrl(url);
        return downloadInfo == null ? null : downloadInfo.getTaskId();
    }

    public DownloadInfo getDataById(String id) {
        try {
            return db.findById(DownloadInfo.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据url判断是否下载
     */
    public boolean isDownload(String url) {
        // True for any stored row with this url, whatever its status, so finished and unfinished
        // tasks both count.
        return null != getDownloadInfoByUrl(url);
    }

    public DownloadInfo getDownloadInfoByUrl(String url) {
        try {
            // findFirst returns a single row even if several rows share the url.
            return db.selector(DownloadInfo.class).where("url", "=", url).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据对象删除
     */
    public void delete(DownloadInfo downloadInfo) {
        try {
            db.delete(downloadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据ID删除
     */
    public void delete(String downloadInfoId) {
        try {
            db.deleteById(DownloadInfo.class, downloadInfoId);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<DownloadInfo> getAllData() {
        // Copying into a fresh list means the caller never gets null, even when the table is empty
        // or the query throws.
        List<DownloadInfo> data = new ArrayList<>();
        try {
            List<DownloadInfo> resultData = db.findAll(DownloadInfo.class);
            if (resultData != null) {
                data.addAll(resultData);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    public List<DownloadInfo> getDownloadData() {
        List<DownloadInfo> data = new ArrayList<>();
        try {
            // Each status other than 'complete' counts as unfinished, including the 'loading',
            // 'running' and 'error' states set by the download thread; rows come back ordered by
            // taskId and are then passed through SortUtils.sortingData.
            Selector<DownloadInfo> downloadingQuery = db.selector(DownloadInfo.class).where("status", "!=", "complete").orderBy("taskId");
            List<DownloadInfo> resultData = downloadingQuery.findAll();
            if (resultData != null) {
                data.addAll(resultData);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return SortUtils.sortingData(data);
    }

    public List<DownloadInfo> getCompleteData() {
        List<DownloadInfo> data = new ArrayList<>();
        try {
            // Complement of getDownloadData: only rows whose status is exactly 'complete', which
            // the download callback sets on success.
            Selector<DownloadInfo> completeQuery = db.selector(DownloadInfo.class).where("status", "=", "complete").orderBy("taskId");
            List<DownloadInfo> resultData = completeQuery.findAll();
            if (resultData != null) {
                data.addAll(resultData);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return SortUtils.sortingData(data);
    }
}
