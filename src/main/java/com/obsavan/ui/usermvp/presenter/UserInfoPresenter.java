/*
 * Sends a user profile update through UserApiClient and shows the returned UserInfo on a
 * UserInfoView. The caller's map goes through ParamUtils.convertParam before it is sent. The view
 * is called only when the server answers with the NORMAL code, so any other code produces no
 * callback.
 */
package com.obsavan.ui.usermvp.presenter;

import com.obsavan.ui.usermvp.UserApiClient;
import com.obsavan.ui.usermvp.entity.UserInfo;
import com.obsavan.ui.usermvp.view.view.interfaces.UserInfoView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

public class UserInfoPresenter {
    UserApiClient apiClient;
    UserInfoView view;

    public UserInfoPresenter(UserInfoView view) {
        this.view = view;
        apiClient = new UserApiClient();
    }

    public void updateUserInfo(Map<String,Object> param){
        BaseSubscriber<BaseObjEntityV2<UserInfo>> subscriber = new BaseSubscriber<BaseObjEntityV2<UserInfo>>(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<UserInfo>>() {

            @Override
            public void onNext(BaseObjEntityV2<UserInfo> baseEntity) {
                // The whole response object, not just its message, goes to the view.
                if (ServerCode.NORMAL.code== baseEntity.getCode()){
                    view.showUserInfo(baseEntity);
                }
            }
        });
        ParamUtils.getInstance();
        apiClient.updateUserInfo(subscriber, ParamUtils.convertParam(param));
    }
}
