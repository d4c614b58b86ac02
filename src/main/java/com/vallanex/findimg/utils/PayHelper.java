/*
 * Runs the server calls behind VIP payment through one eagerly created singleton. It checks the
 * user's VIP status and stores whether the current channel and version are free in SPUtils. It
 * also places Alipay or WeChat orders. Alipay results go to the caller's Handler with what = 1,
 * holding the SDK's result map. WeChat outcomes go with what = 0, holding the raw server result.
 */
package com.vallanex.findimg.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.xutils.http.RequestParams;

public class PayHelper {

    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static PayHelper payHelper = new PayHelper();

    private PayHelper() {
    }

    public synchronized static PayHelper getInstance() {
        return payHelper;
    }

    /**
     * The user counts as VIP only when the request succeeds and its data is neither empty nor the
     * literal text "null" or "NULL". For example, a success whose data is "null" gives
     * onCallBack(false, result).
     */
    public void isVIP(Context context, NetWorkHelper.ICallBackByVIP callBack) {
        RequestParams params = NetWorkHelper.getInstance().getXParams("http://203.0.113.1:8080/fd//vip/getvipinfo");
        params.addBodyParameter("user_id", CommonUtils.getUserId(context) + "");
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(context, params, false, result -> {
            if (result.isSuccess()) {
                String json = result.getData();
                if (ObjectUtils.isNotEmpty(json) && !json.equals("null") && !json.equals("NULL")) {
                    callBack.onCallBack(true, result);
                } else {
                    callBack.onCallBack(false, result);
                }
            } else {
                callBack.onCallBack(false, result);
            }
        });
    }

    /**
     * Sets the preference free_channel_version to true when the response data contains channel +
     * "%%%" + versionName; for example, channel "abc" and version "1.2" are searched for as
     * "abc%%%1.2". Otherwise the flag is set to false.
     */
    public void getIsFree() {
        RequestParams syscofParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.1:8080/fd/syscof/getsysdata");
        syscofParams.addBodyParameter("channel", CommonUtils.getChannel());
        syscofParams.addBodyParameter("version", AppUtils.getAppVersionName());
        syscofParams.addBodyParameter("sys_key", "free_channel_version");
        NetWorkHelper.getInstance().requestByXutils(syscofParams, result -> {
            String value = CommonUtils.getChannel() + "%%%" + AppUtils.getAppVersionName();
            String data = result.getData();
            if (data.contains(value)) {
                SPUtils.getInstance().put("free_channel_version", true);
            } else {
                SPUtils.getInstance().put("free_channel_version", false);
            }
            LogUtils.d(result.toString());
        });
    }

    /**
     * The server's response data is handed to Alipay's PayTask.payV2 as the order string. That
     * call blocks until payment ends, so it runs on a new thread, and its result map reaches
     * mHandler as message what = 1.
     */
    public void reqZfbOrderInfo(Context context, String vipType, Handler mHandler) {
        RequestParams params = NetWorkHelper.getInstance().getXParams("http://203.0.113.1:8080/fd//alipay/placeOreder");
        params.addBodyParameter("goods_name", vipType);
        params.addBodyParameter("user_id", CommonUtils.getUserId(context) + "");
        NetWorkHelper.getInstance().requestByXutils(params, data -> {
            Runnable payRunnable = () -> {
                // The cast requires the context to be an Activity, as PayTask is constructed with
                // one.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(data.getData(), true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        });
    }

    public void reqWeChatOrderInfo(Context context, String vipType, Handler mHandler) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        RequestParams params = NetWorkHelper.getInstance().getXParams("http://203.0.113.1:8080/fd//wechat/apppay");
        params.addBodyParameter("viptype", vipType);
        params.addBodyParameter("user_id", CommonUtils.getUserId(context) + "");
        // The Message is kept in a one-element array that the lambda fills and sends.
        final Message[] msg = {new Message()};
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(context, params, false, result -> {
            if (result.isSuccess()) {
                String str = result.getData();
                Gson gson = new Gson();
                // Gson parses the response data as a generic map; the listed keys are copied into
                // a PayReq for the WeChat SDK.
                Map<String, String> map = gson.fromJson(str, Map.class);
                if (map != null) {
                    String appId = map.get("appid");
                    String partnerId = map.get("partnerid");
                    String prepayId = map.get("prepayid");
                    String packageValue = map.get("package");
                    String nonceStr = map.get("noncestr");
                    String timeStamp = map.get("timestamp");
                    String extData = map.get("extdata");
                    String sign = map.get("sign");
                    PayReq req = new PayReq();
                    req.appId = appId;
                    req.partnerId = partnerId;
                    req.prepayId = prepayId;
                    req.packageValue = packageValue;
                    req.nonceStr = nonceStr;
                    req.timeStamp = timeStamp;
                    req.extData = extData;
                    req.sign = sign;
                    // sendReq reports whether the request was handed to WeChat. Both this branch
                    // and the fallback below send what = 0 with the same result, so the handler
                    // cannot tell them apart by what.
                    boolean is = api.sendReq(req);
                    if (is) {
                        msg[0].what = 0;
                        msg[0].obj = result;
                        mHandler.sendMessage(msg[0]);
                        return;
                    }
                }
            }
            // Reached when the request failed, the data parsed to null, or sendReq returned false.
            msg[0].what = 0;
            msg[0].obj = result;
            mHandler.sendMessage(msg[0]);
        });
    }

}
