/*
 * Implemented by DocListActiviytMvp, which passes itself to GeneralAppointmentPresenter, for a
 * doctor page with count and hasMore, and for the two picker lists.
 */
package com.obsavan.ui.appointmentmvp.view_general.callback;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.Hospital;

import java.util.List;

public interface DoctorListView {
    void showDoctors(Integer count, List<DoctorInfo> doctors, boolean hasMore);

    void showHospitals(List<Hospital> hospitals);

    void showMedcares(List<Hospital> medcares);
}
