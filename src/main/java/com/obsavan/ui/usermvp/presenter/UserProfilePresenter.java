/*
 * Loads and updates the user's profile and loads doctor details for a UserDoctorView through
 * UserApiClient. All three methods follow one pattern: the caller's map is converted with
 * ParamUtils.convertParam, the request is sent, and the full response reaches the view only when
 * its code is NORMAL. Any other code leaves the view without a callback, and no state is kept
 * between calls apart from the client and the view.
 */
package com.obsavan.ui.usermvp.presenter;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.usermvp.UserApiClient;
import com.obsavan.ui.usermvp.entity.UserInfo;
import com.obsavan.ui.usermvp.view.view.interfaces.UserDoctorView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;

public class UserProfilePresenter {
    UserApiClient apiClient;
    UserDoctorView view;

    public UserProfilePresenter(UserDoctorView view) {
        this.view = view;
        apiClient = new UserApiClient();
    }

    /**
     * Fetches profile data with the caller's parameters and hands the whole response to
     * onUserInfoLoaded.
     */
    public void loadUserInfo(HashMap<String,Object> param){
        BaseSubscriber<BaseObjEntityV2<UserInfo>> subscriber = new BaseSubscriber<BaseObjEntityV2<UserInfo>>(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<UserInfo>>() {

            @Override
            public void onNext(BaseObjEntityV2<UserInfo> baseEntity) {
                if (ServerCode.NORMAL.code == baseEntity.getCode()) {
                    view.onUserInfoLoaded(baseEntity);
                }
            }
        });
        ParamUtils.getInstance();
        apiClient.getUserInfo(subscriber, ParamUtils.convertParam(param));
    }

    /**
     * Sends the same update request as UserInfoPresenter but reports through this view's
     * onUserInfoUpdated.
     */
    public void updateUserInfo(HashMap<String,Object> param){
        BaseSubscriber<BaseObjEntityV2<UserInfo>> subscriber = new BaseSubscriber<BaseObjEntityV2<UserInfo>>(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<UserInfo>>() {

            @Override
            public void onNext(BaseObjEntityV2<UserInfo> baseEntity) {
                if (ServerCode.NORMAL.code== baseEntity.getCode()){
                    view.onUserInfoUpdated(baseEntity);
                }
            }
        });
        ParamUtils.getInstance();
        apiClient.updateUserInfo(subscriber, ParamUtils.convertParam(param));
    }

    /**
     * Fetches a DoctorInfo with the caller's parameters and passes it to the view through
     * showDoctorInfo.
     */
    public void loadDoctorInfo(HashMap<String, Object> param) {
        BaseSubscriber<BaseObjEntityV2<DoctorInfo>> subscriber = new BaseSubscriber<BaseObjEntityV2<DoctorInfo>>(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<DoctorInfo>>() {
            @Override
            public void onNext(BaseObjEntityV2<DoctorInfo> baseEntity) {
                if (baseEntity.getCode() == ServerCode.NORMAL.code){
                    view.showDoctorInfo(baseEntity);
                }
            }
        });
        ParamUtils.getInstance();
        apiClient.getDoctorInfo(subscriber, ParamUtils.convertParam(param));
    }
}
