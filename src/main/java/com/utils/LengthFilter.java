/*
 * Limits an input field to mMax characters, showing a short toast whenever an edit is cut or
 * refused.
 */
package com.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.rentaria.widget.ToastUtils;

public  class LengthFilter implements InputFilter {

    private int mMax;
    private Context content;
    private ToastUtils toast;
    private String toastMessage;
    public LengthFilter(int max, Context context, String message) {
        toast=ToastUtils.getInstance(context);
        mMax = max;
        content=context;
        toastMessage=message;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left once the replaced range is removed: with max 10, 8 characters
        // present and "abcd" typed, keep is 2, so "ab" is kept and the toast shows.
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            toast.shortToast(toastMessage);
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            toast.shortToast(toastMessage);
            // If the last kept char is a high surrogate it is dropped too, so a surrogate pair is
            // never split; if nothing is left, the edit is refused.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }
}
