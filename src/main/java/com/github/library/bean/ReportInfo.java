package com.github.library.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A reported image; the parsers drop every URL stored here.
 */
@Table(name = "ReportInfo")
public class ReportInfo {
    @Column(name = "id", isId = true)
    private Integer id;
    @Column(name = "imgUrl")
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
