/*
 * Pager title that scales between 0.75 and full size in step with the swipe, and snaps to one end
 * when the selection changes.
 */
package com.vallanex.findimg.view.custom;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A title that grows while its page comes in and shrinks while it goes.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        // Starts small, since only the selected title is shown at full size.
        setScale(MIN_SCALE);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(MIN_SCALE);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Grows linearly: enterPercent 0.4 gives 0.75 + 0.25 × 0.4 = 0.85.
        setScale(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Shrinks by the same step: leavePercent 0.4 gives 1 − 0.25 × 0.4 = 0.9.
        setScale(1f + (MIN_SCALE - 1f) * leavePercent);
    }
}
