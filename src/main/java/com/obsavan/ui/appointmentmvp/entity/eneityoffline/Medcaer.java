/*
 * Holds one medcare entry with an id, a name, a status and two image URLs.
 */
package com.obsavan.ui.appointmentmvp.entity.eneityoffline;

public class Medcaer {
    private String blackImgUrl;
    private String id;
    private String imgUrl;
    private String name;
    private int status;

    public Medcaer() {
    }

    /**
     * Takes name before id and sets status as given, but fills neither image URL, so both stay
     * null.
     */
    public Medcaer(String name, String id, int status) {
        this.name = name;
        this.id = id;
        this.status = status;
    }

    public String getBlackImgUrl() {
        return blackImgUrl;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
