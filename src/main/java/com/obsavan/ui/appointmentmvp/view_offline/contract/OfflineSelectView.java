/*
 * Callbacks for a chosen patient or a cancelled choice.
 */
package com.obsavan.ui.appointmentmvp.view_offline.contract;

import com.obsavan.ui.appointmentmvp.entity.Patient;

public interface OfflineSelectView {
    void onPatientSelected(Patient patient);
    void onCancel();
}
