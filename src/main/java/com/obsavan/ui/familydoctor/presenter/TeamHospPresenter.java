/*
 * Requests a team's details grouped by hospital for one id and delivers the result to a
 * TeamHospListener through showTeamHosp. A missing response, a missing payload and a request error
 * all reach the listener as null, so it has a single empty case to handle.
 */
package com.obsavan.ui.familydoctor.presenter;

import android.content.Context;

import com.obsavan.ui.familydoctor.FamilyDoctorController;
import com.obsavan.ui.familydoctor.entity.TeamHospInfo;
import com.obsavan.ui.familydoctor.view.callback.TeamHospListener;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;

public class TeamHospPresenter extends BasePresenterV2 {
    private TeamHospListener view;
    private FamilyDoctorController api;

    public TeamHospPresenter(Context context, TeamHospListener view) {
        super(context);
        this.view = view;
        api = new FamilyDoctorController();
    }

    public void loadTeamHosp(String id) {
        HashMap<String, Object> params = new HashMap<>();
        // The team is identified under the key id, not teamId as in the other family-doctor
        // presenters.
        params.put("id", id);
        api.getTeamHospInfo(new BaseSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2<TeamHospInfo> entity = (BaseObjEntityV2<TeamHospInfo>) obj;
                // The raw response is cast unchecked to BaseObjEntityV2 of TeamHospInfo before the
                // payload is read.
                if(entity != null && entity.getMessage() != null){
                    view.showTeamHosp(entity.getMessage());
                }else {
                    view.showTeamHosp(null);
                }

            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object obj) {
                view.showTeamHosp(null);
            }
        }), ParamUtils.convertParam(params));
    }
}
