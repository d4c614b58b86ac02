package com.github.library.view.listener;

public interface OnBigImagePageChangeListener {

    public void onPageScrollStateChanged(int arg0);

    public void onPageScrolled(int arg0, float arg1, int arg2);

    public void onPageSelected(int arg0);

}
