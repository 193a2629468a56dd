/*
 * Keeps the last IM account and token as two strings in the private "im_preferences" file, opened
 * through the context Cache hands out; each getter returns null until its saver has run once.
 */
package com.velnezo.im.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnezo.im.config.Cache;

/**
 * The IM account and token of the last login, read at start to log in again.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    private static void saveString(String key, String value) {
        // apply() updates the in-memory copy at once, so a getter called right after sees the
        // value, and writes to disk in the background.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    private static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    private static SharedPreferences getSharedPreferences() {
        return Cache.getContext().getSharedPreferences("im_preferences", Context.MODE_PRIVATE);
    }
}
