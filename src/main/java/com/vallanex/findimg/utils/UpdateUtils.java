/*
 * Checks for an app update by posting the current version name and channel to the update endpoint
 * through AllenVersionChecker. The reply is a Result whose data is itself an UpdateInfo JSON
 * string, so it is parsed twice. A comma-separated remark naming the current version installs a
 * force-update listener. An update dialog is returned only when coerceVersion is numerically
 * greater than the current version.
 */
package com.vallanex.findimg.utils;

import android.app.Activity;
import android.content.Context;

import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.github.library.bean.Result;
import com.github.library.tool.DataParseTools;
import com.vallanex.download.OkHttpUtil;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.bean.UpdateInfo;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UpdateUtils {


    /*
     * 判断是否强升：remark 中列出的版本号需强制更新
     * */
    public static void update(Context mContext) {
        try {
            String versionName = SPUtils.getAppVersionName();
            HttpParams httpParams = new HttpParams();
            // The current version name is sent under the parameter name coerceVersion.
            httpParams.put("coerceVersion", versionName);
            httpParams.put("channel", SPUtils.getChannel());
            AllenVersionChecker
                    .getInstance()
                    .requestVersion()
                    .setRequestMethod(HttpRequestMethod.POST)
                    .setRequestParams(httpParams)
                    .setRequestUrl(OkHttpUtil.mapServerUrl("http://203.0.113.1:8080/fd/update/query"))
                    .request(new RequestVersionListener() {
                        @Override
                        public UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result) {
                            try {
                                Result data = DataParseTools.gson.fromJson(result, Result.class);
                                UpdateInfo updateInfo = DataParseTools.gson.fromJson(data.getData(), UpdateInfo.class);
                                String remark = updateInfo.getRemark();
                                if (StringUtils.isNotBlank(remark)) {
                                    // The split does not trim, so a remark of "1.0, 1.1" yields "
                                    // 1.1", which does not match "1.1".
                                    List<String> strings = Arrays.asList(remark.split(","));
                                    if (strings.contains(versionName)) {
                                        // If the user declines a forced update, the listener
                                        // finishes the activity and ends the process. The cast
                                        // means mContext must be an Activity.
                                        downloadBuilder.setForceUpdateListener(() -> {
                                            // 强制更新
                                            ((Activity) mContext).finish();
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                            System.exit(1);
                                        });
                                    }
                                }
                                // Versions are compared as doubles: "1.10" becomes 1.1 and counts
                                // as lower than "1.9". A name like "1.2.3" throws
                                // NumberFormatException, which the catch below absorbs, so no
                                // dialog is returned.
                                if (Double.valueOf(updateInfo.getCoerceVersion()) > Double.valueOf(versionName)) {
                                    UIData uiData = UIData.create().setDownloadUrl(updateInfo.getUpdateUrl()).setTitle("更新").setContent(updateInfo.getMessage());
                                    uiData.getVersionBundle().putString("key", "your value");
                                    return uiData;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Null is returned when there is no newer version or parsing failed,
                            // and no update UI is built from it.
                            return null;
                        }

                        @Override
                        public void onRequestVersionFailure(String message) {

                        }
                    })
                    .executeMission(mContext);
        } catch (Exception e) {
            // Exceptions raised while building or starting the request end up here and are
            // ignored.
            e.getStackTrace();
        }

    }
}
