/*
 * ORMLite-mapped row that pairs a numeric server code with its raw description and a user-facing
 * message.
 */
package com.rentaria.servercode.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 常用代碼
 */
public class Code implements Serializable {
    /**
     * The id is a caller-supplied primary key, not generated, so inserting a duplicate id fails.
     */
    @DatabaseField(id = true)
    private Integer id;
    @DatabaseField
    private int code;
    @DatabaseField
    private String msg; //接口返回的常用代碼描述
    @DatabaseField
    private String toastMsg; //用戶看到的描述

    public Code() {
    }

    public Code(Integer id, int code, String msg, String toastMsg) {
        this.id = id;
        this.code = code;
        this.msg = msg;
        this.toastMsg = toastMsg;
    }

    /**
     * Unboxes the Integer field, so calling this on an instance built with the no-arg constructor
     * before setId throws NullPointerException.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToastMsg() {
        // Falls back to msg when toastMsg is null or empty.
        return TextUtils.isEmpty(toastMsg)?msg:toastMsg;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }
}
