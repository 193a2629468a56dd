/*
 * Single no-argument callback, invoked through onReload, carrying no data.
 */
package com.obsavan.ui.appointmentmvp.view_general.callback;

public interface ReloadListener {
    void onReload();
}
