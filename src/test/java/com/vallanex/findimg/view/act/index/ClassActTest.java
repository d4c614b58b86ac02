/*
 * Opens the category activity through its static startAct from a plain host activity, then builds
 * it from the captured intent. Each shown category is a ClassFg. grid and shown find the visible
 * ClassFg, wait for the server's answer and lay its grid out so that rows exist. A grid cell
 * starts SearchResultAct with a title, and nextSearch checks and returns that intent. The tests
 * cover the full category list, switching categories, the per-cell search text and engines, the
 * class_Data cache, mn_state blocking and the single-type view with its tips.
 */
package com.vallanex.findimg.view.act.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.download.SPUtils;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.act.index.fg.ClassFg;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The categories screen, started by its own startAct as nothing in the app opens it.
 */
public class ClassActTest extends AppTest {

    /**
     * startAct only hands an intent to the host, so the activity under test is built from the
     * host's next started intent.
     */
    private static ClassAct open(String type) {
        Activity host = Robolectric.setupActivity(Activity.class);
        ClassAct.startAct(host, type);
        return Robolectric.buildActivity(ClassAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The grid of the shown ClassFg, once the server answered. */
    private static RecyclerView grid(ClassAct act) {
        // The grid view and its adapter both appear only once the data has loaded, so both must be
        // present before the grid is returned.
        waitFor(() -> shown(act).getView().findViewById(R.id.fg_class_class_rv) != null
                && ((RecyclerView) shown(act).getView().findViewById(R.id.fg_class_class_rv)).getAdapter() != null);
        RecyclerView grid = shown(act).getView().findViewById(R.id.fg_class_class_rv);
        // Lays the grid out so its children exist before callers read them with getChildAt.
        SearchActTest.rows(grid, R.id.item_class_tv);
        return grid;
    }

    private static Fragment shown(ClassAct act) {
        // Idling the main looper first lets pending fragment transactions run, so the hidden flags
        // are current.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassFg && !f.isHidden()) {
                return f;
            }
        }
        throw new AssertionError("no class shown");
    }

    /**
     * Waits for the next started activity, checks that it is the search results with bShowTitle
     * set, and consumes it, so each call takes a new intent.
     */
    private static Intent nextSearch(ClassAct act) {
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(SearchResultAct.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("bShowTitle", false));
        return intent;
    }

    @Test
    public void moreListsTheBigClassesAndACellSearchesItsText() {
        ClassAct act = open("更多");
        RecyclerView left = act.findViewById(R.id.main_left_rv);
        waitFor(() -> left.getAdapter() != null);
        // The "more" type lists every big class on the left, and the first class's grid is shown
        // by default.
        assertEquals(Arrays.asList("美女", "头像", "壁纸", "表情", "动物", "风景", "美食"), SearchActTest.rows(left, R.id.item_left_tv));
        assertEquals(Arrays.asList("清纯美女", "古风美女"), SearchActTest.rows(grid(act), R.id.item_class_tv));

        View row = left.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        // The row at position 2 is tapped with a down and up touch 5 px inside its bounds rather
        // than with performClick.
        left.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        RecyclerView wallpapers = grid(act);
        // Two fragments now exist: the first class's and the one just selected. A new category
        // adds a fragment and does not replace the old one.
        assertEquals(2, act.getSupportFragmentManager().getFragments().size());
        assertEquals(Arrays.asList("星空壁纸", "汽车壁纸"), SearchActTest.rows(wallpapers, R.id.item_class_tv));
        wallpapers.getChildAt(0).performClick();
        Intent search = nextSearch(act);
        // A cell's search text can differ from its label. Cell 0 shows a longer label, searches a
        // shorter word and names its own engines, 7,8,9.
        assertEquals("星空", search.getStringExtra("searchContent"));
        assertEquals("7,8,9", search.getStringExtra("mUseEngineList"));
        wallpapers.getChildAt(1).performClick();
        // Cell 1 has no separate search text, so its label is searched.
        assertEquals("汽车壁纸", nextSearch(act).getStringExtra("searchContent"));
        // Loading the big classes from the server stores them under class_Data.
        assertFalse(SPUtils.getData("class_Data").isEmpty());
    }

    @Test
    public void cachedClassesDropTheBlockedOneAndATypeShowsAloneWithItsTips() {
        // A cached class_Data list is used as given. One of its two entries is the class that
        // mn_state blocks.
        SPUtils.putData("class_Data", "[\"美女\",\"风景\"]");
        // An mn_state entry for this build's exact channel and version switches on the block, as
        // SettingsRulesTest shows.
        SPUtils.putData("mn_state", SPUtils.getChannel() + "%%%" + SPUtils.getAppVersionName());
        ClassAct more = open("更多");
        // The blocked class is removed and only the other cached class remains.
        assertEquals(Arrays.asList("风景"), SearchActTest.rows(more.findViewById(R.id.main_left_rv), R.id.item_left_tv));

        ClassAct act = open("头像");
        // A specific type hides the left class list and shows that type's grid alone.
        assertEquals(View.GONE, act.findViewById(R.id.main_left_rv).getVisibility());
        assertEquals(2, grid(act).getAdapter().getItemCount());
        ViewGroup tips = shown(act).getView().findViewById(R.id.fg_class_search_sv);
        assertEquals(View.VISIBLE, tips.getVisibility());
        ((ViewGroup) tips.getChildAt(0)).getChildAt(1).performClick();
        Intent search = nextSearch(act);
        assertEquals("动漫头像", search.getStringExtra("searchContent"));
        // A tip search passes an empty mType, unlike a hint search, which passes an image type.
        assertEquals("", search.getStringExtra("mType"));
    }
}
