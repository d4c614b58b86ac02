/*
 * Lists RecommendInfo entries in a RecyclerView, reading them from the JSON that RecommendFg
 * caches under "recommend_data". The entries are filtered to the category set through setmType.
 * RecommendFg writes that cache before it creates these pages, and each page reads it in initData.
 */
package com.vallanex.findimg.view.act.ranking.fg;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.github.library.tool.DataParseTools;
import com.google.gson.reflect.TypeToken;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.RecommendInfo;
import com.vallanex.findimg.view.adapter.RecommendAdapter;
import com.vallanex.findimg.view.base.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecommendDataFg extends BaseFragment {

    @BindView(R.id.fg_recommend_rv)
    RecyclerView mRv;
    private String mType;
    private RecommendAdapter mAdapter;

    public String getmType() {
        return mType;
    }
    public void setmType(String mType) {
        // The type is also stored in the arguments Bundle, so a fragment the system recreates gets
        // it back in initData. setArguments throws IllegalStateException once the fragment's state
        // is saved, so this must be called before it is added.
        this.mType = mType;
        Bundle arguments = new Bundle();
        arguments.putString("mType", mType);
        setArguments(arguments);
    }

    @Override
    protected int getContentId() {
        return R.layout.fg_commend_data;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A page the system recreates has only its arguments.
        if (getArguments() != null) {
            mType = getArguments().getString("mType");
        }
        // The empty default is used when nothing has been cached yet.
        String json = SPUtils.getData("recommend_data", "");
        Type listType = new TypeToken<ArrayList<RecommendInfo>>(){}.getType();
        List<RecommendInfo> mData = DataParseTools.gson.fromJson(json,listType);

        setRv(getTypeData(mData));
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListen() {

    }

    @Override
    public void processLogic() throws Exception {

    }

    public void setRv(List<RecommendInfo> mData){

        mAdapter = new RecommendAdapter(getContext(),mData);
        mRv.setAdapter(mAdapter);
    }

    /**
     * An empty type or "全部" returns the input list itself. Any other type returns a new list of
     * exact matches in their original order. For example, type "A" over entries typed A, B, A
     * keeps the two A entries.
     */
    public List<RecommendInfo> getTypeData(List<RecommendInfo> mData){
        List<RecommendInfo> rs = new ArrayList<>();
        if (ObjectUtils.isEmpty(mType)){
            return mData;
        }
        if (mType.equals("全部")){
            return mData;
        }
        for (RecommendInfo info:mData){
            if (info.getType().equals(mType)){
                rs.add(info);
            }
        }
        return rs;
    }
}
