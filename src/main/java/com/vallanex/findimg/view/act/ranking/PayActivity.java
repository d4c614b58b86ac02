/*
 * Shows the VIP types fetched from the server in a horizontal list, lets the user pick one type
 * and a payment channel, and asks PayHelper to create an order for the chosen type name. Results
 * come back two ways: PayHelper gets mHandler to route Messages to it, and MessageEvents arrive
 * through the EventBus subscriber. Both success paths end in paySuccess, which closes the screen.
 * The item click listener and the delayed default selection write selectVipType, price and
 * comboId, and the pay button reads selectVipType. The channel choice is kept as "y"/"n" tags on
 * the two RelativeLayouts, and leaving the screen is gated by a confirm dialog.
 */
package com.vallanex.findimg.view.act.ranking;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.library.bean.MessageEvent;
import com.github.library.bean.Result;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.PayResult;
import com.vallanex.findimg.bean.VipType;
import com.vallanex.findimg.utils.DialogUtils;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.utils.PayHelper;
import com.vallanex.findimg.view.adapter.PatentAdapter;
import com.vallanex.findimg.view.adapter.PayTypeAdapter;
import com.vallanex.findimg.view.base.BaseActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

public class PayActivity extends BaseActivity {

    /**
     * Values for msg.what: each one picks the branch in mHandler and fixes what type msg.obj is
     * cast to.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_WECHAT_FLAG = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * handleMessage runs on the main thread and can show toasts and dialogs.
     */
    private Handler mHandler = new Handler (){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // For SDK_PAY_FLAG, msg.obj must be a Map<String, String>; the cast is
                    // unchecked, and any other type fails with ClassCastException when the map is
                    // read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any other status falls through silently, with no toast and no dialog.
                        paySuccess();

                    }
                    break;
                }
                case SDK_WECHAT_FLAG: {
                    // For SDK_WECHAT_FLAG, msg.obj must be a Result. A 200 code shows nothing
                    // here, so completion is only reported when paySuccess is reached from another
                    // path, such as Event.
                    Result result = (Result) msg.obj;
                   if(result.getCode()!=200){
                       ToastUtils.showShort("创建订单失败");
                   }
                   break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Builds a non-cancelable dialog, so the user has to press the close action. That action posts
     * a "query_vip" MessageEvent to every subscriber and then finishes the activity. This
     * activity's own Event handler ignores "query_vip" because it only reacts to "200" and "400".
     */
    private void paySuccess(){
        new QMUIDialog.MessageDialogBuilder (this)
                .setTitle ("充值提示")
                .setCancelable (false)
                .setMessage ("支付完成")
                .addAction (0, "关闭", 0, (dialog, index) -> {
                    dialog.dismiss ();
                    MessageEvent messageEvent = new MessageEvent ();
                    messageEvent.setMessage ("query_vip");
                    EventBus.getDefault ().post(messageEvent);
                    finish ();
                }).create (mCurrentDialogStyle).show ();
    }
    /**
     * These view fields stay package-visible because PayActivity_ViewBinding assigns them
     * directly.
     */
    @BindView(R.id.rv_pay_type_list)
    RecyclerView rvPayList;
    PayTypeAdapter adapter = null;
    @BindView (R.id.button_pay)
    QMUIRoundButton button_pay;
    @BindView (R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ac_vip_wx_re)
    RelativeLayout mWxRe;
    @BindView(R.id.ac_vip_zfb_re)
    RelativeLayout mZfbRe;
    @BindView(R.id.ac_vip_zfb_iv)
    ImageView mZfbIv;
    @BindView(R.id.ac_vip_wx_iv)
    ImageView mWxIv;
    PatentAdapter patentAdapter;
    /**
     * The list handed to PayTypeAdapter. The click listener and the delayed default selection
     * index into it by position.
     */
    List<VipType> mdata = new ArrayList<> ();
    Activity activity;
    /**
     * The VIP type name passed to PayHelper. getTypeData sets it to the first fetched type and a
     * click replaces it, so pressing pay without choosing sends the first type.
     */
    String selectVipType;
    String price,comboId;
    @Override
    protected int getContentId() {
        return R.layout.activity_pay;
    }

    LinearLayoutManager layoutManager = null;

    /**
     * Static, so every instance shares it; paySuccess passes it to create() as the dialog style.
     */
    public static int mCurrentDialogStyle = R.style.QMUI_Dialog;
    @Override
    public void initData(Bundle savedInstanceState) {

        // EventBus rejects a second register of the same subscriber, so the check keeps a repeated
        // initData from throwing.
        if (!EventBus.getDefault ().isRegistered (this)) {
            EventBus.getDefault ().register (this);
        }
        activity = this;
        // The toolbar's navigation icon shows the same confirm dialog as the back key. The first
        // callback finishes the activity and the second does nothing.
        toolbar.setNavigationOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                DialogUtils.getCommonDialog (PayActivity.this, "#999999", true, false, "现在购买即可享受优惠，并可使用VIP图片下载通道，您确定要退出吗",
                        "放弃", "继续", () -> finish (), () -> {
                        }).show ();
            }
        });
        adapter = new PayTypeAdapter (mdata, PayActivity.this);
        List<String> listPatent = new ArrayList<>();
        listPatent.add("网页图片下载");
        listPatent.add("图片批量下载");
        listPatent.add("站点资源解析");
        patentAdapter = new PatentAdapter(listPatent);
        layoutManager = new LinearLayoutManager (PayActivity.this, RecyclerView.HORIZONTAL, false);
        rvPayList.setLayoutManager (layoutManager);
        rvPayList.setAdapter (adapter);
        adapter.setOnItemClickListener ((view, position) -> {
            // Resets every touchable view currently attached to the list to the unselected
            // background, then marks only the clicked one.
            List<View> list = rvPayList.getTouchables ();
            for (View vo : list) {
                vo.setBackground (getResources ().getDrawable (R.drawable.bg_vip_false));
                vo.setBackground (getResources ().getDrawable (R.drawable.bg_vip_false));
                vo.setBackground (getResources ().getDrawable (R.drawable.bg_vip_false));
            }
            view.setBackground (getResources ().getDrawable (R.drawable.bg_vip_true));
            VipType vipType = mdata.get (position);
            NumberFormat nf = NumberFormat.getInstance ();
            //price与comboId用于微信支付
            price = vipType.getMoney ();
            comboId = String.valueOf (vipType.getId ());
            // The money string is parsed as a Float and reformatted with the default locale, so it
            // must be numeric. For example, "19.90" becomes 19.9 and shows as "19.9", and "1200"
            // may show as "1,200" in locales that group digits.
            button_pay.setText ("立即支付" + nf.format (Float.valueOf (vipType.getMoney ())) + "元");
            selectVipType = vipType.getName ();
        });
        button_pay.setOnClickListener (v->{
            // Calls equals on the tag, so mZfbRe must already carry a tag; the two channel
            // listeners below set one. "y" picks Zfb and any other tag falls through to WeChat.
            if(mZfbRe.getTag ().equals ("y")){
                //支付宝
                PayHelper.getInstance ().reqZfbOrderInfo(PayActivity.this,selectVipType,mHandler);
            }else {
                //微信
                PayHelper.getInstance ().reqWeChatOrderInfo(PayActivity.this, selectVipType, mHandler);
            }
        });
        // The two listeners keep the tags exclusive, so exactly one layout is "y", and they swap
        // the check icons to match.
        mWxRe.setOnClickListener (v->{
            mWxRe.setTag ("y");
            mZfbRe.setTag ("n");
            mWxIv.setImageResource (R.drawable.cm_blue_check_checked);
            mZfbIv.setImageResource (R.drawable.cm_blue_check_uncheck);
        });

        mZfbRe.setOnClickListener (v->{
            mWxRe.setTag ("n");
            mZfbRe.setTag ("y");
            mZfbIv.setImageResource (R.drawable.cm_blue_check_checked);
            mWxIv.setImageResource (R.drawable.cm_blue_check_uncheck);
        });

        // After 300 ms, highlights the first item as the default. findViewByPosition returns null
        // while position 0 is not laid out yet, so if the type list arrives later than that, no
        // default is highlighted and the pay text is not set.
        rvPayList.postDelayed (() -> {
            View view = layoutManager.findViewByPosition (0);
            if (ObjectUtils.isNotEmpty (view)) {
                view.setBackground (getResources ().getDrawable (R.drawable.bg_vip_true));
                VipType vipType = mdata.get (0);
                if (ObjectUtils.isNotEmpty (vipType)) {
                    // 设置默认选中View
                    //price与comboId用于微信支付
                    price = vipType.getMoney ();
                    comboId = String.valueOf (vipType.getId ());
                    NumberFormat nf = NumberFormat.getInstance ();
                    button_pay.setText ("立即支付" + nf.format (Float.valueOf (vipType.getMoney ())) + "元");
                }
            }
        }, 300);
        // Runs last and asynchronously, so the listeners above are in place before any data
        // arrives.
        getTypeData ();
    }
    @Override
    public void initView() {

    }

    @Override
    public void initListen() {

    }

    @Override
    public void processLogic() {
    }


    /**
     * Fetches the VIP types. On code 200 it parses the data string into List<VipType>, records the
     * first entry's name as the default selection, then reloads the adapter. Any other code only
     * shows a "no data" toast.
     */
    public void getTypeData() {
        RequestParams params = NetWorkHelper.getInstance ().getXParams ("http://203.0.113.1:8080/fd//viptype/query");
        NetWorkHelper.getInstance ().requestByXutils (params, result -> {
            if (result.getCode() == 200) {
                String data = result.getData();
                Gson gson = new Gson();
                // The data must be a JSON array string; getAsJsonArray throws
                // IllegalStateException for an object or a primitive.
                JsonArray arry = new JsonParser().parse(data).getAsJsonArray();
                //加载数据
                java.lang.reflect.Type type = new TypeToken<List<VipType>>() {
                }.getType();
                List<VipType> mData = (List<VipType>) gson.fromJson(arry, type);
                selectVipType = mData.get (0).getName ();
                adapter.reload(mData);
            } else {
                ToastUtils.showShort("暂无数据");
            }
        });
    }

    /**
     * Delivered on the main thread. "200" opens the completion dialog and "400" shows a failure
     * toast, while any other message, including the "query_vip" that paySuccess posts, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        String message = messageEvent.getMessage ();
        if (ObjectUtils.equals ("200", message)) {
            paySuccess ();
        }
        if(ObjectUtils.equals ("400",message)){
            ToastUtils.showShort ("支付失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume ();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes the screen directly; only the dialog's
        // finish callback does.
        DialogUtils.getCommonDialog (PayActivity.this, "#999999", true, false, "现在购买即可享受优惠，并可使用VIP图片下载通道，您确定要退出吗",
                "放弃", "继续", () -> finish (), () -> {
                }).show ();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy ();
        // Pairs with the register in initData so a destroyed activity no longer receives events.
        if (EventBus.getDefault ().isRegistered (this)) {
            EventBus.getDefault ().unregister (this);
        }
    }


}
