/*
 * Loads recommended services for a doctor within a team on behalf of the current user and hands
 * the list to a ServiceListView. Each call makes one request, and both a null response and a
 * request error reach the view as showServices(null).
 */
package com.obsavan.ui.familydoctor.presenter;

import android.content.Context;

import com.obsavan.ui.doctormvp.DoctorController;
import com.obsavan.ui.familydoctor.FamilyDoctorController;
import com.obsavan.ui.familydoctor.view.callback.ServiceListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class DocTeamPresenter extends BasePresenterV2 {
    private ServiceListView view;
    private FamilyDoctorController api;

    public DocTeamPresenter(Context context, ServiceListView view) {
        super(context);
        this.view = view;
        api = new FamilyDoctorController();
    }

    /**
     * Sends docId, teamId and the user id from the inherited mUser; a fresh DoctorController is
     * created per call for this request.
     */
    public void loadRecommendServices(String docId, String teamId){
        Map<String, Object> params = new HashMap<>();
        params.put("docId", docId);
        params.put("teamId", teamId);
        params.put("userId", mUser.userId);
        new DoctorController().getRecommendServices(new BaseSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseListEntityV2 services = (BaseListEntityV2) obj;
                // The message is passed on unchecked, so the view may still receive null when the
                // response carries no list.
                if(services != null){
                    view.showServices(services.getMessage());
                }else {
                    view.showServices(null);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object obj) {
                view.showServices(null);
            }
        }), ParamUtils.convertParam(params));
    }

}
