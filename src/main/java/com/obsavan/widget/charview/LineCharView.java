/*
 * Draws a horizontally scrollable line chart of up to four named series over date labels, with a
 * banded grid and a tap-to-inspect readout. setValue and addValue supply labels and series, and
 * onLayout derives the axis origin and the scroll offset xinit; each point's x is index * interval
 * + xinit. onDraw runs drawLine, drawXLine and drawY in turn. drawLine records the drawn points in
 * portMap, which onTouchEvent hit-tests on ACTION_DOWN to set the selection that the readout and
 * markers show. Dragging shifts xinit, and releasing at or past maxXinit calls the
 * LoadMoreListener.
 */
package com.obsavan.widget.charview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obsavan.R;
import com.rentaria.util.date.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All geometry is in pixels, and interval is both the horizontal spacing between x slots and the
 * vertical spacing between grid lines.
 */
public class LineCharView extends View {



    private int xylinecolor;
    private int xylinewidth;
    private int xytextcolor;
    private int xytextsize;
    private int interval;
    private int xNodeHeight;
    private int bgColor;

    private List<ChartEntity> lines;

    private int width;
    private int heigth;
    /**
     * Left edge of the plot, derived in onLayout from the width of "A" plus padding; the strip
     * left of it is repainted with bgColor after the series are drawn.
     */
    private int xori;
    /**
     * Baseline of the x axis: grid lines sit at multiples of interval above it, and the time and
     * date pills straddle it.
     */
    private int yori;
    /**
     * Screen x of slot index 0. Drags add their delta to it, so a negative value means earlier
     * slots are scrolled off to the left.
     */
    private int xinit;
    /**
     * The xinit value set at layout; releasing a drag with xinit at or beyond it triggers
     * loadMore.
     */
    private int maxXinit;
    /**
     * Equals width - xori - n * interval, where n is the label count, or 10 when there are fewer
     * than 7 labels. Example: width 1080, xori 30, 20 labels and interval 100 give -950.
     */
    private int minXinit;
    /**
     * Selects the y label set in drawY: 1, 2 or 3.
     */
    private int type = 1;
    private float textwidth;
    /**
     * Width of the point_ssy_n marker, used to centre every marker bitmap both horizontally and
     * vertically on its point.
     */
    private int imageWidth ;
    /**
     * Date strings parsed by DateUtils. setValue stores the caller's list itself, and addValue
     * inserts into that list.
     */
    private List<String> x_coord = new ArrayList<>();
    /**
     * Static, so shared by every instance. drawY points y_coords at one of the three sets on each
     * draw, and each set has four labels, which fixes the grid at seven intervals.
     */
    private static List<String> y_coords1 = new ArrayList<>();
    private static List<String> y_coords2 = new ArrayList<>();
    private static List<String> y_coords3 = new ArrayList<>();
    private static List<String> y_coords;
    static {
        y_coords1.add("60");
        y_coords1.add("100");
        y_coords1.add("140");
        y_coords1.add("180");

        y_coords2.add("2");
        y_coords2.add("6");
        y_coords2.add("10");
        y_coords2.add("14");

        y_coords3.add("20");
        y_coords3.add("100");
        y_coords3.add("180");
        y_coords3.add("260");
    }

    /**
     * Visibility per line name: setValue registers each name as shown, hideLine toggles it, and
     * drawLine unboxes the entry for every line in lines.
     */
    private Map<String, Boolean> pathMap = new HashMap();

    /**
     * Only the AttributeSet constructor reads attributes and sets colours; this one leaves them at
     * 0 and starts with no lines.
     */
    public LineCharView(Context context) {
        super(context);
        lines = new ArrayList<>();
    }
    /**
     * Last touch x. ACTION_MOVE uses it for the drag delta, and drawXLine centres the value and
     * date pills on it rather than on the selected slot.
     */
    float startX = 0;
    public LineCharView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults apply when an attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineChar);
        xylinecolor = a.getColor(R.styleable.LineChar_xylinecolor, Color.GRAY);//线的颜色；
        xylinewidth = a.getInt(R.styleable.LineChar_xylinewidth, 4);//线宽
        xytextcolor = a.getColor(R.styleable.LineChar_xytextcolor, Color.BLACK);//文本颜色
        // getLayoutDimension returns a raw pixel size, so the defaults 25, 15 and 100 are pixels.
        xytextsize = a.getLayoutDimension(R.styleable.LineChar_xytextsize, 25);//文本尺寸
        xNodeHeight = a.getLayoutDimension(R.styleable.LineChar_xNodeHeight, 15);//节点高度
        interval = a.getLayoutDimension(R.styleable.LineChar_interval, 100);//间隔
        bgColor = a.getColor(R.styleable.LineChar_bgColor, Color.WHITE);//背景色
        a.recycle();
        lines = new ArrayList<>();
        // Series colours are set only here; getLineColor maps line names to them.
        colorBlue =  Color.parseColor("#0091D0");
        colorOrange=  Color.parseColor("#F7856A");
        colorOrange2=  Color.parseColor("#FBCB6E");
        colorGreen=   Color.parseColor("#00BCAE");
    }

    /**
     * Slot index of the selected point, or -1 for none. For data sets under 7 values it counts the
     * fixed slots 0 to 6, not positions in the value list.
     */
    private int labelPointClickIndex = -1;

    private LoadMoreListener loadMoreListen;

    /**
     * Called from onTouchEvent on ACTION_UP when xinit has reached maxXinit.
     */
    public interface LoadMoreListener {
        void loadMore();
    }

    /**
     * Whether the last ACTION_DOWN hit a point of the series keyed "a"; drawXLine draws nothing
     * while this is false.
     */
    private boolean XLineOnTouch = false;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Metrics are recomputed only when the bounds changed, so a later requestLayout at the
        // same size keeps the current xinit and minXinit.
        if (changed) {
            width = getWidth();
            heigth = getHeight();
            Paint paint = new Paint();
            paint.setTextSize(xytextsize);
            textwidth = paint.measureText("A");
            // Example: with textwidth 15 and xylinewidth 4, xori is 15 + 6 + 8 = 29.
            xori = (int) (textwidth + 6 + xylinewidth * 2);
            // Reserves room under the axis for the x labels and pills; with the defaults 25 and 4,
            // yori is height - 56.
            yori = heigth - xytextsize - xylinewidth * 2 - 3 - 20;
            // With interval 100 and xori 29, xinit is 21, so slot 0 is drawn at x 21 and slot 1 at
            // x 121.
            xinit = interval / 2 - this.xori;//初始的X坐标，也就是左下角点的X坐标
            minXinit = width - xori - (x_coord.size() < 7 ? 10 : x_coord.size()) * interval;
            maxXinit = xinit;
            // Decodes the bitmap only to read its width.
            imageWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.point_ssy_n).getWidth();
            setBackgroundColor(bgColor);
        }
        super.onLayout(changed, left, top, right, bottom);
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: drawLine ends by repainting the strip left of xori with bgColor, so
        // drawXLine and drawY, which run after it, draw over that strip.
        drawLine(canvas);
        drawXLine(canvas);
        drawY(canvas);
    }

    /**
     * 点击点画的x线
     */
    private void drawXLine(Canvas canvas) {
        Paint paint;
        if (XLineOnTouch) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(6);
            paint.setColor(getResources().getColor(android.R.color.darker_gray));
            paint.setAntiAlias(true);
            paint.setTextSize(30);
            // With a selection, the vertical line sits at the selected slot's x, computed the same
            // way as in drawLine; with none, it sits at maxXinit.
            float x = labelPointClickIndex == -1 ? maxXinit : labelPointClickIndex * interval + xinit;
            canvas.drawLine(x, 0, x, yori + 50,
                    paint);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            paint.setTextAlign(Paint.Align.CENTER);
            float left;
            float right;
            float top;
            float bottom;
            int offsetY;
            if (labelPointClickIndex != -1) {
                // The value count is taken from the first line only, and the other lines are
                // indexed as if they had the same length.
                int xSize = lines.size() > 0 ? lines.get(0).getY_coords().size() : 0;
                if (lines.size() <= 0 || xSize <= 0) {
                    return;
                }
                // For fewer than 7 values the selection is a slot in 0..6 with the newest value at
                // slot 6, so the value index is xSize - 1 - (6 - slot). Example: xSize 4 and slot
                // 5 give trueIndex 1 and value index 2. Larger sets use the slot index directly.
                boolean smallDataSet = xSize < 7;
                int trueIndex = 6 - labelPointClickIndex;
                // One line gives a single pill from startX - 60 to startX + 60, made of a
                // rectangle and two half-circle caps of 60 px diameter.
                if (lines.size() == 1) {//画横线右侧y测的值
                    if (lines.get(0).getY_coords().size() > 0) {
                        paint.setColor(getLineColor(lines.get(0).getLineName()));
                    left = startX - 60;
                        right = startX + 60;
                        Rect rect = new Rect((int) left + 25, 20,
                                (int) right - 25, 80);
                        canvas.drawRect(rect, paint);
                        canvas.drawArc(new RectF(left, 20, right - 60, 80), 90, 180, true, paint);
                        canvas.drawArc(new RectF(left + 60, 20, right, 80), 270, 180, true, paint);
                        paint.setColor(getLineColor(lines.get(0).getLineName()));
                        // This baseline centres the text vertically: (top + bottom - fm.bottom -
                        // fm.top) / 2. Example: rect 20..80 with fm.top -32 and fm.bottom 8 gives
                        // 62.
                        offsetY = (int) ((rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2);
                        canvas.drawText((smallDataSet ? "" + String.valueOf(lines.get(0).getY_coords().get((Math.abs(xSize - 1 - trueIndex)))) : "" + String.valueOf(lines.get(0).getY_coords().get(labelPointClickIndex))),
                                rect.centerX(), offsetY, paint);
                    }
                } else if (lines.size() == 2) {// 画2条线
                    left = startX - 60;
                    right = startX;
                    top = 20;
                    bottom = 80;
                    float left2 = startX;
                    float right2 = startX + 60;
                    if (lines.get(0).getY_coords().size() > 0 && lines.get(1).getY_coords().size() > 0) {
                        paint.setColor(getLineColor(lines.get(0).getLineName()));
                        Rect rect = new Rect((int) left, (int) (top),
                                (int) right, (int) (bottom));
                        canvas.drawRect(rect, paint);
                        // The cap's oval spans left - 30 to right - 30, so its left half ends
                        // exactly at left.
                        canvas.drawArc(new RectF(left - 30, top, right - 30, bottom), 90, 180, true, paint);
                        paint.setColor(getLineColor(lines.get(1).getLineName()));
                        Rect rect2 = new Rect((int) left2, (int) (top),
                                (int) right2, (int) (bottom));
                        canvas.drawRect(rect2, paint);
                        canvas.drawArc(new RectF(left2 + 30, top, right2 + 30, bottom), 270, 180, true,
                                paint);

                        offsetY = (int) ((rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2);
                        paint.setColor(getResources().getColor(android.R.color.white));
                        canvas.drawText(smallDataSet ? "" + String.valueOf(lines.get(0).getY_coords().get(Math.abs(xSize - 1 - trueIndex))) : (lines.get(0).getY_coords().get(labelPointClickIndex)) + "", rect.centerX() - 7, offsetY, paint);
                        paint.setColor(getResources().getColor(android.R.color.white));
                        canvas.drawText(smallDataSet ? "" + String.valueOf(lines.get(1).getY_coords().get(Math.abs(xSize - 1 - trueIndex))) : (lines.get(1).getY_coords().get(labelPointClickIndex)) + "", rect2.centerX() + 7, offsetY, paint);
                    }
                } else if (lines.size() == 3) {//画3条线
                    left = startX - 100;
                    right = startX - 30;
                    top = 20;
                    bottom = 80;
                    float left2 = startX - 30;
                    float right2 = startX + 40;
                    float left3 = startX + 40;
                    float right3 = startX + 110;

                    if (lines.get(0).getY_coords().size() > 0) {
                        paint.setColor(getLineColor(lines.get(0).getLineName()));
                        RectF rectF = new RectF(left, top, right, bottom);
                        canvas.drawArc(rectF, 90, 180, true, paint);
                        canvas.drawRect(startX - 70, top, right, bottom, paint);
                        if (lines == null || lines.size() < 1) return;
                        paint.setColor(getResources().getColor(android.R.color.white));
                        canvas.drawText((smallDataSet ? "" + String.valueOf(lines.get(0).getY_coords().get(Math.abs(xSize - 1 - trueIndex))) : "" + String.valueOf(lines.get(0).getY_coords().get(labelPointClickIndex))), rectF.centerX(), (int) ((rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) / 2), paint);
                    }
                    if (lines.get(1).getY_coords().size() > 0) {
                        paint.setColor(getLineColor(lines.get(1).getLineName()));
                        Rect rect2 = new Rect();
                        rect2.left = (int) (left2);
                        rect2.right = (int) (right2);
                        rect2.top = (int) (top);
                        rect2.bottom = (int) (bottom);
                        canvas.drawRect(rect2, paint);
                        if (lines == null || lines.size() < 2) return;
                        paint.setColor(getResources().getColor(android.R.color.white));
                        offsetY = (int) ((rect2.bottom + rect2.top - fontMetrics.bottom - fontMetrics.top) / 2);
                        canvas.drawText((smallDataSet ? "" + String.valueOf(lines.get(1).getY_coords().get(Math.abs(xSize - 1 - trueIndex))) : "" + String.valueOf(lines.get(1).getY_coords().get(labelPointClickIndex))), rect2.centerX(), offsetY, paint);
                    }
                    if (lines.get(2).getY_coords().size() > 0) {
                        paint.setColor(getLineColor(lines.get(2).getLineName()));
                        RectF rectF2 = new RectF(left3, top, right3, bottom);
                        canvas.drawArc(rectF2, 270, 180, true, paint);

                        canvas.drawRect((startX + 40), top, (startX + 80),
                                bottom, paint);

                        if (lines == null || lines.size() < 3) return;
                        paint.setColor(getResources().getColor(android.R.color.white));
                        offsetY = (int) ((rectF2.bottom + rectF2.top - fontMetrics.bottom - fontMetrics.top) / 2);
                        canvas.drawText((smallDataSet ? "" + String.valueOf(lines.get(2).getY_coords().get(Math.abs(xSize - 1 - trueIndex))) : "" + String.valueOf(lines.get(2).getY_coords().get(labelPointClickIndex))), rectF2.centerX(), offsetY, paint);
                    }

                } else if (lines.size() == 4) {//画4条线的值
                    left = startX - 140;
                    right = startX - 70;
                    top = 20;
                    bottom = 80;
                    float left2 = startX - 70;
                    float right2 = startX;
                    float left3 = startX;
                    float right3 = startX + 70;
                    float left4 = startX + 70;
                    float right4 = startX + 140;

                    if (lines.get(0).getY_coords().size() > 0) {
                        paint.setColor(getLineColor(lines.get(0).getLineName()));
                        RectF rectF = new RectF(left, top, right, bottom);
                        canvas.drawArc(rectF, 90, 180, true, paint);
                        canvas.drawRect(left + 30, top, right,
                                bottom, paint);

                        paint.setColor(getResources().getColor(android.R.color.white));
                        canvas.drawText((smallDataSet ? "" + String.valueOf(lines.get(0).getY_coords().get(Math.abs(xSize - 1 - trueIndex))) : "" + String.valueOf(lines.get(0).getY_coords().get(labelPointClickIndex))), rectF.centerX(), (int) ((rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) / 2), paint);
                    }
                    if (lines.get(1).getY_coords().size() > 0) {
                        paint.setColor(getLineColor(lines.get(1).getLineName()));
                        Rect rect2 = new Rect();
                        rect2.left = (int) (left2);
                        rect2.right = (int) (right2);
                        rect2.top = (int) (top);
                        rect2.bottom = (int) (bottom);
                        canvas.drawRect(left2, top, right2,
                                bottom, paint);
                        paint.setColor(getResources().getColor(android.R.color.white));
                        offsetY = (int) ((rect2.bottom + rect2.top - fontMetrics.bottom - fontMetrics.top) / 2);
                        canvas.drawText((smallDataSet ? "" + String.valueOf(lines.get(1).getY_coords().get(Math.abs(xSize - 1 - trueIndex))) : "" + String.valueOf(lines.get(1).getY_coords().get(labelPointClickIndex))), rect2.centerX(), offsetY, paint);
                    }
                    if (lines.get(2).getY_coords().size() > 0) {
                        paint.setColor(getLineColor(lines.get(2).getLineName()));
                        Rect rect3 = new Rect();
                        rect3.left = (int) (left3);
                        rect3.right = (int) (right3);
                        rect3.top = (int) (top);
                        rect3.bottom = (int) (bottom);
                        canvas.drawRect(left3, top, right3,
                                bottom, paint);

                        paint.setColor(getResources().getColor(android.R.color.white));
                        offsetY = (int) ((rect3.bottom + rect3.top - fontMetrics.bottom - fontMetrics.top) / 2);
                        canvas.drawText((smallDataSet ? "" + String.valueOf(lines.get(2).getY_coords().get(Math.abs(xSize - 1 - trueIndex))) : "" + String.valueOf(lines.get(2).getY_coords().get(labelPointClickIndex))), rect3.centerX(), offsetY, paint);
                    }
                    if (lines.get(3).getY_coords().size() > 0) {
                        paint.setColor(getLineColor(lines.get(3).getLineName()));
                        RectF rectF4 = new RectF(left4, top, right4, bottom);
                        canvas.drawArc(rectF4, 270, 180, true, paint);

                        canvas.drawRect(left4, top, right4 - 30,
                                bottom, paint);
                        paint.setColor(getResources().getColor(android.R.color.white));
                        offsetY = (int) ((rectF4.bottom + rectF4.top - fontMetrics.bottom - fontMetrics.top) / 2);
                        canvas.drawText((smallDataSet ? "" + String.valueOf(lines.get(3).getY_coords().get(Math.abs(xSize - 1 - trueIndex))) : "" + String.valueOf(lines.get(3).getY_coords().get(labelPointClickIndex))), rectF4.centerX(), offsetY, paint);
                    }
                }

                //画点击线下边椭圆和时间
                paint.setColor(getResources().getColor(android.R.color.darker_gray));
                // The lower pill sits just below yori and shows the selected label's time, using
                // the same slot-to-index mapping as the values.
                left = startX - 60;
                top = yori + 5;
                bottom = yori + 50;
                right = startX + 60;
                Rect rect = new Rect((int) left + 20, (int) (top),
                        (int) right - 20, (int) (bottom));
                canvas.drawRect(rect, paint);
                canvas.drawArc(new RectF(left, top, right - 70, bottom), 90, 180, true, paint);
                canvas.drawArc(new RectF(left + 70, top, right, bottom), 270, 180, true, paint);
                if (x_coord != null) {
                    paint.setColor(getResources().getColor(android.R.color.white));
                    // x_coord is read at an index derived from the first line's length, so it must
                    // hold at least that many entries.
                    canvas.drawText(DateUtils.format(DateUtils.parse(x_coord.get(smallDataSet ? Math.abs(xSize - 1 - trueIndex) : labelPointClickIndex)), DateUtils.FORMAT_H_M), rect.centerX(), (int) ((rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2), paint);
                }
                paint.setColor(getResources().getColor(android.R.color.darker_gray));
                // The upper pill, 170 px wide, sits just above the axis and shows the date in
                // FORMAT_SHORT.
                left = startX - 85;
                top = yori - 50;
                bottom = yori;
                right = startX + 85;
                Rect rect2 = new Rect((int) left + 30, (int) (top),
                        (int) right - 30, (int) (bottom));
                canvas.drawRect(rect2, paint);
                canvas.drawArc(new RectF(left, top, right - 100, bottom), 90, 180, true, paint);
                canvas.drawArc(new RectF(left + 100, top, right, bottom), 270, 180, true, paint);
                if (x_coord != null) {
                    paint.setColor(getResources().getColor(android.R.color.white));
                    canvas.drawText(DateUtils.format(DateUtils.parse(x_coord.get(smallDataSet ? Math.abs(xSize - 1 - trueIndex) : labelPointClickIndex)), DateUtils.FORMAT_SHORT), rect2.centerX(), (int) ((rect2.bottom + rect2.top - fontMetrics.bottom - fontMetrics.top) / 2), paint);
                }
            }
        }
    }

    /**
     * 画X线和node
     *
     * @param canvas
     */
    private void drawY(Canvas canvas) {
        // A type other than 1, 2 or 3 keeps whichever set the static y_coords pointed to last.
        switch (type) {
            case 1:
                y_coords = y_coords1;
                break;
            case 2:
                y_coords = y_coords2;
                break;
            case 3:
                y_coords = y_coords3;
                break;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(xytextsize);
        // With four labels, ty runs 1 to 8. ty 1 and even ty above 2 draw a label, odd ty above 2
        // draw a bare grid line, and ty 2 draws nothing. Labels land at 1, 3, 5 and 7 intervals
        // above yori, and grid lines at every interval from 1 to 7.
        for (int ty = 1; ty <= y_coords.size() * 2; ty++) {
            // The paint colour carries over between passes: orange for ty 1 to 5, blue for 6 and
            // 7, and xylinecolor for 8, so the grid bands are coloured by height.
            switch (ty) {
                case 4:
                    paint.setColor(colorOrange);
                    break;
                case 6:
                    paint.setColor(colorBlue);
                    break;
                case 8:
                    paint.setColor(xylinecolor);
                    break;

            }
            paint.setTextSize(xytextsize);
            if (ty == 1) {
                paint.setColor(colorOrange);
                // The label x works out to xylinewidth (4 px with the default), because xori
                // already includes textwidth + 6 + 2 * xylinewidth.
                canvas.drawText(y_coords.get(0),
                        xori - textwidth - 6 - xylinewidth,
                        yori - interval * ty + xytextsize / 2, paint);
                canvas.drawLine(xori, yori - interval * ty, width,
                        yori - interval * ty, paint);
            } else if (ty > 2) {
                if (ty % 2 == 0) {
                    // (ty - 1) / 2 is integer division: ty 4, 6 and 8 give labels 1, 2 and 3.
                    canvas.drawText(y_coords.get((ty - 1) / 2), xori
                                    - textwidth - 6 - xylinewidth,
                            yori - (ty - 1) * interval + xytextsize / 2, paint);
                    canvas.drawLine(xori, yori - (ty - 1) * interval, width,
                            yori - (ty - 1) * interval, paint);
                } else {
                    canvas.drawLine(xori, yori - (ty - 1) * interval, width,
                            yori - (ty - 1) * interval, paint);
                }

            }

        }

        Paint xpaint = new Paint();
        xpaint.setTextSize(25);
        xpaint.setStyle(Paint.Style.FILL);
        xpaint.setAntiAlias(true);
        canvas.drawLine(0, yori, width * 100, yori, xpaint);//绘制X轴

        for (int i = (x_coord.size() - 1); i >= 0; i--) {

            // Small label sets are right-aligned into slots 7 - size to 6, matching drawLine.
            // Example: 4 labels put index 0 at slot 3 and index 3 at slot 6.
            int startx = (x_coord.size() < 7 ? i + 7 - x_coord.size() : i) * interval + xinit;
            xpaint.setColor(xylinecolor);
            xpaint.setStrokeWidth(6);

            canvas.drawLine(startx, yori, startx, yori + xNodeHeight, xpaint);
            String noteString = "";
            // Labels from today show only the time; labels from other days show the short date
            // without the year.
            if (DateUtils.isSameDate(x_coord.get(i), DateUtils.getNow())) {
                noteString = DateUtils.format(DateUtils.parse(x_coord.get(i)), DateUtils.FORMAT_H_M);
            } else {
                noteString = DateUtils.format(DateUtils.parse(x_coord.get(i)), DateUtils.FORMAT_SHORT_CN_NOT_YEAR);
            }
            xpaint.setColor(xytextcolor);
            // Only ticks at odd indices (1, 3, 5 and so on) get text; the others stay bare ticks.
            if ((i + 1) % 2 == 0) {
                canvas.drawText(noteString,
                        (startx - xpaint.measureText(noteString) / 2), yori + xytextsize + xylinewidth * 2 + 10, xpaint);
            }
        }

    }

    /**
     * 画线
     *
     * @param canvas
     */
    @SuppressLint("ResourceAsColor")
    private void drawLine(Canvas canvas) {
        Paint paint = new Paint();
        paint.setTextSize(20);
        paint.setStyle(Paint.Style.FILL);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(xylinewidth);
        paint.setAntiAlias(true);
        for (ChartEntity chartEntity : lines) {
            // Unboxes the visibility flag that setValue stored for this line's name.
            if (pathMap.get(chartEntity.getLineName())) {
                paint.setColor(getLineColor(chartEntity.getLineName()));
                Path path = new Path();
                List<Integer> y_coords = chartEntity.getY_coords();

                // Under 7 values the series fills fixed slots ending at 6; otherwise only a window
                // around the scroll position is walked.
                boolean smallDataSet = y_coords.size() < 7;
                int i = 0;
                int j = 0;

                if (smallDataSet) {//防止从后往前取值时角标越界
                    j = 6;
                    // Example: 4 labels give i = 3, so slots 3..6 show values 0..3 through m - i.
                    // This bound uses the label count, while smallDataSet uses the line's value
                    // count.
                    i = 6 - x_coord.size() + 1;
                } else {//数据较多时按当前滑动位置取可见范围
                    // Example: xinit -1500 with interval 100 gives 16, so i = 11 and j = 24 when
                    // there are at least 25 values. i is then clamped to 0..size-5 and j to
                    // size-1; Math.abs makes a positive xinit pick the same window as its
                    // negative.
                    i = Math.abs(xinit) / interval + 1;//窗口中第一个坐标点对应的index
                    i = i - 5 >= y_coords.size() ? y_coords.size() - 5 : (i - 5 < 0 ? 0 : i - 5);
                    j = i + 13 >= y_coords.size() ? y_coords.size() - 1 : i + 13;
                }


                List<PortEntity> portEntities = new ArrayList<>();
                // Walks from newest to oldest, so the path starts at j; points whose value maps to
                // 0 are skipped, both here and for the markers.
                for (int m = j; m >= i; m--) {
                    int x = 0;
                    int startx = m * interval;
                    x = xinit + startx;
                    float y_coordinate = getYValue(smallDataSet ? y_coords.get(m - i) : y_coords.get(m));

                    if (y_coordinate != 0) {
                        if (m == j) {
                            path.moveTo(x, y_coordinate);//画线路径初始点
                        } else {
                            path.lineTo(x, y_coordinate);//画线直线轨迹
                        }
                        portEntities.add(new PortEntity(m, x, y_coordinate));
                    }
                }
                // portMap is replaced per line on every draw, so hit testing uses the positions
                // from the last frame.
                portMap.put(chartEntity.getLineName(), portEntities);
                canvas.drawPath(path, paint);
                for (int k = j; k >= i; k--) {
                    float y_coordinate;
                    int x = interval * k;
                    x = xinit + x;
                    y_coordinate = getYValue(smallDataSet ? y_coords.get(k - i) : y_coords.get(k));
                    if (y_coordinate == 0) continue;
                    // The selected slot gets the pressed bitmap; each marker is offset by half of
                    // imageWidth on both axes to centre it.
                    if (k == labelPointClickIndex) {
                        canvas.drawBitmap(getYBitmap(chartEntity.getLineName(), true), (x - imageWidth / 2), (y_coordinate - imageWidth / 2), paint);
                    } else
                        canvas.drawBitmap(getYBitmap(chartEntity.getLineName(), false), (x - imageWidth / 2), (y_coordinate - imageWidth / 2), paint);

                }
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        // The strip covers the full height from x 0 to xori, and drawY then places the y labels in
        // it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawRect(new RectF(0, 0, xori, heigth), paint); //去除边框
    }

    /**
     * Maps a value to a screen y over seven intervals above yori, with the scale chosen by the
     * number of lines rather than by type. Example: two lines, interval 100 and v 9 give yori -
     * 700 * 7 / 14 = yori - 350. A value of 0, or any line count other than 2, 3 or 4 (one line
     * included), yields 0, which drawLine treats as no point.
     */
    private float getYValue(int v) {
        float y_coordinate = 0f;
        if (v != 0) {
            switch (lines.size()) {
                case 2:
                    y_coordinate = (float) (yori - (interval * 7) * ((v - 2) / 14.0));
                    break;
                case 3:
                    y_coordinate = (float) (yori - (interval * 7) * ((v - 40) / 140.0));
                    break;
                case 4:
                    y_coordinate = (float) (yori - (interval * 7) * ((v - 20) / 260.0));
                    break;
            }
        }
        return y_coordinate;
    }

    private int colorBlue;
    private int colorOrange;
    private int colorOrange2;
    private int colorGreen;

    /**
     * Decodes a fresh bitmap on each call, and drawLine makes one call per visible point per
     * frame. Names other than A to D, in any case, return null.
     */
    private Bitmap getYBitmap(String lineName, boolean isPressed) {
        Bitmap bitmap = null;
        if (isPressed) {
            if (lineName.equalsIgnoreCase("A")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.point_ssy_pressed);
            } else if (lineName.equalsIgnoreCase("B")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.point_szy_pressed);
            } else if (lineName.equalsIgnoreCase("C")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.point_xl_pressed);
            } else if (lineName.equalsIgnoreCase("D")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.point_ldl_pressed);
            }
        } else {
            if (lineName.equalsIgnoreCase("A")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.point_ssy_n);
            } else if (lineName.equalsIgnoreCase("B")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.point_szy_n);
            } else if (lineName.equalsIgnoreCase("C")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.point_xl_n);
            } else if (lineName.equalsIgnoreCase("D")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.point_ldl_n);
            }
        }
        return bitmap;
    }

    /**
     * Case-insensitive A, B and C map to blue, green and orange; every other name, D included,
     * gets colorOrange2.
     */
    private int getLineColor(String lineName) {
        int lineColor;
        if (lineName.equalsIgnoreCase("A")) {
            lineColor = colorBlue;
        } else if (lineName.equalsIgnoreCase("B")) {
            lineColor = colorGreen;
        } else if (lineName.equalsIgnoreCase("C")) {
            lineColor = colorOrange;
        } else {
            lineColor = colorOrange2;
        }
        return lineColor;
    }

    /**
     * Drawn points per line name as (index, x, y); drawLine rebuilds it and onTouchEvent reads it.
     */
    private Map<String, List<PortEntity>> portMap = new HashMap<>();

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下屏幕
                startX = event.getX();
                boolean hasTouch = false;
                // Only the series stored under the exact key "a" is hit-tested; unlike the
                // equalsIgnoreCase checks, this HashMap lookup is case-sensitive. Without that
                // entry the touch leaves XLineOnTouch unchanged.
                if (portMap.get("a") == null) {
                    break;
                }
                for (PortEntity portEntity : portMap.get("a")) {
                    // A hit is any point within 20 px of the touch x, ignoring y; the first such
                    // point wins, and portMap lists points newest first.
                    if ((event.getX() + 20 >= portEntity.x) && (event.getX() - 20 <= portEntity.x)) {
                        labelPointClickIndex = portEntity.index;
                        invalidate();
                        hasTouch = true;
                        break;
                    } else {
                        hasTouch = false;
                    }
                }

                // The view is redrawn here only on a hit; a miss clears the flag, but the old
                // readout stays until the next invalidate.
                XLineOnTouch = hasTouch;
                break;
            case MotionEvent.ACTION_MOVE:// 移动
                float distanceX = event.getX() - startX;
                startX = event.getX();
                // The drag moves xinit by the pointer delta, with no bound against minXinit or
                // maxXinit.
                xinit = (int) (distanceX + xinit);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:// 松开
                // xinit at or beyond maxXinit means slot 0 is at or right of its initial position
                // after layout.
                if (xinit >= maxXinit) {
                    if (loadMoreListen != null) {
                        loadMoreListen.loadMore();
                    }
                }
                break;
        }
        // Returning true for every action keeps the move and up events coming to this view.
        return true;
    }

    public void setValue(List<String> strings, List<ChartEntity> entities) {
        // A null or empty list becomes an empty one, and x_coord keeps the caller's list, which
        // addValue later grows in place.
        lines = entities != null && entities.size() > 0 ? entities : new ArrayList<ChartEntity>();
        x_coord = strings;
        for (ChartEntity chartEntity : lines) {
            // Any line with fewer than 7 values preselects slot 6, the newest point in the fixed
            // slot layout.
            if (chartEntity.getY_coords().size() < 7 && (labelPointClickIndex != 6)) {
                labelPointClickIndex = 6;//点击点为最后一个
            }
            pathMap.put(chartEntity.getLineName(), true);
        }
        // With 7 or more labels the view jumps to minXinit, showing the latest entries on the
        // right. minXinit is recomputed here for the new label count.
        minXinit = width - xori - (x_coord.size() < 7 ? 10 : x_coord.size()) * interval;
        // width and xori come from onLayout and are 0 before the first changed layout, which then
        // resets xinit to interval / 2 - xori.
        xinit = (x_coord.size() < 7 ? xinit : minXinit);
        invalidate();
    }

    public void addValue(List<String> strings, List<ChartEntity> entities) {
        // Prepending shifts every existing index by strings.size(), so a selection made with at
        // least 7 labels is moved to keep the same entry; smaller sets use fixed slots and are
        // left alone. The size check runs before the insert.
        if (labelPointClickIndex != -1 && x_coord.size() >= 7) {
            labelPointClickIndex += strings.size();
        }
        // Inserts into the list handed to setValue. With xinit unchanged, existing points move
        // strings.size() * interval to the right; for example, 10 new labels at interval 100 shift
        // them 1000 px.
        x_coord.addAll(0, strings);
        for (ChartEntity line : lines) {
            for (ChartEntity chartEntity : entities) {
                // Values are merged by exact name: entities with no matching line are dropped, and
                // each line takes at most one match.
                if (line.getLineName().equals(chartEntity.getLineName())) {
                    line.getY_coords().addAll(0, chartEntity.getY_coords());
                    break;
                }
            }
        }
        invalidate();
        // onLayout recomputes xinit and the scroll bounds only if the view's size or position
        // changed.
        requestLayout();
        invalidate();
    }

    public void setLoadMoreListen(LoadMoreListener loadMoreListen) {
        this.loadMoreListen = loadMoreListen;
    }

    /**
     * Toggles a known, non-empty name between shown and hidden; unknown names are ignored, but the
     * view is still redrawn.
     */
    public void hideLine(String lineName) {
        if (pathMap != null && pathMap.containsKey(lineName) && !TextUtils.isEmpty(lineName)) {
            if (pathMap.get(lineName)) {
                pathMap.put(lineName, false);
            } else {
                pathMap.put(lineName, true);
            }
        }
        invalidate();
    }

    /**
     * Takes effect on the next draw; nothing is invalidated here.
     */
    public void setType(int type) {
        this.type = type;
    }




}
