package com.vallanex.findimg.bean;

/**
 * One category cell of ClassFg. engineId is a comma-separated list of analysis ids, or blank.
 */
public class ClassInfo {
    private String type;
    private String smallType;
    private String typeCover;
    private String searchData;
    private String engineId;

    public String getType() {
        return type;
    }

    public String getSmallType() {
        return smallType;
    }

    public String getTypeCover() {
        return typeCover;
    }

    public String getSearchData() {
        return searchData;
    }

    public String getEngineId() {
        return engineId;
    }
}
