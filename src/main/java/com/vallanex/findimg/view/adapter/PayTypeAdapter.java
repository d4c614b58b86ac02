/*
 * Lists membership price options, each row showing a name, the current price and a struck-through
 * old price. The adapter itself is the click listener of every row. Binding stores the row
 * position as the view's tag, and a click reads the tag back and forwards the view and position to
 * the registered OnItemClickListener, if there is one.
 */
package com.vallanex.findimg.view.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.VipType;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private List<VipType> mData;
    private Activity activity;

    public PayTypeAdapter(List<VipType> mData,Activity activity) {
        this.mData = mData;
        this.activity = activity;
    }

    /**
     * Copies into the existing list rather than swapping the reference, so the list passed to the
     * constructor changes too.
     */
    public void reload(List<VipType> mData) {
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    //自定义监听事件
    private OnItemClickListener mOnItemClickListener = null;
    public interface OnItemClickListener{
        void onItemClick(View itemView,int pos);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_item, parent, false);
        // The listener is attached once per created view; the position comes from the tag set at
        // each bind, so it follows the latest binding.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is registered.
        if(ObjectUtils.isNotEmpty(mOnItemClickListener)){
            mOnItemClickListener.onItemClick(v,(Integer)v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_vip_name,tv_money,tvOldPrice;
        QMUILinearLayout itemLayout;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_money = view.findViewById(R.id.tv_money);
            tv_vip_name = view.findViewById(R.id.tv_vip_name);
            itemLayout = view.findViewById(R.id.itemLayout);
            tvOldPrice = view.findViewById(R.id.tvOldPrice);

        }

        public void setData(int position) {
            VipType vipType = mData.get(position);
            tv_vip_name.setText(vipType.getName());
            tv_money.setText(vipType.getMoney());
            // setFlags replaces the paint's flags with the strike-through flag alone.
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The old price is remark1 prefixed with a yuan sign.
            tvOldPrice.setText("¥" + vipType.getRemark1());
        }
    }
}
