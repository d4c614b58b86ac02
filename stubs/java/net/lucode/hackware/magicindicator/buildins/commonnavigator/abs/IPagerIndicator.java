// Stand-in for MagicIndicator (not served): the mark CommonNavigator draws for the current title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The titles' places, in the indicator's coordinates, after each layout of the titles. */
    void onPositionDataProvide(List<PositionData> dataList);
}
