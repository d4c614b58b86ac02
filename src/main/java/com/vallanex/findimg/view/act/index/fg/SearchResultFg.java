/*
 * Shows a two-column image grid whose source depends on mType. The source is one of four: search
 * engine results fetched page by page, starred images, downloaded images, or browsing history read
 * in batches. Callers set mType, and for searches also mSearchContent and mEngineData, before the
 * view is built. initView then wires the list through initList, which ends by triggering a
 * refresh. A refresh clears the adapter and loads the first batch, load-more appends further
 * batches, and both pass URLs or paths through searchData. The page field is shared by the two
 * listeners as the paging cursor.
 */
package com.vallanex.findimg.view.act.index.fg;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.github.jdsjlzx.ItemDecoration.SpacesItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.library.bean.HistoryInfo;
import com.github.library.bean.OldDownloadInfo;
import com.github.library.bean.StarInfo;
import com.github.library.db.DBOldDownloadHelper;
import com.github.library.db.DBStarHelper;
import com.github.library.db.DbHistoryHelper;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.HotImg;
import com.vallanex.findimg.bean.SearchEngine;
import com.vallanex.findimg.getdata.GetDataHelper;
import com.vallanex.findimg.view.adapter.ImgListAdapter;
import com.vallanex.findimg.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFg extends BaseFragment {

    /**
     * These are the values setmType accepts; each one selects a data source in the refresh and
     * load-more listeners.
     */
    public static final String SEARCH_TYPE = "0";
    public static final String HISTORY_TYPE = "1";
    public static final String STAR_TYPE = "2";
    public static final String DOWNLOAD_TYPE = "3";
    private String mType;
    private String mSearchContent;
    private SearchEngine mEngineData;//搜索引擎数据
    @BindView(R.id.fg_search_result_rv)
    LRecyclerView mRv;
    @BindView(R.id.fg_search_null_lin)
    LinearLayout mNullLin;
    @BindView(R.id.fg_search_null_tv)
    TextView mNullTv;
    //数据适配器
    public ImgListAdapter mDataAdapter = null;
    //设置LRecyclerViewHeader的适配器
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Must be called before the view is created, because initList calls equals on mType and would
     * throw on null.
     */
    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmSearchContent(String mSearchContent) {
        this.mSearchContent = mSearchContent;
    }

    /**
     * Required for the search type: the refresh listener logs and queries with it, and initList
     * reads its analysis id.
     */
    public void setmEngineData(SearchEngine mEngineData) {
        this.mEngineData = mEngineData;
    }

    public String getmSearchContent() {
        return mSearchContent;
    }

    @Override
    protected int getContentId() {
        return R.layout.fg_search_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        initList();
    }

    @Override
    public void initListen() {

    }

    @Override
    public void processLogic() throws Exception {

    }

    public void initList() {
        mDataAdapter = new ImgListAdapter(getContext(), 2);
        // Only the download list turns on setmBOpenType; every list gets the same search_result
        // adapter type.
        if (mType.equals(DOWNLOAD_TYPE)) mDataAdapter.setmBOpenType(true);
        mDataAdapter.setmType("search_result");
        // mRv receives this wrapper, while items are added to mDataAdapter directly in searchData.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        // setmBRect(true) is called only when an engine is set and its analysis id is one of the
        // listed values. A null engine leaves the flag untouched.
        if (mEngineData != null && (mEngineData.getAnalysisId().equals(7)
                || mEngineData.getAnalysisId().equals(8) || mEngineData.getAnalysisId().equals(9)
                || mEngineData.getAnalysisId().equals(18) || mEngineData.getAnalysisId().equals(10)
                || mEngineData.getAnalysisId().equals(11) || mEngineData.getAnalysisId().equals(12)
                || mEngineData.getAnalysisId().equals(13)))
            mDataAdapter.setmBRect(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        // The same pixel spacing is used in both directions, and the span count comes from the
        // layout manager so the decoration and the grid agree.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp_6);
        mRv.addItemDecoration(SpacesItemDecoration.newInstance(spacingInPixels, spacingInPixels, layoutManager.getSpanCount(), 0));
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mLRecyclerViewAdapter);
        mRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes a refresh replace the list, whereas load-more only appends.
                mDataAdapter.clear();
                // mType is mapped to a source code: SEARCH_TYPE to 0, STAR_TYPE to 1,
                // DOWNLOAD_TYPE to 2 and HISTORY_TYPE to 3. For example, HISTORY_TYPE "1" becomes
                // 3. Any other mType leaves -1, which matches no case, so nothing is loaded.
                int type = -1;
                switch (mType) {
                    case SEARCH_TYPE:
                        type = 0;
                        break;
                    case HISTORY_TYPE:
                        type = 3;
                        break;
                    case STAR_TYPE:
                        type = 1;
                        break;
                    case DOWNLOAD_TYPE:
                        type = 2;
                        break;
                }
                switch (type) {
                    case 0:
                        Log.e("sfr", mEngineData.getEngineType() + "--" + mSearchContent);
                        // Requests page 1. page is set to 1 only when the response arrives, and
                        // load-more increments it from there, so the next request asks for page 2.
                        GetDataHelper.getInstance().getData(getContext(), mSearchContent, mEngineData, 1, new GetDataHelper.IGetDataBack() {
                            @Override
                            public void onCallBack(List<String> srcs) {
                                page = 1;
                                if (srcs == null || srcs.size() == 0) {
                                    mNullLin.setVisibility(View.VISIBLE);
                                    mNullTv.setText("该引擎暂无数据，左右滑动看看别的引擎吧~");
                                    // Reports zero new items so the list's refresh state ends even
                                    // though nothing was added.
                                    mRv.refreshComplete(0);
                                } else {
                                    mNullLin.setVisibility(View.GONE);
                                    searchData(srcs);
                                }
                            }
                        });
                        break;
                    case 1:
                        // All starred items are read in one go, which is why load-more for this
                        // type reports no more data straight away.
                        List<StarInfo> stars = DBStarHelper.getInstance().getAll();
                        if (stars == null || stars.size() == 0) {
                            mNullLin.setVisibility(View.VISIBLE);
                            mNullTv.setText("暂无数据");
                            mRv.refreshComplete(0);
                        } else {
                            mNullLin.setVisibility(View.GONE);
                            List<String> datas = new ArrayList<>();
                            for (StarInfo data : stars) datas.add(data.getImgUrl());
                            searchData(datas);
                        }
                        break;
                    case 2:
                        // checkExist is called before getAll, so the list is read only after that
                        // check has run.
                        DBOldDownloadHelper.getInstance().checkExist();
                        List<OldDownloadInfo> all = DBOldDownloadHelper.getInstance().getAll();
                        if (all == null || all.size() == 0) {
                            mNullLin.setVisibility(View.VISIBLE);
                            mNullTv.setText("暂无数据");
                            mRv.refreshComplete(0);
                        } else {
                            mNullLin.setVisibility(View.GONE);
                            List<String> datas = new ArrayList<>();
                            for (OldDownloadInfo download : all) datas.add(download.getImgPath());
                            searchData(datas);
                        }
                        break;
                    case 3:
                        // History is read in batches: 0 asks for the first batch, and the id of
                        // the first row returned is kept in page as the cursor for the next
                        // load-more.
                        List<HistoryInfo> dataById = DbHistoryHelper.getInstance().getDataById(0);
                        if (dataById == null || dataById.size() == 0) {
                            mNullLin.setVisibility(View.VISIBLE);
                            mNullTv.setText("暂无数据");
                            mRv.refreshComplete(0);
                        } else {
                            mNullLin.setVisibility(View.GONE);
                            List<String> datas = new ArrayList<>();
                            for (HistoryInfo data : dataById) datas.add(data.getImgUrl());
                            searchData(datas);
                            page = dataById.get(0).getId();
                        }
                        break;
                }
            }
        });
        mRv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the same mType mapping as onRefresh; both switches must stay in step when a
                // type is added.
                int type = -1;
                switch (mType) {
                    case SEARCH_TYPE:
                        type = 0;
                        break;
                    case HISTORY_TYPE:
                        type = 3;
                        break;
                    case STAR_TYPE:
                        type = 1;
                        break;
                    case DOWNLOAD_TYPE:
                        type = 2;
                        break;
                }
                switch (type) {
                    case 0:
                        // ++page advances the shared page before the request goes out. After the
                        // first refresh this asks for pages 2, 3 and onward, and an empty or null
                        // response marks the list as exhausted.
                        GetDataHelper.getInstance().getData(getContext(), mSearchContent, mEngineData, ++page, new GetDataHelper.IGetDataBack() {
                            @Override
                            public void onCallBack(List<String> srcs) {
                                if (srcs == null || srcs.size() == 0) mRv.setNoMore(true);
                                else searchData(srcs);
                            }
                        });
                        break;
                    case 1:
                        // The star and download lists were loaded whole on refresh, so there is
                        // nothing further to fetch.
                        mRv.setNoMore(true);
                        break;
                    case 2:
                        mRv.setNoMore(true);
                        break;
                    case 3:
                        // Passes the cursor saved from the previous batch. An empty batch ends
                        // paging; otherwise the first row's id becomes the next cursor.
                        List<HistoryInfo> dataByIds = DbHistoryHelper.getInstance().getDataById(page);
                        List<String> datas = new ArrayList<>();
                        for (HistoryInfo data : dataByIds) datas.add(data.getImgUrl());
                        if (datas.size() == 0) mRv.setNoMore(true);
                        else {
                            searchData(datas);
                            page = dataByIds.get(0).getId();
                        }
                        break;
                }
            }
        });
        // Runs the first load as soon as the list is wired, through the refresh listener set
        // above.
        refreshData();
    }

    /**
     * Shared paging state: the engine page number for searches, or the history cursor id for
     * history. The star and download sources do not use it.
     */
    int page = 0;

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Callers outside this class may call refreshData; the null check skips the call while the
        // view fields are unbound.
        if (mRv != null) {
            mRv.refresh();
        }
    }

    /**
     * Wraps each URL or path in a HotImg and appends them to the adapter. refreshComplete then
     * reports how many arrived; for example, 20 URLs add 20 items and call refreshComplete(20).
     */
    private void searchData(List<String> resultImgList) {
        List<HotImg> items = new ArrayList<>();
        for (String imgUrl : resultImgList) {
            HotImg item = new HotImg();
            item.setImgUrl(imgUrl);
            items.add(item);
        }
        mDataAdapter.addAll(items);
        // 设置 RecyclerView 状态
        mRv.refreshComplete(resultImgList.size());
    }
}
