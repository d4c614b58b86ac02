/*
 * Shows a web page in a WebView built at runtime and collects the image URLs the page loads. Every
 * resource request passes through MyWebViewClient.shouldInterceptRequest. URLs accepted by
 * BrowUtils.isCheckUrl go into mImgUrlQueue, which the DetectionThread started in initData
 * consumes. Each URL that thread reports is added once to mImgData, counted in the hint text and
 * posted on the EventBus. Going back, forward or to a new link calls clearImgList, so the count
 * and queue belong to the page now shown. Tapping the detection bar hands mImgData to
 * ImgDownloadAct, and long-pressing an image offers to queue that one image for download.
 */
package com.vallanex.findimg.view.act.ranking.fg;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.github.library.bean.MessageEvent;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.download.DownloadInit;
import com.vallanex.findimg.R;
import com.vallanex.findimg.getdata.parser.DetectionThread;
import com.vallanex.findimg.utils.BrowUtils;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.utils.ToastUtil;
import com.vallanex.findimg.view.act.index.ImgDownloadAct;
import com.vallanex.findimg.view.base.BaseActivity;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 网页浏览页面式图工具
 */

public class BrowAct extends BaseActivity{

    @BindView(R.id.ac_back_iv)
    ImageView mBackIv;
    @BindView(R.id.ac_st_fl)
    FrameLayout mFl;
    @BindView(R.id.ac_st_ld)
    LinearLayout mLoadView;
    @BindView(R.id.progressBar1)
    ProgressBar mProgressBar;
    @BindView(R.id.ac_st_left_iv)
    ImageView mLeftIv;
    @BindView(R.id.ac_st_right_iv)
    ImageView mRightIv;
    @BindView(R.id.ac_st_img_hint_tv)
    TextView mImgHintTv;
    @BindView(R.id.ac_st_parse_lin)
    LinearLayout mDetectionLin;//点击进入查看的
    /**
     * Created in initView instead of being bound from the layout, then added to mFl; onDestroy
     * detaches it from mFl and destroys it.
     */
    WebView mWv;
    /**
     * Distinct image URLs reported for the current page: the detection callback rejects repeats,
     * and clearImgList empties the list on every navigation.
     */
    List<String> mImgData = new ArrayList<>();
    /**
     * Producer and consumer meet here: the WebView client adds matching request URLs, and the
     * DetectionThread built in initData reads them.
     */
    LinkedBlockingQueue<String> mImgUrlQueue = new LinkedBlockingQueue<>();//存放检测到的地址
    DetectionThread mDetectionThread;
    /**
     * Written by InJavaScriptLocalObj.showSource with whatever string the injected page scripts
     * pass.
     */
    String mCurrentHtmlData;

    @Override
    protected int getContentId() {
        return R.layout.ac_shitu;
    }

    @Override
    public void initData(final Bundle savedInstanceState) {

        // Each URL the thread reports is checked against mImgData first, so a repeat returns
        // before the count changes. For example, the same URL reported twice leaves the hint at a
        // count of 1 and posts only one event.
        mDetectionThread = new DetectionThread(this, mImgUrlQueue, new NetWorkHelper.INetCallBack() {
            @Override
            public void onResponse(String data) throws Exception {
                if (mImgData.contains(data)){
                    return;
                }
                mImgData.add(data);
                mImgHintTv.setText("检测到"+mImgData.size()+"张图片，点击进行下载");
                EventBus.getDefault().post(new MessageEvent("refNew",mImgData));
            }
        });
        // Started once here and interrupted in onDestroy, so it lives as long as the activity.
        mDetectionThread.start();

    }

    @Override
    public void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // setWebView dereferences mWv, so it has to run after the view is constructed and added to
        // fill mFl.
        mWv = new WebView(this);
        mFl.addView(mWv,new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setWebView();
    }

    @Override
    public void initListen() {
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mDetectionLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download page opens only when at least one image was detected; with an empty
                // list a wait toast is shown instead.
                if (mImgData.size()<1){
                    ToastUtil.showToast(BrowAct.this,"正在检测中，请稍等");
                    return;
                }
                ImgDownloadAct.startAct(BrowAct.this,mImgData);
            }
        });
        mLeftIv.setOnClickListener(v -> {
            if (mWv==null){
               return;
            }
            if (mWv.canGoBack()){
                // Clearing before goBack keeps the old page's images out of the count and drops
                // its queued, unchecked URLs.
                clearImgList();
                mWv.goBack();
            }else {
               ToastUtil.showToast(BrowAct.this,"没有可回退内容");
            }
        });
        mRightIv.setOnClickListener(v -> {
            if (mWv==null){
               return;
            }
            if (mWv.canGoForward()){
                clearImgList();
                mWv.goForward();
            }else {
               ToastUtil.showToast(BrowAct.this,"没有可前进内容");
            }
        });
    }

    @Override
    public void processLogic() {
        // The URL comes from the "open_url" extra that startAct stores; openUrl returns early when
        // mWv is null and only prints load exceptions.
        openUrl(getIntent().getStringExtra("open_url"));
    }

    public static void startAct(Context context, String data){
        Intent intent = new Intent(context,BrowAct.class);
        intent.putExtra("open_url",data);
        context.startActivity(intent);
    }

    public void openUrl(String url){

        try {
            if (mWv==null){
                return;
            }
            mWv.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the three pieces of per-page state together: the detected list, the hint text and the
     * pending queue.
     */
    public void clearImgList(){
        mImgData.clear();
        mImgHintTv.setText("图片检测中");
        mImgUrlQueue.clear();
    }

    public void setWebView(){
        WebSettings webSetting = mWv.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache, database and geolocation data are kept in private directories returned by getDir,
        // which creates them if needed.
        webSetting.setAppCachePath(Objects.requireNonNull(this).getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The bridge is registered under the name java_obj, the same name the scripts in shieldEle
        // and onPageFinished call as window.java_obj.showSource.
        mWv.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        mWv.setWebViewClient(new MyWebViewClient(BrowAct.this));
        mWv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                try {
                    // At 100 the page elements are stripped and the bar hidden. Any lower value
                    // shows the bar at that value, e.g. 40 sets the progress to 40.
                    if (progress == 100) {
                        shieldEle(mWv);
                    }
                    if (progress == 100) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    } else {

                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(progress);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        mWv.setOnLongClickListener(new View.OnLongClickListener() {

            // 保存图片
            @Override
            public boolean onLongClick(View v) {

                // The hit test describes what was under the last touch. For the two image types,
                // getExtra carries the image URL that is later handed to the download manager.
                final WebView.HitTestResult hitTestResult = mWv.getHitTestResult();
                // 如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出保存图片的对话框

                    MessageDialog.show(BrowAct.this, "提示", "是否保存该图片？", "保存", "取消")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {

                                    // Write-storage and phone-state permissions are requested
                                    // together, and the download task is added only in onGranted.
                                    AcpOptions options = new AcpOptions.Builder().setPermissions(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE).build();

                                    Acp.getInstance(BrowAct.this).request(options, new AcpListener() {
                                        @Override
                                        public void onGranted() {
                                            DownloadInit.downloadManager.addImgTask(hitTestResult.getExtra());
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions) {
                                            Toast.makeText(BrowAct.this,"权限拒绝", Toast.LENGTH_SHORT).show();
                                        }

                                    });

                                    return false;
                                }
                            });
                    // Returning true consumes the long press on images; every other hit type
                    // returns false and keeps the WebView's default behaviour.
                    return true;
                }
                return false;
            }
        });
        mWv.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Page downloads are not handled in the app: after the user confirms, the URL goes
                // to an external app through ACTION_VIEW with the browsable category. Cancel and
                // dismiss do nothing.
                new AlertDialog.Builder(BrowAct.this)
                        .setTitle("该网页想要调起浏览器进行下载，是否允许？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setData(Uri.parse(url));
                                // startActivity throws ActivityNotFoundException when no installed
                                // app handles the URL.
                                startActivity(intent);

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // The back key walks the WebView history first, clearing the image list at each step, and
        // closes the activity only when there is no history left.
        if (mWv != null && mWv.canGoBack()) {
            clearImgList();
            mWv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thread is interrupted and the WebView detached from mFl before it is destroyed.
        mDetectionThread.interrupt();
        mFl.removeView(mWv);
        mWv.destroy();
    }

    /**
     * Each javascript: load removes the first element with one class name, wrapping the removal in
     * a bridge call. The catch here only sees Java-side exceptions from loadUrl; a missing element
     * fails inside the page's script instead.
     */
    public void shieldEle(WebView webView){

        try {

            webView.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('graph-g-page-header')[0].remove());");

            webView.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('graph-g-page-footer')[0].remove());");

            webView.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('graph-c-share-container graph-result-undefined graph-grid-result')[0].remove());");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            Log.w("hhh", "showSource: ========================" + html);
            mCurrentHtmlData = html;
            Log.w("hhh", "showSource: ========================" + mCurrentHtmlData);
        }
    }

    public class MyWebViewClient extends WebViewClient {
        private Context mContext;
        private String mUrl;

        public MyWebViewClient(Context context) {
            mContext = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url != null && (url.startsWith("intent://") || url.startsWith("youku")
                    || url.startsWith("bilibili") || url.startsWith("baidu"))) {
                Log.e("Shield", url);
                return true;
            } else {

                clearImgList();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            try {
                // JavaScript is switched on again before the injection, because the script below
                // depends on it.
                view.getSettings().setJavaScriptEnabled(true);
                // Sends the page's full html innerHTML, wrapped in head tags, to the bridge, which
                // stores it in mCurrentHtmlData.
                view.loadUrl("javascript:window.java_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");


                // After a page finishes, the web frame is shown and the loading view hidden.
                if (mFl != null) {
                    mFl.setVisibility(View.VISIBLE);
                    mLoadView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPageFinished(view, url);

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {

            // Runs for every resource the page requests. Only URLs passing isCheckUrl are queued;
            // add on this unbounded queue never blocks. The super result is returned, so loading
            // is not altered.
            if (BrowUtils.isCheckUrl(url)){
                mImgUrlQueue.add(url);
            }
            return super.shouldInterceptRequest(webView, url);

        }
    }
}
