/*
 * Sets up process-wide state when the app starts. attachBaseContext installs multidex. onCreate
 * then stores a static context and initialises xUtils, the download module and utility libraries.
 * It also sets analytics consent, opens a database manager, queues a background init job, loads
 * the X5 web engine and sets the dialog button colour.
 */
package com.vallanex.findimg;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.Utils;
import com.github.library.db.DBBase;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.vallanex.download.DownloadInit;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.service.InitService;
import com.tencent.smtt.sdk.QbSdk;

import org.xutils.x;

public class ApplicationData extends Application {
    public static Context globalContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before any other setup step, so singletons that read globalContext while
        // their class loads, such as DBConnect, find a context.
        ApplicationData.globalContext = this;
        x.Ext.init(this);
        new DownloadInit().init(this);
        SPUtils.putData("mn_state", "");

        Utils.init(this);

        // Analytics is authorised and auto-traced only when the stored flag is the string "1". Any
        // other value, including the default "0", turns authorisation off.
        String one_open_app = SPUtils.getData("one_opne_app", "0");
        if (one_open_app.equals("1")) {
            StatService.setAuthorizedState(this, true);
            StatService.autoTrace(this);
        } else {
            StatService.setAuthorizedState(this, false);
        }

        DBBase.getInstance().getDbManager();

        startService();

        QbSdk.initX5Environment(this, null);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        DialogSettings.buttonTextInfo = new TextInfo().setFontColor(Color.parseColor("#ff1aa9f7"));

    }

    public void startService(){
        InitService.enqueueWork(this, new Intent());
    }
}
