/*
 * Shows an image-search result page in a WebView that is built at runtime. initData reads an image
 * path and a file flag from the Intent, initView creates and configures the WebView, and
 * processLogic asks GetDataHelper for a result URL and loads it. When a lookup that is not
 * file-based returns a blank answer, the image is first downloaded and then looked up again as a
 * local file. When a page finishes, the loading layout is swapped for the web frame. At full
 * progress, scripts strip parts of the page. Listeners on the WebView and toolbar views handle
 * back, forward, long-press image saving and page-started downloads.
 */
package com.vallanex.findimg.view.act.index;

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
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.github.library.db.DBOldDownloadHelper;
import com.github.library.tool.image.DownloadPictureUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.download.DownloadInit;
import com.vallanex.findimg.R;
import com.vallanex.findimg.getdata.GetDataHelper;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.utils.ToastUtil;
import com.vallanex.findimg.view.base.BaseActivity;
import com.mingle.widget.LoadingView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The fields marked BindView are filled by ShiTuAct_ViewBinding from the layout. mWv is not among
 * them and stays null until initView creates it.
 */
public class ShiTuAct extends BaseActivity{

    @BindView(R.id.ac_back_iv)
    ImageView mBackIv;

    /**
     * Built in code instead of taken from the layout, so the arrow listeners, onBackPressed and
     * openUrl each check it for null before use.
     */
    WebView mWv;
    @BindView(R.id.ac_st_ld)
    LinearLayout mLoadView;
    @BindView(R.id.ac_st_fl)
    FrameLayout mFl;

    @BindView(R.id.progressBar1)
    ProgressBar mProgressBar;

    @BindView(R.id.ac_st_left_iv)
    ImageView mLeftIv;
    @BindView(R.id.ac_st_right_iv)
    ImageView mRightIv;
    @BindView(R.id.ac_st_lv)
    LoadingView loadingView;
    /**
     * True when mImagePath is a local file. False sends the path to the server first and, if that
     * yields a blank answer, downloads the image to get a local file. It defaults to true when the
     * Intent has no such extra.
     */
    private boolean bFile;

    @Override
    protected int getContentId() {
        // This layout must contain every id that ShiTuAct_ViewBinding looks up, or binding fails.
        return R.layout.ac_shitu;
    }

    /**
     * Image path or address taken from the Intent. It may be null when the extra is missing, and
     * it is passed unchanged to getShiTuData.
     */
    private String mImagePath;
    @Override
    public void initData(Bundle mBundle) {
        mImagePath = getIntent().getStringExtra("mImagePath");
        bFile = getIntent().getBooleanExtra("bFile",true);
    }

    @Override
    public void initView() {
        // 使得Activity支持透明化
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // It must exist before setWebView runs, because that method reads its settings and
        // attaches clients to it.
        mWv = new WebView(this);
        // The WebView fills the frame. onPageFinished later makes the frame visible and hides
        // mLoadView.
        mFl.addView(mWv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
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

        // The two arrows step through the WebView history and show a toast when there is no entry
        // in that direction.
        mLeftIv.setOnClickListener(v -> {
            //后退
            if(mWv == null){
                return;
            }
            if(mWv.canGoBack()){
                mWv.goBack();
            }else{
                ToastUtil.showToast(ShiTuAct.this,"没有可回退内容");
            }
        });
        mRightIv.setOnClickListener(v -> {
            //前进
            if(mWv == null){
                return;
            }
            if(mWv.canGoForward()){
                mWv.goForward();
            }else{
                ToastUtil.showToast(ShiTuAct.this,"没有可前进内容");
            }
        });

    }

    /**
     * This makes at most two requests: one now, and one after 6000 ms only if the screen is still
     * open and mLoadView still visible. onPageFinished hides it, so a page that loads in time
     * cancels the retry.
     */
    @Override
    public void processLogic() {
        getData();
        // 若6秒后仍在加载，则重新请求一次
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(6000);
                    // If the first response arrives after the retry has been sent, both responses
                    // reach openUrl, and the later load replaces the earlier one.
                    if(!isFinishing() && mLoadView.getVisibility() == View.VISIBLE){
                        getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Asks GetDataHelper for the result URL of mImagePath. A non-blank answer is loaded directly.
     * A blank answer with bFile true does nothing, so the loading view stays up. For example, with
     * bFile false and a blank answer, the code asks for storage and phone-state permissions,
     * downloads the image, looks up the downloaded path with the file flag set, loads the returned
     * URL, and deletes the download record for that path.
     */
    public void getData(){
        GetDataHelper.getInstance().getShiTuData(bFile, mImagePath, new NetWorkHelper.INetCallBack() {
            @Override
            public void onResponse(String data) throws Exception {
                if(StringUtils.isNotBlank(data)){
                    openUrl(data);
                }else{
                    if(!bFile){
                        //需要先本地化然后获取
                        Acp.getInstance(ShiTuAct.this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_PHONE_STATE).build(),
                                new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        // downloadPicture reports the saved local path through
                                        // onCallBack, and the second lookup runs inside that
                                        // callback.
                                        DownloadPictureUtil.downloadPicture(ShiTuAct.this, mImagePath, new DownloadPictureUtil.CallBack() {
                                            @Override
                                            public void onCallBack(String path) {
                                                try {
                                                    // Passes true because path now points to a local
                                                    // file. Unlike the first lookup, the answer is
                                                    // handed to openUrl without a blank check. The
                                                    // DBOldDownloadHelper record for path is removed
                                                    // only after openUrl has queued the load.
                                                    GetDataHelper.getInstance().getShiTuData(true, path, new NetWorkHelper.INetCallBack() {
                                                        @Override
                                                        public void onResponse(String data) throws Exception {
                                                            openUrl(data);
                                                            DBOldDownloadHelper.getInstance().deleteByPath(path);
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {
                                        // Denying either permission closes the screen, since the
                                        // image cannot be searched.
                                        Toast.makeText(ShiTuAct.this,"权限拒绝，无法保存图片进行识图",Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from mFl, where initView added it, before it is destroyed.
        mFl.removeView(mWv);
        mWv.destroy();
    }

    /**
     * Loads url on the UI thread, since the results arrive on OkHttp's thread. Does nothing when
     * mWv is not created yet, and any exception from loadUrl is swallowed.
     */
    public void openUrl(String url){
        runOnUiThread(() -> {
            try {
                if(mWv == null){return;}
                mWv.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * Sets up the WebView settings, the JavaScript bridge, the page client, the progress client,
     * the long-press save handler and the download handler, in that order.
     */
    public void setWebView(){
        WebSettings webSetting = mWv.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true); // 支持缩放
        webSetting.setBuiltInZoomControls(true); // 支持手势缩放
        webSetting.setUseWideViewPort(true); // this enables webview's viewport meta tag support
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true); // this enables webview's cache
        webSetting.setDomStorageEnabled(true); // this enables webview's local storage

        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE places no app-side cap on the app cache size.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // The directory is created if it does not exist.
        webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        // Each getDir call gives a private app directory, so the cache, database and geolocation
        // data stay inside app storage.
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this
                .getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 通过addJavascriptInterface()将Java对象映射到JS对象
        mWv.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        mWv.setWebViewClient(new MyWebViewClient(this));
        mWv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    // Progress 100 triggers shieldEle, and the same value hides the bar. Any lower
                    // value shows the bar at that percentage; for example, 40 shows a bar filled
                    // to 40.
                    if(newProgress==100){
                        //执行js
                        shieldEle(mWv);
                    }
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.INVISIBLE);  //隐藏进度条
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(newProgress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mWv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // For image hits, getExtra carries the image address, which the save action later
                // hands to the download manager.
                WebView.HitTestResult hitTestResult = mWv.getHitTestResult();
                // 如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    MessageDialog.show(ShiTuAct.this, "提示", "是否保存该图片？", "保存", "取消")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    Acp.getInstance(ShiTuAct.this).request(new AcpOptions.Builder()
                                                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                            Manifest.permission.READ_PHONE_STATE).build(),
                                            new AcpListener() {
                                                @Override
                                                public void onGranted() {
                                                    // Queues the pressed image's address as a download
                                                    // task. If either permission is denied, only a toast
                                                    // is shown.
                                                    DownloadInit.downloadManager.addImgTask(hitTestResult.getExtra());
                                                }
                                                @Override
                                                public void onDenied(List<String> permissions) {
                                                    Toast.makeText(ShiTuAct.this,"权限拒绝",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                    return false;
                                }
                            });

                    // Returning true consumes the long press on images. Other hit types return
                    // false, so the WebView's default handling still applies.
                    return true;
                }
                return false;
            }
        });
        mWv.setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Every download a page starts is passed to another app through ACTION_VIEW with
                // the browsable category, but only after the user confirms. Choosing cancel or
                // dismissing the dialog does nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(ShiTuAct.this);
                builder.setTitle("该网页想要调起浏览器进行下载，是否允许？");
                // 设置属性
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {}
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                // 显示对话框
                builder.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only when there is no earlier
        // page.
        if (mWv != null && mWv.canGoBack()) {
            mWv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends three scripts, each removing the first element with a given class name. If a page has
     * no such element, the script fails inside the page without reaching Java, so the catch here
     * only covers loadUrl itself.
     */
    public void shieldEle(WebView webView){
        try {
            //页眉屏蔽
            webView.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('graph-g-page-header')[0].remove());");
            //页脚屏蔽
            webView.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('graph-g-page-footer')[0].remove());");
            //去除分享区域
            webView.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('graph-c-share-container graph-result-undefined graph-grid-result')[0].remove());");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by showSource, which the JavaScript bridge calls off the UI thread.
     */
    String mCurrentHtmlData;

    /**
     * Only methods annotated with JavascriptInterface are reachable from page scripts. showSource
     * stores whatever string the page passes in.
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            Log.w("hhh","showSource: ========================"+html);
            mCurrentHtmlData = html;
            Log.w("hhh","showSource: ========================"+mCurrentHtmlData);
        }
    }
    /**
     * Stops certain links from loading. When a page finishes, it pulls the page's HTML through the
     * bridge and reveals the web frame.
     */
    public class MyWebViewClient extends WebViewClient {

        private Context mContext;
        private String mUrl;

        public MyWebViewClient(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拦截外部应用跳转
            if (url != null && (url.startsWith("intent://") ||
                    url.startsWith("youku")||url.startsWith("bilibili")||url.startsWith("baidu"))) {
                Log.e("Shield",url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                //获取html源文件
                view.getSettings().setJavaScriptEnabled(true);
                view.loadUrl("javascript:window.java_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                // mFl becomes null once the binding's unbind runs, and then the swap is skipped.
                // Otherwise, hiding mLoadView here is what stops processLogic's retry.
                if(mFl!=null){
                    mFl.setVisibility(View.VISIBLE);
                    mLoadView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageFinished(view, url);
        }
    }
}
