package com.vallanex.findimg.bean;

/**
 * One banner page: imgCover is shown, imgValue holds the preview URLs joined by "%%%".
 */
public class ViewPagerData {
    private String imgCover;
    private String imgValue;

    public String getImgCover() {
        return imgCover;
    }

    public String getImgValue() {
        return imgValue;
    }
}
