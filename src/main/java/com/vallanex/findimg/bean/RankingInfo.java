package com.vallanex.findimg.bean;

/**
 * One ranking image; imgData is its URL.
 */
public class RankingInfo {
    private String imgData;

    public String getImgData() {
        return imgData;
    }
}
