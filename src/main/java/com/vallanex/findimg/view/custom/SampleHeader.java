/*
 * Builds a home-list header by inflating the sample_header layout, filling a rounded, auto-looping
 * banner and wiring the category panels to open ClassAct. The category-panel label comes from a
 * stored "mn_state" value when present, otherwise from a server request whose answer arrives in a
 * callback. Banner entries come from cached JSON under "Banner_Data" or, if that is blank, from a
 * server request; either way adapterBanner turns the parsed list into pages and click handlers.
 * Tapping a page opens a full-screen ImagePreview whose behaviour is set by the boolean fields.
 */
package com.vallanex.findimg.view.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.github.library.ImagePreview;
import com.github.library.bean.ImageInfo;
import com.github.library.bean.MessageEvent;
import com.github.library.bean.Result;
import com.github.library.tool.DataParseTools;
import com.github.library.view.listener.OnBigImageClickListener;
import com.github.library.view.listener.OnBigImageLongClickListener;
import com.github.library.view.listener.OnBigImagePageChangeListener;
import com.github.library.view.listener.OnOriginProgressListener;
import com.google.gson.reflect.TypeToken;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.DataBean;
import com.vallanex.findimg.bean.ViewPagerData;
import com.vallanex.findimg.utils.BaiduUtils;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.view.act.index.ClassAct;
import com.vallanex.findimg.view.adapter.LBAdapter;
import com.mingle.widget.LoadingView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class SampleHeader extends RelativeLayout {
    /**
     * Kept as a field so closeLoad can hide it after init has looked it up; it is null until init
     * runs.
     */
    private LoadingView loadingView;

    /**
     * Preview flags are read each time a banner page is tapped, so changing them after
     * construction affects the next preview. By default taps and drags do not close it, the page
     * indicator is hidden, the close and download buttons are shown, and load errors show no
     * toast.
     */
    boolean enableClickClose = false;
    boolean enableDragClose = false;
    boolean enableUpDragClose = false;
    boolean showIndicator = false;
    boolean showCloseButton = true;
    boolean showDownButton = true;
    boolean showErrorToast = false;

    /**
     * All three constructors call init, so the header is built the same way whether created in
     * code or inflated from XML.
     */
    public SampleHeader(Context context) {
        super(context);
        init(context);
    }

    public SampleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SampleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Hides the loading view only when it exists and is visible; calling it again, or before init,
     * does nothing.
     */
    public void closeLoad() {
        if (loadingView != null && loadingView.getVisibility() == VISIBLE) {
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout and attaches it as children of this view, then sets up the category
     * label, banner and click handlers in that order.
     */
    public void init(Context context) {
        inflate(context, R.layout.sample_header, this);

        Banner banner = findViewById(R.id.fg_index_banner);
        LinearLayout wallpaperLin = findViewById(R.id.fg_index_wapaper_lin);
        LinearLayout belleLin = findViewById(R.id.fg_index_belle_lin);
        LinearLayout headLin = findViewById(R.id.fg_index_head_lin);
        LinearLayout memeLin = findViewById(R.id.fg_index_meme_lin);
        LinearLayout moreLin = findViewById(R.id.fg_index_more_lin);
        LinearLayout allClassLin = findViewById(R.id.fg_index_class_lin);
        TextView belleTv = findViewById(R.id.fg_index_class_1);
        loadingView = findViewById(R.id.fg_index_load_lv);

        // 判断是否开启/关闭美女栏目
        String mn_state = SPUtils.getData("mn_state", "");
        // When a value is stored locally, the panel is shown at once and its label depends on
        // SPUtils.isHasBelle(); the server is asked only when nothing is stored.
        if (StringUtils.isNotBlank(mn_state)) {
            allClassLin.setVisibility(VISIBLE);
            if (!SPUtils.isHasBelle()) {
                belleTv.setText("明星");
            } else {
                belleTv.setText("美女");
            }
        } else {
            // The request sends sys_key=mn_state. The panel is made visible only inside the
            // callback, so without an answer it keeps whatever visibility the layout gives it.
            RequestParams params = NetWorkHelper.getInstance()
                    .getXParams("http://203.0.113.10:8080/fd/syscof/getsysdata");
            params.addBodyParameter("sys_key", "mn_state");
            NetWorkHelper.getInstance().requestByXutils(params, new NetWorkHelper.ICallBackByString() {
                @Override
                public void onCallBack(Result result) throws Exception {
                    allClassLin.setVisibility(VISIBLE);
                    // A returned data of "0" labels the panel 明星; any other value labels it 美女.
                    if (result.getData().equals("0")) {
                        belleTv.setText("明星");
                    } else {
                        belleTv.setText("美女");
                    }
                }
            });
        }

        // 初始化轮播图
        initBanner(context, banner);
        // 分类面板点击事件
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup viewGroup = (ViewGroup) v;
                TextView clickV = (TextView) viewGroup.getChildAt(1);
                BaiduUtils.onEvent(context, "click_big_class_id", clickV.getText().toString(), "indexFg");
                ClassAct.startAct(context, clickV.getText().toString());
            }
        };
        wallpaperLin.setOnClickListener(listener);
        belleLin.setOnClickListener(listener);
        headLin.setOnClickListener(listener);
        memeLin.setOnClickListener(listener);
        moreLin.setOnClickListener(listener);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);


                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 初始化Banner
     */
    public void initBanner(Context context, Banner banner) {
        String bannerData = SPUtils.getData("Banner_Data");
        if (StringUtils.isBlank(bannerData)) {
            NetWorkHelper.getInstance()
                    .requestByXutils(NetWorkHelper.getInstance().getXParams(
                            "http://203.0.113.10:8080/fd/viewpagerdata/getdata")
                            , new NetWorkHelper.ICallBackByString() {
                                @Override
                                public void onCallBack(Result result) throws Exception {
                                    // The TypeToken captures the generic ArrayList<ViewPagerData>
                                    // type so Gson builds ViewPagerData elements rather than plain
                                    // maps.
                                    Type type = new TypeToken<ArrayList<ViewPagerData>>() {
                                    }.getType();
                                    ArrayList<ViewPagerData> datas = DataParseTools.gson.fromJson(
                                            result.getData(), type);
                                    adapterBanner(context, banner, datas);
                                }
                            });
        } else {
            Type type = new TypeToken<ArrayList<ViewPagerData>>() {
            }.getType();
            ArrayList<ViewPagerData> datas = DataParseTools.gson.fromJson(bannerData, type);
            adapterBanner(context, banner, datas);
        }
    }

    /**
     * 适配Banner数据
     */
    private void adapterBanner(Context context, Banner banner, List<ViewPagerData> lunboData) {
        List<DataBean> dataBeanList = new ArrayList<>();
        for (ViewPagerData pagerData : lunboData) {
            dataBeanList.add(new DataBean(pagerData.getImgCover(), "", 1));
        }
        // The banner observes the context's lifecycle, so the context must implement
        // LifecycleOwner or the cast throws. Pages auto-advance every 3000 ms with an 800 ms
        // slide, 10 dp corners and a circle indicator.
        banner.setAdapter(new LBAdapter(dataBeanList, lunboData, getContext()))
                .addBannerLifecycleObserver((LifecycleOwner) context)
                .setBannerRound(BannerUtils.dp2px(10))
                .setLoopTime(3000)
                .setScrollTime(800)
                .setIndicator(new CircleIndicator(getContext()))
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                })
                .setOnBannerListener((data, position) -> {
                    // The position indexes lunboData directly, relying on the adapter's pages
                    // matching that list one to one.
                    String imgValue = lunboData.get(position).getImgValue();
                    // imgValue holds one or more image URLs joined by "%%%". For example,
                    // "a.jpg%%%b.jpg" yields two ImageInfo entries, and a value without the
                    // separator yields one. Each URL is used as both original and thumbnail.
                    String[] split = imgValue.split("%%%");
                    List<ImageInfo> imageInfoList = new ArrayList<>();
                    for (String img : split) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setOriginUrl(img);
                        imageInfo.setThumbnailUrl(img);
                        imageInfoList.add(imageInfo);
                    }
                    // The event is logged with the hosting class's simple name before the preview
                    // opens.
                    BaiduUtils.onEvent(context, "open_imgperview_id", context.getClass().getSimpleName());
                    // The preview singleton is reconfigured on every tap and always starts at the
                    // first image, so the values set here replace those from a previous tap.
                    ImagePreview.getInstance()
                            // 上下文
                            .setContext(context)
                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(0)
                            // 设置图片列表
                            .setImageInfoList(imageInfoList)
                            // 加载策略
                            .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                            // 保存的文件夹名称
                            .setFolderName("fd_img")
                            // 缩放动画时长, 单位为毫秒
                            .setZoomTransitionDuration(300).setShowErrorToast(showErrorToast)
                            // 是否启用点击图片关闭
                            .setEnableClickClose(enableClickClose)
                            // 是否启用上拉/下拉关闭
                            .setEnableDragClose(enableDragClose)
                            // 只能上拉关闭图片
                            .setEnableUpDragClose(enableUpDragClose)
                            .setShowCloseButton(showCloseButton)
                            .setCloseIconResId(R.drawable.ic_action_close)
                            .setShowDownButton(showDownButton)
                            .setDownIconResId(R.drawable.icon_download_new)
                            .setShowIndicator(showIndicator)
                            // 错误占位图
                            .setErrorPlaceHolder(R.drawable.load_failed)
                            .setBigImageClickListener(new OnBigImageClickListener() {
                                // A tap on a large image broadcasts a MessageEvent with key
                                // "contrlMenu" over the default EventBus; its subscribers decide
                                // what happens.
                                @Override
                                public void onClick(Activity activity, View view, int position) {
                                    EventBus.getDefault().post(new MessageEvent("contrlMenu", ""));
                                }
                            })
                            .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                                // Long presses in the preview are only logged.
                                @Override
                                public boolean onLongClick(Activity activity, View view, int position) {
                                    Log.d("openImg", "onLongClick: ");
                                    return false;
                                }
                            })
                            .setBigImagePageChangeListener(new OnBigImagePageChangeListener() {
                                // Page changes inside the preview are only logged.
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    Log.d("openImg", "onPageScrolled: ");
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    Log.d("openImg", "onPageSelected: ");
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                    Log.d("openImg", "onPageScrollStateChanged: ");
                                }
                            })
                            .setProgressLayoutId(ImagePreview.PROGRESS_THEME_CIRCLE_TEXT, new OnOriginProgressListener() {
                                @Override
                                public void progress(View view, int progress) {
                                    Log.d("openImg", "progress: " + progress);
                                    ProgressBar progressBar = view.findViewById(R.id.sh_progress_view);
                                    TextView progressText = view.findViewById(R.id.sh_progress_text);
                                    progressBar.setProgress(progress);
                                    progressText.setText(progress + "%");
                                }

                                @Override
                                public void finish(View view) {
                                    // Only logs; the progress views are not touched here when
                                    // loading finishes.
                                    Log.d("openImg", "finish: ");
                                }
                            })
                            // 开始预览
                            .start();
                });
    }
}
