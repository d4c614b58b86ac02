/*
 * Shows downloads still in progress from DBDownloadHelper, or a hint layout when there are none.
 * initData fills the list once. processLogic then starts a Handler loop that re-reads the database
 * through setListData, and onDestroy stops it.
 */
package com.vallanex.findimg.view.act.index.fg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.vallanex.download.DBDownloadHelper;
import com.vallanex.download.DownloadInfo;
import com.vallanex.findimg.R;
import com.vallanex.findimg.view.adapter.DownloadingInfoAdapter;
import com.vallanex.findimg.view.base.BaseFragment;

import java.util.List;

public class DownloadingFG extends BaseFragment {

    @BindView(R.id.listView)
    ListView mList;
    @BindView(R.id.fg_download_hint_lin)
    LinearLayout mHintLin;

    /**
     * Built by the first setListData call and refreshed with reload afterwards, so the ListView
     * keeps a single adapter.
     */
    DownloadingInfoAdapter adapter;
    @Override
    protected int getContentId() {
        return R.layout.fg_downloading;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // setListData reads the bound mList and mHintLin, so the views must already be bound when
        // initData runs.
        setListData();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListen() {

    }

    @Override
    public void processLogic() throws Exception {
        // Starts the loop; each call here starts its own chain of delayed messages.
        mHandler.sendEmptyMessage(1001);
    }

    // Refreshes the list every second while the fragment is alive
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1001){
                setListData();
                mHandler.sendEmptyMessageDelayed(1001,1000);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback of this handler, which ends the
        // refresh loop.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setListData(){
        List<DownloadInfo> downloadingData = DBDownloadHelper.getInstance().getDownloadData();
        if (downloadingData.size()==0){
            mList.setVisibility(View.GONE);
            mHintLin.setVisibility(View.VISIBLE);
        }else {
            mList.setVisibility(View.VISIBLE);
            mHintLin.setVisibility(View.GONE);
        }
        if (adapter==null){
            adapter = new DownloadingInfoAdapter(getContext(), downloadingData);
            mList.setAdapter(adapter);
        }else {
            adapter.reload(downloadingData);
        }
    }
}
