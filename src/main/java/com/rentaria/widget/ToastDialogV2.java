/*
 * Full-screen, non-cancelable message dialog with an optional title, optional image and one or two
 * buttons. A single static Builder collects texts, mode codes and click listeners through chained
 * setters. create() inflates the layout, applies those values to the views and remembers the
 * dialog it built. The default listeners and closeDialog all dismiss that remembered dialog. Since
 * the Builder is shared and never reset, each create() reuses every value set earlier unless a
 * caller overwrites it.
 */
package com.rentaria.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentaria.R;
import com.rentaria.api.rxjava.ApiConstants;

public class ToastDialogV2 extends Dialog {
    /**
     * Mode codes: btnStatus takes the two button codes, containsTitle the two title codes,
     * containsImg the two image codes.
     */
    public static final int TOAST_SINGLE_BTN = 0x0111;//单个按钮
    public static final int TOAST_MULTIPLE_BTN = 0x0112;//多个按钮

    public static final int TOAST_CONTAIN_TITLE = 0x0113;//包含标题
    public static final int TOAST_CONTAIN_IMG = 0x0114;//包含图片
    public static final int TOAST_NOT_CONTAIN_TITLE = 0x0115;//不包含标题
    public static final int TOAST_NOT_CONTAIN_IMG = 0x0116;//不包含图片
    /**
     * Holds the one Builder that getDialogInstance hands to every caller.
     */
    public static Builder builder;

    /**
     * Not cancelable, so back presses and outside touches do not close it; only dismiss() does.
     */
    public ToastDialogV2(Context context, int themeResId) {
        super(context, themeResId);
        this.setCancelable(false);
    }

    /**
     * show 方法 用于展示对话框
     */
    public void show() {           //显示对话框
        // Attributes are set after super.show(), so the centered full-screen size replaces the
        // theme's size.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;         //设置对话框宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;          //设置对话框高度
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    /**
     * Creates the Builder on the first call and returns that same instance afterward, so settings
     * carry over between callers.
     */
    public static Builder getDialogInstance() {
        if (builder == null) {
            builder = new Builder();
        }
        return builder;
    }

    public static class Builder {
        /**
         * By default the dialog has one button, no title and no image.
         */
        private int btnStatus = TOAST_SINGLE_BTN;

        private int containsTitle = TOAST_NOT_CONTAIN_TITLE;
        private Context context;
        private String title;
        private String message;
        private Spanned message_sp;
        private String imageUrl;
        private String mainBtnText;
        private String secondaryBtnText;
        private TextView tv_title;//标题
        private TextView tv_content;//内容文字控件
        private ImageView iv_img;//图片控件
        private Button btn_main;
        private Button btn_secondary;
        private View.OnClickListener mainClickListener;
        private View.OnClickListener secondaryClickListener;
        private View.OnClickListener tvMessageClickListener;
        private int containsImg = TOAST_NOT_CONTAIN_IMG;
        /**
         * Latest dialog built by create(); the default listeners and closeDialog dismiss this one,
         * not any earlier dialog.
         */
        private ToastDialogV2 dialogV2;

        /**
         * 创建ToastDialogV2对象
         */
        public ToastDialogV2 create() {
            // Each call inflates a fresh layout and rebinds the view fields to it.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ToastDialogV2 toastDialog = new ToastDialogV2(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.toast_dialog_v2, null);

            tv_title = layout.findViewById(R.id.tv_title);
            tv_content = layout.findViewById(R.id.tv_content);
            iv_img = layout.findViewById(R.id.iv_img);
            btn_main = layout.findViewById(R.id.btn_main);
            btn_secondary = layout.findViewById(R.id.btn_secondary);

            // Empty button texts keep the text defined in the layout.
            if (!TextUtils.isEmpty(mainBtnText)) {
                btn_main.setText(mainBtnText);
            }
            if (!TextUtils.isEmpty(secondaryBtnText)) {
                btn_secondary.setText(secondaryBtnText);
            }


            // With no listener set, clicking the main button dismisses the dialog.
            btn_main.setOnClickListener(mainClickListener == null ? new MainClickListener() : mainClickListener);

            // A non-empty plain message wins over message_sp; if both are empty or null the
            // content text is cleared.
            if (!TextUtils.isEmpty(message)) {
                tv_content.setText(message);
            } else {
                tv_content.setText(message_sp);
            }
            // The message text also dismisses the dialog on click unless a listener is set.
            tv_content.setOnClickListener(tvMessageClickListener == null ? new MessageClickListener() : tvMessageClickListener);

            // Any btnStatus other than the two codes leaves the secondary button as the layout
            // defines it.
            if (btnStatus == TOAST_SINGLE_BTN) {
                btn_secondary.setVisibility(View.GONE);
            } else if (btnStatus == TOAST_MULTIPLE_BTN) {
                btn_secondary.setVisibility(View.VISIBLE);
                btn_secondary.setOnClickListener(secondaryClickListener == null ? new SecondaryClickListener() : secondaryClickListener);
            }
            // The title is shown only in TOAST_CONTAIN_TITLE mode; other values leave the layout's
            // visibility.
            if (containsTitle == TOAST_CONTAIN_TITLE) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            } else if (containsTitle == TOAST_NOT_CONTAIN_TITLE) {
                tv_title.setVisibility(View.GONE);
            }

            // The image URL goes through ApiConstants.getStaticResourceUrl, and Glide shows the
            // placeholder until the image loads.
            if (containsImg == TOAST_CONTAIN_IMG) {
                iv_img.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(ApiConstants.getStaticResourceUrl(imageUrl))
                        .placeholder(R.mipmap.lszd_morenpicture)
                        .into(iv_img);
            } else if (containsImg == TOAST_NOT_CONTAIN_IMG) {
                iv_img.setVisibility(View.GONE);
            }
            toastDialog.setContentView(layout);
            // Stored so the listeners and closeDialog can dismiss it later.
            dialogV2 = toastDialog;
            return toastDialog;
        }

        public ToastDialogV2 getDialog() {
            return dialogV2;
        }


        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Used only when the plain message is empty.
         */
        public Builder setMessage_sp(Spanned message_sp) {
            this.message_sp = message_sp;
            return this;
        }


        public Builder setBtnStatus(int btnStatus) {
            this.btnStatus = btnStatus;
            return this;
        }

        public Builder setContainsTitle(int containsTitle) {
            this.containsTitle = containsTitle;
            return this;
        }

        public Builder setContainsImg(int containsImg) {
            this.containsImg = containsImg;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setMainBtnText(String mainBtnText) {
            this.mainBtnText = mainBtnText;
            return this;
        }

        public Builder setSecondaryBtnText(String secondaryBtnText) {
            this.secondaryBtnText = secondaryBtnText;
            return this;
        }

        public Builder setMainClickListener(View.OnClickListener mainClickListener) {
            this.mainClickListener = mainClickListener;
            return this;
        }

        public Builder setSecondaryClickListener(View.OnClickListener secondaryClickListener) {
            this.secondaryClickListener = secondaryClickListener;
            return this;
        }

        public Builder setMessageClickListener(View.OnClickListener tvMessageClickListener) {
            this.tvMessageClickListener = tvMessageClickListener;
            return this;
        }


        /**
         * 关闭对话框
         */
        public void closeDialog() {
            // Does nothing before the first create().
            if (dialogV2 != null) {
                dialogV2.dismiss();
            }
        }

        /**
         * Default listeners for the main button, secondary button and message text; each dismisses
         * dialogV2 when it exists.
         */
        class MainClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                if (dialogV2 != null) {
                    dialogV2.dismiss();
                }
            }
        }

        class SecondaryClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                if (dialogV2 != null) {
                    dialogV2.dismiss();
                }

            }
        }

        class MessageClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                if (dialogV2 != null) {
                    dialogV2.dismiss();
                }
            }
        }
    }
}
