/*
 * Backs the profile tab: it shows a login header, the counts of history, starred and downloaded
 * images, and a VIP badge, and opens the matching screens on taps. The badge depends on the
 * "vip_info" preference, which requestVipInfo writes from the pay check and reloadUser reads.
 * changeData rebuilds the counts and header on resume, when the fragment is unhidden, and on a
 * "ref_my_star" event. The fragment is registered on the default EventBus in initView and
 * unregistered in onDestroy, so those two calls must stay paired.
 */
package com.vallanex.findimg.view.act.my.fg;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.bean.MessageEvent;
import com.github.library.db.DBOldDownloadHelper;
import com.github.library.db.DBStarHelper;
import com.github.library.db.DbHistoryHelper;
import com.github.library.tool.StorageUtil;
import com.vallanex.findimg.R;
import com.vallanex.findimg.utils.OSUtils;
import com.vallanex.findimg.utils.PayHelper;
import com.vallanex.findimg.utils.ToastUtil;
import com.vallanex.findimg.view.act.my.HelpFeedBackAct;
import com.vallanex.findimg.view.act.my.ImgListAct;
import com.vallanex.findimg.view.act.my.LoginAct;
import com.vallanex.findimg.view.act.my.RegardAct;
import com.vallanex.findimg.view.act.my.ShareAct;
import com.vallanex.findimg.view.act.my.UserInfoAct;
import com.vallanex.findimg.view.act.my.UserPriAct;
import com.vallanex.findimg.view.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFg extends BaseFragment {
    @BindView(R.id.fg_my_login_lin)
    RelativeLayout mLoginLin;
    @BindView(R.id.fg_my_star_lin)
    LinearLayout mStarLin;
    @BindView(R.id.fg_my_donwload_lin)
    LinearLayout mDownloadLin;
    @BindView(R.id.fg_my_history_lin)
    LinearLayout mHistoryLin;
    @BindView(R.id.fg_my_item_0)
    LinearLayout mItem0;
    @BindView(R.id.fg_my_item_1)
    LinearLayout mItem1;
    @BindView(R.id.fg_my_item_2)
    LinearLayout mItem2;
    @BindView(R.id.fg_my_item_3)
    LinearLayout mItem3;
    @BindView(R.id.fg_my_item_4)
    LinearLayout mItem4;
    @BindView(R.id.fg_my_item_5)
    LinearLayout mItem5;
    @BindView(R.id.fg_my_star_history_tv)
    TextView mHistoryTv;
    @BindView(R.id.fg_my_star_count_tv)
    TextView mStarTv;
    @BindView(R.id.fg_my_star_download_tv)
    TextView mDownloadTv;

    @BindView(R.id.fg_my_headimg_tv1)
    TextView mLoginTv;
    @BindView(R.id.fg_my_headimg_iv)
    ImageView mLoginIv;

    /**
     * Tapping this copies a fixed string to the clipboard and shows a toast.
     */
    @BindView(R.id.tvQQ)
    TextView tvQQ;

    /**
     * Shown only while the cached "vip_info" value is non-empty, as decided in reloadUser.
     */
    @BindView(R.id.ivVip)
    ImageView ivVip;

    @Override
    protected int getContentId() {
        return R.layout.fg_my;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts the asynchronous VIP check. The badge changes when its callback runs, not when
        // this method returns.
        requestVipInfo();
    }

    @Override
    public void initView() {
        // From here until onDestroy the fragment receives MessageEvent posts. EventBus rejects
        // registering the same subscriber twice, so this must run once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListen() {
        mItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's page in the system settings through OSUtils rather than a
                // screen of the app.
                OSUtils.gotoAppSettings(getContext());
            }
        });
        mItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShareAct.class);
                startActivity(intent);
            }
        });

        mItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HelpFeedBackAct.class);
                startActivity(intent);
            }
        });

        mItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RegardAct.class);
                startActivity(intent);
            }
        });

        mItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserPriAct.class);
                startActivity(intent);
            }
        });

        mHistoryLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history, starred and download rows all open ImgListAct and differ only in
                // the extras. Here mType is "1", "2" or "3" and mTitle is the matching title.
                Intent intent = new Intent(getContext(), ImgListAct.class);
                intent.putExtra("mType", "1");
                intent.putExtra("mTitle", "浏览历史");
                startActivity(intent);
            }
        });

        mStarLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ImgListAct.class);
                intent.putExtra("mType", "2");
                intent.putExtra("mTitle", "我的收藏");
                startActivity(intent);
            }
        });

        mDownloadLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ImgListAct.class);
                intent.putExtra("mType", "3");
                intent.putExtra("mTitle", "本地下载");
                startActivity(intent);
            }
        });

        mLoginLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                // The stored login flag picks the destination: user info when logged in, the login
                // screen otherwise.
                if (StorageUtil.readLoginStatus(getContext()))
                    intent = new Intent(getContext(), UserInfoAct.class);//已登录打开用户信息界面
                else
                    intent = new Intent(getContext(), LoginAct.class);//未登录打开登录界面
                startActivity(intent);
            }

        });

        tvQQ.setOnClickListener(v -> {
            // Uses the activity's clipboard service and the plain-text setText call, then confirms
            // with a toast.
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("123456789");
            ToastUtil.showToast(getActivity(),"已复制");
        });

    }

    @Override
    public void processLogic() throws Exception {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in initView, so the bus no longer holds a
        // reference to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with hide/show gets no onResume, so counts that changed while it was
        // hidden are refreshed here when it becomes visible again.
        if (!hidden) {
            //如果某些东西有变化 刷新数据
            changeData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run before the views are bound, so a null check on one bound field guards
        // changeData, which uses several of them.
        if (mItem0 != null) changeData();
        reloadUser();
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // ObjectUtils.equals tolerates a null message. The plain equals below sits in a try block,
        // so any exception there or in the refresh is swallowed.
        if (ObjectUtils.equals(messageEvent.getMessage(), "query_vip")) {
            requestVipInfo();
        }
        try {
            if (messageEvent.getMessage().equals("ref_my_star")) {
                changeData();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void requestVipInfo() {

        // When bvip is true the returned data is cached. Otherwise an empty string is stored, so a
        // non-VIP result clears a badge from an earlier check. reloadUser then applies the new
        // value.
        PayHelper.getInstance().isVIP(getActivity(), (bvip, result) -> {
            if (bvip) {
                SPUtils.getInstance().put("vip_info", result.getData());
            } else {
                SPUtils.getInstance().put("vip_info", "");
            }

            reloadUser();
        });

    }

    private void reloadUser() {
        // The empty default makes "never checked" behave like non-VIP. The badge is set to GONE,
        // which also frees its layout space.
        String vipInfo = SPUtils.getInstance().getString("vip_info", "");
        if (ObjectUtils.isNotEmpty(vipInfo)) {
            //显示VIP标识
            ivVip.setVisibility(View.VISIBLE);
        } else {
            //不显示
            ivVip.setVisibility(View.GONE);
        }

    }

    /**
     * Refreshes the three counters from their databases and then the header. When logged in,
     * element 0 of readUserInfo is loaded as a circle-cropped avatar and element 1 becomes the
     * label. Otherwise the launcher icon and the login prompt are shown. A failure stops the
     * refresh part-way and is swallowed by the catch.
     */
    public void changeData() {
        try {
            mHistoryTv.setText(DbHistoryHelper.getInstance().getCount());
            mStarTv.setText(DBStarHelper.getInstance().getCount());
            mDownloadTv.setText(DBOldDownloadHelper.getInstance().getCount());
            if (StorageUtil.readLoginStatus(getContext())) {
                String[] strings = StorageUtil.readUserInfo(getContext());
                Glide.with(getActivity()).load(strings[0]).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mLoginIv);
                mLoginTv.setText(strings[1]);
            } else {
                mLoginTv.setText("登录/注册");
                Glide.with(getActivity()).load(R.mipmap.ic_launcher).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mLoginIv);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

}
