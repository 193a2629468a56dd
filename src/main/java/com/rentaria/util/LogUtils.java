package com.rentaria.util;

import android.util.Log;

/**
 * Error-level logging; a Throwable is logged with its stack trace.
 */
public class LogUtils {
    private static final String TAG = "rentaria";

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
