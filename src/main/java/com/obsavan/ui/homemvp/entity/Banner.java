/*
 * One banner with an id, an image URL and a link URL, all read-only strings.
 */
package com.obsavan.ui.homemvp.entity;

public class Banner {
    private String id;
    private String imgUrl;
    private String linkUrl;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
