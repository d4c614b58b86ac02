package com.vallanex.download;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import fi.iki.elonen.SimpleWebServer;

/**
 * Serves the files of the save folder over HTTP. One server per process: a new start stops the
 * previous one.
 */
public class WebServerManager {
    private static SimpleWebServer server;

    public void startServer(int port, String rootPath) {
        if (server != null) {
            server.stop();
        }
        server = new SimpleWebServer(null, port, new File(rootPath), true);
        try {
            server.start();
        } catch (IOException e) {
            Log.e("WebServerManager", "file server not started on port " + port, e);
        }
    }
}
