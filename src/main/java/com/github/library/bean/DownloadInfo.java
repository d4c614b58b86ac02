/*
 * Row type stored by the xUtils database layer in the DownloadInfo table, holding an integer id
 * column, an image file path and a creation time kept as a string, each read and written through
 * plain getters and setters.
 */
package com.github.library.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DownloadInfo")
public class DownloadInfo {

    /**
     * Declared as the table's id column, so deleteById in the database helper finds rows by this
     * value.
     */
    @Column(isId = true,name = "id")
    private Integer id;

    @Column(name = "imgPath")
    private String imgPath;

    @Column(name = "create_time")
    private String create_time;

    public DownloadInfo() {

    }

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
