/*
 * ImageView that follows the finger once a touch moves farther than the system touch slop, keeping
 * itself within the screen size read in init. A touch that never passes the slop goes through
 * normal ImageView handling, so a tap still counts as a click.
 */
package com.obsavan.widget.move;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的悬浮按钮：按住拖到屏幕内任意位置，没有拖动时按点击处理
 */
public class DragFloatActionButton extends ImageView {
    private int screenWidth;
    private int screenHeight;
    private float downX, downY, startX, startY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 读取当前屏幕尺寸（横竖屏切换后再次调用），并把按钮放回屏幕内
     */
    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Re-clamps the current position to the new bounds; in the constructor the view is not yet
        // measured, so its width and height are 0 there.
        moveTo(getX(), getY());
    }

    private void moveTo(float x, float y) {
        // x is kept within 0..screenWidth−width, for example 0..980 for a 100 px button on a 1080
        // px screen, and y likewise.
        setX(Math.max(0, Math.min(x, screenWidth - getWidth())));
        setY(Math.max(0, Math.min(y, screenHeight - getHeight())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves during the drag, which
                // would shift coordinates relative to the view.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Once the finger is farther than the slop from the down point, the rest of the
                // gesture is treated as a drag.
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(startX + dx, startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // A drag ends by clearing the pressed state and consuming UP, so no click is
                    // performed.
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
