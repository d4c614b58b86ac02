/*
 * Maps one starred image to a row of the StarInfo table through xUtils column annotations, pairing
 * the image URL with the user who starred it and its sync state.
 */
package com.github.library.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A starred image. state 0: not yet sent to the server, 1: sent.
 */
@Table(name = "StarInfo")
public class StarInfo {
    @Column(name = "id", isId = true)
    private Integer id;
    @Column(name = "imgUrl")
    private String imgUrl;
    @Column(name = "userId")
    private String userId;
    /**
     * An int that defaults to 0, so a new StarInfo starts as not yet sent until setState changes
     * it.
     */
    @Column(name = "state")
    private int state;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
