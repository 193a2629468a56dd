/*
 * Single no-argument callback, invoked through onAction, carrying no data.
 */
package com.obsavan.ui.appointmentmvp.view_general.callback;

public interface ActionListener {
    void onAction();
}
