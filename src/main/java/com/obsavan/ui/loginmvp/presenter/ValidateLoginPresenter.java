/*
 * Handles the login flow for a LoginFlowView: validation code fetch, login by validation code,
 * face registration, face login, face verification and ACS settings. Both login paths follow one
 * rule. When the server code equals ServerCode.NORMAL, they save the user as JSON under user_key
 * in user_file and the access token under Access-token in other_file before telling the view. The
 * context given at construction supplies the JPush registration ID and the subscriber context for
 * the face calls, while the other calls use Utils.context. Each method only starts a request, and
 * replies come back through the listeners.
 */
package com.obsavan.ui.loginmvp.presenter;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.obsavan.ui.loginmvp.LoginModel;
import com.obsavan.ui.loginmvp.entity.ACSManagerEntity;
import com.obsavan.ui.loginmvp.entity.FaceEntity;
import com.obsavan.ui.loginmvp.entity.ValidateCode;
import com.obsavan.ui.loginmvp.view.callback.LoginFlowView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.LogUtils;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ValidateLoginPresenter {

    /**
     * Used for the JPush lookups and the face-call subscribers. The other requests use
     * Utils.context instead.
     */
    private Context context ;
    private LoginFlowView view;
    private LoginModel api;

    public ValidateLoginPresenter(Context context, LoginFlowView view) {
        this.context = context ;
        this.view = view;
        this.api = new LoginModel();
    }

    /**
     * 获取验证码
     * @param map
     */
    public void checkValidateCode(HashMap<String,Object> map){
        // A null error object is skipped. Otherwise only its code goes to the view.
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
     * 校验验证码登录
     * @param account
     * @param password
     */
    public void loginByValidateCode(final String account, final String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", account);
        // The password argument is sent under the validCode key, not as a password.
        map.put("validCode", password);
        map.put("token", JPushInterface.getRegistrationID(context));
        api.bindAccount(new BaseSubscriber<BaseObjEntityV2<User>>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                // Code 1023 is checked first on any BaseEntityV2 reply and only hides loading.
                // Every other reply is cast to BaseObjEntityV2 carrying a User.
                if (obj instanceof BaseEntityV2 && ((BaseEntityV2)obj).getCode() == 1023){
                    view.hideLoading();
                } else {
                    BaseObjEntityV2<User> response = (BaseObjEntityV2<User>)obj ;
                    // A reply with any code other than NORMAL does nothing here.
                    if (response.getCode() == ServerCode.NORMAL.code) {
                        User info = response.getMessage();
                        Map<String, String> values = new HashMap<>();
                        values.put("user_key", new Gson().toJson(info));
                        SPUtils.saveDatas(Utils.context, "user_file", Context.MODE_PRIVATE, values);
                        // Clearing the map keeps user_key out of other_file, since the same map is
                        // reused for the second save.
                        values.clear();
                        values.put("Access-token", info.accessToken);
                        SPUtils.saveDatas(Utils.context, "other_file", Context.MODE_PRIVATE, values);
                        view.onUserLoaded(response.getMessage());
                    }
                }
            }
        }), ParamUtils.convertParam(map));
    }

    /**
     * 人脸注册
     * @param map
     */
    public void registerFace(HashMap<String,Object> map){
        // Only a reply with the NORMAL code reaches onFaceLoaded. Other codes produce no callback.
        api.getFaceInfo(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 response = (BaseObjEntityV2) obj;
                if (response.getCode() == ServerCode.NORMAL.code){
                    view.onFaceLoaded(response);
                }
            }
        }),ParamUtils.convertParam(map)) ;
    }

    /**
     * 人脸登录
     * @param map
     */
    public void faceLogin(HashMap<String,Object> map){
        // A non-NORMAL reply and an error both call hideLoading. Only a NORMAL reply saves the
        // session and reaches onUserInfoLoaded.
        api.getUser(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 response = (BaseObjEntityV2) obj;
                if (response.getCode() == ServerCode.NORMAL.code) {
                    User info = (User) response.getMessage();
                    Map<String, String> values = new HashMap<>();
                    values.put("user_key", new Gson().toJson(info));
                    SPUtils.saveDatas(Utils.context, "user_file", Context.MODE_PRIVATE, values);
                    values.clear();
                    values.put("Access-token", info.accessToken);
                    SPUtils.saveDatas(Utils.context, "other_file", Context.MODE_PRIVATE, values);
                    view.onUserInfoLoaded(response);
                } else {
                    view.hideLoading();
                }
            }
        } ,new SubscriberOnErrorListener() {
            @Override
            public void onError(Object obj) {
                view.hideLoading();
            }
        }),ParamUtils.convertParam(map));
    }

    /**
     * 人脸校验
     * @param account
     */
    public void verifyFace(String account) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("deviceId", JPushInterface.getRegistrationID(context));
        LogUtils.e(map);
        // Works like LoginPresenter.verifyFace, except that the device ID lookup and the
        // subscriber use the stored context. A null message is ignored.
        api.verifyFace(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 response = (BaseObjEntityV2) obj;
                if (response.getMessage() != null)
                    view.onMessage(((FaceEntity) response.getMessage()).getMesCode());
            }
        }), ParamUtils.convertParam(map));
    }

    /**
     * acs权限
     * @param params
     */
    public void loadAcsSettings(final Map<String, Object> params) {
        // The ACS display flag is saved before the view is told. No error listener is passed, so
        // unlike LoginPresenter, a failure never sends null to the view.
        api.getAcsManager(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 response = (BaseObjEntityV2) obj;
                if (response.getMessage() != null){
                    SPUtils.saveACSStatus(Utils.context, ((ACSManagerEntity) response.getMessage()).getOpenAppAcsDisplay());
                    view.onAcsManagerLoaded((ACSManagerEntity) response.getMessage());
                }
            }
        }), ParamUtils.convertParam(params));
    }

}
