/*
 * Takes the trimmed name and the password as typed, refuses blanks, and posts both with the device
 * id to the login endpoint. On success it saves the user's id, head image and name, uploads local
 * stars and then syncs, and posts two EventBus messages so other screens refresh stars and VIP
 * state before this screen closes.
 */
package com.vallanex.findimg.view.act.my;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.github.library.bean.MessageEvent;
import com.github.library.db.DBStarHelper;
import com.github.library.tool.DataParseTools;
import com.github.library.tool.StorageUtil;
import com.google.gson.JsonObject;
import com.vallanex.findimg.R;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.utils.ToastUtil;
import com.vallanex.findimg.view.base.BaseActivity;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * Signs in through the app's server (an unknown name is registered) and records the user with
 * StorageUtil; then the stars kept while logged out are sent and the server's are merged.
 */
public class LoginAct extends BaseActivity {
    private EditText mNameEt;
    private EditText mPasswordEt;
    private Button mLoginBtn;

    @Override
    protected int getContentId() {
        return R.layout.ac_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        setTitle("登录/注册");
        mNameEt = findViewById(R.id.ac_login_name_et);
        mPasswordEt = findViewById(R.id.ac_login_password_et);
        mLoginBtn = findViewById(R.id.ac_login_btn);
    }

    @Override
    public void initListen() {
        // Only the name is trimmed; the password is sent exactly as typed, spaces included.
        mLoginBtn.setOnClickListener(v -> login(mNameEt.getText().toString().trim(), mPasswordEt.getText().toString()));
    }

    @Override
    public void processLogic() {
    }

    private void login(String name, String password) {
        // isBlank treats null, empty and whitespace-only alike, so a password of spaces alone is
        // refused here.
        if (StringUtils.isBlank(name) || StringUtils.isBlank(password)) {
            ToastUtil.showToast(this, "请输入用户名和密码");
            return;
        }
        // getXParams adds the device id, and the URL passes mapServerUrl, so the server setting
        // can point it elsewhere.
        RequestParams params = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/fd/user/login");
        params.addBodyParameter("user_name", name);
        params.addBodyParameter("password", password);
        // showToast is true, so a network failure is toasted; a refusal from the server is toasted
        // below with its own message.
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(this, params, true, result -> {
            if (!result.isSuccess()) {
                ToastUtil.showToast(this, result.getMessage());
                return;
            }
            // data must hold userId, headImg and userName; a missing key makes get return null and
            // getAsString throw, which NetWorkHelper's call logs, so login stops before anything
            // is saved.
            JsonObject user = DataParseTools.gson.fromJson(result.getData(), JsonObject.class);
            StorageUtil.saveLogin(this, user.get("userId").getAsString(), user.get("headImg").getAsString(), user.get("userName").getAsString());
            // Upload is called before sync, so stars kept while logged out are sent before the
            // server's list is merged back.
            DBStarHelper.getInstance().addStarDataToService(this);
            DBStarHelper.getInstance().syncData(this);
            // These key strings must match what the subscribers check for.
            EventBus.getDefault().post(new MessageEvent("ref_my_star", "登录"));
            EventBus.getDefault().post(new MessageEvent("query_vip", ""));
            ToastUtil.showToast(this, "登录成功");
            // The screen closes only on success; on failure it stays open for another try.
            finish();
        });
    }
}
