/*
 * Opens HelpFeedBackAct from the intent that a tap on MyFg's second item produces. It checks the
 * title, that the contact number is shown and copied to the clipboard with a toast, and that the
 * back arrow finishes the screen.
 */
package com.vallanex.findimg.view.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.vallanex.findimg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * HelpFeedBackAct, opened from MyFg's help entry.
 */
public class HelpFeedBackActTest extends FromMyFgTest {

    @Test
    public void showsHelpAndCopiesTheQq() {
        // tapInMyFg hosts MyFg in a plain FragmentActivity, so the intent under test is the one
        // MyFg builds itself.
        HelpFeedBackAct help = Robolectric.buildActivity(HelpFeedBackAct.class, tapInMyFg(R.id.fg_my_item_2)).setup().get();
        assertEquals("帮助与反馈", ((TextView) help.findViewById(R.id.title_tv)).getText().toString());
        TextView qq = help.findViewById(R.id.ac_help_qq_tv);
        assertTrue(qq.getText().toString().contains("123456789"));
        qq.performClick();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // The clipboard must hold only the number, not the other text in the view.
        assertEquals("123456789", ((ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        help.findViewById(R.id.title_left_iv).performClick();
        assertTrue(help.isFinishing());
    }
}
