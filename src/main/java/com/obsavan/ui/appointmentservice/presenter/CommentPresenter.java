/*
 * Submits a complaint whose fields the caller builds, and tells a SimpleCallback when the server
 * answers.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.AppointmentServiceController;
import com.obsavan.ui.appointmentservice.entity.ComplainEntity;
import com.obsavan.ui.appointmentservice.view.callback.SimpleCallback;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

public class CommentPresenter extends BasePresenterV2 {

  private AppointmentServiceController api;
  private SimpleCallback view;

  public CommentPresenter(Context context, SimpleCallback callback) {
    super(context);
    view = callback;
    api = new AppointmentServiceController();
  }

  /**
   * The map goes through ParamUtils.convertParam. onComplete fires on any response, whatever its
   * code or message, while the empty error listener leaves the view uncalled when the request
   * fails. The subscriber is built on the static Utils.context, not the presenter's context.
   */
  public void submitComplaint(Map<String, Object> map) {
    api.submitComplaint(new BaseSubscriber<BaseObjEntityV2<ComplainEntity>>(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<ComplainEntity>>() {
      @Override
      public void onNext(BaseObjEntityV2<ComplainEntity> t) {
        view.onComplete();
      }
    }, new SubscriberOnErrorListener() {
      @Override
      public void onError(Object o) {
      }
    }), ParamUtils.convertParam(map));
  }
}
