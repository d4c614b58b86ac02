/*
 * Hosts a two-page ViewPager, with in-progress downloads first and completed ones second, under a
 * MagicIndicator tab strip. initView builds the pager first and the tab strip second. Titles and
 * pages share the same index order, so title 0 opens DownloadingFG and title 1 opens CompleteFg.
 * Tapping a title moves the pager, and MyPageChangeListener forwards the pager's scroll and
 * selection events to the indicator, so the two stay in step.
 */
package com.vallanex.findimg.view.act.index.fg;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.vallanex.findimg.R;
import com.vallanex.findimg.view.base.BaseActivity;
import com.vallanex.findimg.view.base.BaseFragment;
import com.vallanex.findimg.view.custom.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class DownloadFg extends BaseFragment implements BaseActivity.OnBackListener {
    @BindView(R.id.magic_indicator6)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.fg_download_vp)
    ViewPager mVp;
    /**
     * Page fragments created in initVP; each call to initVP replaces them with new instances.
     */
    private DownloadingFG mDownloadingFg;
    private CompleteFg mCompleteFg;

    @Override
    protected int getContentId() {
        return R.layout.fg_download;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        initVP();
        initMagicIndicator();
    }

    @Override
    public void initListen() {

    }

    @Override
    public void processLogic() throws Exception {

    }

    /**
     * Returns false in every case, whichever page is shown.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 初始化
     */
    private void initMagicIndicator() {
        // Tab labels, in the same order as the fragments added in initVP. Adding a page means
        // adding a label here too, because getCount reads this list's size.
        final List<String> mDataList = new ArrayList<>();
        mDataList.add("下载中");
        mDataList.add("已完成");
        mMagicIndicator.setBackgroundColor(Color.parseColor("#fafafa"));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(20);
                // Normal and selected colors are the same, so the text color gives no sign of
                // which tab is selected.
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                // Clicking the title at index 1 calls setCurrentItem(1), and the pager's listener
                // then moves the indicator.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below (12dp) rather than
                // sizing it to the title. A height of 6dp with a 3dp corner radius rounds both
                // ends fully, and dip2px converts each dp value to pixels for this context.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 6));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 12));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(Color.parseColor("#333333"));
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }

    public void initVP(){
        final List<Fragment> list = new ArrayList<>();
        mDownloadingFg = new DownloadingFG();
        mCompleteFg = new CompleteFg();
        list.add(mDownloadingFg);
        list.add(mCompleteFg);
        // The child fragment manager scopes both pages to this fragment. getItem hands back the
        // prebuilt instances from list instead of creating new ones.
        FragmentPagerAdapter mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        };
        mVp.setAdapter(mPagerAdapter);
        // The indicator learns of page changes only through this listener, whether a change comes
        // from a swipe or from setCurrentItem in a title click.
        mVp.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Passes each of the three pager callbacks unchanged to mMagicIndicator.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            mMagicIndicator.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mMagicIndicator.onPageScrollStateChanged(state);
        }
    }
}
