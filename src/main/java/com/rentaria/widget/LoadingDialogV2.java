/*
 * Full-screen, non-cancelable loading dialog whose image switches between a loading picture and a
 * success picture. Callers configure a Builder and call create(), which inflates the layout, sizes
 * the image and keeps the dialog, image view and layout params in Builder fields. Later status
 * changes go through changeLoadStatus or dismiss, which post a message to the Builder's Handler.
 * That handler swaps the picture, and on success it shows the dialog and closes it 700 ms later.
 */
package com.rentaria.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.rentaria.R;

import pl.droidsonroids.gif.GifImageView;

public class LoadingDialogV2 extends Dialog {
    /**
     * Status codes used both as the initial state for create() and as Message.what values for the
     * handler.
     */
    public static final int STATUS_LOADING = 0x0001;
    public static final int STATUS_LOAD_SUCCESS = 0x0002;
    public static final int STATUS_CLOSED = 0x0004;

    /**
     * setCancelable(false) means the back key and outside touches do not close the dialog, so it
     * closes only through dismiss().
     */
    public LoadingDialogV2(Context context, int themeResId) {
        super(context, themeResId);
        this.setCancelable(false);
    }


    /**
     * show 方法 用于展示对话框
     */
    public void show() {           //显示对话框
        // Window attributes are changed after super.show(), so the centered full-screen size
        // replaces whatever size the theme gave the window.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;         //设置对话框宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;          //设置对话框高度
        // Zero decor padding lets the content reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    public static class Builder {
        private Context context;
        private String loadingText;
        private String loadingSuccessText;
        private GifImageView iv_load_img;//子控件
        private RelativeLayout rl_content;
        private LoadingDialogV2 dialog;
        private RelativeLayout.LayoutParams params;
        /**
         * Defaults to the loading picture when setLoadStatus is never called.
         */
        private int loadStatus = STATUS_LOADING;

        /**
         * 改变图片状态
         */
        private Handler changeStatusHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages that arrive before create() has filled these fields are dropped.
                if (iv_load_img == null || dialog == null || params == null) {
                    return;
                }
                // The sizes are applied again on every message, with the same values create()
                // uses.
                params.width = px2dip(context, 400);
                params.height = px2dip(context, 400);
                params.leftMargin = px2dip(context, 10);
                params.rightMargin = px2dip(context, 10);
                params.topMargin = px2dip(context, 10);
                params.bottomMargin = px2dip(context, 10);
                iv_load_img.setLayoutParams(params);
                switch (msg.what) {
                    case STATUS_LOADING:
                        iv_load_img.setImageResource(R.mipmap.sx_ld);
                        break;
                    case STATUS_LOAD_SUCCESS:
                        iv_load_img.setImageResource(R.mipmap.jzcg);
                        //加载成功之后，700毫秒之后关闭对话框
                        dialog.show();
                        changeStatusHandler.sendEmptyMessageDelayed(STATUS_CLOSED, 700);
                        break;
                    case STATUS_CLOSED:
                        // Any other what value falls through the switch, leaving the image changed
                        // in size only.
                        dialog.dismiss();
                        break;
                }
            }
        };

        /**
         * 创建LoadingDialogV2对象
         */
        public LoadingDialogV2 create() {
            // Each call builds a new dialog and overwrites the Builder's view fields, so the
            // handler then works on the latest dialog only.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LoadingDialogV2 loadingDialog = new LoadingDialogV2(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.loading_dialog_v2, null);
            // 设置透明背景
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            //未设置文字时使用默认文字
            if (TextUtils.isEmpty(loadingText)) {
                loadingText = context.getString(R.string.tv_loading);
            }
            if (TextUtils.isEmpty(loadingSuccessText)) {
                loadingSuccessText = context.getString(R.string.tv_load_success);
            }
            iv_load_img = layout.findViewById(R.id.iv_load_img);
            rl_content = layout.findViewById(R.id.rl_content);
            // The cast requires the image's parent in loading_dialog_v2 to be a RelativeLayout.
            params = (RelativeLayout.LayoutParams) iv_load_img.getLayoutParams();
            // px2dip divides by density, so 400 becomes 200 at density 2.0 and 133 at density 3.0.
            params.width = px2dip(context, 400);
            params.height = px2dip(context, 400);
            params.leftMargin = px2dip(context, 10);
            params.rightMargin = px2dip(context, 10);
            params.topMargin = px2dip(context, 10);
            params.bottomMargin = px2dip(context, 10);
            iv_load_img.setLayoutParams(params);
            // STATUS_CLOSED or an unknown status leaves the image that the layout defines.
            switch (loadStatus) {
                case STATUS_LOADING:
                    iv_load_img.setImageResource(R.mipmap.sx_ld);
                    break;
                // Unlike the handler, this path schedules the close without calling show(); the
                // caller shows the dialog.
                case STATUS_LOAD_SUCCESS:
                    iv_load_img.setImageResource(R.mipmap.jzcg);
                    //加载成功之后，700毫秒之后关闭对话框
                    changeStatusHandler.sendEmptyMessageDelayed(STATUS_CLOSED, 700);
                    break;
            }
            loadingDialog.setContentView(layout);
            // Stored so the handler and dismiss() can reach the dialog after create() returns.
            dialog = loadingDialog;
            return loadingDialog;
        }

        public LoadingDialogV2 getDialog() {
            return dialog;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }


        /***
         * 根据屏幕密度将px值转为dp值
         */
        public static int px2dip(Context context, float pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (pxValue / scale + 0.5f);
        }

        /***
         * 设置加载文字
         *
         * @param loadingText        加载中
         * @param loadingSuccessText 加载成功
         */
        public Builder setLoadText(String loadingText, String loadingSuccessText) {
            // context.getString is called for empty input, so setContext must come first or this
            // throws NullPointerException.
            this.loadingText = TextUtils.isEmpty(loadingText) ? context.getString(R.string.tv_loading) : loadingText;
            this.loadingSuccessText = TextUtils.isEmpty(loadingSuccessText) ? context.getString(R.string.tv_load_success) : loadingSuccessText;
            return this;
        }

        /**
         * 设置当前的动画状态
         *
         * @param loadStatus 当前的状态码
         */
        public Builder setLoadStatus(int loadStatus) {
            this.loadStatus = loadStatus;
            return this;
        }

        /**
         * 外部调用改变加载状态的方法
         *
         * @param loadStatus 当前的状态码
         */
        public boolean changeLoadStatus(int loadStatus) {
            // The message is posted, not handled inline, so the change happens later on the
            // handler's thread, and the return value is always true.
            changeStatusHandler.sendEmptyMessage(loadStatus);
            return true;
        }

        /***
         * 设置加载文字
         *
         * @param loadingText 加载中
         */
        public Builder setLoadingText(String loadingText) {
            this.loadingText = TextUtils.isEmpty(loadingText) ? context.getString(R.string.tv_loading) : loadingText;
            return this;
        }

        /***
         * 设置加载文字
         *
         * @param loadingSuccessText 加载成功
         */
        public Builder setLoadingSuccessText(String loadingSuccessText) {
            this.loadingSuccessText = TextUtils.isEmpty(loadingSuccessText) ? context.getString(R.string.tv_load_success) : loadingSuccessText;
            return this;
        }

        /**
         * 关闭对话框
         */
        public void dismiss(int lastStatus) {
            // Nothing is posted when no dialog exists or it is already hidden; otherwise
            // lastStatus decides the effect, e.g. STATUS_LOAD_SUCCESS shows success and closes
            // after 700 ms.
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            changeLoadStatus(lastStatus);
        }
    }
}
