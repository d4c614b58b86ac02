/*
 * Drives the me tab inside MainAct: its counters, the login header, each entry's target screen,
 * the settings and copy actions, and the VIP badge. Rows are added to the history, star and
 * download tables after MainAct starts, and switching to the tab then idling the looper makes the
 * fragment read the counts. Login goes through a real LoginAct built from the intent the header
 * started, so the header is updated by the app's own flow. The badge test relies on the server's
 * markVip answer and the query_vip event to show and hide ivVip.
 */
package com.vallanex.findimg.view.act.my.fg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.github.library.bean.HistoryInfo;
import com.github.library.bean.MessageEvent;
import com.github.library.bean.OldDownloadInfo;
import com.github.library.bean.StarInfo;
import com.github.library.db.DBOldDownloadHelper;
import com.github.library.db.DBStarHelper;
import com.github.library.db.DbHistoryHelper;
import com.github.library.tool.StorageUtil;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.ApplicationData;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.act.MainAct;
import com.vallanex.findimg.view.act.my.HelpFeedBackAct;
import com.vallanex.findimg.view.act.my.ImgListAct;
import com.vallanex.findimg.view.act.my.LoginAct;
import com.vallanex.findimg.view.act.my.RegardAct;
import com.vallanex.findimg.view.act.my.ShareAct;
import com.vallanex.findimg.view.act.my.UserInfoAct;
import com.vallanex.findimg.view.act.my.UserPriAct;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The "me" tab.
 */
public class MyFgTest extends AppTest {

    private static String text(MainAct main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void countsLoginHeaderEntriesAndQQ() {
        // The rows are inserted after MainAct is set up, so the counts shown prove the tab reads
        // the tables when it is selected.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        for (int n = 1; n <= 2; n++) {
            HistoryInfo seen = new HistoryInfo();
            seen.setImgUrl(server.baseUrl() + "/img/" + n + ".png");
            DbHistoryHelper.getInstance().addHistory(seen);
        }
        StarInfo star = new StarInfo();
        star.setImgUrl(server.baseUrl() + "/img/3.png");
        DBStarHelper.getInstance().addStar(star);
        OldDownloadInfo saved = new OldDownloadInfo();
        // This path need not exist; the download counter counts rows, not files on disk.
        saved.setImgPath("/sdcard/4.png");
        DBOldDownloadHelper.getInstance().addStar(saved);
        main.findViewById(R.id.new_main_fg2_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(main, R.id.fg_my_star_history_tv));
        assertEquals("1", text(main, R.id.fg_my_star_count_tv));
        assertEquals("1", text(main, R.id.fg_my_star_download_tv));

        assertEquals("登录/注册", text(main, R.id.fg_my_headimg_tv1));
        main.findViewById(R.id.fg_my_login_lin).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        LoginAct loginAct = Robolectric.buildActivity(LoginAct.class, login).setup().get();
        ((TextView) loginAct.findViewById(R.id.ac_login_name_et)).setText("myfg");
        ((TextView) loginAct.findViewById(R.id.ac_login_password_et)).setText("secret");
        // Signing in as myfg must change MainAct's header text once LoginAct has finished.
        loginAct.findViewById(R.id.ac_login_btn).performClick();
        waitFor(loginAct::isFinishing);
        assertEquals("myfg", text(main, R.id.fg_my_headimg_tv1));

        // entries and screens are parallel arrays; from index 5 on are the three list entries,
        // which all open ImgListAct and differ only in mType.
        int[] entries = {R.id.fg_my_login_lin, R.id.fg_my_item_1, R.id.fg_my_item_2, R.id.fg_my_item_3,
                R.id.fg_my_item_4, R.id.fg_my_history_lin, R.id.fg_my_star_lin, R.id.fg_my_donwload_lin};
        Class<?>[] screens = {UserInfoAct.class, ShareAct.class, HelpFeedBackAct.class, RegardAct.class,
                UserPriAct.class, ImgListAct.class, ImgListAct.class, ImgListAct.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // History, star and download give i-4 = 1, 2 and 3 as mType, the same values
            // ImgListActTest opens with.
            if (i >= 5) {
                assertEquals(String.valueOf(i - 4), opened.getStringExtra("mType"));
            }
        }
        // Item 0 opens the system app-details settings for this package.
        main.findViewById(R.id.fg_my_item_0).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        // Tapping tvQQ copies 123456789 into the clipboard's first item and shows a toast.
        main.findViewById(R.id.tvQQ).performClick();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) ApplicationData.globalContext.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theVipBadgeFollowsTheServer() {
        // The badge appears once the VIP query answers; the stored vip_info begins with the type
        // followed by the %%% separator.
        StorageUtil.saveLogin(ApplicationData.globalContext, "vip-user", "", "vip-user");
        server.markVip("vip-user", "年度会员");
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        View badge = main.findViewById(R.id.ivVip);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertTrue(SPUtils.getInstance().getString("vip_info").startsWith("年度会员%%%"));

        // Switching the saved login to a non-VIP user and posting query_vip makes the tab query
        // again, hide the badge and clear vip_info.
        StorageUtil.saveLogin(ApplicationData.globalContext, "plain-user", "", "plain-user");
        EventBus.getDefault().post(new MessageEvent("query_vip", ""));
        waitFor(() -> badge.getVisibility() == View.GONE);
        assertEquals("", SPUtils.getInstance().getString("vip_info"));
    }
}
