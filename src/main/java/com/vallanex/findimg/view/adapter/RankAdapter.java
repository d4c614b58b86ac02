/*
 * Binds RankingInfo image URLs to cells that each show a sized image and a rank badge, and opens a
 * preview of the whole list when an image is tapped. Each bind works out the cell size from the
 * display width. It then asks Glide for a bitmap scaled from the original image's aspect ratio and
 * picks a badge by position. The list given to a constructor is kept by reference, so reload and
 * the caller's own edits both change what is shown. The Context must be an Activity, because
 * binding casts it to read the display.
 */
package com.vallanex.findimg.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.ImagePreview;
import com.github.library.bean.ImageInfo;
import com.github.library.tool.FileUtil;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.RankingInfo;
import com.vallanex.findimg.utils.BaiduUtils;
import com.vallanex.findimg.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflate;
    /**
     * Caller's list, held by reference; getItemCount, binding and the tap handler all read it
     * directly, so edits made elsewhere appear only after a notify call.
     */
    private List<RankingInfo> mData;
    /**
     * When true the image cell is width by width; the two-argument constructor leaves it false,
     * which gives tall cells.
     */
    private boolean isSquare;

    public RankAdapter(List<RankingInfo> data, Context context) {
        this.mData = data;
        this.context = context;
        mInflate = LayoutInflater.from(context);
    }

    public RankAdapter(List<RankingInfo> data, Context context,boolean isSquare) {
        this.mData = data;
        this.context = context;
        this.isSquare=isSquare;
        mInflate = LayoutInflater.from(context);
    }

    /**
     * Clears before copying, so passing the same list object the adapter already holds would leave
     * it empty; the full notify rebinds every visible row.
     */
    public void reload(List<RankingInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView0;
        ImageView imageView1;

        public ViewHolder(View view) {
            super(view);
            imageView0 = view.findViewById(R.id.item_rank_img);
            imageView1 = view.findViewById(R.id.item_rank_r_img);
        }

        public void setData(int p) {
            //计算宽高
            Rect outSize = new Rect();
            ((Activity) context).getWindowManager().getDefaultDisplay().getRectSize(outSize);
            // Three cells per row after reserving 32dp: on a 1080px-wide rect where dp2px(32)
            // returns 96, width is (1080 - 96) / 3 = 328 and height is (int)(328 * 1.77) = 580.
            int width = (outSize.right  - DensityUtil.dp2px(32)) / 3;
            int height = (int) (width * 1.77);
            RelativeLayout.LayoutParams layoutParams;
            if(isSquare){
                layoutParams = new RelativeLayout.LayoutParams(width, width);
            }else {
                layoutParams = new RelativeLayout.LayoutParams(width, height);
            }
            imageView0.setLayoutParams(layoutParams);

            String url = mData.get(p).getImgData();

            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

            //加载的尺寸：半屏宽，高按原图比例
            int mm_width = outMetrics.widthPixels / 2;
            int[] widthHeight = FileUtil.getImageWidthHeight(url);
            // Element 0 is taken as the original width and element 1 as its height, scaled to half
            // the display width with the aspect kept: a 1000x1500 image on a 1080px display gives
            // mm_width 540, a ratio of about 1.85 and mm_height near 810.
            float m_proportion = (float) (widthHeight[0] * 1.0 / (mm_width * 1.0));
            int mm_height = (int) (widthHeight[1] * 1.0 / m_proportion);

            // Glide decodes at mm_width x mm_height and centerCrop fills the fixed-size cell, so
            // the request size and the view size differ; the placeholder shows until the image
            // arrives with the a_img animation.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_img_b2))
                    .centerCrop()
                    .transition(GenericTransitionOptions.with(R.anim.a_img))
                    .override(mm_width, mm_height)
                    .into(imageView0);
            // Badge chosen by position, not by any RankingInfo field, so the order of mData
            // decides the ranking shown.
            Glide.with(context)
                    .load(getRankingDrawable(p))
                    .into(imageView1);

            setListen(p);
        }

        public void setListen(final int p) {
            imageView0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilt from the current mData on each tap, with one URL as both origin and
                    // thumbnail, in list order so index p points at the tapped image.
                    List<ImageInfo> imgs = new ArrayList<>();
                    for (RankingInfo rankingInfo: mData) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setOriginUrl(rankingInfo.getImgData());
                        imageInfo.setThumbnailUrl(rankingInfo.getImgData());
                        imgs.add(imageInfo);
                    }
                    BaiduUtils.onEvent(context, "open_imgperview_id", context.getClass().getSimpleName());
                    ImagePreview.getInstance().simpleStart(context, imgs, p);
                }
            });
        }

        /**
         * Positions 0 to 5 map to ic_1 through ic_6; any later position also gets ic_6, for
         * example p = 9 returns ic_6.
         */
        public Integer getRankingDrawable(int p){
            switch (p){
                case 0:
                    return R.drawable.ic_1;
                case 1:
                    return R.drawable.ic_2;
                case 2:
                    return R.drawable.ic_3;
                case 3:
                    return R.drawable.ic_4;
                case 4:
                    return R.drawable.ic_5;
                case 5:
                    return R.drawable.ic_6;
                default:
                    return R.drawable.ic_6;
            }
        }
    }

}
