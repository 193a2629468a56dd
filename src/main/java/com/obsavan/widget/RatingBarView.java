/*
 * Draws a row of five stars and keeps how many are lit. setStar sets the count directly, or lights
 * the stars one by one through posted callbacks. A tap sets the count from where the finger lifted
 * and reports it to OnRatingListener. Both paths share animSerial: each new setStar or tap bumps
 * it, so animation steps still queued from an earlier call see a stale serial and do nothing.
 * Touches are ignored while the view is not clickable or is disabled.
 */
package com.obsavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分控件：画出五颗星，点选时设置星数并通知监听器；setClickable(false)时只显示
 */
public class RatingBarView extends View {
    private static final int STAR_MAX = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int starCount;
    private int animSerial;
    private OnRatingListener onRatingListener;

    public interface OnRatingListener {
        void onRating(Object source, int rating);
    }

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnRatingListener(OnRatingListener listener) {
        this.onRatingListener = listener;
    }

    /**
     * @param animation 为true时逐颗点亮
     */
    public void setStar(int count, boolean animation) {
        // Clamps the count to 0..5, so 7 becomes 5 and -2 becomes 0.
        final int target = Math.max(0, Math.min(STAR_MAX, count));
        final int serial = ++animSerial;
        // Zero has nothing to animate, so it is applied at once, like a call without animation.
        if (!animation || target == 0) {
            starCount = target;
            invalidate();
            return;
        }
        // An animated call starts from no stars. Step i runs after 60·i ms and sets the count to
        // i, so a target of 3 lights the stars at 60, 120 and 180 ms.
        starCount = 0;
        for (int i = 1; i <= target; i++) {
            final int n = i;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (serial != animSerial) {
                        return;
                    }
                    starCount = n;
                    invalidate();
                }
            }, 60L * i);
        }
    }

    public int getStarCount() {
        return starCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star cell is 20dp square, so at density 2 the wanted content is 200×40 px plus
        // padding, which resolveSize then fits to the parent's constraints.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_MAX + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps the lift point to a cell. With 200 px of content width each cell is 40 px, so x
            // = 95 past the left padding gives 95/40 → 2, plus 1, which is 3 stars; the clamp
            // turns taps in the padding into 1 or 5.
            float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_MAX;
            int count = (int) ((event.getX() - getPaddingLeft()) / cell) + 1;
            // Bumping the serial cancels any pending setStar animation, so it cannot overwrite the
            // tapped value.
            animSerial++;
            starCount = Math.max(1, Math.min(STAR_MAX, count));
            invalidate();
            if (onRatingListener != null) {
                onRatingListener.onRating(this, starCount);
            }
        }
        // Consuming ACTION_DOWN as well is what makes the view receive the ACTION_UP of the same
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_MAX;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The outer radius is 45% of the smaller of cell width and height, so each star fits
        // inside its cell with a margin.
        float r = Math.min(cell, height) * 0.45f;
        float cy = getPaddingTop() + height / 2;
        for (int i = 0; i < STAR_MAX; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            star.reset();
            // Ten points, 36° apart, starting straight up at -90°, alternate between radius r and
            // 0.4·r, which traces a five-pointed star.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float radius = p % 2 == 0 ? r : r * 0.4f;
                float x = (float) (cx + radius * Math.cos(angle));
                float y = (float) (cy + radius * Math.sin(angle));
                if (p == 0) star.moveTo(x, y);
                else star.lineTo(x, y);
            }
            star.close();
            // Stars whose index is below starCount are orange; the rest are grey.
            paint.setColor(i < starCount ? Color.rgb(0xFF, 0xA0, 0x00) : Color.rgb(0xD0, 0xD0, 0xD0));
            canvas.drawPath(star, paint);
        }
    }
}
