/*
 * Drives password login, face verification and the ACS setting fetch for a LoginView. Password
 * login sends the account, password, and the JPush registration ID as token. On success it saves
 * the returned user as JSON under user_key in user_file and the access token under Access-token in
 * other_file, both private preferences, before telling the view. Face verification and the ACS
 * fetch convert their parameters with ParamUtils.convertParam and forward only replies whose
 * message is not null.
 */
package com.obsavan.ui.loginmvp.presenter;

import android.content.Context;
import cn.jpush.android.api.JPushInterface;

import com.obsavan.ui.loginmvp.LoginModel;
import com.obsavan.ui.loginmvp.entity.ACSManagerEntity;
import com.obsavan.ui.loginmvp.entity.FaceEntity;
import com.obsavan.ui.loginmvp.view.callback.LoginView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter {

    private LoginView view;
    private LoginModel api;

    public LoginPresenter(LoginView view) {
        this.view = view;
        this.api = new LoginModel();
    }

    /**
     * 密码登录
     * @param account
     * @param password
     */
    public void login(final String account, final String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        map.put("token", JPushInterface.getRegistrationID(Utils.context));
        // Success is judged by the BaseEntity success flag, not by a code. A false flag sends the
        // whole reply to onLoginFailed.
        api.login(new BaseSubscriber<BaseEntity<User>>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseEntity response = (BaseEntity) obj;
                if (response.success) {
                    User info = (User) response.message;
                    info.pwd = password;
                    // One map serves both preference files. It is cleared after the first save so
                    // that user_key is not also written into other_file.
                    Map<String, String> values = new HashMap<>();
                    values.put("user_key", new Gson().toJson(info));
                    SPUtils.saveDatas(Utils.context, "user_file", Context.MODE_PRIVATE, values);
                    values.clear();
                    values.put("Access-token", info.accessToken);
                    SPUtils.saveDatas(Utils.context, "other_file", Context.MODE_PRIVATE, values);
                    view.onUserLoaded((User) response.message);
                }else{
                    view.onLoginFailed(response);
                }
            }

        }), map);
    }

    /**
     * 人脸校验
     * @param account
     */
    public void verifyFace(String account) {
        HashMap<String,Object> map = new HashMap<>() ;
        map.put("account",account);
        // The JPush registration ID is sent as the device identifier for the face check.
        map.put("deviceId", JPushInterface.getRegistrationID(Utils.context)) ;
        // A reply with a null message is ignored. Otherwise the FaceEntity's message code goes to
        // the view.
        api.verifyFace(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 response = (BaseObjEntityV2) obj;
                if (response.getMessage() != null)
                    view.onMessage(((FaceEntity) response.getMessage()).getMesCode());
            }
        }),ParamUtils.convertParam(map));
    }

    /**
     * acs信息
     * @param params
     */
    public void loadAcsSettings(final Map<String, Object> params) {
        // The ACS display flag is saved through SPUtils before the view hears of it. On error the
        // view receives null, but a successful reply with a null message produces no callback.
        api.getAcsManager(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 response = (BaseObjEntityV2) obj;
                if (response.getMessage() != null) {
                    SPUtils.saveACSStatus(Utils.context, ((ACSManagerEntity) response.getMessage()).getOpenAppAcsDisplay());
                    view.onAcsManagerLoaded((ACSManagerEntity) response.getMessage());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object obj) {
                view.onAcsManagerLoaded(null);
            }
        }), ParamUtils.convertParam(params));
    }

}
