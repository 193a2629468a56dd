package com.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Latin letters of Chinese names.
 */
public class FirstWord {

    /** Upper-case initial of the name's pinyin, "#" when it does not start with a letter. */
    public static String cn2py(String name) {
        String pinyin = ChineseUtils.getPingYin(name);
        if (TextUtils.isEmpty(pinyin) || !pinyin.substring(0, 1).matches("[A-Za-z]")) {
            return "#";
        }
        return pinyin.substring(0, 1).toUpperCase(Locale.US);
    }

    /** The whole name in upper-case pinyin, e.g. 张三 gives ZHANGSAN. */
    public static String cn2pyV2(String name) {
        return ChineseUtils.getPingYin(name).replace(" ", "").toUpperCase(Locale.US);
    }
}
