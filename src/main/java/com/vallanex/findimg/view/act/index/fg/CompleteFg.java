/*
 * Lists finished downloads read from DBDownloadHelper, and shows a hint layout instead when there
 * are none. setListData rebuilds the list on view setup, on resume, when the page becomes visible,
 * and when an EventBus message with what 1101 arrives. The EventBus subscription lasts from
 * initData until onDestroy.
 */
package com.vallanex.findimg.view.act.index.fg;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallanex.download.DBDownloadHelper;
import com.vallanex.download.DownloadInfo;
import com.vallanex.download.EventBusMessage;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.adapter.CompleteAdapter;
import com.vallanex.findimg.view.base.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompleteFg extends BaseFragment {

    @BindView(R.id.fg_complete_rv)
    RecyclerView mRv;
    @BindView(R.id.fg_download_hint_lin)
    LinearLayout mHintLin;
    /**
     * Created by the first setListData call; later calls reuse it through reload.
     */
    private CompleteAdapter mAdapter;
    @Override
    protected int getContentId() {
        return R.layout.fg_complete;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // A pool limit of 0 for view type 0 keeps no spare holders of that type, so scrolled-off
        // holders are not kept for reuse.
        mRv.getRecycledViewPool().setMaxRecycledViews(0, 0);
        setListData();
    }

    @Override
    public void initListen() {

    }

    @Override
    public void processLogic() throws Exception {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);//必须调用
        if (isVisibleToUser){
            // The null check skips the refresh when visibility changes before setListData has ever
            // run, since setListData needs the bound mRv.
            if (mAdapter!=null) {
                setListData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setListData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadRv(EventBusMessage message){
        // Other message codes are ignored.
        if (message.getWhat()==1101){
            setListData();
        }
    }

    /**
     * Re-reads the completed rows on every call, so each refresh reflects the database at that
     * moment.
     */
    public void setListData(){
        List<DownloadInfo> completeData = DBDownloadHelper.getInstance().getCompleteData();
        if (completeData.size()==0){
            mRv.setVisibility(View.GONE);
            mHintLin.setVisibility(View.VISIBLE);
        }else {
            mRv.setVisibility(View.VISIBLE);
            mHintLin.setVisibility(View.GONE);
        }
        if (mAdapter==null){
            mAdapter=new CompleteAdapter(getContext(), completeData);
            mRv.setAdapter(mAdapter);
        }else {
            mAdapter.reload(completeData);
        }
    }
}
