package com.rentaria.util;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the shared layer (requests, preferences, resources).
 */
public class Utils {
    public static Context context;

    public static void init(Application app) {
        context = app.getApplicationContext();
    }
}
