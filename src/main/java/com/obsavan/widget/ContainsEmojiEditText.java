/*
 * An EditText that refuses any single insertion of two or more chars containing a char outside a
 * fixed allowed set. When it finds one, it shows a toast, restores the text from before the edit
 * and puts the cursor at the end. beforeTextChanged takes a snapshot of the text, and
 * onTextChanged checks the inserted range against it. The resetText flag keeps the restoring
 * setText from being snapshotted or checked again.
 */
package com.obsavan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

/**
 * 支持禁止输入emoji等表情的输入框
 *
 */
public class ContainsEmojiEditText extends AppCompatEditText {
    /**
     * Kept for the toast shown on rejection.
     */
    private Context mContext;

    public ContainsEmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initEditText();
    }

    /**
     * Set just before the restoring setText; that call's own onTextChanged sees it, clears it and
     * skips the check.
     */
    private boolean resetText;

    private int cursorPos;

    /**
     * Snapshot taken before each user edit and written back when the edit is rejected.
     */
    private String textBeforeInput;

    private void initEditText() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    cursorPos = getSelectionEnd();
                    textBeforeInput = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // Single-character insertions are never checked. The inserted text is read
                    // from the start of the changed range.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            Toast.makeText(mContext, "暂不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            setText(textBeforeInput);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // The cursor goes to the end of the restored text, not back to
                                // where it was.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 检测是否有emoji字符
     *
     * @return 含有则返回true
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // A char outside the ranges of isNonEmojiCharacter, including both surrogate halves
            // 0xD800–0xDFFF that encode characters above 0xFFFF, counts as emoji.
            if (!isNonEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isNonEmojiCharacter(char codePoint) {
        // Only NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD pass, so pasting "a" followed by
        // char 0x01 is also rejected, as are 0xFFFE and 0xFFFF.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

}
