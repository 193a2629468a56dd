/*
 * Draws a filled area chart of five integer values, each marked with a circle. setyPoints
 * normalises any input to exactly five values and requests a layout. onLayout then derives the
 * vertical scale from the largest value and the horizontal step from the width. onDraw builds a
 * closed path that runs from the bottom-left corner up through each point and back down the right
 * edge, fills it, and draws the circles. When the first value is at most 1, every value at most 1
 * is raised to 1 in the stored array, and the whole line is drawn 10 px lower.
 */
package com.obsavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.obsavan.R;

public class BrokenLineView extends View {
    private final int WRAP_WIDTH = 200;
    private final int WRAP_HEIGHT = 200;
    private int mWidth;
    private int mHeight;
    /**
     * Largest stored value from the last layout, forced to at least 1 because it is used as a
     * divisor.
     */
    private int maxYPoint;
    private static final int DEFAULT_SIZE = 5;
    /**
     * Zeros until setyPoints is called, since onLayout and onDraw unbox every entry.
     */
    private Integer[] yPoints = {0, 0, 0, 0, 0};
    Paint paint;
    Paint circlePaint;
    /**
     * XRate is the pixel step between points; YRate is pixels per unit of value, and may be zero
     * or negative.
     */
    private int XRate, YRate;
    public BrokenLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        // 画圆的颜色。
        circlePaint.setColor(getResources().getColor(R.color.pink_light));
        // 笔的宽度
        circlePaint.setStrokeWidth(4);
    }

    /**
     * measure过程，确定宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // getSize strips the two top mode bits, which leaves an ordinary measured size unchanged.
        mWidth = MeasureSpec.getSize(getMeasuredWidth());
        mHeight = MeasureSpec.getSize(getMeasuredHeight());
        if (yPoints != null) {
            // 数据按从大到小排序
            Integer[] tmpPoints = new Integer[yPoints.length];
            System.arraycopy(yPoints, 0, tmpPoints, 0, yPoints.length);
            int i, j, tmp;
            for (i = 0; i < tmpPoints.length; i++) {
                for (j = i + 1; j < tmpPoints.length; j++) {
                    if (tmpPoints[i] < tmpPoints[j]) {
                        tmp = tmpPoints[i];
                        tmpPoints[i] = tmpPoints[j];
                        tmpPoints[j] = tmp;
                    }
                    // Set inside the inner loop, so it ends as the largest value once sorting
                    // finishes.
                    maxYPoint = tmpPoints[0];
                }
            }
            // All-zero data would give zero, so it becomes 1 to avoid dividing by zero.
            maxYPoint = maxYPoint == 0?1:maxYPoint;
            YRate = mHeight / maxYPoint;
            // 不能铺满整个屏幕，绘制有顶空间
            YRate = mHeight - YRate * maxYPoint <= 20 ? YRate - 1 : YRate;
            // Five values split the width into six steps: a width of 600 gives 100, points at
            // x=100..500, and the line then runs flat to 600.
            XRate = mWidth / (yPoints.length + 1);
        }
    }

    /**
     * Uses the whole-pixel YRate when positive; when the max is larger than the height, YRate is 0
     * or -1 and a fractional scale fits the max into the height less 20 px, e.g. height 100 and
     * max 400 give 0.2.
     */
    private float yUnit() {
        return YRate > 0 ? YRate : (float) Math.max(mHeight - 20, 0) / maxYPoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);//画实心就是这里了
        paint.setColor(getResources().getColor(R.color.blue_light_1));
        if (yPoints != null && yPoints.length>1) {
            Path path = new Path();//创建Path
            //第一个点移动到指定位置
            path.moveTo(0,mHeight);
            //第一个数据不大于1时，不大于1的数据都重新赋值为1
            if(yPoints[0]<=1){
                yPoints[0]=1;
                // The left edge rises to the first value's height.
                path.lineTo(0, mHeight - yPoints[0] * yUnit() +10);
                path.lineTo(XRate, mHeight - yPoints[0] * yUnit() +10);
                for (int i = 1; i < yPoints.length; i++) {
                    if(yPoints[i]<=1) yPoints[i] = 1;
                    path.lineTo((i + 1) * XRate, mHeight - yPoints[i] * yUnit()  +10);
                }
                path.lineTo(mWidth,mHeight - yPoints[yPoints.length-1] * yUnit()  +10);
                path.lineTo(mWidth,mHeight);
                path.close();
                canvas.drawPath(path,paint);
                // 画点
                canvas.drawCircle(XRate, mHeight - yPoints[0] * yUnit() +10, 5f, circlePaint);

                for (int i = 1; i < yPoints.length; i++) {
                    // 画点
                    canvas.drawCircle((i + 1) * XRate,
                            mHeight - yPoints[i] * yUnit() +10, 5f, circlePaint);
                }
            }else{//正常曲线
                if (yPoints != null) {
                    // Without the +10 offset, the top value sits right at the headroom left by the
                    // scale.
                    path.lineTo(0, mHeight - yPoints[0] * yUnit());
                    path.lineTo(XRate, mHeight - yPoints[0] * yUnit());
                    for (int i = 1; i < yPoints.length; i++) {
                        path.lineTo((i + 1) * XRate, mHeight - yPoints[i] * yUnit());
                    }
                    path.lineTo(mWidth,mHeight - yPoints[yPoints.length-1] * yUnit());
                    path.lineTo(mWidth,mHeight);
                    path.close();
                    canvas.drawPath(path,paint);
                }
                // 画点
                canvas.drawCircle(XRate, mHeight - yPoints[0] * yUnit(), 5f, circlePaint);

                for (int i = 1; i < yPoints.length; i++) {
                    // 画点
                    canvas.drawCircle((i + 1) * XRate,
                            mHeight - yPoints[i] * yUnit(), 5f, circlePaint);

                }
            }
        }
    }

    /**
     * Input must not be null, and null elements would fail when unboxed in onLayout. The layout
     * request is queued, so the copy below is in place before the scale is recomputed.
     */
    public void setyPoints(Integer[] yPoints) {
        requestLayout();
        // Keeps the last five values, e.g. [1..7] becomes [3,4,5,6,7]. Fewer are padded with the
        // last one, e.g. [8,9] becomes [8,9,9,9,9]. An empty array is padded with 0.
        if (yPoints.length > DEFAULT_SIZE) {
            // 最多5个数据
            int j = 0;
            for (int i = yPoints.length - DEFAULT_SIZE; i < yPoints.length; i++, j++) {
                this.yPoints[j] = yPoints[i];
            }
        } else if (yPoints.length < DEFAULT_SIZE) {
            // 数据不足5个，填补
            int i = 0;
            for (; i < yPoints.length; i++) {
                this.yPoints[i] = yPoints[i];
            }
            for (; i < DEFAULT_SIZE; i++) {
                this.yPoints[i] = yPoints.length == 0 ? Integer.valueOf(0) : yPoints[yPoints.length - 1];// 最后一项填补
            }
        } else {
            // Exactly five values are copied, so the clamping in onDraw leaves the caller's
            // array alone.
            System.arraycopy(yPoints, 0, this.yPoints, 0, DEFAULT_SIZE);
        }
    }
}
