/*
 * Submits an evaluation whose fields the caller assembles, and signals an ActionCallback when the
 * response carries a result.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.AppointmentServiceController;
import com.obsavan.ui.appointmentservice.entity.EvaluateEntity;
import com.obsavan.ui.appointmentservice.view.callback.ActionCallback;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

/**
 * 提交评价
 */

public class CommentSubmitPresenter extends BasePresenterV2 {

    private AppointmentServiceController api;
    private ActionCallback view;

    public CommentSubmitPresenter(Context context, ActionCallback callback) {
        super(context);
        view = callback;
        api = new AppointmentServiceController();
    }

    /**
     * onAction fires only for a non-null message. A response without one, or a failed request
     * caught by the empty error listener, leaves the view uncalled. As in CommentPresenter, the
     * subscriber is built on the static Utils.context.
     */
    public void submitComment(Map<String, Object> map) {
        api.submitComment(new BaseSubscriber<BaseObjEntityV2<EvaluateEntity>>(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<EvaluateEntity>>() {
            @Override
            public void onNext(BaseObjEntityV2<EvaluateEntity> t) {
                if (t.getMessage() != null)
                    view.onAction();
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
            }
        }), ParamUtils.convertParam(map));
    }
}
