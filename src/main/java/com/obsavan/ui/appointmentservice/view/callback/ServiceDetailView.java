/*
 * View contract for a service detail screen: it receives the detail, the user's SetInfo wrapped in
 * a BaseObjEntityV2, and the comment list, and is told when collecting succeeds or is cancelled.
 */
package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.CommentEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceDetailEntity;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.base.entityv2.BaseObjEntityV2;

import java.util.List;

public interface ServiceDetailView {
    public void onDetailLoaded(ServiceDetailEntity detailEntity);
    void onSetInfoLoaded(BaseObjEntityV2<UserAccountInfo.SetInfo> setInfoEntityV2);
    public void onCommentsLoaded(List<CommentEntity> comments);
    public void onCollected();
    public void onCollectCancelled();
}
