// Stand-in for MagicIndicator (not served): a title of CommonNavigator, told when it is selected, entered or left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * During a swipe: this title's page is leaving, leavePercent going 0 to 1. leftToRight is true
     * when moving toward higher indexes.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** During a swipe: this title's page is arriving, enterPercent going 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
