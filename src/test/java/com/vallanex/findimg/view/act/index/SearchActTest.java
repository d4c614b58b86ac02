/*
 * Drives the search activity, which is built only after InitService has stored the engine list.
 * From there, typed words and hot keywords open a web search by URL. The hint list offers a web
 * search, an image search and opening the text as a URL. The history comes from
 * DBSearchRecordHelper. The picker feeds an image to the image-search screen. rows and hint are
 * shared with the other screens' tests: rows lays a list out on a fixed large canvas so its
 * children can be read and clicked by position. The tests also cover history limits and deletion,
 * scrolling on a small screen, mn_state blocking and blank input.
 */
package com.vallanex.findimg.view.act.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.download.SPUtils;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.R;
import com.vallanex.findimg.db.DBSearchRecordHelper;
import com.vallanex.findimg.service.InitService;
import com.vallanex.findimg.utils.SearchEngineUtils;
import com.vallanex.findimg.view.act.ranking.fg.BrowAct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen.
 */
public class SearchActTest extends AppTest {

    /** Lays the list out and returns the text of each row's view textId. */
    static List<String> rows(RecyclerView rv, int textId) {
        // An exact 1080 × 8000 px size gives RecyclerView room to create a child for every row
        // that fits. Without the layout, getChildCount would be zero.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            list.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return list;
    }

    /** The search screen as the app opens it: after the start stored the engine list. */
    private ActivityController<SearchAct> open() {
        InitService.getSearchEngine();
        // SearchAct reads the engine data on creation, so the fetch must finish before the
        // activity is built.
        waitFor(() -> SearchEngineUtils.getEngineData() != null);
        return Robolectric.buildActivity(SearchAct.class).setup();
    }

    private static void hint(SearchAct act, String text, int row) {
        ((EditText) act.findViewById(R.id.ac_search_edit)).setText(text);
        RecyclerView hints = act.findViewById(R.id.ac_search_hint_rv);
        rows(hints, R.id.item_pop_search_tv2);
        hints.getChildAt(row).findViewById(R.id.item_pop_search_lin).performClick();
    }

    @Test
    public void historyHotKeywordsHintsAndThePickerLeadOn() {
        ActivityController<SearchAct> controller = open();
        SearchAct act = controller.get();
        EditText edit = act.findViewById(R.id.ac_search_edit);
        // The second word contains a space and an ampersand, so the URL must encode the word for
        // it to come back unchanged as one query parameter.
        for (String word : new String[]{"猫", "猫 & 狗"}) {
            edit.setText(word);
            act.findViewById(R.id.ac_search_search_iv).performClick();
            String url = shadowOf(act).getNextStartedActivity().getStringExtra("open_url");
            assertTrue(url.startsWith("https://m.baidu.com/from=844b/s?word="));
            assertEquals(word, Uri.parse(url).getQueryParameter("word"));
        }
        edit.setText("");
        // Pausing and resuming reloads the history, which now lists the newest search first.
        controller.pause().resume();
        assertEquals(Arrays.asList("猫 & 狗", "猫"), rows(act.findViewById(R.id.ac_search_history_rv), R.id.item_search_record_tv));
        RecyclerView hot = act.findViewById(R.id.ac_search_hot_rv);
        waitFor(() -> hot.getAdapter() != null);
        // The hot keywords come from the server, so the list is read only once its adapter is set.
        assertEquals(Arrays.asList("猫", "风景", "壁纸", "美女", "头像", "表情"), rows(hot, R.id.item_search_record_tv));

        ((EditText) act.findViewById(R.id.ac_search_edit)).setText("星空");
        // Any non-empty text offers three hints: web search, image search and open as URL, in that
        // order.
        assertEquals(Arrays.asList("百度搜索", "图片搜索", "作为网址打开"),
                rows(act.findViewById(R.id.ac_search_hint_rv), R.id.item_pop_search_tv2));
        hint(act, "星空", 0);
        // The first hint builds the same web search URL as the search button, with the word
        // percent-encoded as UTF-8.
        assertEquals("https://m.baidu.com/from=844b/s?word=%E6%98%9F%E7%A9%BA",
                shadowOf(act).getNextStartedActivity().getStringExtra("open_url"));
        hint(act, "星空", 1);
        Intent results = shadowOf(act).getNextStartedActivity();
        assertEquals(SearchResultAct.class.getName(), results.getComponent().getClassName());
        assertEquals("星空", results.getStringExtra("searchContent"));
        // The image-search hint opens the results with the image type.
        assertEquals("图片", results.getStringExtra("mType"));
        hint(act, server.baseUrl() + "/site/1.html", 2);
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(BrowAct.class.getName(), page.getComponent().getClassName());
        // The third hint opens the text itself as a page in BrowAct.
        assertEquals(server.baseUrl() + "/site/1.html", page.getStringExtra("open_url"));

        // The picker is only opened once the storage permission is held.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        act.findViewById(R.id.ac_search_img_search_iv).performClick();
        Intent picker = shadowOf(act).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/sdcard/a.png"))));
        Intent shiTu = shadowOf(act).getNextStartedActivity();
        assertEquals("/sdcard/a.png", shiTu.getStringExtra("mImagePath"));
        assertTrue(shiTu.getBooleanExtra("bFile", false));
        // Checking the intent by resolving it finds ShiTuAct however the intent names its target.
        assertEquals(ShiTuAct.class.getName(), act.getPackageManager().resolveActivity(shiTu, 0).activityInfo.name);
    }

    @Test
    public void historyKeepsTheNewestTwentyDeletesOneAndAllAfterConfirm() {
        for (int i = 0; i < 22; i++) {
            DBSearchRecordHelper.getInstance().insert("k" + i);
        }
        SearchAct act = open().get();
        RecyclerView history = act.findViewById(R.id.ac_search_history_rv);
        List<String> shown = rows(history, R.id.item_search_record_tv);
        // 22 records were inserted, but only the newest 20 are shown, newest first.
        assertEquals(20, shown.size());
        assertEquals("k21", shown.get(0));

        // The delete icon puts the rows into edit mode, and each row then shows its own remove
        // control.
        act.findViewById(R.id.ac_search_history_delete_iv).performClick();
        rows(history, R.id.item_search_record_tv);
        history.getChildAt(0).findViewById(R.id.item_search_record_iv).performClick();
        assertEquals("k20", rows(history, R.id.item_search_record_tv).get(0));
        // 19 records remain after one removal, so the store kept only 20 of the 22 inserted.
        assertEquals(19, DBSearchRecordHelper.getInstance().getAllData().size());

        act.findViewById(R.id.ac_search_history_all_delete_tv).performClick();
        // Clearing everything first asks for confirmation, and nothing is deleted before the
        // positive button is clicked.
        assertEquals(19, DBSearchRecordHelper.getInstance().getAllData().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(DBSearchRecordHelper.getInstance().getAllData().isEmpty());
        // An empty history shows the empty-list text.
        assertEquals(View.VISIBLE, act.findViewById(R.id.ac_search_history_emty_tv).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFullHistoryScrollsToTheHotKeywords() {
        for (int i = 0; i < 20; i++) {
            DBSearchRecordHelper.getInstance().insert("k" + i);
        }
        SearchAct act = open().get();
        RecyclerView hot = act.findViewById(R.id.ac_search_hot_rv);
        waitFor(() -> hot.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        int bottom = act.getWindow().getDecorView().getHeight();
        int[] at = new int[2];
        hot.getChildAt(0).getLocationOnScreen(at);
        // The first hot row ends below the window's bottom edge before scrolling.
        assertTrue(at[1] + hot.getChildAt(0).getHeight() > bottom);

        ((NestedScrollView) act.findViewById(R.id.ac_search_hot_rl).getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        hot.getChildAt(0).getLocationOnScreen(at);
        assertTrue(at[1] + hot.getChildAt(0).getHeight() <= bottom);
        hot.getChildAt(0).findViewById(R.id.item_search_record_lin).performClick();
        // The hot row's click searches its keyword the same way the search button does.
        assertEquals("https://m.baidu.com/from=844b/s?word=%E7%8C%AB", shadowOf(act).getNextStartedActivity().getStringExtra("open_url"));
    }

    @Test
    public void blockedKeywordsToastAndBlankInputDoesNothing() {
        // An mn_state entry for this build's channel and version turns on keyword blocking.
        SPUtils.putData("mn_state", SPUtils.getChannel() + "%%%" + SPUtils.getAppVersionName());
        SearchAct act = open().get();
        RecyclerView hot = act.findViewById(R.id.ac_search_hot_rv);
        waitFor(() -> hot.getAdapter() != null);
        // One of the six hot keywords is blocked, leaving five.
        assertEquals(5, hot.getAdapter().getItemCount());

        EditText edit = act.findViewById(R.id.ac_search_edit);
        for (String word : new String[]{"美女", "郑爽"}) {
            edit.setText(word);
            act.findViewById(R.id.ac_search_search_iv).performClick();
            assertEquals("暂未收录该关键词", ShadowToast.getTextOfLatestToast());
            // The toast shadow is reset so the next word's assertion sees a toast that word
            // raised, not the one before.
            ShadowToast.reset();
        }
        hint(act, "郑爽", 1);
        // The image-search hint checks blocked keywords too.
        assertEquals("暂未收录该关键词", ShadowToast.getTextOfLatestToast());
        edit.setText("  ");
        act.findViewById(R.id.ac_search_search_iv).performClick();
        // Whitespace-only input starts nothing and records nothing in the history.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(DBSearchRecordHelper.getInstance().getAllData().isEmpty());
    }
}
