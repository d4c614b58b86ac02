/*
 * Shows the privacy policy page in a WebView, with a switch whose on/off state is kept in SPUtils
 * under the key "mSignSwitch". initData shows a loading dialog, sets up the WebView and starts the
 * load. The page-finished callback reads the stored switch value, which defaults to true when
 * absent, reveals the switch row and closes the dialog. initListen writes every later toggle back
 * under the same key, so the switch and the stored value stay in step.
 */
package com.vallanex.findimg.view.act.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.vallanex.download.OkHttpUtil;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.utils.DialogUtils;
import com.vallanex.findimg.view.base.BaseActivity;
import com.vallanex.findimg.view.dialog.LoadDialog;

public class RegardAct extends BaseActivity {
    @BindView(R.id.statement_tv)
    TextView statementTv;
    @BindView(R.id.statement_wv)
    WebView mWv;
    @BindView(R.id.ac_pri_sign_lin)
    LinearLayout mSignLin;
    @BindView(R.id.ac_pri_switch)
    Switch mSignSwitch;

    @Override
    protected int getContentId() {
        return R.layout.ac_pri;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("隐私政策");
        // The dialog is captured by the client below and is dismissed only from its
        // onPageFinished.
        LoadDialog load = DialogUtils.getLoadDialog(this, "加载中");
        load.show();
        WebSettings webSetting = mWv.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        mWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Show the switch only once the policy page has loaded
                mSignSwitch.setChecked(SPUtils.getData("mSignSwitch", true));
                mSignLin.setVisibility(View.VISIBLE);
                load.dismiss();
            }
        });
        // The app name from resources goes into the n query parameter, and the whole address
        // passes through OkHttpUtil.mapServerUrl before loading.
        mWv.loadUrl(OkHttpUtil.mapServerUrl("http://www.policy-host.example:8080/pri_html/l.html?n="+ getResources().getString(R.string.app_name) +"&q=123456789"));
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListen() {
        // Each toggle is saved at once, and that value is what the next finished page load shows.
        mSignSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SPUtils.putData("mSignSwitch", isChecked);
        });
    }

    @Override
    public void processLogic() {

    }
}
