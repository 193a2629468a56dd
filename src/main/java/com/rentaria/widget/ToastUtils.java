/*
 * Shows short or long toasts through one shared instance, cancelling the previous toast so only
 * the newest stays on screen. getInstance creates the instance with the first context passed, and
 * each show method replaces the stored toast.
 */
package com.rentaria.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToastUtils {
    private Context context;
    private Toast toast;
    /**
     * The single instance; it keeps the context from the first getInstance call.
     */
    private static ToastUtils utils;

    private ToastUtils(Context context) {
        this.context = context;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static ToastUtils getInstance(Context context) {
        if (utils == null) {
            utils = new ToastUtils(context);
        }
        return utils;
    }

    /**
     * 短显示
     *
     * @param msg 显示的消息
     */
    public void shortToast(String msg) {
        // Cancelling first stops rapid calls from queuing toasts one after another.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 短显示
     *
     * @param stringRes 显示的消息资源
     */
    public void shortToast(@StringRes int stringRes) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, stringRes, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 长显示
     *
     * @param msg 显示的消息
     */
    public void longToast(String msg) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 长显示
     *
     * @param stringRes 显示的消息资源
     */
    public void longToast(@StringRes int stringRes) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, stringRes, Toast.LENGTH_LONG);
        toast.show();
    }

}
