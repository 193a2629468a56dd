/*
 * The outer class has no members. Its nested Body groups a message, a URL and a long dur value,
 * all read-only.
 */
package com.obsavan.ui.question_mvp.entity;

public class NetEaseEntity {

    public static class Body {
        private String msg;
        private String url;
        private long dur;

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }

        public long getDur() {
            return dur;
        }
    }
}
