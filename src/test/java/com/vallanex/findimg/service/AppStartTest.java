/*
 * Checks what the app start does. The work of InitService's queued job is run directly, and the
 * test waits until the server's star, engine, ranking, class, banner, state and report data have
 * reached local storage. The local file server that the start brings up must serve files from the
 * save folder.
 */
package com.vallanex.findimg.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.github.library.db.DBReportHelper;
import com.github.library.db.DBStarHelper;
import com.github.library.tool.StorageUtil;
import com.vallanex.download.DownloadInit;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.ApplicationData;
import com.vallanex.findimg.utils.SearchEngineUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app start, and the local file server that the start brings up.
 */
public class AppStartTest extends AppTest {

    @Test
    public void initServiceStoresTheServersData() throws Exception {
        Context app = ApplicationData.globalContext;
        String starred = server.baseUrl() + "/img/12.png";
        // A star for u1 is put on the server before login so that the start has something to bring
        // back into the local star table.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/fd/star/add")
                .post(new FormBody.Builder().add("user_id", "u1").add("img_url", starred).build()).build()).execute().close();
        StorageUtil.saveLogin(app, "u1", "", "u1");

        // The work of the job that the start queued, as Android runs it.
        Robolectric.buildService(InitService.class).create().get().onHandleWork(new Intent());
        // Each of these pieces arrives through its own request, so the test waits for all of them
        // rather than for the first.
        waitFor(() -> DBStarHelper.getInstance().isStar(starred) && SearchEngineUtils.getEngineData() != null
                && !SPUtils.getData("raning_Data", "").isEmpty() && SPUtils.getData("class_Data") != null
                && SPUtils.getData("Banner_Data") != null && !SPUtils.getData("mn_state", "").isEmpty()
                && DBReportHelper.getInstance().isContains(server.baseUrl() + "/img/3.png"));
        // The server must supply 18 search engines.
        assertEquals(18, SearchEngineUtils.getEngineData().size());
        assertTrue(SPUtils.isHasBelle());
    }

    @Test
    public void fileServerServesTheSaveFolder() throws Exception {
        // The file is written straight into the download save folder.
        File file = new File(SPUtils.getSavePath(), "hello.txt");
        Files.write(file.toPath(), "saved".getBytes(StandardCharsets.UTF_8));
        // The file server listens on the port held in appConfig.webServerPort and must return the
        // file's bytes unchanged.
        try (InputStream in = new URL("http://127.0.0.1:" + DownloadInit.appConfig.webServerPort + "/hello.txt").openStream()) {
            assertEquals("saved", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
