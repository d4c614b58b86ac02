/*
 * Binds a list of image URLs into grid cells of a computed size, loads each image with Glide, and
 * can show a checkbox whose state is kept in a list of URLs. Cell width is the display width minus
 * padding, divided by the column count. Cell height is 1.77 times the width unless square cells
 * are requested. Callers set the flags (check mode, type, square cells, open mode) before binding.
 * Clicking an image either opens it as a local file in an external viewer or starts a preview over
 * all loaded URLs at that position, and allIn and invert rewrite the selection and rebind
 * everything.
 */
package com.vallanex.findimg.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.ImagePreview;
import com.github.library.bean.ImageInfo;
import com.github.library.tool.FileUtil;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.HotImg;
import com.vallanex.findimg.utils.BaiduUtils;
import com.vallanex.findimg.utils.DensityUtil;
import com.vallanex.findimg.view.adapter.holder.SuperViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgListAdapter extends ListBaseAdapter<HotImg> {
    private Context mContext;
    private LayoutInflater mInflater;

    private int mGridCount = 2;//显示多少列
    /**
     * Only the value "search_result" changes the layout: it adds a top margin to the first two
     * cells.
     */
    private String mType = "";
    /**
     * When true, a click treats the item's URL as a local file path and hands it to an external
     * viewer instead of the in-app preview.
     */
    private boolean mBOpenType = false;
    /**
     * When true, cells are w by w instead of w by 1.77w.
     */
    private boolean mBRect = false;
    /**
     * Selected URLs. Selection is keyed by URL, so items sharing a URL share one checked state,
     * and getmCheckList hands out this same list object.
     */
    private List<String> mCheckList = new ArrayList<String>();

    private boolean bCheck = false;//是否显示选择框
    public ImgListAdapter(Context context, int gridCount) {
        super(context);
        mContext = context;
        mGridCount = gridCount;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setbCheck(boolean bCheck) {
        this.bCheck = bCheck;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmBRect(boolean mBRect) {
        this.mBRect = mBRect;
    }

    public void setmBOpenType(boolean mBOpenType) {
        this.mBOpenType = mBOpenType;
    }

    /**
     * 全选
     */
    public void allIn(){
        // Clearing first drops any earlier selection; duplicate URLs in the data are added once
        // per item.
        mCheckList.clear();
        for (HotImg hotImg : mDataList) {
            mCheckList.add(hotImg.getImgUrl());
        }
        notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    public void invert(){
        mCheckList.clear();
        notifyDataSetChanged();
    }

    /**
     * Tests membership in the loaded data, not in the selection.
     */
    public boolean isContains(String url){
        for (HotImg hotImg : mDataList) {
            if(url.equals(hotImg.getImgUrl())){
                return true;
            }
        }
        return false;
    }

    public List<String> getmCheckList() {
        return mCheckList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_img_list;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(getLayoutId(), parent, false);
        SuperViewHolder superViewHolder = new SuperViewHolder(itemView);
        // In check mode holders are made non-recyclable, here and again in bind, so each holder
        // keeps its own checkbox and listener rather than being reused for another item.
        if(bCheck){
            superViewHolder.setIsRecyclable(false);
        }
        return superViewHolder;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ImageView imgView =  holder.getView(R.id.item_list_img_tv);
        final CheckBox checkBox = holder.getView(R.id.item_img_cb);
        final String imgUrl = mDataList.get(position).getImgUrl();

        if(bCheck){
            checkBox.setVisibility(View.VISIBLE);
            holder.setIsRecyclable(false);
        }else{
            checkBox.setVisibility(View.GONE);
        }

        // The checked state is applied before setListen attaches this binding's listener.
        if(mCheckList.contains(imgUrl)){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }

        //得到屏幕宽高
        Rect outSize = new Rect();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getRectSize(outSize);
        int right = outSize.right;
        int bottom = outSize.bottom;
        int padding = DensityUtil.dp2px(32);
        // Example: on a 1080 px wide display with 32 dp = 96 px (density 3) and 2 columns, w =
        // (1080 - 96) / 2 = 492 and h = (int) 870.84 = 870.
        int w = (right - padding)/mGridCount;
        int h = (int) (w*1.77);

        RelativeLayout.LayoutParams layoutParams = null;

        if(!mBRect){
            layoutParams = new RelativeLayout.LayoutParams(w,h);
        }else{
            layoutParams = new RelativeLayout.LayoutParams(w,w);
        }


        if(mType.equals("search_result")){
            if(position == 0 || position == 1){
                layoutParams.topMargin = 10;
            }
        }

        imgView.setLayoutParams(layoutParams);

        //调整图片大小
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Glide's target width is half the display width, and the height keeps the source's aspect
        // ratio. For example, a 1080x1920 image on a 1080 px display gives imgWid 540, bl 2.0 and
        // imgHei 960. A zero source width makes bl 0, and the division then overflows to infinity,
        // which the int cast clamps.
        int imgWid = outMetrics.widthPixels/2;
        int[] width_height = FileUtil.getImageWidthHeight(imgUrl);
        float bl = (float) (width_height[0]*1.0 / (imgWid*1.0));
        int imgHei = (int) (width_height[1]*1.0 / bl);

        // Only a ".gif" or ".GIF" suffix selects the animated decode path, which caches only
        // decoded resources on disk; all other URLs use Glide's default caching.
        if( imgUrl.endsWith(".gif") || imgUrl.endsWith(".GIF")){
            Glide.with(mContext).asGif()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).load(imgUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_img_b2)).centerCrop()
                    .transition(GenericTransitionOptions.with(R.anim.a_img))
                    .override(imgWid, imgHei).into(imgView);

        }else{
            Glide.with(mContext).load(imgUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_img_b2)).centerCrop()
                    .transition(GenericTransitionOptions.with(R.anim.a_img))
                    .override(imgWid, imgHei)
                    .into(imgView);
        }

        setListen(checkBox,imgView,position);

    }

    private void setListen(final CheckBox checkBox,final ImageView imgView,final int position) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The URL is looked up again by the captured position when the box changes; remove
                // drops only the first equal entry.
                String imgUrl = mDataList.get(position).getImgUrl();
                if(isChecked){
                    mCheckList.add(imgUrl);
                }else{
                    mCheckList.remove(imgUrl);
                }

            }
        });

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every item's URL is used as both origin and thumbnail, so the preview index
                // equals the adapter position.
                List<ImageInfo> imageInfoList = new ArrayList<>();
                for (HotImg hotImg : mDataList) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setOriginUrl(hotImg.getImgUrl());
                    imageInfo.setThumbnailUrl(hotImg.getImgUrl());
                    imageInfoList.add(imageInfo);
                }

                if(mBOpenType){
                    openImage(mContext,imageInfoList.get(position).getOriginUrl());
                }else{
                    // Logs an analytics event tagged with the hosting context's class name before
                    // the preview starts.
                    BaiduUtils.onEvent(mContext,"open_imgperview_id", mContext.getClass().getSimpleName());
                    ImagePreview.getInstance().simpleStart(mContext, imageInfoList,position);
                }

            }
        });
    }

    /**
     * The FileProvider authority is the package name plus ".fileprovider" and must match the
     * provider the app declares. The MIME type is always image/jpeg, and the receiving app gets
     * read and write access to the URI. A missing file only shows a toast.
     */
    public void openImage(Context context, String fileName) {
        File file = new File(fileName);

        if (file.exists()) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uri, "image/jpeg");
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
        }
    }
}
