/*
 * Loads the recommendation list from the server and caches its raw JSON. It then builds one tab
 * and one RecommendDataFg page per category. The request callback hides the loading view and saves
 * the data under "recommend_data" before creating pages that read that key. It passes the same
 * category list to setMi and setVp, so tab i and page i name the same category. initListen
 * forwards pager events to the MagicIndicator, and a tab click moves the pager, which keeps the
 * two in step.
 */
package com.vallanex.findimg.view.act.ranking.fg;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.github.library.bean.Result;
import com.github.library.tool.DataParseTools;
import com.google.gson.reflect.TypeToken;
import com.vallanex.download.SPUtils;
import com.vallanex.findimg.R;
import com.vallanex.findimg.bean.RecommendInfo;
import com.vallanex.findimg.utils.NetWorkHelper;
import com.vallanex.findimg.view.adapter.ViewpageAdapter;
import com.vallanex.findimg.view.base.BaseFragment;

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

public class RecommendFg extends BaseFragment {
    @BindView(R.id.fg_recommend_mi)
    MagicIndicator mMi;
    @BindView(R.id.fg_recommend_vp)
    ViewPager mVp;
    @BindView(R.id.fg_recommend_load_lin)
    LinearLayout mLoadLin;

    @Override
    protected int getContentId() {
        return R.layout.fg_ranking;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        NetWorkHelper.getInstance().requestByXutils(NetWorkHelper.getInstance().getXParams("http://203.0.113.1:8080/fd/recommend/getdata"), new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                mLoadLin.setVisibility(View.GONE);
                mMi.setVisibility(View.VISIBLE);
                mVp.setVisibility(View.VISIBLE);

                // The cache must be written before setVp, because each RecommendDataFg reads this
                // key in its own initData.
                SPUtils.putData("recommend_data",result.getData());

                Type listType = new TypeToken<ArrayList<RecommendInfo>>(){}.getType();
                List<RecommendInfo> mData = DataParseTools.gson.fromJson(result.getData(),listType);

                // The list starts with "全部", whose page shows every entry unfiltered.
                List<String> mTypeList = getTypeList(mData);

                setMi(mTypeList);
                setVp(mTypeList);
            }
        });

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListen() {
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The three pager callbacks are passed straight to the indicator so its highlight
                // follows scrolling and selection.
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
     * One fragment per category, in tab order. The child fragment manager is used because the
     * pages are nested in this fragment.
     */
    public void setVp(List<String> mData){

        List<Fragment> fgList = new ArrayList<>();
        for (String s:mData){
            RecommendDataFg f = new RecommendDataFg();
            f.setmType(s);
            fgList.add(f);
        }

        mVp.setAdapter(new ViewpageAdapter(getChildFragmentManager(), fgList));
    }

    public void setMi(List<String> mData){

        mMi.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());

        // Keeps the selected tab at about 35% of the bar's width when the tab row scrolls.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero tabs instead of failing.
                if (mData == null) {
                    return 0;
                } else {
                    return mData.size();
                }
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mData.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e94220"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The captured index is the tab's position, which matches the page built
                        // for the same category in setVp.
                        mVp.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#ebe4e3"));
                return indicator;
            }
        });
        mMi.setNavigator(commonNavigator);

    }

    /**
     * Collects categories in first-seen order after "全部", skipping repeats. For example, entry
     * types B, A, B give 全部, B, A. An entry whose type is itself "全部" adds nothing, because that
     * value is already present.
     */
    public List<String> getTypeList(List<RecommendInfo> mData){

        List<String> list = new ArrayList<>();
        list.add("全部");
        for (RecommendInfo info:mData){
            String type = info.getType();
            if (list.contains(type)){
                continue;
            }
            list.add(type);
        }
        return list;
    }
}
