/*
 * Listener with one no-argument method, onAction, invoked to signal an action.
 */
package com.obsavan.ui.base.mvp;

public interface ActionListener {
    public void onAction();
}
