package com.vallanex.findimg.bean;

/**
 * One image cell of a grid: its URL, or its local path for downloaded files.
 */
public class HotImg {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
