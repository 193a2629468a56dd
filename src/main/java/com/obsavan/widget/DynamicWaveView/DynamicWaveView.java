/*
 * Draws a filled sine wave that scrolls sideways and keeps redrawing itself. onSizeChanged samples
 * one full sine period across the view width into yPositionsTemp. Each onDraw rotates those
 * samples by xOffset into yPositions and paints one vertical line per pixel column from the wave
 * down to the bottom edge. It then advances xOffset and asks for the next frame. onSizeChanged
 * must run before onDraw because it creates both arrays.
 */
package com.obsavan.widget.DynamicWaveView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.obsavan.R;
import com.obsavan.widget.WeightUtils;

public class DynamicWaveView extends View {
    //画布宽高
    private int mTotalWidth = 0;
    private int mTotalHeight = 0;
    //偏移量
    private int xOffset;
    //绘画每个像素点y轴位置
    private float[] yPositions;
    private float[] yPositionsTemp;
    //每个像素点对应的角度
    private float mCycleFactorW;
    //画笔
    private Paint wavePaint;

    /**
     * Given in dp and replaced by its pixel value in the constructor. When it is added to the int
     * xOffset, the fraction is dropped, so 7.5 advances the wave by 7 per frame.
     */
    private float translateXSpeed = 5;
    //拉伸因子
    private final static float STRETCH_FACTOR = 5F;
    //y轴偏移量
    private float offsetY = 160;

    //抗锯齿
    private PaintFlagsDrawFilter mDrawFilter;

    public DynamicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        translateXSpeed= WeightUtils.convertDpToPixel(context,translateXSpeed);
        offsetY = WeightUtils.convertDpToPixel(context,offsetY);
        wavePaint = new Paint();
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(getResources().getColor(R.color.blue_light));
    }

    /**
     * Rotates the samples left by xOffset. With width 720 and xOffset 100, yPositions[0..619]
     * takes yPositionsTemp[100..719] and yPositions[620..719] takes yPositionsTemp[0..99]. xOffset
     * has to stay within 0..width, which the resets in onDraw and onSizeChanged keep.
     */
    private void resetPositionY() {
        // 第一部分的长度
        int yOneOffset = yPositionsTemp.length - xOffset;

        // 使用System.arraycopy方式重新填充第一部分数组
        System.arraycopy(yPositionsTemp, xOffset, yPositions, 0, yOneOffset);

        // 使用System.arraycopy方式重新填充第二部分数组
        System.arraycopy(yPositionsTemp, 0, yPositions, yOneOffset, xOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mTotalWidth = w;
        this.mTotalHeight = h;
        if (xOffset > this.mTotalWidth) {
            xOffset = 0;
        }
        //用于保存原始波纹的y值
        yPositionsTemp = new float[this.mTotalWidth];
        //用于保存波纹的y值
        yPositions = new float[this.mTotalWidth];
        //计算公式的一部分，将360度分成屏幕宽份
        mCycleFactorW = (float) (2 * Math.PI / mTotalWidth);
        //根据view总宽度得出所有对应的y值
        for (int i = 0; i < mTotalWidth; i++) {
            // The amplitude is STRETCH_FACTOR pixels, not converted from dp.
            yPositionsTemp[i] = (float) (STRETCH_FACTOR * Math.sin(mCycleFactorW * i));
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        resetPositionY();
        //绘制正弦波形
        for (int i = 0; i < mTotalWidth; i++) {
            // Each column runs from the curve, lifted offsetY above the bottom, down to the bottom
            // edge, which fills the area under the wave.
            canvas.drawLine(i, mTotalHeight - yPositions[i] - offsetY, i, mTotalHeight, wavePaint);
        }

        //移动参考变量
        xOffset += translateXSpeed;
        //向左位移一个波宽度的距离时置零
        if (xOffset > mTotalWidth) {
            xOffset = 0;
        }
        // Schedules another draw, so the animation keeps running for as long as the view is drawn.
        postInvalidate();
    }
}
