/*
 * Shows the app name, version, channel and device id, plus the user's VIP state, with buttons to
 * log out, open the payment screen or read a cancellation notice. The VIP line comes from the
 * "vip_info" string in blankj SPUtils. reloadUser renders it, logout clears it, and a "query_vip"
 * EventBus message refreshes it from PayHelper and renders it again. The activity registers with
 * EventBus in initData and unregisters in onDestroy, so events arrive only in between.
 */
package com.vallanex.findimg.view.act.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.library.bean.MessageEvent;
import com.github.library.tool.StorageUtil;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.utils.CommonUtils;
import com.vallanex.findimg.utils.PayHelper;
import com.vallanex.findimg.utils.UIUtils;
import com.vallanex.findimg.view.act.ranking.PayActivity;
import com.vallanex.findimg.view.base.BaseActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfoAct extends BaseActivity {

    @BindView(R.id.tvAppInfo)
    TextView tvAppInfo;
    @BindView(R.id.tvDeviceid)
    TextView tvDeviceid;
    @BindView(R.id.btnExit)
    Button btnExit;
    @BindView(R.id.btnOpen)
    Button btnOpen;

    @BindView(R.id.exitLoginTv)
    TextView exitLoginTv;
    @BindView(R.id.vipInfoTv)
    TextView vipInfoTv;

    @Override
    protected int getContentId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        tvAppInfo.setText(getString(R.string.app_name) + "\nversion:" + AppUtils.getAppVersionName() + "\n" + CommonUtils.getChannel());
        tvDeviceid.setText("mobileSign："+SPUtils.getAndroidId());
    }

    @Override
    public void initView() {
        reloadUser();
    }

    private void reloadUser() {
        // vip_info is stored as "<vip type>%%%<open time>"
        String vipInfo = com.blankj.utilcode.util.SPUtils.getInstance().getString("vip_info", "");
        // Any non-empty value counts as VIP and disables the open button, while an empty string
        // enables it again.
        if (ObjectUtils.isNotEmpty(vipInfo)) {
            String[] arr = vipInfo.split("%%%");
            // Splitting on "%%%" must give at least two parts for arr[1] to exist; for example
            // "gold%%%T1" shows "gold开通时间T1".
            vipInfoTv.setText(arr[0] + "开通时间" + arr[1]);
            btnOpen.setText("已开通");
            btnOpen.setEnabled(false);
        } else {
            vipInfoTv.setText("专享vip 高级功能");
            btnOpen.setText("立即开通");
            btnOpen.setEnabled(true);
        }
    }

    @Override
    public void initListen() {
        btnExit.setOnClickListener(v->{
            // Clears login storage and the cached VIP string, then posts a "ref_my_star" event for
            // subscribers before this screen closes.
            StorageUtil.logout(this);
            com.blankj.utilcode.util.SPUtils.getInstance().put("vip_info", "");
            ToastUtils.showShort("退出登录成功");
            EventBus.getDefault().post(new MessageEvent("ref_my_star","退出登录"));
            finish();
        });
        btnOpen.setOnClickListener(v->{
            Intent intent = new Intent(this, PayActivity.class);
            startActivity(intent);
        });
        exitLoginTv.setOnClickListener(v->{
            // The dialog only informs: its single action dismisses it and changes no account data.
            new QMUIDialog.MessageDialogBuilder(this).setTitle("提示").setMessage("为保证您的账号注销后数据等服务不受影响，请您联系人工客服QQ:123456789协助您进行账号数据备份及注销").addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE, (dialog, index) -> {
                dialog.dismiss();
            }).create(PayActivity.mCurrentDialogStyle).show();
        });
    }

    @Override
    public void processLogic() {

    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Only the "query_vip" message is handled; any other MessageEvent reaching this subscriber
        // is ignored.
        if (ObjectUtils.equals(messageEvent.getMessage(), "query_vip")){
            // On VIP, result.getData() becomes the new vip_info and has to follow the form
            // reloadUser splits; otherwise the cache is emptied. reloadUser runs in both cases, so
            // the screen matches the cache.
            PayHelper.getInstance().isVIP(this, (bvip, result)->{
                if (bvip){
                    com.blankj.utilcode.util.SPUtils.getInstance().put("vip_info", result.getData());
                }else {
                    com.blankj.utilcode.util.SPUtils.getInstance().put("vip_info", "");
                }
                reloadUser();
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the window alpha to 0.5 in night mode and to 1 otherwise, and does so on every
        // resume, so a mode changed elsewhere shows on return.
        boolean night = StorageUtil.readNight(this);
        if (night) {
            UIUtils.backgroundAlpha(this, 0.5f);// 黑色
        } else {
            UIUtils.backgroundAlpha(this, 1f);// 白色
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
