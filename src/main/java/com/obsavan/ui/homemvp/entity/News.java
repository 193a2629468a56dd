/*
 * Read-only news item: id, title, image URL, type name, release time as a string, and an int page
 * view count.
 */
package com.obsavan.ui.homemvp.entity;

public class News {
    private String id;
    private String title;
    private String imgUrl;
    private String newsTypeName;
    private String releaseTime;
    /**
     * pageViews defaults to 0. releaseTime stays a string and is not parsed here.
     */
    private int pageViews;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNewsTypeName() {
        return newsTypeName;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public int getPageViews() {
        return pageViews;
    }
}
