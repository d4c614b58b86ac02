/*
 * Drives the launcher activity under Robolectric. The first test covers the consent dialog, the
 * update prompt and its stored flag, the bottom tabs and the first back press. The second test
 * covers the consent flow over several launches in one test. Dialogs are found through
 * ShadowDialog's list of shown dialogs, which builds up across launches inside a single test. This
 * is why the consent test can pick the second launch's dialog by index.
 */
package com.vallanex.findimg.view.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.act.index.fg.DownloadFg;
import com.vallanex.findimg.view.act.index.fg.IndexFg;
import com.vallanex.findimg.view.act.my.fg.MyFg;
import com.vallanex.findimg.view.dialog.PriDialog;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen.
 */
public class MainActTest extends AppTest {

    /**
     * Picks the consent dialogs out of every dialog shown so far, in the order they were shown.
     * Index 0 is the first launch's dialog.
     */
    private static List<PriDialog> consentDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PriDialog)
                .map(d -> (PriDialog) d).collect(Collectors.toList());
    }

    @Test
    public void tabsSwitchFragmentsTheUpdateShowsAndBackWarnsFirst() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // The consent dialog opens as soon as the activity is set up, before the consent is given.
        assertTrue(consentDialogs().get(0).isShowing());
        // The update prompt arrives asynchronously, so the test waits for both the dialog and the
        // stored free_channel_version key.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && SPUtils.getInstance().contains("free_channel_version"));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新", shadowOf(update).getTitle().toString());
        // The message must name the old and new versions, 1.0 and 2.0.
        assertTrue(shadowOf(update).getMessage().toString().contains("1.0 → 2.0"));
        // The default passed here is true, so a false result proves that the update check stored
        // false.
        assertFalse(SPUtils.getInstance().getBoolean("free_channel_version", true));

        // tabs and shown are parallel arrays: the tab at index t must show the fragment class at
        // index t.
        int[] tabs = {R.id.new_main_complete_rb, R.id.new_main_fg1_rb, R.id.new_main_fg2_rb};
        Class<?>[] shown = {IndexFg.class, DownloadFg.class, MyFg.class};
        // The tabs are clicked in reverse order, 2, 1, 0. Each click moves away from a tab that
        // was already built, so the hidden state is checked on fragments that really exist.
        for (int t : new int[]{2, 1, 0}) {
            RadioButton tab = main.findViewById(tabs[t]);
            tab.performClick();
            // Fragment transactions run on the main looper, so the looper is idled before the
            // fragments are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tab.isChecked());
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                for (Class<?> c : shown) {
                    if (c.isInstance(f)) {
                        // Each fragment of a known class must be visible exactly when its class
                        // belongs to the clicked tab. For example, after tab 1 only DownloadFg is
                        // not hidden.
                        assertEquals(f + " on tab " + t, c == shown[t], !f.isHidden());
                    }
                }
            }
        }

        // A second press within 2 s ends the process (System.exit), so only the first runs here.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // The first back press only shows the warning toast and leaves the activity running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void consentNeedsTheTickAndIsAskedOnEachLaunchUntilGiven() {
        Robolectric.buildActivity(MainAct.class).setup();
        PriDialog first = consentDialogs().get(0);
        // A back press must not close the consent dialog, which the isShowing check below
        // confirms.
        first.onBackPressed();
        // The agree button is pressed without ticking the agreement first.
        first.findViewById(R.id.dialog_pri_btn).performClick();
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isShowing());
        // Refusing leaves one_opne_app at "0", so the next launch asks again.
        assertEquals("0", com.vallanex.download.SPUtils.getData("one_opne_app", "0"));

        Robolectric.buildActivity(MainAct.class).setup();
        // This is the second launch's dialog. It is the second entry because shown dialogs build
        // up across launches.
        PriDialog second = consentDialogs().get(1);
        // dialog_pri_lin ticks the agreement, and only after that does the button accept the
        // consent and close the dialog.
        second.findViewById(R.id.dialog_pri_lin).performClick();
        second.findViewById(R.id.dialog_pri_btn).performClick();
        assertFalse(second.isShowing());
        // Accepting stores "1" under one_opne_app.
        assertEquals("1", com.vallanex.download.SPUtils.getData("one_opne_app", "0"));

        Robolectric.buildActivity(MainAct.class).setup();
        // The third launch adds no dialog once consent is stored, so the count stays at the two
        // from earlier launches.
        assertEquals(2, consentDialogs().size());
    }
}
