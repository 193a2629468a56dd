package com.rentaria.api.rxjava;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rentaria.base.AppManager;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.LoginFailEntity;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.LogUtils;
import com.rentaria.util.Utils;
import com.rentaria.widget.LoadingDialogV2;
import com.rentaria.widget.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Hands each answer to the next-listener. A failed answer (success false) goes to the
 * error-listener when there is one, and is toasted while needToast is set; a login failure is
 * toasted and sent to UnifiedReceiver (receiverKey "login") only. A failed request reaches the
 * error-listener as a BaseEntity with success false and the error text.
 */
@SuppressWarnings("unchecked")
public class BaseSubscriber<T> extends Subscriber<T> {
    /** Toast failures; cleared before a request, it holds for the next subscriber made only. */
    public static boolean needToast = true;
    /** Loading dialogs opened by openCurrentLoadingDialog, one per activity. */
    public static Map<Context, LoadingDialogV2.Builder> dialogV2Map = new HashMap<>();

    /** Requests started while set close every loading dialog when they end. */
    private static boolean closeAllDialog;

    private final boolean closeAll = closeAllDialog;
    private final boolean toastFailures = needToast;
    private Context context;
    private SubscriberOnNextListener onNextListener;
    private SubscriberOnErrorListener onErrorListener;

    public BaseSubscriber(Context context, SubscriberOnNextListener onNextListener) {
        this(context, onNextListener, null);
    }

    public BaseSubscriber(Context context, SubscriberOnNextListener onNextListener, SubscriberOnErrorListener onErrorListener) {
        this.context = context;
        this.onNextListener = onNextListener;
        this.onErrorListener = onErrorListener;
        needToast = true;
    }

    public static void setCloseAllDialog(boolean closeAll) {
        closeAllDialog = closeAll;
    }

    /**
     * Shows the loading dialog over the activity in front, once.
     */
    public static void openCurrentLoadingDialog() {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null || activity.isFinishing() || dialogV2Map.containsKey(activity)) {
            return;
        }
        LoadingDialogV2.Builder builder = new LoadingDialogV2.Builder().setContext(activity);
        builder.create().show();
        dialogV2Map.put(activity, builder);
    }

    /**
     * Closes the loading dialog of the activity in front, if one is open.
     */
    public static void closeCurrentLoadingDialog() {
        Activity activity = AppManager.getAppManager().currentActivity();
        LoadingDialogV2.Builder builder = activity == null ? null : dialogV2Map.remove(activity);
        if (builder != null && builder.getDialog() != null) {
            builder.getDialog().dismiss();
        }
    }

    @Override
    public void onCompleted() {
        closeLoadingDialogs();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(e);
        closeLoadingDialogs();
        toast("网络连接失败，请稍后重试");
        if (onErrorListener != null) {
            BaseEntity<String> failure = new BaseEntity<>();
            failure.code = -1;
            failure.success = false;
            failure.message = e.getMessage();
            onErrorListener.onError(failure);
        }
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseEntity && !((BaseEntity) t).success) {
            BaseEntity failure = (BaseEntity) t;
            if (t instanceof LoginFailEntity) {
                toast(ServerCode.getToastString(ServerCode.LOGIN_FAIL.code));
                // UnifiedReceiver takes the user to the recent-account login
                Context app = context != null ? context : Utils.context;
                app.sendBroadcast(new Intent("com.obsavan").setPackage(app.getPackageName()).putExtra("receiverKey", "login"));
                return;
            } else if (failure.message instanceof String) {
                toast((String) failure.message);
            }
            if (onErrorListener != null) {
                onErrorListener.onError(t);
                return;
            }
        }
        if (onNextListener != null) {
            onNextListener.onNext(t);
        }
    }

    private void closeLoadingDialogs() {
        if (!closeAll) {
            closeCurrentLoadingDialog();
            return;
        }
        for (LoadingDialogV2.Builder builder : dialogV2Map.values()) {
            if (builder.getDialog() != null) {
                builder.getDialog().dismiss();
            }
        }
        dialogV2Map.clear();
    }

    private void toast(String text) {
        if (toastFailures && !TextUtils.isEmpty(text)) {
            ToastUtils.getInstance(context != null ? context : Utils.context).shortToast(text);
        }
    }
}
