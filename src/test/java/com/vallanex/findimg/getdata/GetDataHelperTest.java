/*
 * Drives GetDataHelper against the test server for both search and image recognition, waiting on
 * each callback with waitFor. The engine list is loaded first through InitService. Every engine is
 * then paged through for one keyword, and the test checks the count, uniqueness and host of the
 * URLs, an unknown keyword, and a "$" prefix. getShiTuData is called for a local file, a URL on
 * the server, a URL on another host, and an unreachable server setting.
 */
package com.vallanex.findimg.getdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vallanex.download.OkHttpUtil;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.bean.SearchEngine;
import com.vallanex.findimg.service.InitService;
import com.vallanex.findimg.utils.SearchEngineUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The network paths of the search screens: each engine family through GetDataHelper and its
 * parser, and the image-recognition upload.
 */
public class GetDataHelperTest extends AppTest {

    /**
     * Sends one request and returns the first list handed to the callback; any later callbacks are
     * ignored. The call fails if no reply arrives within waitFor's 15 s.
     */
    private static List<String> fetch(Activity activity, SearchEngine engine, String text, int page) {
        List<List<String>> replies = new ArrayList<>();
        GetDataHelper.getInstance().getData(activity, text, engine, page, replies::add);
        waitFor(() -> !replies.isEmpty());
        return replies.get(0);
    }

    @Test
    public void eachEngineBranchPagesThroughAllTheKeywordsImagesOnce() {
        // getSearchEngine stores the engine list asynchronously, so the test waits until
        // SearchEngineUtils returns it.
        InitService.getSearchEngine();
        waitFor(() -> SearchEngineUtils.getEngineData() != null);
        Activity activity = Robolectric.setupActivity(Activity.class);
        for (SearchEngine engine : SearchEngineUtils.getEngineData()) {
            List<String> shown = new ArrayList<>();
            List<String> more = fetch(activity, engine, "猫", 1);
            // Page 1 seeds more. Each non-empty page is added to shown, and the next page is
            // requested until one comes back empty. The cap of 20 ends the loop for an engine that
            // never returns an empty page.
            for (int page = 2; !more.isEmpty() && page < 20; page++) {
                shown.addAll(more);
                more = fetch(activity, engine, "猫", page);
            }
            String name = engine.getAnalysisId() + " " + engine.getEngineType();
            assertTrue(name, shown.get(0).startsWith(server.baseUrl() + "/img/"));
            // 150 URLs in total and 150 distinct ones means no image repeats across pages and none
            // is returned twice.
            assertEquals(name, 150, shown.size());
            assertEquals(name, 150, new HashSet<>(shown).size());
            // An unknown keyword must give an empty list rather than null.
            assertEquals(Collections.emptyList(), fetch(activity, engine, "unknown", 1));
            // A leading "$" on the keyword must give the same first page as the plain keyword.
            assertEquals(name, fetch(activity, engine, "猫", 1), fetch(activity, engine, "$猫", 1));
        }
    }

    @Test
    public void recognitionAnswersAFileOrOneOfItsOwnImagesWithAResultPage() throws Exception {
        // The image is fetched from the server into a temporary file so that the upload carries
        // real PNG bytes.
        File picked = File.createTempFile("picked", ".png");
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/img/5.png").build()).execute()) {
            Files.write(picked.toPath(), image.body().bytes());
        }
        List<String> fromFile = new CopyOnWriteArrayList<>();
        List<String> fromUrl = new CopyOnWriteArrayList<>();
        List<String> fromElsewhere = new CopyOnWriteArrayList<>();
        GetDataHelper.getInstance().getShiTuData(true, picked.getPath(), fromFile::add);
        GetDataHelper.getInstance().getShiTuData(false, server.baseUrl() + "/img/7.png", fromUrl::add);
        // A URL on a host other than the server must be answered with an empty string instead of a
        // result page.
        GetDataHelper.getInstance().getShiTuData(false, "http://img.example/img/7.png", fromElsewhere::add);
        waitFor(() -> !fromFile.isEmpty() && !fromUrl.isEmpty() && !fromElsewhere.isEmpty());

        assertTrue(fromFile.get(0).startsWith(server.baseUrl() + "/shitu/"));
        assertTrue(fromUrl.get(0).startsWith(server.baseUrl() + "/shitu/"));
        assertEquals("", fromElsewhere.get(0));
        // The returned result page is fetched to check that it contains an image tag.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(fromFile.get(0)).build()).execute()) {
            assertTrue(page.body().string().contains("<img"));
        }

        List<String> unreached = new CopyOnWriteArrayList<>();
        // Nothing listens on port 1 of the loopback address, so the upload cannot connect. The
        // setting is restored in finally so that later calls reach the server again.
        System.setProperty(OkHttpUtil.SERVER_SETTING, "http://127.0.0.1:1");
        try {
            GetDataHelper.getInstance().getShiTuData(true, picked.getPath(), unreached::add);
            waitFor(() -> !unreached.isEmpty());
        } finally {
            System.setProperty(OkHttpUtil.SERVER_SETTING, server.baseUrl());
        }
        // A failed upload is reported as an empty string, the same as the answer for a foreign
        // URL.
        assertEquals("", unreached.get(0));
    }
}
