/*
 * Carries one recommended site's name, type, remark, image and address as strings, read through
 * getters only; nothing in this class assigns them.
 */
package com.vallanex.findimg.bean;

/**
 * One recommended site of the home tab.
 */
public class RecommendInfo {
    private String dataName;
    private String type;
    private String remark;
    private String siteImg;
    private String urlData;

    public String getDataName() {
        return dataName;
    }

    public String getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public String getSiteImg() {
        return siteImg;
    }

    public String getUrlData() {
        return urlData;
    }
}
