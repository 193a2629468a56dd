// Replacement for the WheelView library's array adapter (com.wx.wheelview, not served): the rows
// of a WheelView, one text per item, with empty rows above and below so that the first and last
// items can reach the middle row.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

/**
 * The rows are the wheel's data with wheelSize / 2 empty, disabled rows at each end. For example,
 * wheelSize 3 and 5 items give 7 rows, with item 0 in row 1. getCount is zero until setWheelView
 * runs, and getView needs the wheel set.
 */
public class ArrayWheelAdapter extends BaseAdapter {
    private final Context context;
    private WheelView wheel;
    private int itemLayout;
    private int itemTextViewId;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    /** Rows from a layout of one's own, its text in the view with the given id. */
    public void setItemLayout(int layoutId, int textViewId) {
        itemLayout = layoutId;
        itemTextViewId = textViewId;
    }

    public void setWheelView(WheelView wheel) {
        this.wheel = wheel;
    }

    private int padding() {
        return wheel == null ? 0 : wheel.getWheelSize() / 2;
    }

    @Override
    public int getCount() {
        return wheel == null ? 0 : wheel.getWheelData().size() + 2 * padding();
    }

    @Override
    public Object getItem(int row) {
        int index = row - padding();
        return index >= 0 && index < wheel.getWheelData().size() ? wheel.getWheelData().get(index) : null;
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    public boolean isEnabled(int row) {
        return getItem(row) != null;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        View view = convertView;
        TextView text;
        if (view == null) {
            if (itemLayout != 0) {
                view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
            } else {
                text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                view = text;
            }
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wheel.getItemHeight()));
        }
        text = itemLayout != 0 ? (TextView) view.findViewById(itemTextViewId) : (TextView) view;
        Object item = getItem(row);
        text.setText(item == null ? "" : String.valueOf(item));
        WheelView.WheelViewStyle style = wheel.getStyle();
        boolean chosen = row - padding() == wheel.getCurrentPosition();
        int color = chosen ? style.selectedTextColor : style.textColor;
        text.setTextColor(color != -1 ? color : (chosen ? Color.BLACK : Color.GRAY));
        text.setAlpha(!chosen && style.textAlpha != -1 ? style.textAlpha : 1f);
        if (chosen && style.selectedTextSize != -1) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.selectedTextSize);
        } else {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        return view;
    }
}
