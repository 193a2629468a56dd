// Replacement for the WheelView library's wheel (com.wx.wheelview, not served): a ListView that
// shows its items in rows of fixed height, keeps the chosen one in the middle row, snaps to a row
// when a scroll ends or a row is tapped, and reports the chosen position to its listener.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ListView {

    public enum Skin {
        /** Two border lines frame the middle row. */
        Holo
    }

    /** Colours and sizes of a wheel; -1 keeps the default. Text sizes are in pixels. */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int selectedTextSize = -1;
        public float textAlpha = -1;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object item);
    }

    private final int itemHeight;
    private final Paint borderPaint = new Paint();
    private List<?> data = new ArrayList<>();
    private int wheelSize = 3;
    private int currentPosition = -1;
    private Skin skin;
    private WheelViewStyle style = new WheelViewStyle();
    private ArrayWheelAdapter adapter;
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        borderPaint.setStrokeWidth(Math.max(1, itemHeight / 40));
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    View first = getChildAt(0);
                    int row = getFirstVisiblePosition();
                    if (first.getTop() < -first.getHeight() / 2) {
                        row++;
                    }
                    select(row, true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                select(row - wheelSize / 2, true);
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        adapter.setWheelView(this);
        setAdapter(adapter);
        select(currentPosition, false);
    }

    public void setWheelData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        currentPosition = -1;
        refresh();
        select(0, true);
    }

    public List<?> getWheelData() {
        return data;
    }

    /** The number of rows shown; the chosen one is the middle row. */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize < 1 ? 1 : wheelSize;
        refresh();
        requestLayout();
        select(currentPosition, false);
    }

    public int getWheelSize() {
        return wheelSize;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style == null ? new WheelViewStyle() : style;
        if (this.style.backgroundColor != -1) {
            setBackgroundColor(this.style.backgroundColor);
        }
        refresh();
    }

    public WheelViewStyle getStyle() {
        return style;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The chosen position, -1 while the wheel has no items. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void setSelection(int position) {
        select(position, true);
    }

    private void select(int position, boolean notify) {
        if (data.isEmpty()) {
            currentPosition = -1;
            refresh();
            return;
        }
        int chosen = Math.max(0, Math.min(position, data.size() - 1));
        boolean changed = chosen != currentPosition;
        currentPosition = chosen;
        refresh(); // before the move: a notify after it would put the list back on its old rows
        // row `chosen` of the padded rows is the first one shown, so item `chosen` sits in the middle
        super.setSelection(chosen);
        if (changed && notify && listener != null) {
            listener.onItemSelected(chosen, data.get(chosen));
        }
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            borderPaint.setColor(style.holoBorderColor != -1 ? style.holoBorderColor : Color.LTGRAY);
            float top = itemHeight * (wheelSize / 2);
            canvas.drawLine(0, top, getWidth(), top, borderPaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, borderPaint);
        }
    }
}
