/*
 * Row type stored in the table named DownloadInfo, holding an id, a local image file path and a
 * creation time string; DBOldDownloadHelper uses the path as its lookup key and removes rows whose
 * file is gone.
 */
package com.github.library.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DownloadInfo")
public class OldDownloadInfo {
    @Column(name = "id", isId = true)
    private Integer id;
    @Column(name = "imgPath")
    private String imgPath;
    @Column(name = "create_time")
    private String create_time;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Integer getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getCreate_time() {
        return create_time;
    }
}
