package com.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears what the app keeps on the device.
 */
public class DataCleanManager {

    /** Deletes the caches, databases, preferences and files of the app. */
    public static void cleanApplicationData(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
        deleteChildren(new File(context.getApplicationInfo().dataDir, "databases"));
        deleteChildren(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
        deleteChildren(context.getFilesDir());
        deleteChildren(context.getExternalFilesDir(null));
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}
