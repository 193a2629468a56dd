/*
 * Creates a service team for a doctor and the presenter's user, and hands the created team to an
 * AppServiceTeamCallback.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.AppointmentServiceController;
import com.obsavan.ui.appointmentservice.entity.AppServiceTeam;
import com.obsavan.ui.appointmentservice.view.callback.AppServiceTeamCallback;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BasePresenterV2;

import java.util.HashMap;
import java.util.Map;

public class TeamCreatePresenter extends BasePresenterV2 {

  private AppointmentServiceController api;
  private AppServiceTeamCallback view;

  public TeamCreatePresenter(Context context, AppServiceTeamCallback callback) {
    super(context);
    view = callback;
    api = new AppointmentServiceController();
  }

  /**
   * Puts doctorID, the inherited mUser.userId, teamName and icon under docId, userId, tname and
   * icon. The map goes to the controller as built, without ParamUtils.convertParam, which the
   * other presenters apply. onTeamCreated fires only for a non-null response holding a team.
   */
  public void connect(String doctorID, String teamName, String icon) {
    Map<String, Object> map = new HashMap<>();
    map.put("docId", doctorID);
    map.put("userId", mUser.userId);
    map.put("tname", teamName);
    map.put("icon", icon);
    api.createServiceTeam(new BaseSubscriber<BaseObjEntityV2<AppServiceTeam>>(context, new SubscriberOnNextListener<BaseObjEntityV2<AppServiceTeam>>() {
      @Override
      public void onNext(BaseObjEntityV2<AppServiceTeam> appServiceTeamBaseObjEntityV2) {
        if (appServiceTeamBaseObjEntityV2 != null && appServiceTeamBaseObjEntityV2.getMessage() != null) {
          view.onTeamCreated(appServiceTeamBaseObjEntityV2.getMessage());
        }
      }
    }), map);
  }
}
