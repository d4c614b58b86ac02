/*
 * Loads startup data from the backend. commonInit issues one request per data set, and each
 * callback stores its result in SPUtils preferences, in SearchEngineUtils, or in DBReportHelper,
 * the helper the parsers query with isContains. It can run as queued background work through
 * enqueueWork or be called directly.
 */
package com.vallanex.findimg.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.github.library.bean.ReportInfo;
import com.github.library.bean.Result;
import com.github.library.db.DBReportHelper;
import com.github.library.db.DBStarHelper;
import com.github.library.tool.DataParseTools;
import com.google.gson.reflect.TypeToken;
import com.vallanex.download.LogcatHelper;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.ApplicationData;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.utils.SearchEngineUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 用于初始化网络数据
 */
public class InitService extends JobIntentService {

    /**
     * JobIntentService requires the same job ID for every enqueue of this class.
     */
    static final int JOB_ID = 10111;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, InitService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Runs on the JobIntentService worker thread, not the main thread.
        commonInit(intent);
    }

    public static void commonInit(Intent intent) {
        // One try block covers all the steps, so an exception thrown while starting one step skips
        // every later step and is only logged. The steps start in this order, but when each
        // callback runs depends on NetWorkHelper.
        try {
            //获取各搜索引擎参数
            getSearchEngine();
            //获取MN状态
            getMNState();
            //获取广告图
            getBannerData();
            //获取排行数据
            getRankingData();
            //获取分类信息
            getClassData();
            //获取记录数据并存入数据库
            getReportData();
            //获取本地收藏数据和网络同步
            DBStarHelper.getInstance().syncData(ApplicationData.globalContext);
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
        }
    }

    /**
     * 获取网络端各个搜索引擎的数据
     */
    public static void getSearchEngine() {
        //清除数据
        SearchEngineUtils.clearEngineData();
        // Engine data was cleared just before this, so nothing from the previous load remains and
        // only the callback refills it. The params come from getXParamsContainsCreateTime rather
        // than getXParams.
        RequestParams params = NetWorkHelper.getInstance().getXParamsContainsCreateTime("http://203.0.113.10:8080/fd/searchengine/getsearchengine");
        NetWorkHelper.getInstance().requestByXutils(params, new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                SearchEngineUtils.putEngineData(result.getData());
            }
        });
    }

    /**
     * 获取网络端广告图数据
     */
    public static void getBannerData() {
        String url = "http://203.0.113.10:8080/fd/viewpagerdata/getdata";
        NetWorkHelper.getInstance().requestByXutils(NetWorkHelper.getInstance().getXParams(url), new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                // Unlike the ranking data, this stored value is not cleared first. It changes only
                // when this callback runs.
                SPUtils.putData("Banner_Data", result.getData());
            }
        });
    }

    /**
     * 获取网络端记录数据并存入本地数据库
     */
    public static void getReportData() {
        String url = "http://203.0.113.10:8080/fd/report/getdata";
        // Goes through requestNetByOkhttp and ICallBack, unlike the other steps.
        NetWorkHelper.getInstance().requestNetByOkhttp(url, new NetWorkHelper.ICallBack() {
            @Override
            public void onCallBack(Result result) throws Exception {
                // TypeToken keeps the generic element type that erasure would otherwise lose, so
                // Gson builds ReportInfo objects rather than maps.
                Type type = new TypeToken<ArrayList<ReportInfo>>() {
                }.getType();
                ArrayList<ReportInfo> datas = DataParseTools.gson.fromJson(result.getData(), type);
                // Fills DBReportHelper, the same helper the parsers query with isContains.
                DBReportHelper.getInstance().insertData(datas);
            }
        });
    }

    /**
     * 获取分类页面数据
     */
    public static void getClassData() {
        RequestParams x_params = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/fd/class/getbigclass");
        NetWorkHelper.getInstance().requestByXutils(x_params, new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                // Like the banner data, this value is overwritten only when the callback runs.
                SPUtils.putData("class_Data", result.getData());
            }
        });
    }

    /**
     * 获取排行数据
     */
    public static void getRankingData() {
        // Blanked before the request starts, so readers see an empty string until the callback
        // stores the new response.
        SPUtils.putData("raning_Data", "");
        String url = "http://203.0.113.10:8080/fd/ranking/getrankingdata";
        RequestParams x_params = NetWorkHelper.getInstance().getXParams(url);
        NetWorkHelper.getInstance().requestByXutils(x_params, new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                SPUtils.putData("raning_Data", result.getData());
            }
        });
    }

    /**
     * 获取MN状态并保存
     */
    public static void getMNState() {
        String url = "http://203.0.113.10:8080/fd/syscof/getsysdata";
        RequestParams params = NetWorkHelper.getInstance().getXParams(url);
        // Adds the body parameter sys_key=mn_state, and the callback stores the response data
        // under the same name.
        params.addBodyParameter("sys_key", "mn_state");
        NetWorkHelper.getInstance().requestByXutils(params, new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                SPUtils.putData("mn_state", result.getData());
            }
        });
    }


}
