/*
 * Helpers for views: converting dp to pixels, and building a popup menu in code from a fixed list
 * of four labels. showSelectPopwindow makes one TextView per label in a vertical white panel. A
 * tap dismisses the popup before passing that label's position to the callback.
 */
package com.obsavan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 控件相关的工具方法
 */
public class WeightUtils {
    /** 日历页“更多”菜单的选项，下标即回调的index */
    private static final String[] SELECT_ITEMS = {"写健康日记", "添加用药提醒", "刷新任务", "日记记录"};

    public interface SingleSelectionViewClickCallBack {
        void onCall(int index);
    }

    /**
     * dp转px
     */
    public static float convertDpToPixel(Context context, float dp) {
        // Scales by the display density, so 12dp is 36 px at density 3.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 在anchor的右上角弹出单选菜单，点选后关闭并回调所选下标
     */
    public static void showSelectPopwindow(Context context, View anchor, final SingleSelectionViewClickCallBack callBack) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Focusable, so the popup takes focus and the back key closes it.
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int padding = (int) convertDpToPixel(context, 12);
        for (int i = 0; i < SELECT_ITEMS.length; i++) {
            // The loop index is copied into a final local because the anonymous listener can only
            // capture final variables.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(SELECT_ITEMS[i]);
            item.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    callBack.onCall(index);
                }
            });
            content.addView(item);
        }
        // Setting a background, even a transparent one, lets outside touches dismiss the popup on
        // older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Anchored to the screen's top-right corner with a y offset equal to the anchor's top on
        // screen, so the menu opens at the right edge, level with the anchor.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, location[1]);
    }
}
