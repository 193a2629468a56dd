/*
 * Backs a ValidateCodeView with three requests: a password update, a validation code fetch, and a
 * call through LoginModel.getSessionInfo. The password update sends its BaseEntity reply straight
 * to onBaseResult. The getSessionInfo call reports completion. Each method builds a BaseSubscriber
 * and returns at once, and results arrive through its listeners.
 */
package com.obsavan.ui.loginmvp.presenter;

import com.obsavan.ui.loginmvp.LoginModel;
import com.obsavan.ui.loginmvp.entity.ValidateCode;
import com.obsavan.ui.loginmvp.view.callback.ValidateCodeView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingsPresenter {

    private ValidateCodeView view;
    private LoginModel api;

    public SettingsPresenter(ValidateCodeView view) {
        this.view = view;
        this.api = new LoginModel();
    }

    /**
     * 修改密码
     * @param map
     */
    public void submit(Map<String,Object> map){
        // The map is passed unconverted, unlike the one in loadAcsSettings below.
        api.updateProfile(new BaseSubscriber<BaseEntity>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                view.onBaseResult((BaseEntity) o);
            }
        }),map);
    }

    /**
     * 查看验证码
     * @param map
     */
    public void checkValidateCode(HashMap<String,Object> map){
        api.fetchValidateCode(new BaseSubscriber<BaseObjEntityV2<ValidateCode>>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 response = (BaseObjEntityV2) obj;
                view.onValidateCodeLoaded((ValidateCode) response.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object obj) {
                // The error object is cast to BaseObjEntityV2, and only its code is forwarded to
                // the view.
                BaseObjEntityV2 response = (BaseObjEntityV2)obj ;
                view.onErrorCode(response.getCode());
            }
        }), map);
    }

    /**
     * ACS权限
     * @param params
     */
    public void loadAcsSettings(Map<String, Object> params) {
        // onComplete fires only when the reply's isSuccess is true. Any other reply gets no
        // callback.
        api.getSessionInfo(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object response) {
                if (((BaseEntityV2) response).isSuccess()) {
                    view.onComplete();
                }
            }
        }), ParamUtils.convertParam(params));
    }

}
