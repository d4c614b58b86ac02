/*
 * Loads the categories for one type from the server and shows them in a two-column grid, with
 * optional search-tip chips below. setmType must be called before initData, because initData sends
 * mType as the "type" body parameter. When the callback arrives, the loading view is hidden and
 * the content is shown. The JSON in the result's data becomes the grid's items, and a
 * comma-separated result message becomes the tips.
 */
package com.vallanex.findimg.view.act.index.fg;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.library.bean.Result;
import com.github.library.tool.DataParseTools;
import com.google.gson.reflect.TypeToken;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.ClassInfo;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.view.act.index.ClassAct;
import com.vallanex.findimg.view.act.index.SearchResultAct;
import com.vallanex.findimg.view.adapter.ClassImgAdapter;
import com.vallanex.findimg.view.base.BaseFragment;
import com.vallanex.findimg.view.custom.SearchTipsGroupView;
import com.mingle.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

public class ClassFg extends BaseFragment {
    /**
     * Category type sent with the request; it stays null if setmType is never called.
     */
    private String mType;
    @BindView(R.id.fg_class_class_rv)
    RecyclerView mClassRv;
    @BindView(R.id.fg_class_search_sv)
    SearchTipsGroupView mSearchSv;
    @BindView(R.id.fg_class_lv)
    LoadingView mLV;
    @BindView(R.id.fg_class_content_lin)
    LinearLayout mLin;
    @BindView(R.id.fg_class_hint)
    TextView mSearchHint;

    public void setmType(String mType) {
        this.mType = mType;
    }

    @Override
    protected int getContentId() {
        return R.layout.fg_class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        RequestParams params = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/fd/class/getclassbytype");
        params.addBodyParameter("type", mType);
        NetWorkHelper.getInstance().requestByXutils(params, new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                // The spinner is hidden and the content revealed before parsing, so these view
                // changes have already happened even if the parsing below throws.
                mLV.clearAnimation();
                mLV.setVisibility(View.GONE);
                mLin.setVisibility(View.VISIBLE);
                // TypeToken keeps the element type ClassInfo, which a plain ArrayList.class would
                // lose to erasure, so Gson builds ClassInfo objects rather than generic maps.
                Type type = new TypeToken<ArrayList<ClassInfo>>(){}.getType();
                ArrayList<ClassInfo> classDatas = DataParseTools.gson.fromJson(result.getData(), type);
                // The cast requires the host activity to be a ClassAct. The adapter gets 24 when
                // that activity's left list is GONE and 124 otherwise.
                boolean isLeftHidden=((ClassAct) getActivity()).mLeftRvRecyclerView.getVisibility()==View.GONE;
                ClassImgAdapter classImgAdapter=new ClassImgAdapter(classDatas,getContext(),isLeftHidden?24:124);
                mClassRv.setLayoutManager(new GridLayoutManager(getContext(),2, GridLayoutManager.VERTICAL,false));
                mClassRv.setAdapter(classImgAdapter);
                // isNotBlank skips null, empty and whitespace-only messages, and the tip views
                // then keep their layout visibility. For the message "cats,dogs" the tips are
                // ["cats","dogs"], and tapping position 1 starts a search for "dogs".
                if (StringUtils.isNotBlank(result.getMessage())){
                    List<String> searchDatas = Arrays.asList(result.getMessage().split(","));
                    mSearchSv.setVisibility(View.VISIBLE);
                    mSearchHint.setVisibility(View.VISIBLE);
                    mSearchSv.initViews(searchDatas, position -> SearchResultAct.startSearch(getContext(),searchDatas.get(position),"",true));
                }
            }
        });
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
}
