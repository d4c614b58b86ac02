/*
 * Calls the app's server helpers against the test server and checks their effects on local
 * storage, callbacks, handler messages and dialogs. Star upload must wait for a login, stars must
 * come back through sync, and a deletion must reach the server. VIP status must follow the
 * server's mark, the free-channel flag must be stored, and the order replies must arrive as
 * handler messages. An update dialog must appear, and NetWorkHelper must route server errors and
 * unreachable hosts only to its unchecked callback.
 */
package com.vallanex.findimg.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.github.library.bean.MessageEvent;
import com.github.library.bean.Result;
import com.github.library.bean.StarInfo;
import com.github.library.db.DBStarHelper;
import com.github.library.tool.DataParseTools;
import com.github.library.tool.StorageUtil;
import com.vallanex.download.OkHttpUtil;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.ApplicationData;
import com.vallanex.findimg.bean.PayResult;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xutils.http.RequestParams;

/**
 * The app's requests to its server that the screens rest on, and their error paths.
 */
public class NetWorkTest extends AppTest {
    private final Context app = ApplicationData.globalContext;

    /**
     * Counts only "ref_my_star" messages, which syncData is expected to post once when it has
     * stored the server's stars.
     */
    public static class StarEvents {
        int refreshes;

        @Subscribe
        public void on(MessageEvent event) {
            if ("ref_my_star".equals(event.getMessage())) refreshes++;
        }
    }

    @Test
    public void starsReachTheServerOnlyWhenLoggedInAndComeBackBySync() {
        String url = server.baseUrl() + "/img/20.png";
        StarInfo star = new StarInfo();
        star.setImgUrl(url);
        star.setUserId("u7");
        DBStarHelper stars = DBStarHelper.getInstance();
        stars.addStar(star);
        stars.addStarDataToService(app);
        // No one is logged in yet, so the upload does not happen and the star stays unsynced.
        assertEquals(1, stars.getAllNotSync().size());

        StorageUtil.saveLogin(app, "u7", "", "u7");
        stars.addStarDataToService(app);
        // After login the same call uploads the star, and the unsynced list empties once the reply
        // arrives.
        waitFor(() -> stars.getAllNotSync().isEmpty());

        StarEvents events = new StarEvents();
        EventBus.getDefault().register(events);
        // The local table is emptied so that the star can only return through syncData from the
        // server.
        stars.deleteTable();
        stars.syncData(app);
        waitFor(() -> events.refreshes == 1);
        assertTrue(stars.isStar(url));

        EventBus.getDefault().unregister(events);
        // deleteStar removes the star locally at once, which the next line asserts. The server
        // side is removed asynchronously, so the test polls the server until u7's list is "[]".
        stars.deleteStar(url, app);
        assertFalse(stars.isStar(url));
        waitFor(() -> serverStars("u7").equals("[]"));
    }

    /**
     * Reads u7's star list straight from the server and returns the Result's data field.
     * IOException is wrapped because waitFor's BooleanSupplier cannot throw checked exceptions.
     */
    private static String serverStars(String userId) {
        Request request = new Request.Builder().url(server.baseUrl() + "/fd/star/getData?user_id=" + userId).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return DataParseTools.gson.fromJson(response.body().string(), Result.class).getData();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void vipComesOnlyFromTheServersMarkAndOrdersStayUnpaid() {
        // u8 is logged in but not yet marked on the server, so the first answer must be false.
        StorageUtil.saveLogin(app, "u8", "", "u8");
        List<Result> answers = new ArrayList<>();
        List<Boolean> vip = new ArrayList<>();
        PayHelper.getInstance().isVIP(app, (isVip, result) -> {
            vip.add(isVip);
            answers.add(result);
        });
        waitFor(() -> vip.size() == 1);
        // After the server marks u8, the second answer must be true, and its data must start with
        // the plan name followed by "%%%".
        server.markVip("u8", "年度会员");
        PayHelper.getInstance().isVIP(app, (isVip, result) -> {
            vip.add(isVip);
            answers.add(result);
        });
        waitFor(() -> vip.size() == 2);
        assertFalse(vip.get(0));
        assertTrue(vip.get(1));
        assertTrue(answers.get(1).getData().startsWith("年度会员%%%"));

        PayHelper.getInstance().getIsFree();
        // AppTest cleared utilcode's preferences, so the key can only be present if getIsFree
        // wrote it; the value it stores must be false.
        waitFor(() -> com.blankj.utilcode.util.SPUtils.getInstance().contains("free_channel_version"));
        assertFalse(com.blankj.utilcode.util.SPUtils.getInstance().getBoolean("free_channel_version"));

        List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        Activity activity = Robolectric.setupActivity(Activity.class);
        PayHelper.getInstance().reqWeChatOrderInfo(activity, "年度会员", handler);
        // The WeChat order reply arrives as what 0 and carries a Result with code 200.
        waitFor(() -> messages.size() == 1);
        assertEquals(0, messages.get(0).what);
        assertEquals(200, ((Result) messages.get(0).obj).getCode());
        PayHelper.getInstance().reqZfbOrderInfo(activity, "年度会员", handler);
        // The Alipay reply arrives as what 1 and carries a map whose result status must differ
        // from "9000".
        waitFor(() -> messages.size() == 2);
        assertEquals(1, messages.get(1).what);
        assertNotEquals("9000", new PayResult((Map<String, String>) messages.get(1).obj).getResultStatus());
    }

    @Test
    public void aNewerServerVersionShowsTheUpdateDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The update dialog is awaited through Robolectric's record of shown alert dialogs, and
        // its title must be "更新".
        UpdateUtils.update(activity);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("更新", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void otherCodesAndUnreachableHostsReachOnlyTheUncheckedCallback() throws Exception {
        // The replies are expected to depend on SERVER_SETTING rather than on this URL's host:
        // first a 400 from the test server, then -1 once the setting names a closed port.
        String url = "http://203.0.113.10:8080/fd/syscof/getsysdata";
        List<Result> checked = new ArrayList<>();
        List<Result> unchecked = new ArrayList<>();
        RequestParams unknownKey = NetWorkHelper.getInstance().getXParams(url);
        unknownKey.addBodyParameter("sys_key", "no_such_key");
        // An unknown sys_key makes the server answer with an error code, which must never reach
        // the checked callback.
        NetWorkHelper.getInstance().requestByXutils(unknownKey, checked::add);
        RequestParams sameKey = NetWorkHelper.getInstance().getXParams(url);
        sameKey.addBodyParameter("sys_key", "no_such_key");
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(app, sameKey, false, unchecked::add);
        waitFor(() -> unchecked.size() == 1);

        int closedPort;
        // The socket is closed as soon as its port is known, so a connection to that port is
        // refused unless something else takes it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(OkHttpUtil.SERVER_SETTING, "http://127.0.0.1:" + closedPort);
        try {
            NetWorkHelper.getInstance().requestByXutils(NetWorkHelper.getInstance().getXParams(url), checked::add);
            NetWorkHelper.getInstance().requestByXutilsNotCheckResult(app, NetWorkHelper.getInstance().getXParams(url), false, unchecked::add);
            waitFor(() -> unchecked.size() == 2);
        } finally {
            // The setting is restored in finally so that other tests reach the server again.
            System.setProperty(OkHttpUtil.SERVER_SETTING, server.baseUrl());
        }
        assertEquals(400, unchecked.get(0).getCode());
        assertEquals(-1, unchecked.get(1).getCode());
        // Neither the error reply nor the failed connection calls the checked callback.
        assertTrue(checked.isEmpty());
    }
}
