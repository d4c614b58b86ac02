/*
 * Wraps the private SharedPreferences file initData with typed get and put helpers, and builds
 * device, app and config values on top of it. The preferences handle is opened when the class
 * loads, from DownloadInit.globalContext, so that context must be set before any member is first
 * used. Several checks read comma-separated config strings whose entries join a channel and a
 * version with %%%, and compare them with the manifest channel and the version name. A device
 * identifier and its creation time are generated once, then read back from storage.
 */
package com.vallanex.download;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.github.library.tool.DateUtils;
import com.vallanex.findimg.utils.OSUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class SPUtils {
    public static SharedPreferences sp = DownloadInit.globalContext.getSharedPreferences("initData", Context.MODE_PRIVATE);

    public static String getSingleValue() {
        String sv = sp.getString("singleValue", null);
        // Only on the first call is the id built as model, colon and Android id, and saved with
        // today's time as createTime. Later calls and getCreateTime return the stored values, even
        // when the Android id fell back to a timestamp.
        if(sv==null){
            sv=Build.MODEL + ":" + getAndroidId();
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("singleValue", sv);
            edit.putString("createTime", DateUtils.getTodayTime());
            edit.commit();
            edit.clear();
            return sv;
        }
        return sv;
    }

    public static String getSavePath() {
        // Returns the stored rootDataPath if present, else DCIM/FDDownload on shared external
        // storage.
        return getData("rootDataPath", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "FDDownload");
    }
    public static String getKeySavePath() {
        // Reads the same rootDataPath key; only the default differs, adding a keyLoc subfolder.
        return getData("rootDataPath", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "FDDownload"+File.separator+"keyLoc");
    }

    public static String getCreateTime() {
        // Empty until getSingleValue has stored a createTime.
        return sp.getString("createTime", "");
    }

    public static String getCreateTimeAndChannel(){
        // For example, createTime T and channel C give "T%%%C".
        return getCreateTime()+"%%%"+getChannel();
    }

    public static String getChannel() {
        ApplicationInfo appInfo = null;
        try {
            // The channel is the manifest metadata value BaiduMobAd_CHANNEL.
            appInfo = DownloadInit.globalContext.getPackageManager().getApplicationInfo(DownloadInit.globalContext.getPackageName(), PackageManager.GET_META_DATA);
            String msg=  appInfo.metaData.getString("BaiduMobAd_CHANNEL");
            return  msg;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            String msg= (appInfo.metaData.getInt("BaiduMobAd_CHANNEL") + "");
            return msg;
        }
    }

    public static String getAppVersionName() {
        String versionName = "";
        try {
            PackageManager pm = DownloadInit.globalContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(DownloadInit.globalContext.getPackageName(), 0);
            versionName = pi.versionName;
            // A missing or empty version name gives "", as does a failed lookup, which is logged.
            if (versionName == null || versionName.length() <= 0)
                return "";
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
        }
        return versionName;
    }

    /**
     * 获取androidid
     */
    public static String getAndroidId() {
        String android_id = null;
        try {
            android_id = Settings.Secure.getString(DownloadInit.globalContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogcatHelper.getInstance().log("get android id error");
        }
        // Null, the listed fixed value, or fewer than 5 characters is replaced by "a" plus a
        // timestamp that changes on each call.
        if (android_id == null || android_id.equals("9774d56d682e549c") || android_id.length() < 5) {//为生成的android id
            android_id = "a" + getDeviceIdByDate();
        }
        return android_id;
    }

    public static String getDeviceIdByDate() {
        Calendar Cld = Calendar.getInstance();
        int YY =Cld.get(Calendar.YEAR);
        int MM = Cld.get(Calendar.MONTH)+1;
        int DD = Cld.get(Calendar.DAY_OF_MONTH);
        int HH =Cld.get(Calendar.HOUR_OF_DAY);
        int mm = Cld.get(Calendar.MINUTE);
        int SS =Cld.get(Calendar.SECOND);
        int MI =Cld.get(Calendar.MILLISECOND);
        // Two-digit year, then month, day, hour, minute, second and millisecond without zero
        // padding; minute 7, second 5, millisecond 42 end the text as ":7:5:42".
        String newDateTime=(YY+"").substring(2, 4) + "/" + MM + "/" + DD + "-" + HH + ":" + mm + ":" + SS + ":" + MI;
        return newDateTime;
    }


    public static Double getLocalVersionName(Context ctx) {
        Double localVersion = 0.0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            // A version name "2.5" gives 2.5; a failed package lookup leaves 0.0.
            localVersion = Double.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogcatHelper.getInstance().log(e);
        }
        return localVersion;
    }

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取是否存登录参数
     */

    public static boolean isLogin() {
        String login_info = getData("login_info", null);
        // Logged in means login_info is stored and is not the literal 未登录.
        if (login_info != null && !login_info.equals("未登录"))
            return true;
        return false;
    }

    public static String getClipData(Context context) {
        try {
            // Any failure, such as a clip with no items or a first item without text, is printed
            // and yields "".
            ClipboardManager cm = (ClipboardManager) DownloadInit.globalContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                ClipData cd = cm.getPrimaryClip();
                if (cd != null)
                    return cd.getItemAt(0).getText().toString().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void setCurrentSearch(String searchName, String surl) {
        // Name and URL are joined by four percent signs, not the three used by the config entries.
        putData("current_search_", searchName + "%%%%" + surl);
    }

    public static void quitLogin() {
        // A null value removes the key in SharedPreferences, so isLogin then returns false.
        putData("login_info", null);
    }

    public static boolean isVideoState() {
        //sys_cof_data_no_video

        try {
            // With "c1%%%1.0,c2%%%2.0", channel c2 at version 2.0 returns true. The default 无 has
            // no %%% part, so vStr[1] throws and the empty catch returns false, as does any
            // malformed entry reached before a match.
            String vstr = getData("sys_cof_data_no_video", "无");
            String[] split = vstr.split(",");
            for (String s : split) {
                String[] vStr = s.split("%%%");
                if (vStr[0].equals(SPUtils.getChannel()) && vStr[1].equals(SPUtils.getAppVersionName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isSearchState() {
        //sys_cof_data_search_state
        try {
            // Same entry format and matching as isVideoState.
            String vstr = getData("sys_cof_data_search_state", "无");
            String[] split = vstr.split(",");
            for (String s : split) {
                String[] vStr = s.split("%%%");
                if (vStr[0].equals(SPUtils.getChannel()) && vStr[1].equals(SPUtils.getAppVersionName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isVivoOneOpen() {
        String one_open_vivo = getData("one_open_vivo", "");
        boolean vivo = OSUtils.isVivo();
        // True only on the first call on a device OSUtils.isVivo accepts; storing "1" makes later
        // calls false.
        if (vivo && StringUtils.isBlank(one_open_vivo)) {
            putData("one_open_vivo", "1");
            return true;
        }
        return false;
    }

    public static boolean isHasBelle() {
        String mn_state = getData("mn_state", "");
        // A blank mn_state, or no entry equal to channel%%%version, returns true; only an exact
        // match returns false.
        if (StringUtils.isNotBlank(mn_state)) {
            String[] split = mn_state.split(",");
            for (String str : split) {
                String cs = SPUtils.getChannel() + "%%%" + SPUtils.getAppVersionName();
                if (str.equals(cs)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each put opens its own editor and commits, which writes synchronously before returning.
     */
    public synchronized static void putData(String spKey, String data) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(spKey, data);
        edit.commit();
        edit.clear();
    }

    public synchronized static void putData(String spKey, boolean data) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(spKey, data);
        edit.commit();
        edit.clear();
    }

    public static void putData(String spKey, long data) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(spKey, data);
        edit.commit();
        edit.clear();
    }

    public static void putData(String spKey, int data) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(spKey, data);
        edit.commit();
        edit.clear();
    }

    public static void putSetData(String spKey, Set<String> data) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putStringSet(spKey, data);
        edit.commit();
        edit.clear();
    }

    public static String getData(String spKey) {
        return sp.getString(spKey, null);
    }

    public static String getData(String spKey, String defType) {
        return sp.getString(spKey, defType);
    }

    public static boolean getData(String spKey, boolean defType) {
        return sp.getBoolean(spKey, defType);
    }

    public static int getData(String spKey, int defType) {
        return sp.getInt(spKey, defType);
    }

    public static String getDataNotNull(String spKey) {
        // An absent key yields the literal text "not null" instead of null.
        return sp.getString(spKey, "not null");
    }

}
