/*
 * A loading dialog that swaps the platform progress view for the load_dialog layout, cannot be
 * dismissed by back or outside touches, and sizes its window to wrap its content. updateProgress
 * writes kilobyte counts into the layout's text view.
 */
package com.rentaria.widget.progress;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentaria.R;

public class ProgressDialog extends android.app.ProgressDialog {
    private View view;
    private TextView tv_load_dialog;

    public ProgressDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the superclass setup so the custom layout replaces the default content.
        init(getContext());
    }

    private void init(Context context) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        view = LayoutInflater.from(context).inflate(R.layout.load_dialog, null);
        setContentView(view);

        tv_load_dialog = (TextView) view.findViewById(R.id.tv_load_dialog);

        // The window attributes are read, changed and written back so the dialog wraps its content
        // instead of using the theme's width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 显示进度
     */
    public void updateProgress(long curr, long total) {
        // The text view exists only after onCreate, so earlier calls do nothing. Integer division
        // truncates, so a total of 1500 bytes shows as 1.
        if (tv_load_dialog != null)
            tv_load_dialog.setText((total - curr) / 1024 + "/" + total / 1024 + "KB");
    }
}
