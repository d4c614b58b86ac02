/*
 * Static helpers around one private SharedPreferences file opened when the class loads, which
 * needs ApplicationData.globalContext to be set before SPUtils is first touched. Typed put methods
 * write and commit synchronously, and get methods read with caller-supplied or fixed defaults. On
 * top of these sit a device identifier generated once and stored with its creation time, a channel
 * read from manifest meta-data, and switches that compare stored comma-separated
 * "channel%%%version" entries with this build's channel and version name. Other helpers read the
 * package version, device model and clipboard.
 */
package com.vallanex.findimg.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.github.library.tool.DateUtils;
import com.vallanex.findimg.ApplicationData;

import java.util.Calendar;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class SPUtils {

    /**
     * Every method reads and writes this one file; MODE_PRIVATE limits it to this app.
     */
    public static SharedPreferences sp = ApplicationData.globalContext.getSharedPreferences("initData", Context.MODE_PRIVATE);

    /**
     * commit() writes to storage before returning, so the value is saved when the call ends.
     */
    public static synchronized void putData(String k, String v) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(k, v);
        edit.commit();
        edit.clear();
    }

    @SuppressLint("CommitPrefEdits")
    public static String getSingleValue() {
        // Built once as "<model>:<android id>" and stored together with today's time as
        // createTime, so later calls and getCreateTime return the same pair until the preferences
        // are cleared.
        String data = sp.getString("singleValue", null);
        if (data == null) {
            data = SPUtils.getSystemModel() + ":" + SPUtils.getAndroidId();
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("singleValue", data);
            edit.putString("createTime", DateUtils.getTodayTime());
            edit.commit();
            edit.clear();
            return data;
        } else {
            return data;
        }
    }

    public static String getCreateTime() {
        // Empty until getSingleValue has run for the first time.
        return sp.getString("createTime", "");
    }

    public static String getCreateTimeAndChannel(){
        // Joined with "%%%", the same separator the channel and version switches use.
        return getCreateTime()+"%%%"+getChannel();
    }
    

    //获取渠道
    public static String getChannel() {
        String msg="";
        ApplicationInfo appInfo = null;
        try {
            appInfo = ApplicationData.globalContext.getPackageManager()
                            .getApplicationInfo(ApplicationData.globalContext.getPackageName(),
                                            PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is missing or holds a non-string value,
            // so the channel can be null and then matches no stored entry.
            msg = appInfo.metaData.getString("BaiduMobAd_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            msg=appInfo.metaData.getInt("BaiduMobAd_CHANNEL")+"";
        }
        return msg;
    }

    public static void putData(String k, long v) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(k, v);
        edit.commit();
        edit.clear();
    }

    public static void putData(String k, int v) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(k, v);
        edit.commit();
        edit.clear();
    }

    public static void putSetData(String k, Set<String> v) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putStringSet(k, v);
        edit.commit();
        edit.clear();
    }

    public static String getData(String k) {
        return sp.getString(k, null);
    }

    public static String getData(String k, String defaultV) {
        return sp.getString(k, defaultV);
    }

    public static int getData(String k, int defaultV) {
        return sp.getInt(k, defaultV);
    }

    public static String getAppVersionName() {
        String versionName = "";
        try {
            PackageManager pm = ApplicationData.globalContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ApplicationData.globalContext.getPackageName(), 0);
            versionName = pi.versionName;


            // Returns "" when versionName is missing or empty; the catch below also leaves it at
            // "".
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
        }
        return versionName;
    }


    /**
     * Falls back to the literal text "not null" instead of null when the key is absent.
     */
    public static String getDataNotNull(String k) {
        return sp.getString(k, "not null");
    }

    public static String getAndroidId() {
        String result = null;
        try {
            result = Settings.Secure.getString(ApplicationData.globalContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogcatHelper.getInstance().log("get android id error");
        }

        // A null id, the listed constant, or an id shorter than five characters is replaced by "a"
        // plus the current timestamp, which differs on each call; getSingleValue stores the first
        // result, so the stored identifier stays stable.
        if (null == result
                || result.equals("9774d56d682e549c")
                || result.length() < 5) {
            result = "a" + getDeviceIdByDate();
        }

        return result;
    }

    /**
     * Fields are not zero-padded and the month is shifted to 1-based, so hour 9, minute 7, second
     * 3 and millisecond 45 appear as "9:7:3:45"; substring(2, 4) keeps the last two digits of a
     * four-digit year.
     */
    public static String getDeviceIdByDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int milliSecond = c.get(Calendar.MILLISECOND);
        String shortYear = year + "";
        shortYear = shortYear.substring(2, 4);
        return shortYear + "/" + month + "/" + date + "-" + hour + ":" + minute + ":"
                + second + ":" + milliSecond;
    }


    public static Double getLocalVersionName(Context ctx){
        Double localVersion=0.0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            // Parses versionName as a number, so "1.5" gives 1.5 and a missing package gives 0.0;
            // a name such as "1.5.2" makes Double.valueOf throw NumberFormatException, which this
            // catch does not handle.
            localVersion = Double.valueOf(packageInfo.versionName); }
        catch (PackageManager.NameNotFoundException e) {
            LogcatHelper.getInstance().log(e);
        }
        return localVersion;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static boolean isLogin() {
        String login_info = SPUtils.getData("login_info", null);
        // Logged in only when login_info is set and is not the stored not-logged-in text.
        if (login_info == null || login_info.equals("未登录"))
            return false;
        return true;
    }

    /**
     * Reads and trims the first item of the primary clip through the application context; a
     * missing clipboard, an empty clip or any exception, including an item without text, yields
     * "".
     */
    public static String getClipData(Context context){
        try {
            ClipboardManager cmb = (ClipboardManager)
                    ApplicationData.globalContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if(cmb!=null){
                ClipData data = cmb.getPrimaryClip();
                if(data!=null){
                    ClipData.Item item = data.getItemAt(0);
                    CharSequence text = item.getText();
                    return text.toString().trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static void setCurrentSearch(String searchName, String searchUrl) {
        // Stored as name, four percent signs, then url, unlike the three-sign separator the
        // switches use.
        SPUtils.putData("current_search_", searchName+"%%%%"+searchUrl);
    }

    public static void quitLogin() {
        // Writing null through the editor removes the key, so isLogin returns false afterwards.
        SPUtils.putData("login_info", null);
    }


    /**
     * True only when an entry of the comma list equals this channel and version name. The default
     * "无" has no "%%%", so itemChannel[1] throws ArrayIndexOutOfBoundsException and the catch
     * returns false; any malformed entry ends the scan the same way.
     */
    public static boolean isVideoState(){
        try {
            String check = SPUtils.getData("sys_cof_data_no_video", "无");
            String[] split = check.split(",");
            for(String checkChannel:split){
                String[] itemChannel = checkChannel.split("%%%");
                if(itemChannel[0].equals(getChannel()) && itemChannel[1].equals(getAppVersionName())){
                    return true;
                }
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    /**
     * Same matching and failure rules as isVideoState, applied to sys_cof_data_search_state.
     */
    public static boolean isSearchState(){
        try {
            String check = SPUtils.getData("sys_cof_data_search_state", "无");
            String[] split = check.split(",");
            for(String checkChannel:split){
                String[] itemChannel = checkChannel.split("%%%");
                if(itemChannel[0].equals(getChannel()) && itemChannel[1].equals(getAppVersionName())){
                    return true;
                }
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    /**
     * True only on the first call on a vivo device: that call stores "1", so later calls see a
     * non-blank flag and return false.
     */
    public static boolean isVivoOneOpen(){
        String one_open_vivo = SPUtils.getData("one_open_vivo", "");
        boolean vivo = OSUtils.isVivo();
        if(vivo && StringUtils.isBlank(one_open_vivo)){
            SPUtils.putData("one_open_vivo","1");
            return true;
        }else{
            return false;
        }
    }

    /**
     * Inverted match: returns false when any mn_state entry equals this channel%%%version pair,
     * and true otherwise, including when mn_state is blank.
     */
    public static boolean isHasBelle(){
        String mn_state = SPUtils.getData("mn_state", "");
        if(StringUtils.isNotBlank(mn_state)){
            String channelAndVersion = "";
            String[] split = mn_state.split(",");
            for(String item:split){
                channelAndVersion = getChannel()+"%%%"+getAppVersionName();
                if(item.equals(channelAndVersion)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the package name from PackageInfo, or null if the lookup throws.
     */
    public static String getPackageName(Context context) {

        try {
            PackageManager packageManager = context
                    .getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }

    }
}
