/*
 * Callback for the doctor profile screen. Each method receives the result of one separate load:
 * doctor info, account info, services, or comments with a flag saying whether more exist.
 */
package com.obsavan.ui.doctormvp.view.callback;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.doctormvp.entity.DoctorComment;
import com.obsavan.ui.doctormvp.entity.ServiceEntity;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;

import java.util.List;

public interface DoctorInfoView {

    void showDoctorInfo(DoctorInfo doctorInfo);

    void showAccountInfo(UserAccountInfo.AccountInfo accountInfo);

    void showServices(List<ServiceEntity> serviceEntityList);

    void showComments(List<DoctorComment> comments, boolean hasNext);

}
