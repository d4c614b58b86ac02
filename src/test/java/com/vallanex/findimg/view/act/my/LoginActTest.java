/*
 * Exercises LoginAct as reached from MyFg's header: a sign-in that merges local and server stars,
 * and the cases where login is refused. The api helper posts forms straight to the test server's
 * /fd/ endpoints, both to prepare accounts and server-side stars and to read them back afterwards.
 * The enter helper fills both fields and taps the login button. tapInMyFg, waitFor and host come
 * from FromMyFgTest; host is the MyFg screen whose header and star count are checked after login.
 */
package com.vallanex.findimg.view.act.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.github.library.bean.StarInfo;
import com.github.library.db.DBStarHelper;
import com.github.library.tool.StorageUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallanex.findimg.ApplicationData;
import com.vallanex.findimg.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * LoginAct, opened from MyFg's header while logged out.
 */
public class LoginActTest extends FromMyFgTest {
    /**
     * The application context that StorageUtil reads the saved login state and user info from.
     */
    private final Context app = ApplicationData.globalContext;

    /** Posts a form to the stand-in's API, as the test's own setup; returns the reply's data. */
    private static String api(String path, String... form) throws Exception {
        // form is read as name/value pairs, so it needs an even length; an odd length throws
        // ArrayIndexOutOfBoundsException when the last name is read.
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + "/fd/" + path).post(body.build()).build();
        // The reply is parsed as a JSON object and only its data member is returned as a string;
        // for user/login that string is itself JSON, which the caller parses again.
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string())
                .getAsJsonObject().get("data").getAsString();
    }

    private static void enter(LoginAct login, String name, String password) {
        ((EditText) login.findViewById(R.id.ac_login_name_et)).setText(name);
        ((EditText) login.findViewById(R.id.ac_login_password_et)).setText(password);
        login.findViewById(R.id.ac_login_btn).performClick();
    }

    @Test
    public void signsInFromMyFgSendsAndMergesStars() throws Exception {
        // Logging in through the API first means the account and its userId exist on the server
        // before the screen signs in.
        JsonObject user = JsonParser.parseString(api("user/login", "user_name", "lin", "password", "pw")).getAsJsonObject();
        String userId = user.get("userId").getAsString(), kept = server.baseUrl() + "/img/5.png", remote = server.baseUrl() + "/img/6.png";
        // One star exists only on the server (image 6) and one only in the local table (image 5,
        // under the currently stored userId), so a merged count of 2 proves that syncing works in
        // both directions.
        api("star/add", "user_id", userId, "img_url", remote);
        StarInfo star = new StarInfo();
        star.setImgUrl(kept);
        star.setUserId(StorageUtil.readUserId(app));
        DBStarHelper.getInstance().addStar(star);

        LoginAct login = Robolectric.buildActivity(LoginAct.class, tapInMyFg(R.id.fg_my_login_lin)).setup().get();
        enter(login, "lin", "pw");
        // Login completes asynchronously, and the activity finishing marks that it is done.
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StorageUtil.readLoginStatus(app));
        assertEquals(userId, StorageUtil.readUserId(app));
        assertArrayEquals(new String[]{user.get("headImg").getAsString(), "lin"}, StorageUtil.readUserInfo(app));
        TextView name = host.findViewById(R.id.fg_my_headimg_tv1), stars = host.findViewById(R.id.fg_my_star_count_tv);
        assertEquals("lin", name.getText().toString());
        // A count of 2 with no unsynced local stars left means the server star was pulled in and
        // the local one was pushed out.
        waitFor(() -> "2".contentEquals(stars.getText()) && DBStarHelper.getInstance().getAllNotSync().isEmpty());
        assertTrue(DBStarHelper.getInstance().isStar(remote));
        assertTrue(api("star/getData", "user_id", userId).contains(kept));
    }

    @Test
    public void refusesAnEmptyFieldAndAWrongPassword() throws Exception {
        api("user/login", "user_name", "mei", "password", "right");
        LoginAct login = Robolectric.buildActivity(LoginAct.class, new Intent(app, LoginAct.class)).setup().get();
        // A password of a single space counts as empty and is refused at once with a toast, before
        // any request is made.
        enter(login, "mei", " ");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        enter(login, "mei", "wrong");
        // The wrong-password reply arrives asynchronously, so the toast is polled; afterwards the
        // login status must still be false and the screen still open.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(StorageUtil.readLoginStatus(app));
        assertFalse(login.isFinishing());
    }
}
