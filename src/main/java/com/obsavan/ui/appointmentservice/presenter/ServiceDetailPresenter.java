/*
 * Backs a service detail screen, all reporting to one ServiceDetailView: it loads the service
 * detail and its comments, adds the service to or removes it from the user's collection, and loads
 * account set info. Service calls go through AppointmentServiceController and the account call
 * through AccountController, both created in the constructor. Each method converts a caller-built
 * map with ParamUtils.convertParam. The methods share no state beyond the view and the two
 * controllers, so they can run in any order.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.AppointmentServiceController;
import com.obsavan.ui.appointmentservice.entity.ServiceDetailEntity;
import com.obsavan.ui.appointmentservice.view.callback.ServiceDetailView;
import com.obsavan.ui.myaccountmvp.AccountController;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

/**
 * 服务详情
 */

public class ServiceDetailPresenter extends BasePresenterV2 {
    private ServiceDetailView view;
    private AppointmentServiceController serviceApi;
    private AccountController accountApi;

    public ServiceDetailPresenter(Context context, ServiceDetailView view) {
        super(context);
        this.view = view;
        serviceApi = new AppointmentServiceController();
        accountApi = new AccountController();
    }

    public void loadServiceDetail(Map<String, Object> params) {
        // A null message and a failure both reach onDetailLoaded as null. Any other message is
        // cast to ServiceDetailEntity.
        serviceApi.getServiceDetail(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 entity = (BaseObjEntityV2) obj;
                if (entity.getMessage() != null) {
                    view.onDetailLoaded((ServiceDetailEntity) entity.getMessage());
                } else {
                    view.onDetailLoaded(null);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {
                view.onDetailLoaded(null);
            }
        }), ParamUtils.convertParam(params));
    }

    public void collectService(Map<String, Object> params) {
        // onCollected fires for any response reaching onNext, without reading it. The error
        // listener is empty, so a failed add produces no view callback.
        serviceApi.addCollect(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                view.onCollected();
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {

            }
        }), ParamUtils.convertParam(params));
    }

    public void cancelCollectService(Map<String, Object> params) {
        // This mirrors collectService: onCollectCancelled follows any response reaching onNext,
        // and a failure never reaches the view.
        serviceApi.cancelCollect(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                view.onCollectCancelled();
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {

            }
        }), ParamUtils.convertParam(params));
    }

    public void loadComments(Map<String, Object> params) {
        serviceApi.getComments(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BasePagerListEntityV2 entity = (BasePagerListEntityV2) obj;
                // Only a non-null, non-empty list reaches onCommentsLoaded; otherwise it gets null,
                // which the views read as no comments. For example, a response whose list has size
                // 0 takes the else branch.
                if (entity.getMessage() != null && entity.getMessage().getList() != null && entity.getMessage().getList().size() > 0) {
                    view.onCommentsLoaded(entity.getMessage().getList());
                } else {
                    view.onCommentsLoaded(null);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {
                // A failure is reported as null, the same value the success path uses for an empty
                // result.
                view.onCommentsLoaded(null);
            }
        }), ParamUtils.convertParam(params));
    }

    public void loadAccountInfo(Map<String, Object> params) {
        // The view gets the entity only when its code equals ServerCode.NORMAL.code; other codes
        // and failures give no callback. Unlike the other methods here, this subscriber uses the
        // presenter's own context instead of Utils.context.
        accountApi.loadSetInfo(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 entity = (BaseObjEntityV2) obj;
                if (entity.getCode() == ServerCode.NORMAL.code){
                    view.onSetInfoLoaded(entity);
                }

            }
        }), ParamUtils.convertParam(params));
    }
}
