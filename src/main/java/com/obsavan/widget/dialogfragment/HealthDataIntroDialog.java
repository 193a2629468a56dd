/*
 * Dialog fragment built without layout files. getInstance fills the URL template with the id and
 * stores the result, with the title, in the arguments. onCreateView reads both back to build a
 * column holding a centred title, a 360dp-high WebView showing that page, and a button that
 * dismisses the dialog. Keeping the values in arguments lets them survive the system recreating
 * the fragment.
 */
package com.obsavan.widget.dialogfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.widget.WeightUtils;

/**
 * 模块介绍弹窗：标题 + 介绍网页（地址模板中的%s换成介绍id）+ 关闭按钮
 */
public class HealthDataIntroDialog extends DialogFragment {
    /**
     * Argument keys: getInstance writes them and onCreateView reads them back.
     */
    private static final String KEY_URL = "intro_url";
    private static final String KEY_TITLE = "intro_title";

    /**
     * @param urlFormat 含一个%s的介绍页地址
     * @param id        介绍id
     * @param title     弹窗标题
     */
    public static HealthDataIntroDialog getInstance(String urlFormat, String id, String title) {
        HealthDataIntroDialog dialog = new HealthDataIntroDialog();
        Bundle args = new Bundle();
        // String.format puts the id in place of %s, so a template ending "?id=%s" with id "7"
        // gives "?id=7". A template with no format specifier comes back unchanged, since extra
        // arguments are ignored.
        args.putString(KEY_URL, String.format(urlFormat, id));
        args.putString(KEY_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is dropped before the content is created; getDialog is null when the
        // fragment is shown embedded rather than as a dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        int padding = (int) WeightUtils.convertDpToPixel(getContext(), 12);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(getContext());
        title.setText(getArguments().getString(KEY_TITLE));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        WebView webView = new WebView(getContext());
        // Giving the WebView a client keeps link navigation inside this view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(KEY_URL));
        // Fixed 360dp height whatever the page length; longer pages scroll inside the WebView.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) WeightUtils.convertDpToPixel(getContext(), 360)));

        Button close = new Button(getContext());
        close.setText("我知道了");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        return root;
    }
}
