/*
 * Reads and writes the user's IM notification settings in the private "im_user_preferences" file,
 * kept apart from the login file of Preferences. The two flags are plain booleans. The status bar
 * config is stored as one JSON string that setStatusConfig writes and getStatusConfig parses back
 * field by field, so both methods must name the same six keys.
 */
package com.velnezo.im.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.velnezo.im.config.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's IM settings: notifications on or off, how they look, and whether notice messages
 * (those with an attachment) are ignored.
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";
    private static final String KEY_MSG_IGNORE = "msg_ignore";

    public static boolean getNotificationToggle() {
        // Defaults to true: notifications are on until the user turns them off.
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static boolean getMsgIgnore() {
        return getSharedPreferences().getBoolean(KEY_MSG_IGNORE, false);
    }

    /**
     * The saved settings, or null when none were saved. The entrance screen is not saved.
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            StatusBarNotificationConfig config = new StatusBarNotificationConfig();
            // getInt and getBoolean throw when a key is missing or has the wrong type, so one bad
            // field makes the whole result null.
            config.notificationSmallIconId = object.getInt("notificationSmallIconId");
            // A null sound is never stored, since put with a null value drops the key; the
            // fallback brings it back as null.
            config.notificationSound = object.optString("notificationSound", null);
            config.notificationFolded = object.getBoolean("notificationFolded");
            config.ledARGB = object.getInt("ledARGB");
            config.ledOnMs = object.getInt("ledOnMs");
            config.ledOffMs = object.getInt("ledOffMs");
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        JSONObject object = new JSONObject();
        try {
            object.put("notificationSmallIconId", config.notificationSmallIconId);
            object.put("notificationSound", config.notificationSound);
            object.put("notificationFolded", config.notificationFolded);
            object.put("ledARGB", config.ledARGB);
            object.put("ledOnMs", config.ledOnMs);
            object.put("ledOffMs", config.ledOffMs);
        } catch (JSONException e) {
            // Nothing is saved when encoding fails, so the config saved earlier stays.
            return;
        }
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, object.toString()).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return Cache.getContext().getSharedPreferences("im_user_preferences", Context.MODE_PRIVATE);
    }
}
