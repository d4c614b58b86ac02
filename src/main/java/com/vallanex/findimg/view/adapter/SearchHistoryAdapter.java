/*
 * Lists search strings, each row showing the text with optional delete and hot icons, plus a
 * divider on even rows. Visibility comes from two owner-set flags and the row's position, and is
 * worked out only while binding. Tapping the delete icon removes the string from the
 * DBSearchRecordHelper store and from the adapter's list. Tapping the row hands its text to the
 * registered callback. The constructor's list is held by reference and changed in place by reload
 * and delete.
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

import com.vallanex.findimg.R;
import com.vallanex.findimg.db.DBSearchRecordHelper;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflate;
    private List<String> mData;

    //是否显示删除按钮
    private boolean bShowDelete;
    private ICallBack callBack;
    public interface ICallBack{
        void onCall(String dataStr) throws Exception;
    }

    //显示热搜
    private boolean bShowHotImg;
    /**
     * Read only in setData, so a change shows only on rows bound afterwards; the setter does not
     * notify.
     */
    public void setbShowHotImg(boolean bShowHotImg) {
        this.bShowHotImg = bShowHotImg;
    }


    public void setCallBack(ICallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Takes effect only when rows are next bound, for example after notifyDataSetChanged; the
     * setter itself does not refresh.
     */
    public void setbShowDelete(boolean bShowDelete) {
        this.bShowDelete = bShowDelete;
    }

    public SearchHistoryAdapter(List<String> data, Context context) {
        this.mData = data;
        this.context = context;
        mInflate = LayoutInflater.from(context);
    }

    public void reload(List<String> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_record, parent, false);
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

        TextView nameTv;
        ImageView deleteIv;
        ImageView HotIv;


        View linView;
        RelativeLayout lin;

        public ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.item_search_record_tv);
            deleteIv = view.findViewById(R.id.item_search_record_iv);
            linView = view.findViewById(R.id.item_search_record_v);
            HotIv = view.findViewById(R.id.item_search_hot_iv);
            lin = view.findViewById(R.id.item_search_record_lin);
        }

        public void setData(int p) {
            String record = mData.get(p);
            nameTv.setText(record);

            //删除按钮是否显示
            if (bShowDelete) {
                deleteIv.setVisibility(View.VISIBLE);
            } else {
                deleteIv.setVisibility(View.GONE);
            }

            //显示横线
            if (p % 2 == 0) {
                // Divider on even positions only: rows 0, 2 and 4 show it, rows 1 and 3 hide it.
                linView.setVisibility(View.VISIBLE);
            } else {
                linView.setVisibility(View.GONE);
            }

            //显示热门
            if (bShowHotImg && p < 3) {
                // Hot icon appears only on positions 0, 1 and 2, and only while the flag is set;
                // with the flag off no row shows it.
                HotIv.setVisibility(View.VISIBLE);
            } else {
                HotIv.setVisibility(View.GONE);
            }

            setListen(record);
        }

        public void setListen(final String record) {
            deleteIv.setOnClickListener(view -> {
                // Deletes from the store first, then from mData by value, which drops only the
                // first equal string when duplicates exist; the full notify rebinds, so dividers
                // and hot icons move with the shifted positions.
                DBSearchRecordHelper.getInstance().delete(record);
                mData.remove(record);
                notifyDataSetChanged();
            });

            lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Passes the text now shown in nameTv, which is the bound record; any
                        // exception thrown while calling the callback is caught and printed here.
                        callBack.onCall(nameTv.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }

}
