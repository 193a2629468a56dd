/*
 * Runs three account requests for a RegisterView: fetching a validation code, the reset-password
 * call, and the registration-info call. Each request is handed to LoginModel together with a
 * BaseSubscriber whose listeners forward the reply to the view. The view and model are fixed at
 * construction. Each method only starts its request, and results arrive later through the
 * listeners. Only loadRegisterInfo converts its parameters with ParamUtils; the other two pass the
 * map as given.
 */
package com.obsavan.ui.loginmvp.presenter;

import com.obsavan.ui.loginmvp.LoginModel;
import com.obsavan.ui.loginmvp.entity.ValidateCode;
import com.obsavan.ui.loginmvp.view.callback.RegisterView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;

public class AccountPresenter {

    private RegisterView view;
    private LoginModel api;

    public AccountPresenter(RegisterView view) {
        this.view = view;
        this.api = new LoginModel();
    }

    /**
     * 获取验证码
     * @param map
     */
    public void checkValidateCode(HashMap<String,Object> map){
        // On success, the reply's message is cast to ValidateCode and given to the view. The error
        // listener forwards only the server code and skips the view when the error object is null.
        api.fetchValidateCode(new BaseSubscriber<BaseObjEntityV2<ValidateCode>>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 response = (BaseObjEntityV2) obj;
                view.onValidateCodeLoaded((ValidateCode) response.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object obj) {
                BaseObjEntityV2 response = (BaseObjEntityV2)obj ;
                if (response != null)
                    view.onErrorCode(response.getCode());
            }
        }), map);
    }

    /**
     * 重置密码
     * @param params
     */
    public void resetPassword(HashMap<String, Object> params) {
        // This call goes through LoginModel.register. A single listener picks the outcome from the
        // reply's success flag: true goes to onRegisterResult and false to onRegisterFailed. No
        // error listener is passed.
        api.register(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseEntity response = (BaseEntity) obj;
                if (response.success) {
                    view.onRegisterResult(response);
                } else {
                    view.onRegisterFailed(response);
                }
            }
        }), params);
    }

    /**
     * 获取注册信息
     * @param map
     */
    public void loadRegisterInfo(HashMap<String, Object> map) {
        // The map is run through ParamUtils.convertParam before sending. The reply goes to
        // onImAipLoaded unopened, cast only to BaseObjEntityV2.
        api.getImAddress(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                view.onImAipLoaded((BaseObjEntityV2) o);
            }
        }), ParamUtils.convertParam(map));
    }

}
