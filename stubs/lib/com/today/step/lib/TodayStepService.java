// Stand-in for TodayStepCounter's service (a device step-sensor service). It reads the device's
// step counter sensor and answers the steps taken since the start of today; a device without
// that sensor counts none.
package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {
    private static final String PREFS = "today_step";

    private SensorManager sensorManager;
    private SharedPreferences prefs;
    private int todaySteps;

    private final IStepCounter.Stub binder = new IStepCounter.Stub() {
        @Override
        public int getTodaySteps() {
            synchronized (TodayStepService.this) {
                return todaySteps;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (today().equals(prefs.getString("day", null))) {
            todaySteps = prefs.getInt("steps", 0);
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The sensor counts steps since boot: today's steps are that count less the count at the day's first reading. */
    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        int sinceBoot = (int) event.values[0];
        String day = today();
        int base = prefs.getInt("base", sinceBoot);
        if (!day.equals(prefs.getString("day", null))) {
            base = sinceBoot;
        } else if (sinceBoot < base) {
            // the device restarted: the counter began again from zero
            base = sinceBoot - todaySteps;
        }
        todaySteps = sinceBoot - base;
        prefs.edit().putString("day", day).putInt("base", base).putInt("steps", todaySteps).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
