/*
 * Row type for the HistoryInfo table, holding an id, an image URL and a creation time string;
 * xUtils maps each annotated field to the column named in its annotation.
 */
package com.github.library.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "HistoryInfo")
public class HistoryInfo {
    /**
     * Primary key; DbHistoryHelper sorts on it and treats a higher id as a later save.
     */
    @Column(name = "id", isId = true)
    private Integer id;
    @Column(name = "imgUrl")
    private String imgUrl;
    @Column(name = "create_time")
    private String create_time;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Integer getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCreate_time() {
        return create_time;
    }
}
