/*
 * Opens UserPriAct from MyFg's fourth item and checks that its statement text is exactly the
 * user_agreement string resource.
 */
package com.vallanex.findimg.view.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.vallanex.findimg.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * UserPriAct, opened from MyFg's agreement entry.
 */
public class UserPriActTest extends FromMyFgTest {

    @Test
    public void showsTheAgreement() {
        UserPriAct pri = Robolectric.buildActivity(UserPriAct.class, tapInMyFg(R.id.fg_my_item_4)).setup().get();
        String text = ((TextView) pri.findViewById(R.id.statement_tv)).getText().toString();
        assertTrue(text.startsWith("用户协议"));
        // Comparing against the resource itself catches any trimming or reformatting of the shown
        // text.
        assertEquals(pri.getString(R.string.user_agreement), text);
    }
}
