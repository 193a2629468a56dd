/*
 * Wraps Android runtime permission checks: each public helper passes its permission set to check,
 * which calls the listener's granted callback straight away when all of them are held. Otherwise
 * check adds a headless RequestFragment to an activity and hands it only the missing permissions
 * and the listener through package fields. The fragment requests them in onCreate, then removes
 * itself and reports the result. Without a usable activity the missing permissions are reported
 * denied at once.
 */
package com.rentaria.util.ted;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.rentaria.base.AppManager;

import java.util.ArrayList;

/**
 * Checks runtime permissions and asks for the missing ones. Granted: onPermissionGranted at once.
 * Missing: the given activity, or else the one in front, asks the user and reports the answer;
 * with no activity open they are reported denied.
 */
public class TedPermissionUtils {

    public static void checkSDCardRW(Context context, PermissionListener listener) {
        check(context, listener, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void checkLocation(Context context, PermissionListener listener) {
        check(context, listener, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void checkAlbums(Context context, PermissionListener listener) {
        check(context, listener, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Calls the number once the call permission is granted. */
    public static void checkCall(final Context context, final String phone) {
        // The listener ignores a denial, so the call simply does not happen.
        check(context, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK,
                // otherwise startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        }, Manifest.permission.CALL_PHONE);
    }

    public static void checkRecoder(Context context, PermissionListener listener) {
        check(context, listener, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void checkSMS(Context context, PermissionListener listener) {
        check(context, listener, Manifest.permission.READ_SMS);
    }

    public static void checkRWPhone(Context context, PermissionListener listener) {
        check(context, listener, Manifest.permission.READ_PHONE_STATE);
    }

    private static void check(Context context, PermissionListener listener, String... permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Collects only the permissions not yet held, so the user is asked only about those.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        // An activity passed in is used as is; any other context falls back to the activity
        // AppManager reports as current, which may be null.
        Activity host = context instanceof Activity ? (Activity) context : AppManager.getAppManager().currentActivity();
        if (host != null && !host.isFinishing()) {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = denied.toArray(new String[0]);
            fragment.listener = listener;
            // The fragment has no UI; commitAllowingStateLoss lets the add go through even after
            // the activity has saved its state.
            host.getFragmentManager().beginTransaction().add(fragment, "ted_permission").commitAllowingStateLoss();
        } else {
            listener.onPermissionDenied(denied);
        }
    }

    /** Asks for the permissions once it is attached and reports the user's answer. */
    public static class RequestFragment extends Fragment {
        /**
         * Set by check before the fragment is added; a null value means the fragment was not set
         * up by check.
         */
        String[] permissions;
        PermissionListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With nothing to request, the fragment removes itself at once.
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Request code 1 is not checked again in the result callback.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            ArrayList<String> denied = new ArrayList<>();
            // Collects each name whose result is not PERMISSION_GRANTED.
            for (int i = 0; i < names.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                }
            }
            // An empty result, which the system gives when the request is interrupted, counts
            // every requested permission as denied.
            if (names.length == 0) {
                for (String permission : permissions) {
                    denied.add(permission);
                }
            }
            // The fragment is removed before the listener runs.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
    }
}
