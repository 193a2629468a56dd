/*
 * Shows a centred, non-cancellable message dialog with a text and an optional image, and closes it
 * on any tap or key press. The setMsg overloads take the text as a string or string resource and
 * the image as a Bitmap or as a drawable resource decoded right away. create inflates the layout
 * and stores the dialog. The tap and key handlers both go through Builder.dismiss, which closes
 * the dialog and then runs the OnDialogDismiss callback.
 */
package com.obsavan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;

public class ToastDialog extends Dialog {
    public ToastDialog(Context context, int theme) {
        super(context, theme);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCancelable(false);
    }

    public static class Builder {
        private Context context;
        private ToastDialog dialog;
        private String msg;
        private Bitmap image;
        private OnDialogDismiss odd;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDialogDismissCall(OnDialogDismiss odd) {
            this.odd = odd;
            return this;
        }

        /**
         * Decodes the drawable while building. Each setMsg call replaces both the text and the
         * image.
         */
        public Builder setMsg(String msg, @DrawableRes int imageRes) {
            this.msg = msg;
            this.image = BitmapFactory.decodeResource(context.getResources(), imageRes);
            return this;
        }

        public Builder setMsg(@StringRes int res, @DrawableRes int imageRes) {
            this.msg = context.getText(res).toString();
            this.image = BitmapFactory.decodeResource(context.getResources(), imageRes);
            return this;
        }

        public Builder setMsg(String msg, Bitmap image) {
            this.msg = msg;
            this.image = image;
            return this;
        }

        public Builder setMsg(@StringRes int res, Bitmap image) {
            this.msg = context.getText(res).toString();
            this.image = image;
            return this;
        }


        public Dialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ToastDialog dialog = new ToastDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.toast_dialog, null);
            // An empty message or a missing image leaves those views as the layout defines them.
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) layout.findViewById(R.id.tv_msg)).setText(msg);
            }
            if (image != null) {
                ((ImageView) layout.findViewById(R.id.image)).setImageBitmap(image);
            }
            dialog.setContentView(layout);
            // The listener sits on the root view, so a tap anywhere on the dialog's content closes
            // it.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Any key, including back, closes the dialog through Builder.dismiss even though the
            // dialog is non-cancellable. Returning true consumes the event.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    dismiss();
                    return true;
                }
            });
            this.dialog = dialog;
            return dialog;
        }

        /**
         * The callback runs even when no dialog has been created. Closing the dialog any other
         * way, such as calling Dialog.dismiss directly, does not invoke it.
         */
        public void dismiss() {
            if (dialog != null)
                this.dialog.dismiss();
            if (odd != null)
                odd.call();
        }
    }

    public interface OnDialogDismiss {
        void call();
    }
}
