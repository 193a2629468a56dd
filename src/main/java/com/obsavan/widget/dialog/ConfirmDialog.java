/*
 * Builds a centred confirmation dialog with a message, a confirm button and a cancel button. The
 * Builder collects the texts and a ConfirmBtnCall, and create inflates the layout and wires the
 * two buttons. create also keeps the new dialog so that Builder.dismiss can close it later. Cancel
 * closes the dialog, but confirm only runs the callback, so the callback or the caller has to
 * close it through the builder.
 */
package com.obsavan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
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
 * 确认提示框
 */
public class ConfirmDialog extends Dialog {
    /**
     * The back key and outside touches can't cancel this dialog; it closes only through dismiss.
     */
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCancelable(false);
    }

    /**
     * Call the setters before create, because their values are read only there. Only setMsg
     * returns the builder for chaining.
     */
    public static class Builder {
        private Context context;
        private ConfirmDialog dialog;
        private String msg;
        private ConfirmBtnCall call;
        private String confrimText;
        private String cancelText;

        public void setCancelText(String cancelText) {
            this.cancelText = cancelText;
        }

        public void setConfrimText(String confrimText) {
            this.confrimText = confrimText;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setMsg(@StringRes int text) {
            this.msg = context.getText(text).toString();
            return this;
        }

        public void setCall(ConfirmBtnCall call) {
            this.call = call;
        }

        /**
         * Empty or unset texts leave the layout's own text in place. Each call builds a fresh
         * dialog and replaces the one that dismiss acts on.
         */
        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.confirm_dialog, null);
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) layout.findViewById(R.id.tv_msg)).setText(msg);
            }

            Button btnConfirm = (Button) layout.findViewById(R.id.btn_confirm);
            Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
            if (!TextUtils.isEmpty(confrimText))
                btnConfirm.setText(confrimText);
            if (!TextUtils.isEmpty(cancelText))
                btnCancel.setText(cancelText);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog through the builder's stored reference, which create
                    // assigns further down before the dialog can be shown.
                    dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (call != null)
                        call.onCall();
                }
            });
            dialog.setContentView(layout);
            this.dialog = dialog;
            return dialog;
        }

        /**
         * Closes only the dialog from the latest create call and does nothing before create has
         * run.
         */
        public void dismiss() {
            if (dialog != null)
                this.dialog.dismiss();
        }
    }

    public interface ConfirmBtnCall {
        void onCall();
    }
}
