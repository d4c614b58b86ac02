/*
 * Feeds a banner with DataBean images loaded by Glide, labelling each page with a count taken from
 * a parallel list of ViewPagerData. Entries in the two lists are matched by position, so the
 * second list needs at least as many entries as the banner data.
 */
package com.vallanex.findimg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.DataBean;
import com.vallanex.findimg.bean.ViewPagerData;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class LBAdapter extends BannerAdapter<DataBean,LBAdapter.ImageHolder> {
    private Context mContext;
    private List<ViewPagerData> mVpData;

    public LBAdapter(List<DataBean> mDatas, List<ViewPagerData> vpData, Context context) {

        super(mDatas);
        mVpData = vpData;
        mContext = context;
    }

    //更新数据
    public void updateData(List<DataBean> data){
        // Replaces the contents of the base class's list in place, then rebinds all pages.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false);

        return new ImageHolder(v);
    }

    @Override
    public void onBindView(ImageHolder holder, DataBean data, int position, int size) {

        Glide.with(mContext).load(data.imageUrl).into(holder.imageView);

        // The label is the number of pieces imgValue splits into on "%%%", followed by "P". For
        // example, "a%%%b%%%c" gives "3P", and a value with no separator gives "1P".
        holder.textView.setText(mVpData.get(position).getImgValue().split("%%%").length+"P");
    }

    public class ImageHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public TextView textView;

        public ImageHolder(@NonNull View view) {
            super(view);
            this.imageView = view.findViewById(R.id.item_banner_iv);
            this.textView = view.findViewById(R.id.item_banner_tv);
        }
    }
}
