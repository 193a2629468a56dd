/*
 * Fetches two independent things for one hospital, its family-doctor team list and its hospital
 * record, and delivers each to a HospTeamView. The two loads share only the controller and can be
 * called in either order. Each one reports null to the view when the response or its payload is
 * missing and when the request fails, so the view handles one empty case per call.
 */
package com.obsavan.ui.familydoctor.presenter;

import android.content.Context;

import com.obsavan.ui.familydoctor.FamilyDoctorController;
import com.obsavan.ui.familydoctor.entity.FamilyDocTeamInfo;
import com.obsavan.ui.familydoctor.entity.HospInfo;
import com.obsavan.ui.familydoctor.view.callback.HospTeamView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyDoctorPresenter extends BasePresenterV2 {
    private FamilyDoctorController api;
    private HospTeamView view;

    public FamilyDoctorPresenter(Context context, HospTeamView view) {
        super(context);
        this.view = view;
        api = new FamilyDoctorController();
    }

    public void loadTeamList(String hospitalId){
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalId", hospitalId);
        api.getFamilyDocTeams(new BaseSubscriber<BaseListEntityV2<FamilyDocTeamInfo>>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseListEntityV2<FamilyDocTeamInfo> teams = (BaseListEntityV2<FamilyDocTeamInfo>) obj;
                // The null check covers both a missing response and a missing list, so showTeams
                // gets either a list or null.
                if(teams != null && teams.getMessage() != null){
                    view.showTeams(teams.getMessage());
                }else {
                    view.showTeams(null);
                }

            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object obj) {
                view.showTeams(null);
            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * Uses the same hospitalId key as loadTeamList.
     */
    public void loadHospInfo(String hospitalId){
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalId", hospitalId);
        api.getHospInfo(new BaseSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                // This endpoint returns the older BaseEntity shape, whose payload is read from the
                // public message field rather than through getMessage.
                BaseEntity<HospInfo> entity = (BaseEntity<HospInfo>) obj;
                if(entity != null && entity.message != null){
                    view.showHospInfo(entity.message);
                }else {
                    view.showHospInfo(null);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object obj) {
                view.showHospInfo(null);
            }
        }), ParamUtils.convertParam(params));
    }
}
