/*
 * Drives ShiTuAct under Robolectric with an image path and a flag telling whether the path is a
 * local file, then checks what its WebView is told to load. open resolves the screen from its
 * custom action, so the manifest entry is exercised too. loaded waits for a URL and sends
 * onPageFinished by hand, because the shadow WebView never finishes a page on its own. Each result
 * page under /shitu/ on the server has a .png of the same number, and get reads that .png so the
 * bytes sent by the screen can be compared with the source image.
 */
package com.vallanex.findimg.view.act.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;

import com.github.library.db.DBOldDownloadHelper;
import com.mylhyl.acp.AcpActivity;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.R;
import com.vallanex.findimg.utils.NetWorkHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Search by image, through the action SearchAct and SearchResultAct start it with.
 */
public class ShiTuActTest extends AppTest {

    /**
     * resolveActivity returns null when no activity declares the action, so a missing manifest
     * entry fails here. setClassName then sets the explicit component that Robolectric needs to
     * build the activity from this intent.
     */
    private static ShiTuAct open(String path, boolean bFile) {
        Intent intent = new Intent("android.intent.action.patientIf").putExtra("mImagePath", path).putExtra("bFile", bFile);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return Robolectric.buildActivity(ShiTuAct.class, intent).setup().get();
    }

    /**
     * The cast expects mWv.getView() to return the platform WebView, so that shadowOf can expose
     * its last URL, its history and its WebViewClient.
     */
    private static WebView web(ShiTuAct act) {
        return (WebView) act.mWv.getView();
    }

    /** Waits for the result page and finishes loading it, as the WebView would. */
    private static String loaded(ShiTuAct act) {
        // The URL is read only after the screen has called loadUrl. onPageFinished is sent to the
        // screen's own client, so whatever the screen does when a page completes, such as hiding
        // its loading view, runs here.
        waitFor(() -> shadowOf(web(act)).getLastLoadedUrl() != null);
        String url = shadowOf(web(act)).getLastLoadedUrl();
        shadowOf(web(act)).getWebViewClient().onPageFinished(web(act), url);
        return url;
    }

    /**
     * Reads a URL's whole body. It fetches both the source images and the copies the server stored
     * for each result.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Copies /img/81.png from the server into a temp .png file, giving a real local path to open
     * with bFile true.
     */
    private File picked() throws Exception {
        File file = File.createTempFile("picked", ".png");
        Files.write(file.toPath(), get(server.baseUrl() + "/img/81.png"));
        return file;
    }

    @Test
    public void aPickedImageIsUploadedAndItsResultPageShown() throws Exception {
        File file = picked();
        ShiTuAct act;
        synchronized (server) { // the stand-in's upload waits for its lock: no answer while the screen opens
            act = open(file.getPath(), true);
        }
        // The loading view is visible before any answer can arrive.
        assertEquals(View.VISIBLE, act.findViewById(R.id.ac_st_ld).getVisibility());
        // The answer comes on OkHttp's thread, which leaves the load to the main looper.
        Dispatcher calls = NetWorkHelper.getInstance().getOkHttpClient().dispatcher();
        // Polls until OkHttp has no running or queued call, so the upload has been answered. The
        // load it triggers is only posted to the main looper, which is why no URL is recorded yet.
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            Thread.sleep(20);
        }
        assertNull(shadowOf(web(act)).getLastLoadedUrl());
        String result = loaded(act);
        // A result looks like /shitu/12.html. Swapping .html for .png fetches the image the server
        // received, which must equal the picked file byte for byte.
        assertTrue(result.matches(server.baseUrl() + "/shitu/\\d+\\.html"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), get(result.replace(".html", ".png")));
        // The onPageFinished call made inside loaded is what hides the loading view.
        assertEquals(View.GONE, act.findViewById(R.id.ac_st_ld).getVisibility());
    }

    @Test
    public void aRemoteImageTheServiceCannotTakeIsFetchedFirst() throws Exception {
        // Asked for the storage permission first; refused, the screen closes.
        ShiTuAct refused = open("http://images.example.com/none/1.png", false);
        // Without the storage permission the screen starts AcpActivity. The test builds that
        // activity from the recorded intent and answers the request as denied.
        waitFor(() -> shadowOf(refused).peekNextStartedActivity() != null);
        AcpActivity ask = Robolectric.buildActivity(AcpActivity.class, shadowOf(refused).getNextStartedActivity()).setup().get();
        ask.onRequestPermissionsResult(AcpActivity.REQUEST_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial gives this toast and finishes the screen without sending anything.
        assertEquals("权限拒绝，无法保存图片进行识图", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        // With both permissions granted, the next screen goes straight on to fetch the remote
        // image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShiTuAct act = open("http://images.example.com/img/82.png", false);
        String result = loaded(act);
        // The image the server received for the result must match the server's /img/82.png byte
        // for byte.
        assertArrayEquals(get(server.baseUrl() + "/img/82.png"), get(result.replace(".html", ".png")));
        // Waits until DBOldDownloadHelper holds no records, so the fetch leaves no row behind.
        waitFor(() -> DBOldDownloadHelper.getInstance().getAll().isEmpty());
    }

    @Test
    public void backAndForwardToastAtTheEnds() throws Exception {
        // After the first page finishes, the shadow history is still empty, so both arrows can
        // only toast.
        ShiTuAct act = open(picked().getPath(), true);
        loaded(act);
        act.findViewById(R.id.ac_st_left_iv).performClick();
        assertEquals("没有可回退内容", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.ac_st_right_iv).performClick();
        assertEquals("没有可前进内容", ShadowToast.getTextOfLatestToast());
        // Two entries pushed into the shadow history make going back possible. The back arrow must
        // then call goBack exactly once instead of showing the toast.
        shadowOf(web(act)).pushEntryToHistory(server.baseUrl() + "/shitu/1.html");
        shadowOf(web(act)).pushEntryToHistory(server.baseUrl() + "/img/81.png");
        act.findViewById(R.id.ac_st_left_iv).performClick();
        assertEquals(1, shadowOf(web(act)).getGoBackInvocations());
    }

    @Test
    public void aPageStillLoadingAfterSixSecondsIsAskedForOnceMore() throws Exception {
        File file = picked();
        // This first screen finishes its page, so its URL can be checked later for an unwanted
        // reload.
        ShiTuAct shown = open(file.getPath(), true);
        loaded(shown);
        String shownUrl = shadowOf(web(shown)).getLastLoadedUrl();
        // The second screen gets its first URL but never receives onPageFinished, so it stays in
        // the loading state.
        ShiTuAct stuck = open(file.getPath(), true);
        waitFor(() -> shadowOf(web(stuck)).getLastLoadedUrl() != null);
        String first = shadowOf(web(stuck)).getLastLoadedUrl();

        // The stuck screen must load a new /shitu/ page on its own, with no further input from the
        // test.
        waitFor(() -> !first.equals(shadowOf(web(stuck)).getLastLoadedUrl()));
        assertTrue(shadowOf(web(stuck)).getLastLoadedUrl().matches(server.baseUrl() + "/shitu/\\d+\\.html"));
        // The pause gives any timer on the finished screen time to fire. Its URL staying the same
        // shows that a completed page is not requested again.
        Thread.sleep(300);
        assertEquals(shownUrl, shadowOf(web(shown)).getLastLoadedUrl());
    }
}
