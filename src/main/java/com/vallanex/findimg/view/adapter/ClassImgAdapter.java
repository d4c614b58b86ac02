/*
 * Shows a grid of category entries, each with a square cover image and a title, sized so that two
 * cells fill a row. RecyclerView calls onBindViewHolder, which hands off to the holder's setData.
 * That method measures the screen, loads the cover through Glide and sets a click that logs an
 * analytics event and opens a search for the category. The context must be an Activity, because
 * setData casts it to read the display size.
 */
package com.vallanex.findimg.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.ClassInfo;
import com.vallanex.findimg.utils.BaiduUtils;
import com.vallanex.findimg.utils.DensityUtil;
import com.vallanex.findimg.view.act.index.SearchResultAct;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ClassImgAdapter extends RecyclerView.Adapter<ClassImgAdapter.ViewHolder> {

    private List<ClassInfo> mData;
    /**
     * Width in dp that is taken off the screen width before the screen is split into two cells.
     */
    private int aside;
    private Context context;

    private LayoutInflater mInflate;

    public ClassImgAdapter(List<ClassInfo> data, Context context, int aside) {
        this.mData = data;
        this.aside = aside;
        this.context = context;
        mInflate = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents in place. The list cleared here is the one passed to the constructor,
     * so the caller's list changes too, and passing that same list back would leave it empty.
     */
    public void reload(List<ClassInfo> data) {
        this.mData.clear();
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ClassImgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_img, parent, false);
        return new ClassImgAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ClassImgAdapter.ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView textView;
        RelativeLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            imgView = view.findViewById(R.id.item_class_iv);
            textView = view.findViewById(R.id.item_class_tv);
            itemLayout = view.findViewById(R.id.item_class_lin);
        }

        public void setData(int position) {
            Rect outSize = new Rect();
            ((Activity) context).getWindowManager().getDefaultDisplay().getRectSize(outSize);
            int right = outSize.right;
            int bottom = outSize.bottom;
            // aside is in dp and is converted to px before being taken from the display width in
            // px. For example, width 1080 px and aside 20 dp at density 3 give asidePx = 60, so w =
            // (1080 - 60) / 2 = 510 px per square cell.
            int asidePx = DensityUtil.dp2px(aside);
            // two square cells per row
            int w = (right - asidePx) / 2;
            // Width and height are both w, which keeps each image square.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, w);
            imgView.setLayoutParams(layoutParams);

            final ClassInfo info = mData.get(position);
            // The placeholder shows until the cover loads. The cover is then center-cropped into
            // the square and enters with the a_img animation.
            Glide.with(context)
                    .load(info.getTypeCover())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_img_b2))
                    .centerCrop()
                    .transition(GenericTransitionOptions.with(R.anim.a_img))
                    .into(imgView);
            textView.setText(info.getSmallType());

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event label joins the type and the small type with a hyphen, so type
                    // "animal" with small type "cat" gives "animal-cat".
                    BaiduUtils.onEvent(context,"click_type_id",info.getType()+"-"+info.getSmallType());
                    // Searches the entry's search data, or the small type when the search data is
                    // null, empty or only whitespace. The engine id is passed through, with an
                    // empty string and true as the last two arguments.
                    SearchResultAct.startSearch(context,StringUtils.isBlank(info.getSearchData())?info.getSmallType():info.getSearchData(),info.getEngineId(),"",true);
                }
            });
        }
    }
}
