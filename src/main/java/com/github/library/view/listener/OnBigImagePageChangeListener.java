/*
 * Three callbacks following pager events: scroll state changes, scroll progress with offsets, and
 * the selected position.
 */
package com.github.library.view.listener;

public interface OnBigImagePageChangeListener {

    public void onPageScrollStateChanged(int state);

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public void onPageSelected(int position);

}
