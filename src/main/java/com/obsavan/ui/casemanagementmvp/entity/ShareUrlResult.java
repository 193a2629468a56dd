/*
 * Holds one share URL string, readable only through getShareUrl.
 */
package com.obsavan.ui.casemanagementmvp.entity;

public class ShareUrlResult {
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }
}
