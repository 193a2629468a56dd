/*
 * Wraps the outer push payload: extra holds a JSON string, parsed into a new PushExtraV3 on each
 * getExtra call, or null when empty.
 */
package com.obsavan.jpush.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

public class Extra {

    private String extra;

    public PushExtraV3 getExtra() {
        if(TextUtils.isEmpty(extra)){
            return null;
        }else{
            return new Gson().fromJson(extra, PushExtraV3.class);
        }
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
