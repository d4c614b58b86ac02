/*
 * Drives the image search results. startSearch first fetches the engines for a type, showing a
 * loading dialog, and then starts the activity. The ViewPager holds one SearchResultFg per engine,
 * and the MagicIndicator has a matching tab count. Pages load 30 images at a time, with more
 * loaded on scroll until the engine runs out. The type spinner swaps the page set and keeps
 * earlier pages for reuse. A hint changes the search text of every page, and the keyboard listener
 * decides whether hints follow the text.
 */
package com.vallanex.findimg.view.act.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.library.ImagePreview;
import com.github.library.bean.ImageInfo;
import com.github.library.view.ImagePreviewActivity;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.R;
import com.vallanex.findimg.db.DBSearchRecordHelper;
import com.vallanex.findimg.view.act.index.fg.SearchResultFg;
import com.vallanex.findimg.view.adapter.ViewpageAdapter;
import com.vallanex.findimg.view.custom.KeyboardLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The image search results, one page per engine of the type.
 */
public class SearchResultActTest extends AppTest {

    /** startSearch from a screen, then the screen it starts. */
    private static SearchResultAct start(String text) {
        // startSearch needs a real activity to start from and to show its loading dialog on.
        Activity host = Robolectric.setupActivity(Activity.class);
        SearchResultAct.startSearch(host, text, "图片");
        // The results screen is started only after the engine fetch finishes, so the test waits
        // for the start.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SearchResultAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static List<Fragment> pages(SearchResultAct act) {
        // The page fragments come straight from the ViewPager's adapter, in tab order.
        return ((ViewpageAdapter) ((ViewPager) act.findViewById(R.id.ac_s_r_engine_vp)).getAdapter()).getList();
    }

    private static int tabs(SearchResultAct act) {
        return ((CommonNavigator) ((MagicIndicator) act.findViewById(R.id.ac_s_r_class_mi)).getNavigator()).getAdapter().getCount();
    }

    /** Shown, with the first page of its engine. */
    private static boolean loaded(SearchResultFg page) {
        // A loaded page has a view and exactly one first page of 30 results, so a load-more or a
        // refresh in progress does not count as loaded.
        return page.getView() != null && page.mDataAdapter.getItemCount() == 30;
    }

    private static void pickType(SearchResultAct act, int index) {
        act.findViewById(R.id.ac_search_img_spinner).performClick();
        // The spinner opens a popup list, and the item at index is clicked in it: 0 is the type
        // the search started with, 1 another type.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(index);
    }

    @Test
    public void fetchesTheEnginesThenPagesLoadMoreAndPreview() {
        Activity host = Robolectric.setupActivity(Activity.class);
        SearchResultAct.startSearch(host, "猫", "图片");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        // The loading dialog closes before the results screen starts.
        assertFalse(loading.isShowing());
        SearchResultAct act = Robolectric.buildActivity(SearchResultAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The image type has six engines, so there are six pages and six tabs.
        assertEquals(6, pages(act).size());
        assertEquals(6, tabs(act));

        SearchResultFg first = (SearchResultFg) pages(act).get(0);
        waitFor(() -> loaded(first));
        LRecyclerView rv = first.getView().findViewById(R.id.fg_search_result_rv);
        // Each far scroll triggers one load-more. The cap of 10 stops the loop if isNoMore never
        // turns true.
        for (int loads = 0; !rv.isNoMore() && loads < 10; loads++) {
            int before = first.mDataAdapter.getItemCount();
            rv.scrollBy(0, 1000000);
            waitFor(() -> first.mDataAdapter.getItemCount() > before || rv.isNoMore());
        }
        assertTrue(rv.isNoMore());
        // The first engine's 150 images of 猫, each page after the one before it.
        assertEquals(150, first.mDataAdapter.getItemCount());

        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is the second image. Its click opens the preview at the same index.
        rv.getChildAt(1).findViewById(R.id.item_list_img_tv).performClick();
        assertEquals(ImagePreviewActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ImagePreview.getInstance().getIndex());
        assertEquals(first.mDataAdapter.getItemCount(), ImagePreview.getInstance().getImageInfoList().size());
        assertTrue(ImagePreview.getInstance().getImageInfoList().get(1).getOriginUrl().startsWith(server.baseUrl() + "/img/"));
        // The preview gets every loaded image, and all 150 URLs are distinct, so no page was
        // loaded twice.
        assertEquals(150, ImagePreview.getInstance().getImageInfoList().stream().map(ImageInfo::getOriginUrl).distinct().count());
    }

    @Test
    public void theTypeSpinnerSwitchesPagesAndBackToTheKeptOnes() {
        SearchResultAct act = start("猫");
        // The page list is copied because the adapter's list changes when the type is switched.
        List<Fragment> pictures = new ArrayList<>(pages(act));
        pickType(act, 1);
        // Type 1 has three engines, so the pager and tabs shrink to three.
        assertEquals(3, pages(act).size());
        assertEquals(3, tabs(act));
        pickType(act, 0);
        // Going back to the first type restores the same fragment instances in the same order.
        // They are kept, not rebuilt.
        assertEquals(pictures, pages(act));
        assertEquals(6, tabs(act));

        SearchResultFg first = (SearchResultFg) pictures.get(0);
        waitFor(() -> loaded(first));
        // Picking the type already shown refreshes its current page.
        pickType(act, 0);
        assertTrue(((LRecyclerView) first.getView().findViewById(R.id.fg_search_result_rv)).isRefreshing());
        // Left before their answers come, the pages take no harm from them.
        pickType(act, 1);
        waitFor(() -> loaded((SearchResultFg) pages(act).get(0)));
    }

    @Test
    public void aHintResearchesEveryPageAndAnEmptyEngineSaysSo() {
        SearchResultAct act = start("猫");
        SearchResultFg first = (SearchResultFg) pages(act).get(0);
        waitFor(() -> loaded(first));
        ((EditText) act.findViewById(R.id.ac_s_r_edit)).setText("没有的词");
        // The hint list is laid out before its row can be clicked.
        SearchActTest.rows(act.findViewById(R.id.ac_s_r_hint_rv), R.id.item_pop_search_tv2);
        ((RecyclerView) act.findViewById(R.id.ac_s_r_hint_rv)).getChildAt(1)
                .findViewById(R.id.item_pop_search_lin).performClick();
        for (Fragment page : pages(act)) {
            // The hint changes the search text of every page, not only the one shown.
            assertEquals("没有的词", ((SearchResultFg) page).getmSearchContent());
        }
        TextView empty = first.getView().findViewById(R.id.fg_search_null_tv);
        waitFor(() -> empty.isShown());
        // An engine with no results shows the empty text and keeps no items.
        assertEquals("该引擎暂无数据，左右滑动看看别的引擎吧~", empty.getText().toString());
        assertEquals(0, first.mDataAdapter.getItemCount());
        // A search started from a hint here does not add to the search history.
        assertTrue(DBSearchRecordHelper.getInstance().getAllData().isEmpty());
    }

    @Test
    public void hintsFollowTheTextOnlyWhileTheKeyboardShows() {
        SearchResultAct act = start("猫");
        // The listener is read from KeyboardLayout's private listener field, so its callback can
        // fake the keyboard opening and closing.
        KeyboardLayout.KeyboardLayoutListener keyboard = ReflectionHelpers.getField(act.findViewById(R.id.ac_s_r_kl), "listener");
        keyboard.onKeyboardStateChanged(true, 600);
        keyboard.onKeyboardStateChanged(false, 0);
        ((EditText) act.findViewById(R.id.ac_s_r_edit)).setText("狗");
        // After the keyboard closes, changing the text no longer shows the hint list.
        assertEquals(View.GONE, act.findViewById(R.id.ac_s_r_hint_rv).getVisibility());
    }
}
