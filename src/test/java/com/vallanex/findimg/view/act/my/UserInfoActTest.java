/*
 * Checks UserInfoAct for a VIP user and a plain user: the account details, the VIP line and open
 * button, logout, the night-mode dimming and the refresh on a query_vip event. Login state is
 * written directly through StorageUtil.saveLogin, and the server's markVip decides what the VIP
 * query returns. The fetched VIP info is stored under the blankj SPUtils key vip_info, which the
 * screens read.
 */
package com.vallanex.findimg.view.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.github.library.bean.MessageEvent;
import com.github.library.tool.StorageUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.vallanex.findimg.ApplicationData;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.act.ranking.PayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * UserInfoAct, opened from MyFg's header while logged in.
 */
public class UserInfoActTest extends FromMyFgTest {
    /**
     * The application context shared with StorageUtil and the user_info preferences.
     */
    private final Context app = ApplicationData.globalContext;

    private static String text(UserInfoAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountOfAVipAndLogsOut() {
        StorageUtil.saveLogin(app, "30001", "", "amy");
        server.markVip("30001", "年度会员");
        // Tapping the header while logged in yields the UserInfoAct intent; the screen is built
        // only after vip_info is filled, so it opens already showing VIP state.
        Intent intent = tapInMyFg(R.id.fg_my_login_lin);
        waitFor(() -> !SPUtils.getInstance().getString("vip_info").isEmpty());
        UserInfoAct info = Robolectric.buildActivity(UserInfoAct.class, intent).setup().get();
        assertEquals("FindImg\nversion:1.0\nofficial", text(info, R.id.tvAppInfo));
        // The device id only has to be at least five non-space characters after the label.
        assertTrue(text(info, R.id.tvDeviceid).matches("mobileSign：\\S{5,}"));
        // The VIP line is the type followed by an opening time; only a fixed prefix is checked
        // because the time varies.
        assertTrue(text(info, R.id.vipInfoTv).startsWith("年度会员开通时间20"));
        Button open = info.findViewById(R.id.btnOpen);
        assertEquals("已开通", open.getText().toString());
        assertFalse(open.isEnabled());

        // Logout clears the login status and vip_info, resets MyFg's header to the login prompt,
        // and finishes the screen.
        info.findViewById(R.id.btnExit).performClick();
        waitFor(() -> "退出登录成功".equals(toast()));
        assertFalse(StorageUtil.readLoginStatus(app));
        assertEquals("", SPUtils.getInstance().getString("vip_info"));
        assertEquals("登录/注册", ((TextView) host.findViewById(R.id.fg_my_headimg_tv1)).getText().toString());
        assertTrue(info.isFinishing());
    }

    @Test
    public void offersVipRefreshesOnQueryVipAndShowsTheCancelNotice() {
        StorageUtil.saveLogin(app, "30002", "", "bo");
        // Storing night=true in user_info makes the screen dim its window to alpha 0.5.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("night", true).commit();
        UserInfoAct info = Robolectric.buildActivity(UserInfoAct.class, new Intent(app, UserInfoAct.class)).setup().get();
        assertEquals(0.5f, info.getWindow().getAttributes().alpha, 0);
        assertEquals("专享vip 高级功能", text(info, R.id.vipInfoTv));
        Button open = info.findViewById(R.id.btnOpen);
        open.performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // The user is marked VIP only after the screen has opened, so the updated line and
        // disabled button prove that the screen fetches again on query_vip.
        server.markVip("30002", "月度会员");
        EventBus.getDefault().post(new MessageEvent("query_vip", ""));
        waitFor(() -> !open.isEnabled());
        assertTrue(text(info, R.id.vipInfoTv).startsWith("月度会员开通时间"));

        // exitLoginTv shows a QMUI dialog instead of logging out directly.
        info.findViewById(R.id.exitLoginTv).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof QMUIDialog && notice.isShowing());
    }
}
