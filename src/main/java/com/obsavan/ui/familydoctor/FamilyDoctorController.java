/*
 * Issues the family-doctor network requests: each public method builds an rx Observable from a
 * FamilyDoctorApi proxy and passes it, with the caller's subscriber, to the inherited apiExecutor,
 * so results and errors reach the caller only through that subscriber. Team list and team-hospital
 * detail use the service fetched under the key "fd", while hospital detail uses the one under
 * "info"; both come from the inherited getService with the same interface type.
 */
package com.obsavan.ui.familydoctor;

import com.obsavan.ui.base.mvp.ApiServiceCache;
import com.obsavan.ui.familydoctor.api.FamilyDoctorApi;
import com.obsavan.ui.familydoctor.entity.FamilyDocTeamInfo;
import com.obsavan.ui.familydoctor.entity.HospInfo;
import com.obsavan.ui.familydoctor.entity.TeamHospInfo;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;

import java.util.Map;

import rx.Observable;

public class FamilyDoctorController extends ApiServiceCache{

    /**
     * Looked up on every call rather than held in a field, so each request uses whatever
     * getService returns for "fd" at that moment.
     */
    private FamilyDoctorApi familyDocApi(){
        return getService("fd", FamilyDoctorApi.class);
    }
    private FamilyDoctorApi infoApi(){
        return getService("info", FamilyDoctorApi.class);
    }

    public void  getFamilyDocTeams(BaseSubscriber<BaseListEntityV2<FamilyDocTeamInfo>> subscriber, Map<String, Object> param){
        Observable<BaseListEntityV2<FamilyDocTeamInfo>> observable = familyDocApi().getTeamList(param);
        apiExecutor.toSubscribe(observable, subscriber);
    }
    public void getTeamHospInfo(BaseSubscriber<BaseObjEntityV2<TeamHospInfo>> subscriber, Map<String, Object> param){
        Observable<BaseObjEntityV2<TeamHospInfo>> observable = familyDocApi().getTeamHospDetail(param);
        apiExecutor.toSubscribe(observable, subscriber);
    }
    /**
     * 获取医院详情
     * */
    public void getHospInfo(BaseSubscriber<BaseEntity<HospInfo>> subscriber, Map<String, Object> param){
        Observable<BaseEntity<HospInfo>> observable = infoApi().getHospital(param);
        apiExecutor.toSubscribe(observable, subscriber);
    }
}
