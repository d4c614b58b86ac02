/*
 * Binds RankingInfo image URLs to tall cells laid out two across with the rank badge hidden, and
 * opens a preview of the whole list when an image is tapped. Each bind sizes the cell from the
 * display width, asks Glide for a bitmap scaled from the original's aspect ratio, and reattaches
 * the tap listener. The constructor's list is kept by reference and reload changes it in place.
 * The Context must be an Activity, because binding casts it.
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

public class RankingDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflate;
    /**
     * Caller's list held by reference; binding and the tap handler read it live, so outside edits
     * show only after a notify call.
     */
    private List<RankingInfo> mData;

    public RankingDetailAdapter(List<RankingInfo> data, Context context) {
        this.mData = data;
        this.context = context;
        mInflate = LayoutInflater.from(context);
    }

    /**
     * Clears before copying, so passing the list the adapter already holds would empty it;
     * notifyDataSetChanged then rebinds every visible row.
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
            // Two cells per row after reserving 26dp: if dp2px(26) returns 78 on a 1080px rect,
            // width is (1080 - 78) / 2 = 501 and height is (int)(501 * 1.77) = 886.
            int width = (outSize.right  - DensityUtil.dp2px(26)) / 2;
            int height = (int) (width * 1.77);
            RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(width, height);
            imageView0.setLayoutParams(layoutParams);

            String url = mData.get(p).getImgData();

            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

            //加载的尺寸：半屏宽，高按原图比例
            int mm_width = outMetrics.widthPixels / 2;
            int[] widthHeight = FileUtil.getImageWidthHeight(url);
            // Load size keeps the original's aspect at half the display width: a 1000x1500
            // original on a 1080px display gives mm_width 540, a ratio near 1.85 and mm_height
            // near 810.
            float m_proportion = (float) (widthHeight[0] * 1.0 / (mm_width * 1.0));
            int mm_height = (int) (widthHeight[1] * 1.0 / m_proportion);

            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_img_b2))
                    .centerCrop()
                    .transition(GenericTransitionOptions.with(R.anim.a_img))
                    .override(mm_width, mm_height)
                    .into(imageView0);
            // item_ranking carries a badge view that this adapter never fills; setting GONE on
            // every bind keeps recycled rows without a badge.
            imageView1.setVisibility(View.GONE);
            setListen(p);
        }

        public void setListen(final int p) {
            imageView0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collected fresh on each tap, with origin and thumbnail set to the same URL,
                    // in mData order so index p opens the tapped image.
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
    }

}
