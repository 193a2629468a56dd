/*
 * showPupWindow builds a vertical white list in code, adds two text rows through addItem, and
 * shows it as a dropdown below the anchor. Each row's click first dismisses the window and then
 * navigates through Navigator. Nothing is cached, so every call creates and shows a new popup.
 */
package com.obsavan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsavan.ui.Navigator;

/**
 * 首页扫码图标的下拉菜单：扫一扫（扫医生二维码）/ 我的二维码
 */
public class MyCodeMenuPupwindow {

    public static void showPupWindow(final Context context, View anchor) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The window is focusable, so it takes key input while it is shown, and the back key
        // closes it.
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addItem(context, content, "扫一扫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before navigating, so it is not left open behind the next
                // screen.
                popupWindow.dismiss();
                Navigator.openScanner(context);
            }
        });
        addItem(context, content, "我的二维码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Navigator.toMyCodeActivity(context);
            }
        });
        // Setting a background, even a transparent one, together with setOutsideTouchable lets a
        // tap outside the window dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    private static void addItem(Context context, LinearLayout content, String text, View.OnClickListener listener) {
        // The horizontal padding is twice the vertical: with the 12 dp unit, each row gets 24 dp
        // on the left and right and 12 dp on the top and bottom.
        int padding = (int) WeightUtils.convertDpToPixel(context, 12);
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        // SP units make the text follow the user's font-size setting.
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setOnClickListener(listener);
        content.addView(item);
    }
}
