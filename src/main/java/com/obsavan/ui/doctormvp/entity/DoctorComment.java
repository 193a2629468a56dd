/*
 * Read-only comment on a doctor: type, description text, commenter name and head image, an integer
 * star rating, and a long timestamp.
 */
package com.obsavan.ui.doctormvp.entity;

public class DoctorComment {
    private String type;
    private String description;
    private String userName;
    private String headImg;
    /**
     * star is an int, so fractional ratings cannot be held.
     */
    private int star;
    private long timeStamp;

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getStar() {
        return star;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
