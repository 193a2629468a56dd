/*
 * Reads a string resource through the shared context in Utils and parses it as HTML into styled
 * text for a view.
 */
package com.utils;

import android.support.annotation.StringRes;
import android.text.Html;
import android.text.Spanned;

import com.rentaria.util.Utils;

/**
 * 用于处理Html文本
 */

public class HTMLUtils {
    /**
     * HTML设置spannable的快捷方式
     * @param idRs
     * @return
     */
    public static Spanned HtmlToSp(@StringRes int idRs){
        return Html.fromHtml(Utils.context.getString(idRs));
    }
}
