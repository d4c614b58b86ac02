/*
 * Lists the files of a download as rows of a name and a line with type and size. The adapter keeps
 * the list its owner passes in and reads rows from it. reload replaces that list's contents in
 * place and redraws every row. Each ViewHolder looks up its two text views once, and
 * onBindViewHolder refills them.
 */
package com.vallanex.findimg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.download.FileListInfo;
import com.vallanex.findimg.R;

import java.util.List;

/**
 * The files of a task's folder: name, type and size.
 */
public class DlDetailAdapter extends RecyclerView.Adapter<DlDetailAdapter.ViewHolder> {
    private final List<FileListInfo> mData;
    private final Context mContext;

    public DlDetailAdapter(List<FileListInfo> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Empties the kept list, copies the new items in and redraws all rows, so the list given to
     * the constructor changes too.
     */
    public void reload(List<FileListInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dl_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FileListInfo info = mData.get(position);
        holder.nameTv.setText(info.getFileName());
        // Type and size are joined by two spaces, so type png and size 12KB show as "png  12KB".
        holder.infoTv.setText(info.getFileType() + "  " + info.getFileSize());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView infoTv;

        ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.item_dl_detail_name_tv);
            infoTv = view.findViewById(R.id.item_dl_detail_info_tv);
        }
    }
}
