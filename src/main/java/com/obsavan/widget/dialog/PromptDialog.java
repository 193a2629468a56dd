/*
 * Builds a centred, non-cancellable notice dialog with a title, a message and one button. Builder
 * setters store strings or string resources and an optional click listener. Either create method
 * inflates the layout, fills the views and keeps the dialog so that Builder.dismiss can close it.
 * The two create methods differ only in the message: create(Spanned) shows the given styled text
 * and ignores setMessage. Without a listener the button just closes the dialog.
 */
package com.obsavan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obsavan.R;

/**
 * 温馨提示的dialog
 */
public class PromptDialog extends Dialog {
    /**
     * Uses the default theme and skips the centring and non-cancellable setup of the two-argument
     * constructor; the builder uses the other constructor.
     */
    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog(Context context, int theme) {
        super(context, theme);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCancelable(false);
    }

    public static class Builder {
        private Context context;
        private PromptDialog dialog;
        private String title;
        private String message;
        private String btnText;
        private View.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Calling toString drops any styling the resource text carries, so only plain text is
         * kept.
         */
        public Builder setTitle(@StringRes int titleRes) {
            this.title = context.getText(titleRes).toString();
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(@StringRes int messageRes) {
            this.message = context.getText(messageRes).toString();
            return this;
        }

        /**
         * Sets the button label and its click handler together. An empty label keeps the layout's
         * default text.
         */
        public Builder setBtnStyle(String btnText, View.OnClickListener listener) {
            this.btnText = btnText;
            this.listener = listener;
            return this;
        }

        public Builder setBtnStyle(@StringRes int stringRes, View.OnClickListener listener) {
            this.btnText = context.getText(stringRes).toString();
            this.listener = listener;
            return this;
        }

        public PromptDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PromptDialog dialog = new PromptDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.warm_prompt_dialog, null);
            if (!TextUtils.isEmpty(title))
                ((TextView) layout.findViewById(R.id.tv_1)).setText(title);
            if (!TextUtils.isEmpty(message))
                ((TextView) layout.findViewById(R.id.tv_message)).setText(message);

            Button btnPresent = (Button) layout.findViewById(R.id.btn_confirm);
            if (!TextUtils.isEmpty(btnText))
                btnPresent.setText(btnText);
            // With no listener, the button closes this dialog itself. A supplied listener replaces
            // that behaviour and has to close the dialog on its own, for example through
            // Builder.dismiss.
            if (btnPresent == null || listener == null) {
                btnPresent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else
                btnPresent.setOnClickListener(listener);

            dialog.setContentView(layout);
            this.dialog = dialog;
            return dialog;
        }

        /**
         * Runs the same steps as create, but the message view gets contentSpanned, so its spans
         * are kept. An empty value leaves the layout's default text.
         */
        public PromptDialog create(Spanned contentSpanned) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PromptDialog dialog = new PromptDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.warm_prompt_dialog, null);
            if (!TextUtils.isEmpty(title))
                ((TextView) layout.findViewById(R.id.tv_1)).setText(title);
            if (!TextUtils.isEmpty(contentSpanned))
                ((TextView) layout.findViewById(R.id.tv_message)).setText(contentSpanned);

            Button btnPresent = (Button) layout.findViewById(R.id.btn_confirm);
            if (!TextUtils.isEmpty(btnText))
                btnPresent.setText(btnText);
            if (btnPresent == null || listener == null) {
                btnPresent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else
                btnPresent.setOnClickListener(listener);

            dialog.setContentView(layout);
            this.dialog = dialog;
            return dialog;
        }


        /**
         * 关闭dialog
         */
        public void dismiss() {
            // Acts only on the dialog from the latest create call.
            if (dialog != null)
                dialog.dismiss();
        }
    }
}
