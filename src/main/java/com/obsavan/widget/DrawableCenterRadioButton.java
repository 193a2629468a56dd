/*
 * A RadioButton that shifts its canvas so that the left compound drawable and the text are drawn
 * as one centred group, 12 px left of true centre.
 */
package com.obsavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class DrawableCenterRadioButton extends RadioButton {


    public DrawableCenterRadioButton(Context context) {
        super(context);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] mDrawables = getCompoundDrawables();
        if (mDrawables != null) {
            Drawable mDrawableLeft = mDrawables[0];
            if (mDrawableLeft != null) {
                // The width is measured from the full text with the button's paint, so a
                // multi-line label is centred as if it were a single line.
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth;
                drawableWidth = mDrawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: width 200, text 60, drawable 24 and padding 8 give a body of 92 and a
                // shift of (200-92)/2-12=42 px.
                canvas.translate((getWidth() - bodyWidth) / 2 - 12, 0);
            }
        }
        super.onDraw(canvas);
    }
}
