/*
 * Callback delivering a page of HospitalInfo with a hasMore flag, and a list of Medcaer entries.
 */
package com.obsavan.ui.appointmentmvp.view_general.callback;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.HospitalInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.Medcaer;

import java.util.List;

public interface HospitalView {
    void showHospitalList(List<HospitalInfo> hospitals, boolean hasMore);

    void showMedcareList(List<Medcaer> medcaers);
}
