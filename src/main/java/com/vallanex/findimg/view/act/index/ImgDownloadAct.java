/*
 * Lets the user pick images from a list of URLs and queue them for download. startAct passes the
 * URLs as the mData extra, initData fills a three-column checkable grid with them, and refNew
 * appends URLs from later "refNew" messages. The download button needs a non-empty selection, then
 * a stored vip_info value or the free-channel flag, then the write-storage permission. Only then
 * does it hand the checked URLs to DownloadInit's manager and close the screen. Without vip_info
 * or the flag, it opens the VIP screen for a logged-in user and the login screen otherwise.
 */
package com.vallanex.findimg.view.act.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.library.bean.MessageEvent;
import com.github.library.tool.StorageUtil;
import com.github.library.view.interfaces.MyPublicInterface;
import com.vallanex.download.DownloadInit;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.HotImg;
import com.vallanex.findimg.utils.ToastUtil;
import com.vallanex.findimg.view.adapter.ImgListAdapter;
import com.vallanex.findimg.view.base.BaseActivity;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import io.github.prototypez.appjoint.AppJoint;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImgDownloadAct extends BaseActivity {

    @BindView(R.id.ac_img_rv)
    LRecyclerView mRv;
    /**
     * Holds the checkable rows and the checked list; mLRecyclerViewAdapter wraps it for the
     * LRecyclerView.
     */
    ImgListAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private List<String> mData;

    @BindView(R.id.ac_img_btn)
    Button mDownloadBtn;


    AlertDialog.Builder builder;

    /**
     * Set to this in initData and used to read the login status.
     */
    Context context;
    @Override
    protected int getContentId() {
        return R.layout.ac_img_list;
    }

    @Override
    public void initData(Bundle data) {
        // Registered before the grid loads so refNew can add to it; onDestroy unregisters.
        EventBus.getDefault().register(this);
        context = this;
        mData = getIntent().getStringArrayListExtra("mData");

        setTitle("图片下载");
        this.findViewById(R.id.title_left_iv).setOnClickListener(v -> finish());
        TextView titleRightView = findViewById(R.id.title_right_iv);

        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setText("全选");
        // The label doubles as the state. While it reads "全选", a tap calls allIn and switches the
        // label to "反选"; the next tap calls invert and switches it back.
        titleRightView.setOnClickListener(v1 -> {
            if (titleRightView.getText().toString().equals("全选")){
                mDataAdapter.allIn();
                titleRightView.setText("反选");
            }else {
                mDataAdapter.invert();
                titleRightView.setText("全选");
            }

        });

        initList();

    }
    @Override
    public void initView() {


        // Posts a "query_vip" message for other subscribers; this activity has no handler for it.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setMessage("query_vip");
        EventBus.getDefault().post(messageEvent);

    }

    @Override
    public void initListen() {
        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> strings = mDataAdapter.getmCheckList();
                // An empty selection stops here with a toast, before any VIP or permission check.
                if (strings.size() == 0) {
                    ToastUtil.showToast(ImgDownloadAct.this, "暂未选中图片");
                    return;
                }

                String vipInfo = SPUtils.getInstance().getString("vip_info", "");
                boolean isFree = SPUtils.getInstance().getBoolean("free_channel_version" , false);
                // Either a non-empty vip_info or a true free_channel_version lets the download go
                // ahead.
                if (ObjectUtils.isEmpty(vipInfo) && !isFree) {

                    MyPublicInterface lockInterface = AppJoint.service(MyPublicInterface.class);
                    if (StorageUtil.readLoginStatus(context)) {
                        lockInterface.startVipAct(getApplicationContext());
                    }
                    else {
                        lockInterface.startLoginAct(getApplicationContext());
                    }

                    return;
                }

                // The task is queued only in onGranted; if permission is denied, the screen stays
                // open and the selection is kept.
                Acp.getInstance(ImgDownloadAct.this).request(new AcpOptions.Builder()
                        .setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {

                        // The adapter's checked list is passed as it is, and the activity finishes
                        // right after queuing.
                        DownloadInit.downloadManager.addImgTask(strings);
                        ToastUtil.showToast(ImgDownloadAct.this, "开始下载");
                        ImgDownloadAct.this.finish();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        //失败操作
                        Toast.makeText(ImgDownloadAct.this, "权限拒绝", Toast.LENGTH_SHORT).show();

                    }


                });

            }
        });
    }


    @Override
    public void processLogic() {

    }


    public void initList() {
        // The value 3 is given to both the adapter and the grid span count, and the item spacing
        // uses the same span count.
        mDataAdapter = new ImgListAdapter(this, 3);
        mDataAdapter.setbCheck(true);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(layoutManager);
        int spacing = this.getResources().getDimensionPixelSize(R.dimen.dp_6);

        mRv.addItemDecoration(SpacesItemDecoration.newInstance(spacing, spacing, layoutManager.getSpanCount(), 0));
        mRv.setAdapter(mLRecyclerViewAdapter);
        // Pull-to-refresh and load-more are off, so new URLs arrive only through refNew.
        mRv.setPullRefreshEnabled(false);
        mRv.setLoadMoreEnabled(false);
        mDataAdapter.addAll(searchData(mData));
    }

    /**
     * Skips URLs the adapter already holds, so a repeated list adds only its new entries.
     */
    private ArrayList<HotImg> searchData(List<String> data) {
        ArrayList<HotImg> newList = new ArrayList<>();
        for (String url : data) {
            if (mDataAdapter.isContains(url)) {
                continue;
            }
            HotImg item = new HotImg();
            item.setImgUrl(url);
            newList.add(item);
        }
        return newList;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refNew(MessageEvent messageEvent) {
        try {
            switch (messageEvent.getMessage()) {
                case "refNew":
                    // If obj is not a List, the cast throws, and the catch below prints the error.
                    List<String> data = (List<String>) messageEvent.getObj();
                    if (data==null){
                        return;
                    }
                    // Only a list longer than the current item count is used. Example: with 12
                    // items, a 20-URL list passes, and searchData drops the URLs already shown and
                    // appends the rest; a 12-URL list is ignored.
                    if (data.size() > mDataAdapter.getItemCount()) {

                        mDataAdapter.addAll(searchData(data));

                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list must be an ArrayList, because it is cast to one for the extra.
     */
    public static void startAct(Context context, List<String> data) {
        Intent intent = new Intent(context, ImgDownloadAct.class);
        intent.putStringArrayListExtra("mData", (ArrayList<String>) data);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
