/*
 * Gives access to user-related endpoints. Each public method gets a UserService from getService
 * under one of four keys, calls one endpoint to build an Observable, and passes it with the
 * caller's subscriber to apiHelper.toSubscribe. The key decides which service instance handles the
 * call: "info" for user and doctor profiles, "cause" for the chronic-illness search, "dictionary"
 * for the version check, and "medcare2" for the rest. No method returns a value, so callers get
 * results only through the subscriber.
 */
package com.obsavan.ui.usermvp;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.base.mvp.ApiServiceCache;
import com.obsavan.ui.connection_family_mvp.entity.HaveIllness;
import com.obsavan.ui.connection_family_mvp.entity.IllnessType;
import com.obsavan.ui.connection_family_mvp.entity.IllnessTypeBase;
import com.obsavan.ui.usermvp.api.UserService;
import com.obsavan.ui.usermvp.entity.ListEntity;
import com.obsavan.ui.usermvp.entity.UserInfo;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.softwareupdate.bean.VersionInfoV2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class UserApiClient extends ApiServiceCache {

    /**
     * User and doctor profile reads and the profile update go through this key.
     */
    private UserService infoService() {
        return getService("info", UserService.class);
    }

    /**
     * Used only by getIllnessTypes.
     */
    private UserService causeService() {
        return getService("cause", UserService.class);
    }

    /**
     * Shared by the illness lists, logout, feedback and the illness type bases call.
     */
    private UserService medcare2Service() {
        return getService("medcare2", UserService.class);
    }

    /**
     * Used only by getVersionInfo.
     */
    private UserService dictionaryService() {
        return getService("dictionary", UserService.class);
    }

    /**
     * 获取用户信息
     *
     * @param subscriber
     * @param params
     */
    public void getUserInfo(BaseSubscriber<BaseObjEntityV2<UserInfo>> subscriber, HashMap<String, Object> params) {
        // Unlike the other methods, this one requires a HashMap and not just any Map.
        Observable<BaseObjEntityV2<UserInfo>> rxObservable = infoService().getUserInfo(params);
        apiHelper.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 更新用户信息
     *
     * @param subscriber
     * @param params     参数
     */
    public void updateUserInfo(BaseSubscriber<BaseObjEntityV2<UserInfo>> subscriber, Map<String, Object> params) {
        Observable<BaseObjEntityV2<UserInfo>> rxObservable = infoService().updateUserInfo(params);
        apiHelper.toSubscribe(rxObservable, subscriber);
    }

    public void getDoctorInfo(BaseSubscriber<BaseObjEntityV2<DoctorInfo>> subscriber, Map<String, Object> params) {
        // Same path as getUserInfo, but the subscriber must expect a DoctorInfo payload.
        Observable<BaseObjEntityV2<DoctorInfo>> rxObservable = infoService().getDoctorInfo(params);
        apiHelper.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取一级慢病联网病种类型
     *
     * @param subscriber 订阅者
     */
    public void getIllnessTypes(BaseSubscriber<BaseListEntityV2<IllnessType>> subscriber, Map<String, Object> params) {
        // The response comes in a BaseListEntityV2 wrapper, so the subscriber type differs from
        // the object-wrapped calls.
        Observable<BaseListEntityV2<IllnessType>> rxObservable = causeService().searchChronicIllnesses(params);
        apiHelper.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取我患有的慢病列表
     *
     * @param subscriber 订阅者
     */
    public void getHaveIllness(BaseSubscriber<BaseEntity<List<HaveIllness>>> subscriber, Map<String, Object> params) {
        // This call, updateHaveIllnesses and submitFeedback use the BaseEntity wrapper; logout and
        // getIllnessTypeBases use the V2 wrappers.
        Observable<BaseEntity<List<HaveIllness>>> rxObservable = medcare2Service()
                .getHaveIllnesses(params);
        apiHelper.toSubscribe(rxObservable, subscriber);
    }

    /**
     * @param params 参数
     */
    public void updateHaveIllnesses(BaseSubscriber<BaseEntity<String>> subscriber, Map<String, Object> params) {
        Observable<BaseEntity<String>> rxObservable = medcare2Service()
                .updateHaveIllnesses(params);
        apiHelper.toSubscribe(rxObservable, subscriber);
    }

    /**
     * @param subscriber
     * @param params
     */
    public void logout(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> params) {
        // The subscriber uses the raw BaseEntityV2 type, so no payload type is declared.
        Observable<BaseEntityV2> rxObservable = medcare2Service().logout(params);
        apiHelper.toSubscribe(rxObservable, subscriber);
    }


    /**
     * 检查版本更新
     *
     * @param subscriber
     */
    public void getVersionInfo(BaseSubscriber<BaseObjEntityV2<VersionInfoV2>> subscriber, Map<String, Object> params) {
        Observable<BaseObjEntityV2<VersionInfoV2>> rxObservable = dictionaryService().checkVersion(params);
        apiHelper.toSubscribe(rxObservable, subscriber);
    }

    /**
     * @param subscriber
     * @param params
     */
    public void submitFeedback(BaseSubscriber<BaseEntity<String>> subscriber, Map<String, Object> params) {
        Observable<BaseEntity<String>> rxObservable = medcare2Service()
                .submitFeedback(params);
        apiHelper.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取一级慢病病种类型
     *
     * @param subscriber
     */
    public void getIllnessTypeBases(BaseSubscriber<BaseObjEntityV2<ListEntity<IllnessTypeBase>>> subscriber) {
        // Takes no parameters, and the endpoint is called without a request map.
        Observable<BaseObjEntityV2<ListEntity<IllnessTypeBase>>> observable = medcare2Service()
                .getChronicIllnessTypes();
        apiHelper.toSubscribe(observable, subscriber);
    }
}
