/*
 * Colours each non-overlapping occurrence of a keyword in a text with one fixed colour, scanning
 * left to right.
 */
package com.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Text styling for search results.
 */
public class SpanUtil {
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FF6A3C");

    /** The text with every occurrence of the keyword coloured. */
    public static CharSequence highLight(String text, String keyword) {
        // Null or empty text gives an empty string rather than a span.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        // Searching resumes after each match, so "aa" in "aaa" is coloured once, at index 0.
        int from = text.indexOf(keyword);
        while (from >= 0) {
            span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), from, from + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = text.indexOf(keyword, from + keyword.length());
        }
        return span;
    }
}
