/*
 * Loads a service's details and its share link for a given service and team and pushes the results
 * to a ServiceView. The two loads are separate requests through the same controller. Details go to
 * showService, which gets null on a missing payload or an error. The share URL goes to
 * showMessage, which gets an empty string in those cases.
 */
package com.obsavan.ui.familydoctor.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.obsavan.ui.chronicdiseaseservicemvp.CDServiceController;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.CDServiceEntity;
import com.obsavan.ui.community_health_mvp.entity.ShareEntity;
import com.obsavan.ui.familydoctor.view.callback.ServiceView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class ServicePresenter extends BasePresenterV2 {
    private ServiceView view;
    private CDServiceController serviceApi;

    public ServicePresenter(Context context, ServiceView view) {
        super(context);
        this.view = view;
        serviceApi = new CDServiceController();
    }

    public void loadServiceDetail(String serviceId, String teamId){
        Map<String, Object> params = new HashMap<>();
        // An empty or null id is sent as "1" instead; for example, loadServiceDetail(null, "7")
        // posts serviceId "1" and teamId "7".
        params.put("serviceId", TextUtils.isEmpty(serviceId)?"1":serviceId);
        params.put("teamId", TextUtils.isEmpty(teamId)?"1":teamId);
        // The response arrives as a BaseObjEntityV2 wrapping a CDServiceEntity and is cast
        // unchecked in onNext.
        serviceApi.requestServiceDetail(new BaseSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2<CDServiceEntity> service = (BaseObjEntityV2<CDServiceEntity>) obj;
                if(service != null && service.getMessage() != null){
                    view.showService(service.getMessage());
                }else {
                    view.showService(null);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object obj) {
                view.showService(null);
            }
        }), ParamUtils.convertParam(params));
    }

    public void loadShareUrl(String serviceId, String teamId){
        Map<String, Object> params = new HashMap<>();
        // Unlike the detail request, empty ids are sent as empty strings here, and serverType is
        // fixed to doctor_server.
        params.put("serviceId", TextUtils.isEmpty(serviceId)?"":serviceId);
        params.put("teamId", TextUtils.isEmpty(teamId)?"":teamId);
        params.put("serverType", "doctor_server");
        serviceApi.requestShare(new BaseSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2<ShareEntity> result = (BaseObjEntityV2<ShareEntity>) obj;
                if(result != null && result.getMessage() != null){
                    // Only the share URL field of the returned entity is passed on.
                    view.showMessage(result.getMessage().getShareUrl());
                }else {
                    view.showMessage("");
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object obj) {
                view.showMessage("");
            }
        }), ParamUtils.convertParam(params));
    }

}
