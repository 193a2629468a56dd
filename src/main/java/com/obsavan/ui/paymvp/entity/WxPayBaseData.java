/*
 * Wraps the server's reply around one nested Certificate, which carries the values of a payment
 * request. Every field at both levels is read-only.
 */
package com.obsavan.ui.paymvp.entity;

import com.google.gson.annotations.SerializedName;

public class WxPayBaseData {
    private Certificate certificate;

    public Certificate getCertificate() {
        return certificate;
    }

    /** The WeChat prepay order the server placed: what PayReq needs. */
    public static class Certificate {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX and Gson maps the JSON key
         * package onto it through this annotation. Without the annotation the field would stay
         * null.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String sign;
        /**
         * A long, so it reads 0 when the key is missing.
         */
        private long timestamp;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getSign() {
            return sign;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
