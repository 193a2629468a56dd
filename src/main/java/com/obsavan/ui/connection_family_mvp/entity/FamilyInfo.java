/*
 * Wraps a nested UserInfo together with a register flag; both are read-only.
 */
package com.obsavan.ui.connection_family_mvp.entity;

import java.io.Serializable;

/**
 * Only the nested UserInfo implements Serializable. FamilyInfo itself does not, so it cannot be
 * serialized as a whole.
 */
public class FamilyInfo {
    private UserInfo userInfo;
    private boolean register;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isRegister() {
        return register;
    }

    /**
     * Holds account, head image URL and name as strings.
     */
    public static class UserInfo implements Serializable {
        private String account;
        private String headImgUrl;
        private String name;

        public String getAccount() {
            return account;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getName() {
            return name;
        }
    }
}
