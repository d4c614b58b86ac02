/*
 * Checks RegardAct's privacy page and its sign switch, whose state is stored through SPUtils under
 * mSignSwitch. openAndFinishLoading opens the screen from MyFg's third item, checks the loading
 * dialog and the URL the WebView loads, and fetches that URL itself to confirm the page content.
 * It then calls onPageFinished by hand, because Robolectric's WebView never finishes a load on its
 * own; this hides the dialog and shows the switch row.
 */
package com.vallanex.findimg.view.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import com.vallanex.download.SPUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.dialog.LoadDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * RegardAct, opened from MyFg's privacy entry.
 */
public class RegardActTest extends FromMyFgTest {

    /** Opens the screen and lets its page finish; returns the switch. */
    private Switch openAndFinishLoading() throws Exception {
        RegardAct regard = Robolectric.buildActivity(RegardAct.class, tapInMyFg(R.id.fg_my_item_3)).setup().get();
        Dialog load = ShadowDialog.getLatestDialog();
        assertTrue(load instanceof LoadDialog && load.isShowing());
        WebView web = regard.findViewById(R.id.statement_wv);
        // The query carries the app name and contact number that the page renders, as the fetched
        // HTML confirms below.
        assertEquals(server.baseUrl() + "/pri_html/l.html?n=FindImg&q=123456789", shadowOf(web).getLastLoadedUrl());
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute()) {
            assertEquals(200, page.code());
            String html = page.body().string();
            assertTrue(html.contains("FindImg隐私政策") && html.contains("QQ：123456789"));
        }
        // The switch row stays hidden until the page reports that it has finished.
        assertEquals(View.GONE, regard.findViewById(R.id.ac_pri_sign_lin).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(load.isShowing());
        assertEquals(View.VISIBLE, regard.findViewById(R.id.ac_pri_sign_lin).getVisibility());
        return regard.findViewById(R.id.ac_pri_switch);
    }

    @Test
    public void showsThePolicyAndStoresTheSwitch() throws Exception {
        // The switch defaults to checked; one click stores false, and a freshly opened screen
        // reads that stored false back.
        Switch sign = openAndFinishLoading();
        assertTrue(sign.isChecked());
        sign.performClick();
        assertFalse(SPUtils.getData("mSignSwitch", true));
        assertFalse(openAndFinishLoading().isChecked());
    }
}
