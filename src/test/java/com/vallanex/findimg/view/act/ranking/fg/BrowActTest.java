/*
 * Drives BrowAct, a WebView screen that watches the requests its page makes and keeps the image
 * URLs among them. The open helper starts it through startAct from a plain activity and stores the
 * controller, the activity, the WebView inside mWv and the hint text. Requests are fed in by
 * calling the shadow's WebViewClient.shouldInterceptRequest directly, and the hint and download
 * grid are polled because detection runs on mDetectionThread. The tests also cover back and
 * forward at the ends of the history, saving an image by long press, and the download-link prompt.
 */
package com.vallanex.findimg.view.act.ranking.fg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.download.DBDownloadHelper;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.act.index.ImgDownloadAct;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Browsing a page, picking out the images it requests.
 */
public class BrowActTest extends AppTest {
    /**
     * Kept so a test can destroy the activity and then check that mDetectionThread stops.
     */
    private ActivityController<BrowAct> controller;
    private BrowAct act;
    private WebView wv;
    private TextView hint;

    private void open(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrowAct.startAct(host, url);
        controller = Robolectric.buildActivity(BrowAct.class, shadowOf(host).getNextStartedActivity()).setup();
        act = controller.get();
        // The WebView is reached through mWv's getView, cast to WebView.
        wv = (WebView) act.mWv.getView();
        hint = act.findViewById(R.id.ac_st_img_hint_tv);
    }

    private String img(int n) {
        return server.baseUrl() + "/img/" + n + ".png";
    }

    @Test
    public void thePageImagesAreCountedAndTheBarOpensTheDownloadGrid() {
        String page = server.baseUrl() + "/site/1.html";
        open(page);
        assertEquals(page, shadowOf(wv).getLastLoadedUrl());
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // Six requests: the page itself, a CSS file, a JS file and image 1 twice, so only 2
        // distinct images are counted.
        for (String url : new String[]{page, img(1), server.baseUrl() + "/a.css", img(2), server.baseUrl() + "/b.js", img(1)}) {
            client.shouldInterceptRequest(wv, url);
        }
        waitFor(() -> hint.getText().toString().equals("检测到2张图片，点击进行下载"));

        act.findViewById(R.id.ac_st_parse_lin).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ImgDownloadAct.class.getName(), next.getComponent().getClassName());
        // The grid receives the images in first-seen order, image 1 then image 2.
        assertEquals(Arrays.asList(img(1), img(2)), next.getStringArrayListExtra("mData"));

        // The open grid takes the images detected after it opened.
        RecyclerView grid = Robolectric.buildActivity(ImgDownloadAct.class, next).setup().get().findViewById(R.id.ac_img_rv);
        // An image detected after the grid has opened still reaches it, raising the count from 2
        // to 3.
        client.shouldInterceptRequest(wv, img(3));
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theBarWaitsForImagesAndBackForwardToastAtTheEnds() throws Exception {
        open(server.baseUrl() + "/site/2.html");
        // Before any image is found, the bar only shows a toast and starts nothing.
        act.findViewById(R.id.ac_st_parse_lin).performClick();
        assertEquals("正在检测中，请稍等", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
        // With no history, back and forward each show a toast instead of navigating.
        act.findViewById(R.id.ac_st_left_iv).performClick();
        assertEquals("没有可回退内容", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.ac_st_right_iv).performClick();
        assertEquals("没有可前进内容", ShadowToast.getTextOfLatestToast());

        // A second page with an image; going back forgets that page's images.
        shadowOf(wv).pushEntryToHistory(server.baseUrl() + "/site/2.html");
        // A two-entry history makes going back possible; after back, the hint returns to its
        // detecting text, dropping page 3's image.
        shadowOf(wv).pushEntryToHistory(server.baseUrl() + "/site/3.html");
        shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, img(3));
        waitFor(() -> hint.getText().toString().startsWith("检测到1张"));
        act.findViewById(R.id.ac_st_left_iv).performClick();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertEquals("图片检测中", hint.getText().toString());

        // Destroying the activity must stop the detection thread within the 5-second join.
        controller.destroy();
        act.mDetectionThread.join(5000);
        assertFalse(act.mDetectionThread.isAlive());
    }

    @Test
    public void longPressOnAnImageSavesItAndADownloadLinkAsksFirst() {
        open(server.baseUrl() + "/site/1.html");
        // Both permissions are granted first, so saving is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // An image hit test makes the long-press listener offer to save; confirming records one
        // completed download whose file is named 0.png.
        shadowOf(wv).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, img(4)));
        assertTrue(shadowOf(wv).getOnLongClickListener().onLongClick(wv));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> DBDownloadHelper.getInstance().getCompleteData().size() == 1);
        assertEquals(img(4), DBDownloadHelper.getInstance().getCompleteData().get(0).getUrl());
        assertTrue(new File(DBDownloadHelper.getInstance().getCompleteData().get(0).getFileSavePath(), "0.png").exists());

        String apk = server.baseUrl() + "/app.apk";
        // An APK download started by the page asks first; confirming starts ACTION_VIEW with the
        // link itself as the data.
        shadowOf(wv).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());
    }
}
