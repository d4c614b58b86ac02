/*
 * Checks ShareAct's share targets. Each button builds an intent carrying the same invitation text,
 * and when no app can handle a target, the screen shows a failure toast instead of starting it.
 */
package com.vallanex.findimg.view.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallanex.findimg.ApplicationData;
import com.vallanex.findimg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * ShareAct, opened from MyFg's share entry.
 */
public class ShareActTest extends FromMyFgTest {

    @Test
    public void sharesTheInvitationToWeChatAndSms() {
        // The chat button sends ACTION_SEND aimed at one package, with the invitation in
        // EXTRA_TEXT.
        ShareAct share = Robolectric.buildActivity(ShareAct.class, tapInMyFg(R.id.fg_my_item_1)).setup().get();
        share.findViewById(R.id.activity_wechat_iv).performClick();
        Intent wechat = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, wechat.getAction());
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertTrue(wechat.getStringExtra(Intent.EXTRA_TEXT).contains("下载地址"));
        share.findViewById(R.id.activity_message_iv).performClick();
        // The SMS button uses an smsto: URI with no number and puts the same text in sms_body, so
        // both channels share one message.
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(wechat.getStringExtra(Intent.EXTRA_TEXT), sms.getStringExtra("sms_body"));
        // The title bar's left icon finishes the screen.
        share.findViewById(R.id.title_left_iv).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void aMissingAppGivesItsToast() {
        // With activity checking on, Robolectric throws for intents that no installed activity
        // resolves, which drives ShareAct into its failure toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareAct share = Robolectric.buildActivity(ShareAct.class, new Intent(ApplicationData.globalContext, ShareAct.class)).setup().get();
        share.findViewById(R.id.activity_qq_iv).performClick();
        assertEquals("打开QQ分享失败", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.activity_wechat_iv).performClick();
        assertEquals("打开微信分享失败", ShadowToast.getTextOfLatestToast());
    }
}
