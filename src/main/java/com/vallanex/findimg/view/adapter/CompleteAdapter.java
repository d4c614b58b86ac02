/*
 * Lists finished downloads in a RecyclerView, one row per DownloadInfo. It reuses the
 * downloading-row layout with the pause button, progress bar and re-download option hidden. The
 * adapter keeps its own copy of the records, which reload refreshes. Each bind fills in the title,
 * extension and update time and attaches three click handlers: open the task detail screen, copy
 * the source URL to the clipboard, and work out the file path for playback.
 */
package com.vallanex.findimg.view.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.github.library.tool.FileUtil;
import com.vallanex.download.DownloadInfo;
import com.vallanex.findimg.R;
import com.vallanex.findimg.utils.ToastUtil;
import com.vallanex.findimg.view.act.index.TaskDetailAct;
import com.vallanex.findimg.view.custom.PlayView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * This is a private copy, because the constructor and reload copy elements into it. Later
     * changes to the caller's list do not show until reload is called.
     */
    private List<DownloadInfo> mData = new ArrayList<>();

    public CompleteAdapter(Context context, List<DownloadInfo> data){
        this.mContext = context;
        this.mData.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void reload(List<DownloadInfo> data){
        this.mData.clear();
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloading, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView typeTv;
        TextView sizeTv;
        TextView timeTv;
        TextView mPlayTv;
        LinearLayout mMenuLin;
        RelativeLayout mRl;
        PlayView pauseBtn;
        LinearLayout item_download_redownload_lin;
        NumberProgressBar numberProgressBar;
        LinearLayout item_download_copy_lin;
        LinearLayout item_download_play_lin;

        public ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.downloadingItemTitle);
            typeTv = view.findViewById(R.id.downloadingItemVideoType);
            sizeTv = view.findViewById(R.id.downloadingItemDownloadedSize);
            timeTv = view.findViewById(R.id.downloadingItemDownloadInfo);
            mMenuLin = view.findViewById(R.id.item_download_menu_lin);
            mPlayTv = view.findViewById(R.id.item_download_play_tv);
            item_download_copy_lin = view.findViewById(R.id.item_download_copy_lin);
            item_download_play_lin = view.findViewById(R.id.item_download_play_lin);
            item_download_redownload_lin = view.findViewById(R.id.item_download_redownload_lin);
            numberProgressBar = view.findViewById(R.id.item_download_detail_pb);
            pauseBtn = view.findViewById(R.id.item_pause_btn);
            mRl = view.findViewById(R.id.item_downloading_rl);
            // These controls are hidden once, when the holder is created, not on each bind. Every
            // row is inflated from this one layout, so no bind ever shows them again.
            pauseBtn.setVisibility(View.GONE);
            numberProgressBar.setVisibility(View.GONE);
            item_download_redownload_lin.setVisibility(View.GONE);
        }

        public void setData(int position) {
            final DownloadInfo downloadInfo = mData.get(position);
            // The play label is fixed text and is set again on every bind.
            mPlayTv.setText("本地播放");
            // Falls back to the file name when the page title is null or empty.
            nameTv.setText(TextUtils.isEmpty(downloadInfo.getSourcePageTitle()) ? downloadInfo.getFileName() : downloadInfo.getSourcePageTitle());
            typeTv.setText(downloadInfo.getFileExtension());
            long size = downloadInfo.getFileSize();
            // M3U8 entries show the downloaded byte count in place of getFileSize; other entries
            // show the file size.
            if (downloadInfo.isM3U8()) {
                size = downloadInfo.getTotalDownloaded();
            }
            sizeTv.setText(FileUtil.getFormattedFileSize(size));
            // The size text is filled in and then hidden, so it does not appear in this list.
            sizeTv.setVisibility(View.GONE);
            timeTv.setText(downloadInfo.getUpdateTime());

            mRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the record from mData at click time, using the position captured at
                    // bind. The other handlers use the DownloadInfo captured at bind instead.
                    TaskDetailAct.startAct(mContext, mData.get(position).getTaskId());
                }
            });

            item_download_copy_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Any exception is caught and printed. The success toast is shown before
                        // the clip is set, so it still appears if setting the clip then throws.
                        ClipData mClipData = ClipData.newPlainText("Label", downloadInfo.getUrl());
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                        cm.setPrimaryClip(mClipData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            item_download_play_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only the status "complete" counts as finished. A null status throws
                        // here, and the catch below shows the failure toast.
                        boolean bComplete = downloadInfo.getStatus().equals("complete") ? true : false;
                        boolean bM3u8 = downloadInfo.isM3U8();
                        String filePath = "";
                        if (bComplete){
                            if(bM3u8){
                                String videoName = TextUtils.isEmpty(downloadInfo.getSourcePageTitle()) ? downloadInfo.getFileName() : downloadInfo.getSourcePageTitle();
                                // A finished M3U8 download is taken as a single .ts file in the
                                // save folder, named after the title. For example, save path
                                // /sdcard/dl and title clip give /sdcard/dl/clip.ts.
                                filePath = downloadInfo.getFileSavePath()+ File.separator + videoName + ".ts";
                            }else{
                                filePath = downloadInfo.getFileSavePath();
                            }
                        }else{
                            // An unfinished entry falls back to its remote URL.
                            filePath = downloadInfo.getUrl();
                        }
                    } catch (Exception e){
                        // The toast adds the exception message after the failure text.
                        ToastUtil.showToast(mContext,"文件播放失败" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
