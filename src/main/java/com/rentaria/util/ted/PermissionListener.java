/*
 * Callback for the outcome of a runtime permission request.
 */
package com.rentaria.util.ted;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
