package com.obsavan.jpush.entity;

/**
 * What a push notification's extra names: its kind (type), for appointments the line
 * (online/offline) and hospital kind, the record's id, a page url, and params (JSON text) for
 * follow-ups and ACS notices.
 */
public class PushExtraV3 {
    private String type;
    private String lineType;
    private String hospType;
    private String id;
    private String url;
    private String params;

    public String getType() {
        return type;
    }

    public String getLineType() {
        return lineType;
    }

    public String getHospType() {
        return hospType;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }
}
