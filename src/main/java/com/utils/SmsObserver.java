package com.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox and hands the 4-digit code of the newest message to the handler
 * (what 1, obj the code).
 */
public class SmsObserver extends ContentObserver {
    public static final int MSG_CODE = 1;
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

    private final Activity activity;
    private final Handler handler;

    public SmsObserver(Activity activity, Handler handler) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(SMS_INBOX, new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                Matcher matcher = CODE.matcher(cursor.getString(0));
                if (matcher.find()) {
                    handler.obtainMessage(MSG_CODE, matcher.group()).sendToTarget();
                }
            }
        } catch (SecurityException e) {
            // no permission to read messages: the code is typed in by hand
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
