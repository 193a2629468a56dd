/*
 * One-method callback signalling that some operation has finished, without a result.
 */
package com.obsavan.ui.appointmentservice.view.callback;

public interface SimpleCallback {
    public void onComplete();
}
