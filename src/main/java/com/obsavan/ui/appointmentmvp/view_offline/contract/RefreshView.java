/*
 * Single callback asking the implementer to refresh its content.
 */
package com.obsavan.ui.appointmentmvp.view_offline.contract;

public interface RefreshView {
    void  refresh();
}
