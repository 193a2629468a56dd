/*
 * Callback for sending diamonds; it receives the send result and the loaded set info, both wrapped
 * in BaseObjEntityV2.
 */
package com.obsavan.ui.doctormvp.view.callback;

import com.obsavan.ui.doctormvp.entity.SendDiamondsInfo;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.base.entityv2.BaseObjEntityV2;

public interface DiamondsView {

    public void onSendResult(BaseObjEntityV2<SendDiamondsInfo> sendDiamondsInfoBaseObjEntityV2);

    public void onSetInfoLoaded(BaseObjEntityV2<UserAccountInfo.SetInfo> setInfoBaseObjEntityV2);
}
