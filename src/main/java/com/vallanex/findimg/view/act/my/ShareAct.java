/*
 * Offers buttons that send a fixed invitation text with a download address through one of two chat
 * apps or SMS, plus a back button. initView looks up the image views by id, and initData builds
 * the text into mData. initListen attaches one shared click handler that routes by view id to
 * shareTo or finish. shareTo does nothing but show a toast while mData is blank.
 */
package com.vallanex.findimg.view.act.my;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallanex.findimg.R;
import com.vallanex.findimg.view.base.BaseActivity;

import org.apache.commons.lang3.StringUtils;

public class ShareAct extends BaseActivity {
    ImageView mQQIv;
    ImageView mWechatIv;
    ImageView mMessageIv;
    ImageView mBackIv;



    @Override
    protected int getContentId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fillShareData("");
    }

    @Override
    public void initView() {
        setTitle("分享");
        mWechatIv = findViewById(R.id.activity_wechat_iv);
        mQQIv = findViewById(R.id.activity_qq_iv);
        mMessageIv = findViewById(R.id.activity_message_iv);
        mBackIv = findViewById(R.id.title_left_iv);
    }

    @Override
    public void initListen() {
        // One listener instance serves all four views; the switch on v.getId() picks the action,
        // and ids not listed are ignored.
        class ThisListen implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.activity_wechat_iv:
                        shareTo("wx");
                        break;
                    case R.id.activity_qq_iv:
                        shareTo("qq");
                        break;
                    case R.id.activity_message_iv:
                        shareTo("ms");
                        break;
                    case R.id.title_left_iv:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }

        ThisListen thisListen = new ThisListen();
        mWechatIv.setOnClickListener(thisListen);
        mQQIv.setOnClickListener(thisListen);
        mMessageIv.setOnClickListener(thisListen);
        mBackIv.setOnClickListener(thisListen);
    }

    @Override
    public void processLogic() {

    }

    /**
     * Holds the share text, written by fillShareData and read by shareTo.
     */
    private String mData;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void shareTo(String type) {
        // StringUtils.isBlank is true for null, empty or whitespace-only text, so a click before
        // mData is filled only shows the toast.
        if (StringUtils.isBlank(mData)) {
            Toast.makeText(this, "没有获取到分享信息~", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type.equals("qq")) {
            Intent qqIntent = new Intent(Intent.ACTION_SEND);
            // setPackage limits ACTION_SEND to that one app; if it is not installed, startActivity
            // throws ActivityNotFoundException, which the catch below turns into a toast.
            qqIntent.setPackage("com.tencent.mobileqq");
            qqIntent.setType("text/plain");
            qqIntent.putExtra(Intent.EXTRA_TEXT, mData);
            try {
                startActivity(qqIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "打开QQ分享失败", Toast.LENGTH_SHORT).show();
            }
        } else if (type.equals("wx")) {
            Intent wechatIntent = new Intent(Intent.ACTION_SEND);
            wechatIntent.setPackage("com.tencent.mm");
            wechatIntent.setType("text/plain");
            wechatIntent.putExtra(Intent.EXTRA_TEXT, mData);
            try {
                startActivity(wechatIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "打开微信分享失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any type other than "qq" or "wx" lands here, so "ms" and unknown values alike open
            // an SMS composer with no recipient and the text in sms_body.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            smsIntent.putExtra("sms_body", mData);
            startActivity(smsIntent);
        }
    }

    private void fillShareData(String url) {
        String update_version_url = null;
        if (StringUtils.isBlank(update_version_url)) {
            update_version_url = "https://download-bucket.example/1.apk";
        }
        // The message is the fixed invitation followed directly by the download address.
        mData = "快来一起使用繁得搜图 app吧，万千图片等你来发现哦~下载地址(请用浏览器打开下载):" + update_version_url;
    }
}
