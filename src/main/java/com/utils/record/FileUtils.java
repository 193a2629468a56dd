package com.utils.record;

import android.content.Context;

import java.io.File;

/**
 * Where voice recordings are kept.
 */
public class FileUtils {

    /** The app's record directory, created when missing. */
    public static File getAppRecordDir(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "record");
        dir.mkdirs();
        return dir;
    }
}
