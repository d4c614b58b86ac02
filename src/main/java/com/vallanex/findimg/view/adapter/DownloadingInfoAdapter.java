/*
 * Feeds a ListView of active downloads, one row per DownloadInfo. Each row shows the title,
 * progress, size and a status line, and lets the user pause, resume, re-download, copy the URL or
 * open the task detail. getView reuses rows through a holder kept in the view tag, fills in the
 * fields, sets the status text through downloadStateView and attaches handlers through listener.
 * Pause and resume go through the shared DownloadInit.downloadManager, and a pause is also saved
 * with DBDownloadHelper before the task is cancelled.
 */
package com.vallanex.findimg.view.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.github.library.tool.FileUtil;
import com.vallanex.download.DBDownloadHelper;
import com.vallanex.download.DownloadInfo;
import com.vallanex.download.DownloadInit;
import com.vallanex.findimg.R;
import com.vallanex.findimg.utils.ToastUtil;
import com.vallanex.findimg.view.act.index.TaskDetailAct;
import com.vallanex.findimg.view.custom.PlayView;

import java.util.ArrayList;
import java.util.List;

public class DownloadingInfoAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list, which is then shared rather than
     * copied. reload clears and refills that same list.
     */
    List<DownloadInfo> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;
    private boolean mJxState;

    public DownloadingInfoAdapter(Context context, List<DownloadInfo> data) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = data;
    }

    /**
     * Passing the same list object the constructor received would empty it, because clear runs
     * before addAll.
     */
    public void reload(List<DownloadInfo> data) {
        this.mData.clear();
        this.mData.addAll(data);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the record's hashCode, so whether they stay stable depends on how
        // DownloadInfo defines it.
        return mData.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row inflates the layout and keeps its child views in a holder stored as the row's
        // tag. A recycled row reads that holder back instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_downloading, null);
            holder.downloadingItemTitle = convertView.findViewById(R.id.downloadingItemTitle);
            holder.mRl = convertView.findViewById(R.id.item_downloading_rl);
            holder.downloadingItemVideoType = convertView.findViewById(R.id.downloadingItemVideoType);
            holder.mPb = convertView.findViewById(R.id.item_download_detail_pb);
            holder.downloadingItemDownloadedSize = convertView.findViewById(R.id.downloadingItemDownloadedSize);
            holder.downloadingItemDownloadInfo = convertView.findViewById(R.id.downloadingItemDownloadInfo);
            holder.mDownloadBtn = convertView.findViewById(R.id.item_pause_btn);
            holder.item_download_copy_lin = convertView.findViewById(R.id.item_download_copy_lin);
            holder.item_download_play_lin = convertView.findViewById(R.id.item_download_play_lin);
            holder.item_download_redownload_lin = convertView.findViewById(R.id.item_download_redownload_lin);
            holder.mMenuLin = convertView.findViewById(R.id.item_download_menu_lin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DownloadInfo downloadInfo = mData.get(position);
        // A null record leaves the row unchanged, so a recycled row still shows the data of the
        // record it held before.
        if (downloadInfo == null) {
            return convertView;
        }
        String status = downloadInfo.getStatus();
        // Only "pause" unchecks the button; every other status shows it checked.
        if (status.equals("pause")) {
            holder.mDownloadBtn.setChecked(false);
        } else {
            holder.mDownloadBtn.setChecked(true);
        }

        // The title falls back to the file name when the page title is null or empty, and the
        // extension is added after a dot.
        holder.downloadingItemTitle.setText((TextUtils.isEmpty(downloadInfo.getSourcePageTitle()) ? downloadInfo.getFileName() : downloadInfo.getSourcePageTitle())
                + "." + downloadInfo.getFileExtension());
        holder.downloadingItemVideoType.setText(downloadInfo.getFileExtension());
        String downloadSize = null;
        long downloadedBytes = downloadInfo.getTotalDownloaded();
        long size = downloadInfo.getFileSize();
        // For regular files the downloaded count is capped at the total size. For example, 1,200
        // bytes downloaded of 1,000 shows as 1,000 over 1,000, formatted. M3U8 counts are shown
        // without a cap.
        if (!downloadInfo.isM3U8()) {
            if (downloadedBytes > size) {downloadedBytes = size;}
            downloadSize = FileUtil.getFormattedFileSize(downloadedBytes);
        }else{
            downloadSize = FileUtil.getFormattedFileSize(downloadedBytes);
        }
        String maxSize = FileUtil.getFormattedFileSize(size);
        holder.downloadingItemDownloadedSize.setText((downloadSize + "/" + maxSize));
        holder.mPb.setProgress(downloadInfo.getProgress());
        // Both steps run on every bind, so a recycled row's listeners are replaced with ones for
        // the current record.
        downloadStateView(holder, downloadInfo);
        listener(holder, downloadInfo);
        return convertView;
    }

    public void listener(final ViewHolder holder, final DownloadInfo downloadInfo) {
        holder.mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked button queues the record again with status loading. An unchecked one
                // marks it paused, saves it to the database and then cancels the running task by
                // its id.
                if (holder.mDownloadBtn.isChecked()) {
                    downloadInfo.setStatus("loading");
                    DownloadInit.downloadManager.addTask(downloadInfo);
                } else {
                    downloadInfo.setStatus("pause");
                    DBDownloadHelper.getInstance().addOrUpdate(downloadInfo);
                    DownloadInit.downloadManager.cancelTask(downloadInfo.getTaskId());
                }
            }
        });

        holder.mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskDetailAct.startAct(context,downloadInfo.getTaskId());
            }
        });
        holder.item_download_copy_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", downloadInfo.getUrl());
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                    cm.setPrimaryClip(mClipData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.item_download_redownload_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The re-download option hides itself right away, before the task is queued again
                // with status loading.
                v.setVisibility(View.GONE);
                ToastUtil.showToast(context,"开始下载");
                downloadInfo.setStatus("loading");
                DownloadInit.downloadManager.addTask(downloadInfo);
            }
        });
    }

    /**
     * Starts from "--" and overwrites it for each known status. Every check compares the same
     * status string, so at most one matches, and an unknown status keeps "--".
     */
    public void downloadStateView(final ViewHolder holder, final DownloadInfo downloadInfo) {
        holder.downloadingItemDownloadInfo.setText("--");
        if ("ready".equals(downloadInfo.getStatus())) {
            holder.downloadingItemDownloadInfo.setText("等待中");
        }

        if ("loading".equals(downloadInfo.getStatus())) {
            // the tag alternates so the loading dots animate between refreshes
            if(holder.downloadingItemDownloadInfo.getTag().equals("0")){
                // A tag of "0" shows two dots and sets the tag to "1"; the next refresh shows
                // three dots and sets it back to "0".
                holder.downloadingItemDownloadInfo.setText("加载中..");
                holder.downloadingItemDownloadInfo.setTag("1");
            }else {
                holder.downloadingItemDownloadInfo.setText("加载中...");
                holder.downloadingItemDownloadInfo.setTag("0");
            }
        }

        if ("running".equals(downloadInfo.getStatus())) {
            long currentSpeed = downloadInfo.getCurrentSpeed();
            // The current speed is shown as the formatted byte count with "/s" added.
            String speedText = FileUtil.getFormattedFileSize(currentSpeed) + "/s";
            holder.downloadingItemDownloadInfo.setText(speedText);
        }

        if ("pause".equals(downloadInfo.getStatus())) {
            holder.downloadingItemDownloadInfo.setText("已暂停");
        }

        if("saving".equals(downloadInfo.getStatus())){
            holder.downloadingItemDownloadInfo.setText("保存中");
        }
        if ("merge".equals(downloadInfo.getStatus())) {
            holder.downloadingItemDownloadInfo.setText("合并中..");
        }

        if ("error".equals(downloadInfo.getStatus())) {
            // The failure reason follows the prefix; a null reason would appear as the text
            // "null".
            holder.downloadingItemDownloadInfo.setText("失败:" + downloadInfo.getFailedReason());
        }
    }

    /**
     * Static, so it holds no reference to the adapter; it only keeps the views found once for each
     * inflated row.
     */
    private static class ViewHolder {
        TextView downloadingItemTitle;
        TextView downloadingItemVideoType;
        TextView downloadingItemDownloadInfo;
        TextView downloadingItemDownloadedSize;
        LinearLayout item_download_redownload_lin;
        PlayView mDownloadBtn;
        NumberProgressBar mPb;
        RelativeLayout mRl;
        LinearLayout mMenuLin;
        LinearLayout item_download_copy_lin;
        LinearLayout item_download_play_lin;
    }
}
