/*
 * Acts as the model layer behind the doctor screens: each public method builds an RxJava
 * Observable from a DoctorService endpoint and hands it, with the caller's subscriber, to the
 * inherited apiManager.toSubscribe. Nothing is returned, so callers get results only through the
 * subscriber they pass in. Four private getters take DoctorService instances from the inherited
 * getService cache under the keys "dictionary", "appointment", "info" and "fd", so one interface
 * type is reached under four names. Request parameters come in as caller-built maps, and this
 * class adds no state of its own.
 */
package com.obsavan.ui.mydoctormvp;

import com.obsavan.ui.base.mvp.ApiServiceCache;
import com.obsavan.ui.mydoctormvp.api.DoctorService;
import com.obsavan.ui.mydoctormvp.entity.FamilyDocInfo;
import com.obsavan.ui.mydoctormvp.entity.RelationDoctor;
import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.obsavan.ui.question_im_mvp.entity.HospitalV3;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class MyDoctorModel extends ApiServiceCache {
    /**
     * Section names come through the "dictionary" key; most relation, join and hospital calls
     * below use the "appointment" key instead.
     */
    private DoctorService getDictionaryApi() {
        return getService("dictionary", DoctorService.class);
    }

    private DoctorService getAppointmentApi() {
        return getService("appointment", DoctorService.class);
    }

    private DoctorService getInfoApi() {
        return getService("info", DoctorService.class);
    }

    private DoctorService getFamilyDocApi() {
        return getService("fd", DoctorService.class);
    }

    public void loadSections(BaseSubscriber<BaseListEntityV2<HospitalV3>> subscriber) {
        Observable<BaseListEntityV2<HospitalV3>> observable = getDictionaryApi().getSectionNames();
        apiManager.toSubscribe(observable, subscriber);
    }

    /**
     * Paging values travel inside the caller's map, and the reply is a paged list of the user's
     * related doctors.
     */
    public void loadRelationDoctors(BaseSubscriber<BasePagerListEntityV2<RelationDoctor>> subscriber, HashMap<String, Object> map){
        Observable<BasePagerListEntityV2<RelationDoctor>> observable = getAppointmentApi().getMyDoctorPage(map);
        apiManager.toSubscribe(observable, subscriber);
    }

    /**
     * Uses the same updateJoinStatus endpoint as removeRelationDoctor, so the map contents alone
     * decide what the server changes.
     */
    public void setRelationDoctor(BaseSubscriber<BaseObjEntityV2> subscriber, HashMap<String, Object> map){
        Observable<BaseObjEntityV2> observable = getAppointmentApi().updateJoinStatus(map);
        apiManager.toSubscribe(observable, subscriber);
    }

    /**
     * Fetches a page of doctors from getAddDoctorPage, which feeds the add-doctor list rather than
     * the user's own doctors.
     */
    public void loadDoctorPage(BaseSubscriber<BasePagerListEntityV2<DoctorInfo>> subscriber, HashMap<String, Object> map){
        Observable<BasePagerListEntityV2<DoctorInfo>> observable = getAppointmentApi().getAddDoctorPage(map);
        apiManager.toSubscribe(observable, subscriber);
    }

    /**
     * Same endpoint as setRelationDoctor; only the caller's map and the subscriber's response type
     * differ, and the raw Observable lets it be subscribed with a BaseEntityV2 subscriber.
     */
    public void removeRelationDoctor(BaseSubscriber<BaseEntityV2> subscriber, HashMap<String, Object> map){
        Observable observable = getAppointmentApi().updateJoinStatus(map);
        apiManager.toSubscribe(observable, subscriber);
    }

    public void loadHospitalListByMap(BaseSubscriber<BaseListEntityV2<HospitalV3>> subscriber, Map<String, Object> map) {
        apiManager.toSubscribe(getAppointmentApi().getHospitalInformNames(map), subscriber);
    }

    /**
     * Doctor detail is the one call made through the "info" service key.
     */
    public void loadDoctorDetail(BaseSubscriber<BaseObjEntityV2<DoctorInfo>> subscriber, Map<String, Object> map) {
        apiManager.toSubscribe(getInfoApi().getHospitalUserDetail(map), subscriber);
    }

    /**
     * The reply is a list of Integer values, which the caller reads to learn the join state.
     */
    public void checkJoin(BaseSubscriber<BaseListEntityV2<Integer>> subscriber, Map<String, Object> map) {
        apiManager.toSubscribe(getAppointmentApi().checkJoin(map), subscriber);
    }

    public void saveJoin(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> map){
        apiManager.toSubscribe(getAppointmentApi().saveJoin(map), subscriber);
    }

    /**
     * Family doctors are the one call made through the "fd" service key, and the reply is a plain
     * list, not a paged one.
     */
    public void loadFamilyDoctors(BaseSubscriber<BaseListEntityV2<FamilyDocInfo>> subscriber, Map<String, Object> map){
        apiManager.toSubscribe(getFamilyDocApi().getFamilyDoctorList(map), subscriber);
    }
}
