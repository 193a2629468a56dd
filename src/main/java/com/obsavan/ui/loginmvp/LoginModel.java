/*
 * Gives the login screens their server requests. Each public method takes a LoginApi from the
 * inherited getService under one of five keys (medcare2, info, core, circle, flowup). It builds
 * one Observable from the caller's map and passes it with the caller's subscriber to
 * rxHelper.toSubscribe, so results reach the caller only through that subscriber. The class keeps
 * no state of its own. Several public method names differ from the LoginApi method they call, so
 * check the call before changing a caller.
 */
package com.obsavan.ui.loginmvp;

import com.obsavan.ui.base.mvp.ApiServiceCache;
import com.obsavan.ui.loginmvp.api.LoginApi;
import com.obsavan.ui.loginmvp.entity.ACSManagerEntity;
import com.obsavan.ui.loginmvp.entity.DoctorInfo;
import com.obsavan.ui.loginmvp.entity.FaceEntity;
import com.obsavan.ui.loginmvp.entity.RegisterInfo;
import com.obsavan.ui.loginmvp.entity.ValidateCode;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.param.ParamUtils;
import com.velnezo.im.entity.IMAIP;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class LoginModel extends ApiServiceCache {

    /**
     * All five helpers ask for the same LoginApi interface; only the string key decides which
     * service the calls are sent to.
     */
    private LoginApi getMedcareApi() {
        return getService("medcare2", LoginApi.class);
    }

    private LoginApi getInfoApi() {
        return getService("info", LoginApi.class);
    }

    private LoginApi getCoreApi() {
        return getService("core", LoginApi.class);
    }


    private LoginApi getCircleApi() {
        return getService("circle", LoginApi.class);
    }


    private LoginApi getFlowupApi() {
        return getService("flowup", LoginApi.class);
    }

    /**
     * The map is sent as given; only fetchValidateCode passes its map through
     * ParamUtils.convertParam first.
     */
    public void login(BaseSubscriber<BaseEntity<User>> subscriber,HashMap<String, Object> param)
    {
        Observable<BaseEntity<User>> commentObservable = getMedcareApi().loginWithPassword(param);
        rxHelper.toSubscribe(commentObservable, subscriber);
    }
    public void fetchValidateCode(BaseSubscriber<BaseObjEntityV2<ValidateCode>> subscriber, HashMap<String, Object> param)
    {
        Observable<BaseObjEntityV2<ValidateCode>> commentObservable = getCoreApi().getValidateCode(ParamUtils.getInstance().convertParam(param));
        rxHelper.toSubscribe(commentObservable, subscriber);
    }
    public void checkAccount(BaseSubscriber<BaseEntity> subscriber,Map<String,Object> map){
        // The Observable is left untyped, so the pairing with BaseSubscriber<BaseEntity> is
        // unchecked; this calls the updatePassword endpoint on medcare2.
        Observable commentObservable = getMedcareApi().updatePassword(map);
        rxHelper.toSubscribe(commentObservable,subscriber);
    }
    public void getDoctorList(BaseSubscriber<BasePagerListEntityV2<DoctorInfo>> subscriber,Map<String,Object> map){
        Observable<BasePagerListEntityV2<DoctorInfo>> commentObservable = getInfoApi().searchDoctors(map);
        rxHelper.toSubscribe(commentObservable,subscriber);
    }
    public void updateProfile(BaseSubscriber<BaseEntity> subscriber, Map<String, Object> map) {
        // updateProfile sends its map to the medcare2 resetPassword endpoint.
        Observable<BaseEntity> commentObservable = getMedcareApi().resetPassword(map);
        rxHelper.toSubscribe(commentObservable, subscriber);

    }
    public void register(BaseSubscriber<BaseEntity<RegisterInfo>> subscriber,Map<String,Object> map){
        Observable<BaseEntity<RegisterInfo>> commentObservable = getMedcareApi().getRegisterInfo(map);
        rxHelper.toSubscribe(commentObservable, subscriber);
    }
    public void getImAddress(BaseSubscriber<BaseObjEntityV2<IMAIP>> subscriber,Map<String,Object> map)
    {
        // The IM address comes from the circle service's getMemberInfo endpoint.
        rxHelper.toSubscribe(getCircleApi().getMemberInfo(map),subscriber);
    }
    public void getFaceInfo(BaseSubscriber<BaseObjEntityV2<FaceEntity>> subscriber,Map<String,Object> map){
        // getFaceInfo sends its map to core registerFace.
        Observable<BaseObjEntityV2<FaceEntity>> commentObservable = getCoreApi().registerFace(map);
        rxHelper.toSubscribe(commentObservable, subscriber);
    }
    public void getUser(BaseSubscriber<BaseObjEntityV2<User>> subscriber,Map<String,Object> map){
        // getUser sends its map to core verifyFace and receives a User.
        Observable<BaseObjEntityV2<User>> commentObservable = getCoreApi().verifyFace(map);
        rxHelper.toSubscribe(commentObservable, subscriber);
    }
    public void verifyFace(BaseSubscriber<BaseObjEntityV2<FaceEntity>> subscriber,Map<String,Object> map){
        // verifyFace sends its map to core getAuthorityFace, not to the core method of the same
        // name.
        Observable<BaseObjEntityV2<FaceEntity>> commentObservable = getCoreApi().getAuthorityFace(map);
        rxHelper.toSubscribe(commentObservable, subscriber);
    }
    public void bindAccount(BaseSubscriber<BaseObjEntityV2<User>> subscriber,HashMap<String,Object> map){
        // bindAccount sends its map to core verifyLoginCode and receives a User.
        Observable<BaseObjEntityV2<User>> commentObservable = getCoreApi().verifyLoginCode(map);
        rxHelper.toSubscribe(commentObservable, subscriber);
    }
    public void getAcsManager(BaseSubscriber<BaseObjEntityV2<ACSManagerEntity>>subscriber,Map<String,Object> map)
    {
        rxHelper.toSubscribe(getFlowupApi().getAcsSetting(map),subscriber);
    }
    public void getSessionInfo(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> map) {
        // getSessionInfo sends its map to core chargeValidateCode and expects a bare BaseEntityV2.
        rxHelper.toSubscribe(getCoreApi().chargeValidateCode(map), subscriber);
    }
}
