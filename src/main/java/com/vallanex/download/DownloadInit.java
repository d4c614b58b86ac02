/*
 * Bootstraps the download module into static fields: stores the Application, creates the config,
 * download manager and web server manager, starts the server with the configured port and the save
 * path, then creates the file root.
 */
package com.vallanex.download;

import android.app.Application;

public class DownloadInit {

    public static AppConfig appConfig = null;
    public static DownloadManager downloadManager = null;
    public static WebServerManager webServerManager = null;
    public static Application globalContext = null;


    public void init(Application globalContext) {
        DownloadInit.globalContext = globalContext;
        this.onAppInit();


        // Must run after onAppInit, because appConfig is only assigned there.
        appConfig.createFileRoot();
    }

    private void onAppInit() {
        //Init members:
        DownloadInit.appConfig = new AppConfig();
        DownloadInit.downloadManager = new DownloadManager();
        DownloadInit.webServerManager = new WebServerManager();

        //Start Web Server:
        DownloadInit.webServerManager.startServer(appConfig.webServerPort, SPUtils.getSavePath());
    }
}
