/*
 * Shows recommended sites as rows with a name, type, remark and site image, and opens the tapped
 * entry's URL in BrowAct. Each bind fills the row's views from the RecommendInfo at that position.
 * It also reattaches a click listener that first sends a Baidu statistics event carrying the
 * entry's name, then opens the page. The list passed in is held by reference, and reload rewrites
 * it in place.
 */
package com.vallanex.findimg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.RecommendInfo;
import com.vallanex.findimg.view.act.ranking.fg.BrowAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater mInflate;
    private List<RecommendInfo> mData;

    public RecommendAdapter(Context context, List<RecommendInfo> data) {
        this.mData = data;
        this.context = context;
        mInflate = LayoutInflater.from(context);
    }

    /**
     * Clears then copies, so passing the list the adapter already holds would leave it empty;
     * notifyDataSetChanged rebinds every visible row.
     */
    public void reload(List<RecommendInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgView;
        TextView nameTv;
        TextView typeTv;
        TextView remarkTv;
        RelativeLayout mRl;

        public ViewHolder(View view) {
            super(view);
            imgView = view.findViewById(R.id.item_recommend_iv);
            nameTv = view.findViewById(R.id.item_recommend_name_tv);
            typeTv = view.findViewById(R.id.item_recommend_type_tv);
            remarkTv = view.findViewById(R.id.item_recommend_remark_tv);
            mRl = view.findViewById(R.id.item_recommend_re);
        }

        public void setData(int p) {
            // Captured by the click listener below, so each tap acts on the entry bound to this
            // holder at its last bind.
            RecommendInfo recommendInfo=mData.get(p);
            nameTv.setText(recommendInfo.getDataName());
            typeTv.setText(recommendInfo.getType());
            remarkTv.setText(recommendInfo.getRemark());
            Glide.with(context)
                    .load(recommendInfo.getSiteImg())
                    .into(imgView);

            // Set on the whole row layout and reattached on every bind, so a recycled row opens
            // its current entry.
            mRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //百度统计
                    Map<String,String> map = new HashMap<>();
                    // The event map carries one key, data, holding the entry's name; the event is
                    // sent before BrowAct starts.
                    map.put("data", recommendInfo.getDataName());
                    StatService.onEvent(context,"recommend_brow_id","无",1,map);

                    BrowAct.startAct(context,recommendInfo.getUrlData());
                }
            });
        }

    }

}
