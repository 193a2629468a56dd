package com.rentaria.api.rxjava;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.rentaria.R;
import com.rentaria.util.Utils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses and local directories. The server address is the string resource
 * server_url; every module's base URL is server_url + module + "/".
 */
public class ApiConstants {
    private static final String[] SERVER_MODELS = {"account", "appointment", "cause", "circle", "core",
            "dictionary", "fd", "flowup", "his", "info", "medcare2", "message", "note", "order", "pay",
            "question", "reservation", "sport", "statistics", "test", "version"};

    /** Server module name to its base URL. */
    public static final Map<String, String> ServerModelUrlMap;
    /** Debuggable build. */
    public static final boolean isDebug;
    /** Local directory for pictures taken or cropped, with a trailing separator: callers append file names. */
    public static final String IMAGE_DIR;

    static {
        Context context = Utils.context;
        Map<String, String> urls = new HashMap<>();
        for (String model : SERVER_MODELS) {
            urls.put(model, getServerUrl() + model + "/");
        }
        ServerModelUrlMap = Collections.unmodifiableMap(urls);
        isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        IMAGE_DIR = getSDFileDir("images") + File.separator;
    }

    public static String getServerUrl() {
        return Utils.context.getString(R.string.server_url);
    }

    /** A picture, voice or other file on the server. */
    public static String getStaticResourceUrl(String path) {
        return getServerUrl() + path;
    }

    /** A server page or file. */
    public static String getRequestUrl(String path) {
        return getServerUrl() + path;
    }

    /** An H5 page. */
    public static String getH5Url(String path) {
        return getServerUrl() + path;
    }

    /** A user agreement page. */
    public static String getUserAgreementUrl(String path) {
        return getServerUrl() + path;
    }

    /** Path of a file in the app's own file directory (external when there is one). */
    public static String getSDFileDir(String fileName) {
        File dir = Utils.context.getExternalFilesDir(null);
        if (dir == null) {
            dir = Utils.context.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }
}
