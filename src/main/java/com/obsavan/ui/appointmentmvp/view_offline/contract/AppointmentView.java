/*
 * Callbacks through which offline appointment results reach a view: booking success, an empty
 * state, family member data and a family list, a visit card, a status code, doctor details, and
 * time slots with two flags. It declares only methods, so each implementer decides how every
 * result is shown.
 */
package com.obsavan.ui.appointmentmvp.view_offline.contract;

import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.VisitCardInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.AppointmentTimer;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;

import java.util.List;

public interface AppointmentView {
    void showBookingSuccess();
    void showEmpty();
    void showFamilyUser(FamilyUserBaseData familyUserBaseData);
    void showFamilyList(List<ConnFamilyListData> families);
    void showVisitCard(VisitCardInfo visitCard);
    void showStatus(Integer status);
    void showDoctorInfo(DoctorInfo doctor);
    void showTimers(List<AppointmentTimer> timers, boolean isRegisted, boolean isWithinLastTwoDays);
}
