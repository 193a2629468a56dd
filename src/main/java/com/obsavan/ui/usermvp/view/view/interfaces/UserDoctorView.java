/*
 * Callbacks that deliver a doctor's info and a user's loaded or updated info, each wrapped in a
 * BaseObjEntityV2 result.
 */
package com.obsavan.ui.usermvp.view.view.interfaces;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.usermvp.entity.UserInfo;
import com.rentaria.base.entityv2.BaseObjEntityV2;

public interface UserDoctorView {
    public void showDoctorInfo(BaseObjEntityV2<DoctorInfo> doctorInfo);

    public void onUserInfoUpdated(BaseObjEntityV2<UserInfo> userInfo);

    public void onUserInfoLoaded(BaseObjEntityV2<UserInfo> userInfo);
}
