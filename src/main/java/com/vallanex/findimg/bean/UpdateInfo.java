package com.vallanex.findimg.bean;

/**
 * The server's update reply: coerceVersion is the newest version, remark the comma-separated
 * versions that must update.
 */
public class UpdateInfo {
    private String coerceVersion;
    private String remark;
    private String updateUrl;
    private String message;

    public String getCoerceVersion() {
        return coerceVersion;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getMessage() {
        return message;
    }
}
