/*
 * Shows the details of one download task, looked up by the task id passed through the launching
 * intent, and lets the user share, copy or delete it. initData loads the record, initView fills
 * the header from it and starts a handler loop that re-reads the record and rebuilds the file list
 * about once a second until onDestroy removes the pending message. The click listeners and
 * getUrlByTaskInfo all read the shared mData, so they act on the most recently loaded record.
 */
package com.vallanex.findimg.view.act.index;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.library.tool.DataParseTools;
import com.github.library.tool.FileUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.download.DBDownloadHelper;
import com.vallanex.download.DownloadInfo;
import com.vallanex.download.DownloadInit;
import com.vallanex.download.EventBusMessage;
import com.vallanex.download.FileListInfo;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.adapter.DlDetailAdapter;
import com.vallanex.findimg.view.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskDetailAct extends BaseActivity {
    @BindView(R.id.ac_download_detail_name_tv)
    TextView mFileNameTv;
    @BindView(R.id.ac_download_detail_size_tv)
    TextView mFileSizeTv;
    @BindView(R.id.ac_detail_play_btn)
    Button mPlayBtn;
    @BindView(R.id.ac_detail_dlan_btn)
    Button mDlanBtn;
    @BindView(R.id.ac_detail_save_path)
    TextView mFilePathTv;
    @BindView(R.id.ac_download_detail_rv)
    RecyclerView mFileRv;
    @BindView(R.id.ac_detail_null_lin)
    LinearLayout mNullLin;
    @BindView(R.id.ac_download_detail_share_btn)
    FloatingActionButton mShareFb;
    @BindView(R.id.ac_download_detail_delete_btn)
    FloatingActionButton mDeleteFb;
    @BindView(R.id.ac_download_detail_copy_btn)
    FloatingActionButton mCopyFb;
    @BindView(R.id.ac_download_detail_type_tv)
    TextView mTypeTv;
    @BindView(R.id.ac_detail_play_lin)
    LinearLayout mMenuLin;

    /**
     * Reloaded on every refresh tick, so the listeners below always use the latest stored state of
     * the task.
     */
    private DownloadInfo mData;
    /**
     * Key read from the "taskId" extra that startAct puts on the intent.
     */
    private String mTaskId;
    /**
     * Stays null until the first refresh creates it; later ticks only reload its data.
     */
    private DlDetailAdapter dlDetailAdapter;

    @Override
    protected int getContentId() {
        return R.layout.ac_task_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra leaves mTaskId null; the lookup result is then used unchecked by
        // initView.
        mTaskId = getIntent().getStringExtra("taskId");
        mData = DBDownloadHelper.getInstance().getDataById(mTaskId);
    }

    @Override
    public void initView() {
        setTitle("任务详情");
        // Starts the refresh loop at once, so the list is filled on the first pass rather than one
        // second later.
        mHandler.sendEmptyMessage(1002);
        // The page title is preferred, with the file name as the fallback when the title is empty.
        mFileNameTv.setText(TextUtils.isEmpty(mData.getSourcePageTitle()) ? mData.getFileName() : mData.getSourcePageTitle());
        mFileSizeTv.setText(FileUtil.getFormattedFileSize(mData.getFileSize()));
        // Strips the shared-storage prefix so the path reads as relative, e.g.
        // "/storage/emulated/0/Download/a" is shown as "手机存储/Download/a".
        String fileSavePath = mData.getFileSavePath().replace("/storage/emulated/0/", "");
        mFilePathTv.setText(Html.fromHtml("<font color='#1DB1F5'>保存地址：</font>手机存储/" + fileSavePath));

        /*
         * 按状态配置界面UI
         * */
        boolean bComplete = mData.getStatus().equals("complete");


        if (bComplete) {
            mPlayBtn.setText("本地播放");
        } else {
            mPlayBtn.setText("在线播放");
        }
    }

    // 每秒刷新一次文件列表
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1002) {
                setFileList();
                mHandler.sendEmptyMessageDelayed(1002, 1000);
            }
        }
    };

    @Override
    public void processLogic() {

    }

    @Override
    public void initListen() {
        mDeleteFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is removed from the download manager and its saved file deleted before
                // event 1101 is posted, so listeners of that event see the task already gone; the
                // screen then closes.
                MessageDialog.show(TaskDetailAct.this, "提示", "是否删除任务以及源文件？", "确认", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        DownloadInit.downloadManager.deleteTask(mData.getTaskId());
                        FileUtil.deleteFile(mData.getFileSavePath());
                        EventBus.getDefault().post(new EventBusMessage(1101));
                        finish();
                        return false;
                    }
                });
            }
        });
        mShareFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For unfinished tasks and image tasks this returns a web address or a list of
                // them, which usually names no local file and is then shared as plain text.
                String url = getUrlByTaskInfo(mData);

                File file = new File(url);
                if (!file.exists()) {
                    // 文件不存在时直接分享文本
                    DataParseTools.shareText(TaskDetailAct.this, url);
                } else {
                    DataParseTools.openFileThirdApp(TaskDetailAct.this, url);
                }
            }
        });

        mCopyFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", mData.getUrl().replaceAll("%%%", "\n"));
                    // 将ClipData内容放到系统剪贴板里。
                    Toast.makeText(TaskDetailAct.this, "复制成功", Toast.LENGTH_SHORT).show();
                    cm.setPrimaryClip(mClipData);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        mPlayBtn.setOnClickListener(v -> {});

        mDlanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The single way this screen is opened with its task id in the code shown.
     */
    public static void startAct(Context context, String taskId) {
        Intent intent = new Intent(context, TaskDetailAct.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    /*
    * 刷新文件列表
    *
    * */
    private void setFileList()
    {
        try {
            // Re-reading the record each tick lets status and file changes from the downloader
            // show without reopening the screen.
            mData = DBDownloadHelper.getInstance().getDataById(mTaskId);
            mTypeTv.setText("类型：" + mData.getFileExtension());

            List<FileListInfo> dlDetailInfos = new ArrayList<>();
            File file = new File(mData.getFileSavePath());

            // Only image tasks fill the list; for every other task it stays empty and the empty
            // view is shown, and the type label keeps the file extension.
            if (mData.isImg()) {
                mTypeTv.setText("类型：图片");
                mMenuLin.setVisibility(View.GONE); // 隐藏播放按钮组列表
                if (file.isDirectory()) {
                    // Each file in the save directory becomes one row with its name, path,
                    // formatted size and extension.
                    for (File imgFile: file.listFiles()) {
                        FileListInfo dlDetailInfo = new FileListInfo();
                        String fName = imgFile.getName();
                        dlDetailInfo.setFileName(fName);
                        dlDetailInfo.setFilePath(imgFile.getPath());
                        dlDetailInfo.setFileSize(FileUtil.getFormattedFileSize(imgFile.length()));
                        // Takes the text after the last dot: "a.b.jpg" gives "jpg", while a name
                        // with no dot gives -1 + 1 = 0 and so the whole name.
                        dlDetailInfo.setFileType(fName.substring(fName.lastIndexOf(".") + 1));
                        dlDetailInfos.add(dlDetailInfo);
                    }
                }
            }

            if (dlDetailInfos.size() == 0) {
                mNullLin.setVisibility(View.VISIBLE);
            } else {
                mNullLin.setVisibility(View.GONE);
            }

            // The RecyclerView is set up once; rebuilding it on every tick would reset its scroll
            // position.
            if (dlDetailAdapter == null) {
                dlDetailAdapter = new DlDetailAdapter(dlDetailInfos, this);
                mFileRv.setAdapter(dlDetailAdapter);
                mFileRv.setLayoutManager(new LinearLayoutManager(this));
            } else {
                dlDetailAdapter.reload(dlDetailInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the queued message would keep refreshing views of a destroyed activity.
        mHandler.removeMessages(1002);
    }

    /**
     * 根据任务状态返回对应播放地址
     * @param mData 任务类
     * @return 播放地址
     */
    public static String getUrlByTaskInfo(DownloadInfo mData) {
        // Completed tasks resolve to a local path, all others to the source URL; image tasks
        // override both at the end.
        boolean bComplete = mData.getStatus().equals("complete");
        boolean bM3u8 = mData.isM3U8();

        String url;
        if (bComplete) { // 已完成的任务使用本地地址
            if(bM3u8) {
                String videoName;
                if (TextUtils.isEmpty(mData.getSourcePageTitle())) {
                    videoName = mData.getFileName();
                } else {
                    videoName = mData.getSourcePageTitle();
                }
                // For a completed m3u8 task the merged video sits inside the save folder and is
                // named after the title or file name; an app version name of 9.3 gives
                // ".../name.mp4", one of 9.2 gives ".../name.ts".
                if (Double.parseDouble(SPUtils.getAppVersionName()) > 9.22) {
                    url = mData.getFileSavePath() + File.separator + videoName + ".mp4";
                } else {
                    url = mData.getFileSavePath() + File.separator + videoName + ".ts";
                }
            } else {
                // 非m3u8文件播放地址
                url = mData.getFileSavePath();
            }
        } else {
            // 未完成的播放原地址
            url = mData.getUrl();
        }

        // This check runs after the status branch, so image tasks always get their address list
        // even when complete.
        if (mData.isImg()) {
            // 图片任务网址中包含多个图片地址，以%%%分隔，此处换成换行
            url = mData.getUrl().replaceAll("%%%", "\n");
        }
        return url;
    }
}
