/*
 * Receives the user's SetInfo wrapped in a BaseObjEntityV2 through its single callback.
 */
package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.base.entityv2.BaseObjEntityV2;

/**
 * 用户设置信息view
 */

public interface UserSetInfoView {

    void onSetInfoLoaded(BaseObjEntityV2<UserAccountInfo.SetInfo> setInfoEntityV2);
}
