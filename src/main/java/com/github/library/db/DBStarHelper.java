/*
 * Keeps the user's starred image URLs in a local table and mirrors them with a server. Rows with
 * state 0 count as not yet uploaded; addStarDataToService posts each of them and, in the request
 * callback, sets state 1. syncData fetches the server's list, adds only URLs not already stored,
 * then posts a ref_my_star event so listeners can reload. Deleting removes the local row first and
 * only then, when logged in, asks the server to delete it. Every network step is skipped when the
 * user is not logged in.
 */
package com.github.library.db;

import android.content.Context;

import com.github.library.bean.MessageEvent;
import com.github.library.bean.Result;
import com.github.library.bean.StarInfo;
import com.github.library.tool.DataParseTools;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.github.library.tool.StorageUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class DBStarHelper {
    private static DBStarHelper instance = null;

    private DBStarHelper() {

    }

    public static DBStarHelper getInstance() {
        if (instance == null) {
            instance = new DBStarHelper();
        }
        return instance;
    }

    public void addStar(StarInfo starInfo) {
        // A URL already present is not saved again, keeping one row per URL; a lookup error
        // returns null and lets the save go ahead.
        StarInfo existing = getDataByImgUrl(starInfo.getImgUrl());
        if (existing == null) {//说明没有收藏,添加到数据库
            try {
                DBBase.getInstance().getDbManager().save(starInfo);//保存到数据库
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //上传未同步的收藏数据
    public void addStarDataToService(Context context) {
        // Returns before any query when logged out, so rows keep state 0 and are picked up by a
        // later call.
        if (!StorageUtil.readLoginStatus(context)) return;
        List<StarInfo> all = DBStarHelper.getInstance().getAllNotSync();
        if (all != null && all.size() > 0) {
            for (StarInfo starInfo : all) {
                // One request is built per unsynced row; a row whose callback does not run keeps
                // state 0 and is sent again on the next call.
                RequestParams xParamsNotId = NetWorkHelper.getInstance().getXParamsNotId("http://203.0.113.10:8080/fd/star/add");
                xParamsNotId.addBodyParameter("user_id", "" + StorageUtil.readUserId(context));
                xParamsNotId.addBodyParameter("img_url", starInfo.getImgUrl());
                NetWorkHelper.getInstance().requestByXutils(xParamsNotId, new NetWorkHelper.ICallBackByString() {
                    @Override
                    public void onCallBack(Result result) throws Exception {
                        // Setting state 1 keeps this row out of the next getAllNotSync, so it is
                        // not sent again.
                        starInfo.setState(1);
                        // Writes the changed state back to the same row, matched by its id.
                        DBBase.getInstance().getDbManager().update(starInfo);
                    }
                });
            }
        }
    }

    //请求收藏服务器数据
    public void syncData(Context context) {
        if (!StorageUtil.readLoginStatus(context)) return;
        RequestParams xParamsNotId = NetWorkHelper.getInstance().getXParamsNotId("http://203.0.113.10:8080/fd/star/getData");
        xParamsNotId.addBodyParameter("user_id", "" + StorageUtil.readUserId(context));
        NetWorkHelper.getInstance().requestByXutils(xParamsNotId, new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                Type type = new TypeToken<ArrayList<StarInfo>>() {
                }.getType();
                // The response data is parsed as a JSON array of StarInfo; an empty or null list
                // adds nothing, but the refresh event below is still posted.
                ArrayList<StarInfo> result_to = DataParseTools.gson.fromJson(result.getData(), type);
                if (ObjectUtils.isNotEmpty(result_to)) {
                    for (StarInfo starInfo : result_to) {
                        // addStar drops URLs already stored, so syncing twice does not duplicate
                        // rows.
                        addStar(starInfo);
                    }
                }
                EventBus.getDefault().post(new MessageEvent("ref_my_star", ""));
            }
        });
    }


    public void deleteStar(String url, Context context) {
        try {
            // The local row goes first, so a logged-out user still loses the star locally; only
            // the server request depends on login.
            DBBase.getInstance().getDbManager().delete(StarInfo.class, WhereBuilder.b("imgUrl", "=", url));
            if (!StorageUtil.readLoginStatus(context)) return;
            RequestParams xParamsNotId = NetWorkHelper.getInstance().getXParamsNotId("http://203.0.113.10:8080/fd/star/delete");
            xParamsNotId.addBodyParameter("img_url", url);
            xParamsNotId.addBodyParameter("user_id", "" + StorageUtil.readUserId(context));
            // The reply is not used; the local delete above does not wait on or depend on it.
            NetWorkHelper.getInstance().requestByXutils(xParamsNotId, new NetWorkHelper.ICallBackByString() {
                @Override
                public void onCallBack(Result result) throws Exception {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteTable() {
        try {
            // Removes the table itself, not just its rows.
            DBBase.getInstance().getDbManager().dropTable(StarInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据imgUrl查找数据
     */
    private StarInfo getDataByImgUrl(String imgUrl) {
        StarInfo starInfo = null;
        try {
            Selector<StarInfo> selector = DBBase.getInstance().getDbManager().selector(StarInfo.class).where("imgUrl", "=", imgUrl);
            starInfo = selector.findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return starInfo;
    }

    /**
     * True when any row has this exact URL; a query error reads as not starred.
     */
    public boolean isStar(String url) {
        return getDataByImgUrl(url) != null;
    }

    public List<StarInfo> getAll() {
        List<StarInfo> list = null;
        try {
            Selector<StarInfo> selector = DBBase.getInstance().getDbManager().selector(StarInfo.class);
            list = selector.findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<StarInfo> getAllNotSync() {
        List<StarInfo> list = null;
        try {
            // State 0 marks rows the server has not confirmed yet; addStarDataToService moves them
            // to 1.
            Selector<StarInfo> selector = DBBase.getInstance().getDbManager().selector(StarInfo.class).where("state", "=", 0);
            list = selector.findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getCount() {
        List<StarInfo> all = null;
        try {
            Selector<StarInfo> selector = DBBase.getInstance().getDbManager().selector(StarInfo.class);
            all = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (all == null)
            all = new ArrayList<>();
        // The full table is loaded to count it, and sizes from 1000 up show as "1000+".
        return all.size() < 1000 ? (all.size() + "") : "1000+";
    }
}
