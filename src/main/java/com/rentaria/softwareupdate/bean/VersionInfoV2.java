package com.rentaria.softwareupdate.bean;

import java.io.Serializable;

/**
 * The version check's answer: the newest release, or null.
 */
public class VersionInfoV2 implements Serializable {
    private LastestVersion lastestVersion;

    public LastestVersion getLastestVersion() {
        return lastestVersion;
    }

    public static class LastestVersion implements Serializable {
        /** Version code, compared with the installed one. */
        private String code;
        /** Version name shown to the user. */
        private String version;
        /** Server-relative address of the package. */
        private String url;
        private String description;
        /** 1: the update can't be put off. */
        private int forceUpdating;

        public String getCode() {
            return code;
        }

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }

        public int getForceUpdating() {
            return forceUpdating;
        }
    }
}
