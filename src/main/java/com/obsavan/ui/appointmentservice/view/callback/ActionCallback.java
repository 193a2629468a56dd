/*
 * Declares a one-method callback that signals an action carrying no data.
 */
package com.obsavan.ui.appointmentservice.view.callback;

public interface ActionCallback {
    public void onAction();
}
