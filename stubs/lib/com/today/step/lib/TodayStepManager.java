// Part of the TodayStepCounter stand-in (a device step-sensor service): starts the counting
// service when the application starts.
package com.today.step.lib;

import android.app.Application;
import android.content.Intent;

public class TodayStepManager {
    public static void init(Application application) {
        application.startService(new Intent(application, TodayStepService.class));
    }
}
