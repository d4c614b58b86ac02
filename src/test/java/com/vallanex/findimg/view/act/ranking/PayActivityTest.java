/*
 * Opens PayActivity the way the VIP gate does, through the MyPublicInterface service that AppJoint
 * resolves. The tests then check the price button, the order the server records and the back-press
 * confirmation. The open helper waits until the type list holds three entries, then idles the main
 * looper another 300 ms so the default choice is applied before any button is read. Orders are
 * read back from the server's order list.
 */
package com.vallanex.findimg.view.act.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.library.tool.StorageUtil;
import com.github.library.view.interfaces.MyPublicInterface;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.ApplicationData;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.act.my.FromMyFgTest;
import com.vallanex.findimg.view.dialog.CommonDialog;

import io.github.prototypez.appjoint.AppJoint;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * PayActivity, opened through AppJoint's MyPublicInterface as the VIP gate opens it.
 */
public class PayActivityTest extends AppTest {
    private final Context app = ApplicationData.globalContext;

    /** Opens the screen as the VIP gate does and waits for the VIP types and the default choice. */
    private PayActivity open() {
        // startVipAct starts the screen from the application context, so the intent is taken from
        // the application's shadow rather than from an activity's.
        AppJoint.service(MyPublicInterface.class).startVipAct(app);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        RecyclerView types = pay.findViewById(R.id.rv_pay_type_list);
        waitFor(() -> types.getAdapter().getItemCount() == 3);
        // The extra 300 ms lets delayed main-looper work run, so the default selection and its
        // price are in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return pay;
    }

    @Test
    public void ordersTheChosenVipThroughAlipayUnpaid() {
        StorageUtil.saveLogin(app, "40001", "", "cy");
        PayActivity pay = open();
        TextView button = pay.findViewById(R.id.button_pay);
        // The first type is selected by default at 30; tapping the second switches the price to
        // 68.
        assertEquals("立即支付30元", button.getText().toString());
        ((RecyclerView) pay.findViewById(R.id.rv_pay_type_list)).getChildAt(1).performClick();
        assertEquals("立即支付68元", button.getText().toString());
        // Counting the orders before paying lets the test find the new one at index placed; its
        // orderId is placed+1, so ids count from 1.
        int placed = server.orders().size();
        button.performClick();
        waitFor(() -> server.orders().size() > placed);
        assertEquals(Map.of("orderId", String.valueOf(placed + 1), "userId", "40001", "vipType", "季度会员",
                "money", "68", "payWith", "alipay", "state", "unpaid"), server.orders().get(placed));
        // The order stays unpaid, no dialog appears and the screen stays open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void weChatOrderWithoutAUserFailsAndBackAsksFirst() {
        // No saveLogin here, so the order is created without a user id and fails with a toast.
        PayActivity pay = open();
        pay.findViewById(R.id.ac_vip_wx_re).performClick();
        pay.findViewById(R.id.button_pay).performClick();
        waitFor(() -> "创建订单失败".equals(FromMyFgTest.toast()));

        // Back shows a CommonDialog: its left button dismisses it and keeps the screen, and its
        // right button finishes the screen.
        pay.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CommonDialog && ask.isShowing());
        ask.findViewById(R.id.dialog_common_left_tv).performClick();
        assertFalse(ask.isShowing() || pay.isFinishing());
        pay.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right_tv).performClick();
        assertTrue(pay.isFinishing());
    }
}
