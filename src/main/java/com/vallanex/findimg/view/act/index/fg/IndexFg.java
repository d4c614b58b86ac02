/*
 * Shows a strip of titles over a pager of recommendation lists, all built from one network
 * response. initData sends the request. Its callback hides the loading row and shows the indicator
 * and pager. It caches the raw data string, parses it into RecommendInfo entries and derives the
 * titles with getTypeList. The same title list then feeds both setMi and setVp, so title i and
 * page i always share a type. initListen ties pager swipes back to the indicator, and initView
 * picks which header row is shown.
 */
package com.vallanex.findimg.view.act.index.fg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.library.bean.Result;
import com.github.library.tool.DataParseTools;
import com.google.gson.reflect.TypeToken;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.RecommendInfo;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.view.act.index.SearchAct;
import com.vallanex.findimg.view.act.ranking.fg.RecommendDataFg;
import com.vallanex.findimg.view.adapter.ImgListAdapter;
import com.vallanex.findimg.view.adapter.ViewpageAdapter;
import com.vallanex.findimg.view.base.BaseFragment;
import com.vallanex.findimg.view.custom.SampleHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class IndexFg extends BaseFragment {

    @BindView(R.id.fg_recommend_mi)
    MagicIndicator mMi;
    @BindView(R.id.fg_recommend_vp)
    ViewPager mVp;
    @BindView(R.id.fg_recommend_load_lin)
    LinearLayout mLoadLin;
    @BindView(R.id.ac_main_search_lin)
    LinearLayout mSearchLin;
    @BindView(R.id.fg_index_website_lin)
    LinearLayout mWebsiteLin;
    @BindView(R.id.fg_index_logo_lin)
    LinearLayout mLogoLin;
    //数据适配器
    public ImgListAdapter mDataAdapter = null;
    //设置LRecyclerViewHeader的适配器
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private SampleHeader sampleHeader;

    @Override
    protected int getContentId() {
        return R.layout.fg_index;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The request is built with getXParams and sent with requestByXutils. The indicator and
        // pager are only made visible inside the callback, once the response has arrived.
        NetWorkHelper.getInstance().requestByXutils(NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/fd/recommend/getdata"), new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                mLoadLin.setVisibility(View.GONE);
                mMi.setVisibility(View.VISIBLE);
                mVp.setVisibility(View.VISIBLE);
                // The raw data string is stored under the key recommend_data before parsing, so it
                // is cached even if the parsing below throws.
                SPUtils.putData("recommend_data", result.getData());
                // TypeToken captures the generic type ArrayList<RecommendInfo>, which Gson needs
                // in order to build typed RecommendInfo elements instead of untyped maps.
                Type type = new TypeToken<ArrayList<RecommendInfo>>() {
                }.getType();
                List<RecommendInfo> mData = DataParseTools.gson.fromJson(result.getData(), type);
                // One title list drives both the indicator and the pager; building them from
                // separate lists could let titles and pages fall out of step.
                List<String> typeList = getTypeList(mData);
                setMi(typeList);
                setVp(typeList);
            }
        });

    }

    @Override
    public void initView() {
        // Exactly one of the website row and the logo row ends up visible, chosen by the
        // SPUtils.isHasBelle flag.
        if (SPUtils.isHasBelle()) {
            mWebsiteLin.setVisibility(View.VISIBLE);
            mLogoLin.setVisibility(View.GONE);
        } else {
            mWebsiteLin.setVisibility(View.GONE);
            mLogoLin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListen() {
        // Tapping the search row opens SearchAct as a new screen.
        mSearchLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SearchAct.class));
            }
        });
        // Forwards pager scroll, selection and state events to the indicator so its highlight
        // follows swipes. Title clicks set in setMi drive the other direction, from indicator to
        // pager.
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMi.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mMi.onPageSelected(position);
                mVp.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMi.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void processLogic() throws Exception {
    }

    /**
     * 设置vp
     */
    public void setVp(List<String> mData) {
        // Builds one RecommendDataFg per title, in title order, including the leading 全部 entry.
        // For example, titles [全部, a, b] give three pages whose types are 全部, a and b.
        List<Fragment> fgList = new ArrayList<>();
        for (String s : mData) {
            RecommendDataFg recommendDataFg = new RecommendDataFg();
            recommendDataFg.setmType(s);
            fgList.add(recommendDataFg);
        }

        // Pages are this fragment's children. getChildFragmentManager throws IllegalStateException
        // if the fragment is detached when the network callback arrives.
        mVp.setAdapter(new ViewpageAdapter(getChildFragmentManager(), fgList));
    }

    /**
     * 设置mi
     */
    public void setMi(List<String> mData) {
        mMi.setBackgroundColor(Color.WHITE);
        // The navigator's adapter reads the same list that setVp receives, so the title count and
        // the page count agree.
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero titles instead of failing.
                return mData == null ? 0 : mData.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mData.get(i));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e94220"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mVp.setCurrentItem(i);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                // The indicator shape is filled with a light fixed color, while the selected and
                // normal title colors are set per title above.
                indicator.setFillColor(Color.parseColor("#ebe4e3"));
                return indicator;
            }
        });
        mMi.setNavigator(commonNavigator);
    }

    /**
     * Returns 全部 first, then each distinct type in the order it first appears. For types [a, b, a,
     * c] it returns [全部, a, b, c]. It expects a non-null list. Duplicates are skipped with a
     * linear contains check, so the cost grows with entries times distinct titles.
     */
    public List<String> getTypeList(List<RecommendInfo> mData) {
        List<String> list = new ArrayList<>();
        list.add("全部");
        for (RecommendInfo data : mData) {
            String type = data.getType();
            if (list.contains(type)) continue;
            list.add(type);
        }
        return list;
    }
}
