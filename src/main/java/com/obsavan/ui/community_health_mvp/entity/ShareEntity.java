/*
 * Holds one share URL string, readable only through getShareUrl.
 */
package com.obsavan.ui.community_health_mvp.entity;

public class ShareEntity {
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }
}
