package com.utils.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The press-to-record button; the screen drives it through its touch listener.
 */
public class RecordButton extends ImageView {
    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
