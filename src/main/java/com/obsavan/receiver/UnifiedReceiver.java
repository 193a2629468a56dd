/*
 * Handles app-wide broadcasts that carry a receiverKey string extra and drive session and
 * maintenance navigation. onReceive ignores a null intent or an empty key, then switches on the
 * key. Forced logout and password reset clear BaseSubscriber.dialogV2Map, finish all activities
 * and navigate away. Maintenance start opens the maintenance screen, and maintenance end returns
 * to login or home depending on the stored user. A repeat-login notice sends a logged-out user to
 * code login or calls autoLogin, which signs in again with the stored account and password and
 * rewrites the stored user and access token from the response.
 */
package com.obsavan.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.obsavan.ui.Navigator;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp;
import com.obsavan.ui.loginmvp.api.LoginApi;
import com.obsavan.ui.loginmvp.view.activity.LoginActivityV3;
import com.obsavan.ui.maintain.MaintainActivity;
import com.rentaria.api.ApiExecutor;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.AppManager;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.Utils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UnifiedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null) return;
        // Keys that match no case below are ignored.
        String mark = intent.getStringExtra("receiverKey");
        if (TextUtils.isEmpty(mark)) {
            return;
        } else {
            switch (mark) {
                case "login":
                    // dialogV2Map is cleared before the activities are finished, both here and in
                    // type_reset_pws.
                    BaseSubscriber.dialogV2Map.clear();
                    //退出登录
                    AppManager.getAppManager().finishAllActivity();
                    Bundle bundle = new Bundle();
                    // Navigator receives from_type set to offline_exit with this logout.
                    bundle.putString("from_type", "offline_exit");
                    Navigator.navigateAfterLogout(context, bundle);
                    break;
                case "maintain_start":
                    //系统维护开始
                    Activity m_start_activity = AppManager.getAppManager().currentActivity();
                    // Skips navigation when the maintenance screen is already current, so a
                    // repeated start broadcast does not open it again.
                    if (m_start_activity == null|| !(m_start_activity instanceof MaintainActivity)) {
                        Navigator.openMaintenance(context);
                    }
                    break;
                case "maintain_finish":
                    //系统维护结束
                    User user_m = SPUtils.getUserInfo(context);
                    Activity m_finish_activity = AppManager.getAppManager().currentActivity();
                    // A missing or logged-out user goes to code login and anyone else goes home,
                    // each only if that screen is not already current.
                    if (user_m == null || user_m.isLogout) {
                        if (m_finish_activity == null||!(m_finish_activity instanceof LoginActivityV3)){
                            Navigator.openCodeLogin(context,null);
                        }
                    }else{
                        if (m_finish_activity == null||!(m_finish_activity instanceof HomeActivityMvp)){
                            Navigator.openHome(context,null);
                        }
                    }
                    break;
                case "type_reset_pws":
                    BaseSubscriber.dialogV2Map.clear();
                    //重置密码
                    AppManager.getAppManager().finishAllActivity();
                    Navigator.resetPwdLayout(context,true);
                    break;
                case "type_re_login":
                    //重复登录检测,重新登录
                    User user = SPUtils.getUserInfo(context);
                    // Unlike maintain_finish, this path also finishes all activities before
                    // opening code login for a logged-out user.
                    if (user == null || user.isLogout) {
                        //用户退出了
                        AppManager.getAppManager().finishAllActivity();
                        Navigator.openCodeLogin(context,null);
                    } else {
                        //用户未退出,重新自动登录
                        autoLogin(context , user.account,user.pwd);
                    }
                    break;
            }
        }
    }

    /**
     * 该方式自动登录
     *
     */
    private void autoLogin(Context context, final String account, final String pwd) {
        /*自动登录*/
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", pwd);
        // The device's JPush registration id goes in the token field of the login request.
        String    registrationID = JPushInterface.getRegistrationID(Utils.context);
        //推送注册设备的ID
        params.put("token", registrationID);
        ApiExecutor     instance        = ApiExecutor.getInstance();
        // Requests go through the Retrofit instance that ApiExecutor returns for the medcare2 key.
        LoginApi        loginApi        = instance.getRetrofit("medcare2").create(LoginApi.class);
        BaseSubscriber loginSubscriber = new BaseSubscriber<>(Utils.context,new SubscriberOnNextListener<BaseEntity<User>>() {
            @Override
            public void onNext(BaseEntity<User> loginEntity) {
                // user_file is cleared before success is checked, so a rejected login also leaves
                // no saved user.
                SPUtils.clearFile(Utils.context, "user_file");
                if (loginEntity.success) {
                    User user = loginEntity.message;
                    // The password sent with this request is put on the returned user before that
                    // user is saved as JSON under user_key.
                    user.pwd = pwd;
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("user_key", new Gson().toJson(user));
                    SPUtils.saveDatas(Utils.context, "user_file", Context.MODE_PRIVATE, data);
                    data.clear();
                    // The same map is cleared and reused, so other_file gets only the Access-token
                    // entry.
                    data.put("Access-token", user.accessToken);
                    SPUtils.saveDatas(Utils.context, "other_file", Context.MODE_PRIVATE, data);
                    Activity currentActivity = AppManager.getAppManager().currentActivity();
                    //非home页的界面，auto finish.
                    if (!(currentActivity instanceof HomeActivityMvp)) {
                        AppManager.getAppManager().finishActivity(currentActivity);
                    }
                } else {
                    // A rejected login shows the response's toString in a toast and then opens
                    // code login.
                    ToastUtils.getInstance(context).shortToast(loginEntity.toString());
                    Navigator.openCodeLogin(context,null);
                }
            }
        },new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        });
        // Sends the request; the listeners above handle the reply, and an error leads to no action
        // because onError is empty.
        instance.toSubscribe(loginApi.loginWithPassword(params), loginSubscriber);
    }
}
