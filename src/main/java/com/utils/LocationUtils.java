/*
 * Holds one process-wide LocationManager taken from the application context, so passing in an
 * activity does not keep that activity alive. showLocation compares the last fixes of the GPS and
 * network providers. getDistance is static and needs no instance: it parses four degree strings,
 * applies the haversine formula on a sphere of radius EARTH_RADIUS and formats the result in
 * metres or kilometres.
 */
package com.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.rentaria.util.LogUtils;

import java.util.Locale;

/**
 * The device's last known position, and distances between coordinates.
 */
public class LocationUtils {
    private static final double EARTH_RADIUS = 6378137.0;
    private static LocationUtils instance;
    private final LocationManager locationManager;

    private LocationUtils(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtils getInstance(Context context) {
        // Only the first caller's context is used; contexts passed later are ignored.
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    /** The newest last known fix of the GPS or network provider, or null. */
    public Location showLocation() {
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Throws SecurityException without location permission and
                // IllegalArgumentException for an unknown provider; both are logged and the best
                // fix found so far is returned.
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the later timestamp; a provider that returns null is skipped.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            LogUtils.e(e);
        }
        return best;
    }

    /**
     * Great-circle distance between two points given as decimal degrees: "850m" under a
     * kilometre, else "1.2km"; "" when a coordinate is not a number.
     */
    public static String getDistance(String lat1, String lng1, String lat2, String lng2) {
        if (TextUtils.isEmpty(lat1) || TextUtils.isEmpty(lng1) || TextUtils.isEmpty(lat2) || TextUtils.isEmpty(lng2)) {
            return "";
        }
        double meters;
        try {
            double radLat1 = Math.toRadians(Double.parseDouble(lat1));
            double radLat2 = Math.toRadians(Double.parseDouble(lat2));
            double a = radLat1 - radLat2;
            double b = Math.toRadians(Double.parseDouble(lng1)) - Math.toRadians(Double.parseDouble(lng2));
            // Haversine: for points one degree of latitude apart, a ≈ 0.01745 rad gives about
            // 111320 m, formatted as "111.3km".
            meters = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                    + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        } catch (NumberFormatException e) {
            return "";
        }
        // Below 1000 m the distance is rounded to whole metres, e.g. 849.6 gives "850m"; otherwise
        // it has one decimal in km, with Locale.US so the separator is a dot.
        return meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.US, "%.1fkm", meters / 1000);
    }
}
