/*
 * Read-only family contact entry with appSex, head image URL, id, name and an integer status whose
 * codes this class does not interpret.
 */
package com.obsavan.ui.connection_family_mvp.entity;

public class ConnAgreeFamData {
    private String appSex;
    private String headImgUrl;
    private String id;
    private String name;
    private int status;

    public String getAppSex() {
        return appSex;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
