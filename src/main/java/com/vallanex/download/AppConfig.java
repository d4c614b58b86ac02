package com.vallanex.download;

import java.io.File;

/**
 * Download settings: how many tasks run at once and the port of the local file server.
 */
public class AppConfig {
    public int maxConcurrentTask = 3;
    public int webServerPort = 8199;

    public void createFileRoot() {
        new File(SPUtils.getSavePath()).mkdirs();
    }
}
