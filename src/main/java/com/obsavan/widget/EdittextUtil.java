/*
 * Both public helpers call inhibit with a different pattern. inhibit adds a TextWatcher that,
 * after each edit, scans the whole text and deletes every character the pattern matches. Each call
 * adds another watcher, so applying a helper twice to one field makes every edit scan twice.
 */
package com.obsavan.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入框的输入限制：输入后立即删去不允许的字符（不占用InputFilter，调用方另设的过滤器不会覆盖它）
 */
public class EdittextUtil {
    /**
     * \s matches any single whitespace character, so tabs and newlines are removed as well as
     * spaces.
     */
    private static final Pattern SPACE = Pattern.compile("\\s");
    /** 只允许中文、字母和数字 */
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5]");

    /**
     * 禁止输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        inhibit(editText, SPACE);
    }

    /**
     * 禁止输入特殊字符（含空格和表情）
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        // An emoji is two chars, and neither half lies in the allowed ranges, so both halves are
        // deleted one at a time.
        inhibit(editText, SPECIAL_CHAR);
    }

    /**
     * The pattern is tested with matches() against one-char slices, so it must describe exactly
     * one character.
     */
    private static void inhibit(EditText editText, final Pattern banned) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Scanning from the end means a deletion at i shifts only characters already
                // checked. For example, in "a b" the space at index 1 is removed before index 0 is
                // visited.
                for (int i = s.length() - 1; i >= 0; i--) {
                    // a delete runs this watcher again on the shorter text, which may leave i past its end
                    if (i < s.length() && banned.matcher(s.subSequence(i, i + 1)).matches()) {
                        s.delete(i, i + 1);
                    }
                }
            }
        });
    }
}
