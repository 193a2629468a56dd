// Replacement for the AuthNumberView library (cjh.authnumberviewlibrary, not served): a row of
// four one-digit boxes for a verification code, each an EditText inside its own LinearLayout.
// Typing moves on to the next box, delete on an empty box goes back, and once every box holds a
// digit the listener gets the whole code.
package cjh.authnumberviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AuthNumberView extends LinearLayout {
    private static final int DIGITS = 4;

    public interface CodeFinishListener {
        void addCodeFinishListener(String code);
    }

    private final EditText[] boxes = new EditText[DIGITS];
    private CodeFinishListener listener;
    private boolean autoTextSize;

    public AuthNumberView(Context context) {
        this(context, null);
    }

    public AuthNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < DIGITS; i++) {
            final int index = i;
            LinearLayout cell = new LinearLayout(context);
            cell.setGravity(Gravity.CENTER);
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1 && index + 1 < DIGITS) {
                        boxes[index + 1].requestFocus();
                    }
                    checkFinished();
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            boxes[i] = box;
            cell.addView(box);
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void checkFinished() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            if (box.length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        if (listener != null) {
            listener.addCodeFinishListener(code.toString());
        }
    }

    public void setCodeTextColor(String color) {
        for (EditText box : boxes) {
            box.setTextColor(Color.parseColor(color));
        }
    }

    /** Width and height of each box, in the given TypedValue unit. */
    public void setEditTextWH(int unit, float size) {
        int px = (int) TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        for (EditText box : boxes) {
            box.setLayoutParams(new LayoutParams(px, px));
            if (autoTextSize) {
                box.setTextSize(TypedValue.COMPLEX_UNIT_PX, px / 2f);
            }
        }
    }

    /** Lets the digits scale with the box size. */
    public void setAutoTextSize(boolean autoTextSize) {
        this.autoTextSize = autoTextSize;
        if (autoTextSize) {
            for (EditText box : boxes) {
                int side = box.getLayoutParams() == null ? 0 : box.getLayoutParams().height;
                if (side > 0) {
                    box.setTextSize(TypedValue.COMPLEX_UNIT_PX, side / 2f);
                }
            }
        }
    }

    public void addCodeFinishListene(CodeFinishListener listener) {
        this.listener = listener;
    }
}
