/*
 * Makes the settings screen's server calls for a ComplainView: checking for an app update, logging
 * out, and sending feedback. Each method builds a parameter map, sends it through UserApiClient
 * with a BaseSubscriber, and reports to the view only from onNext. The user read at construction
 * supplies the id for logout and feedback.
 */
package com.obsavan.ui.usermvp.presenter;

import android.content.Context;

import com.obsavan.ui.usermvp.UserApiClient;
import com.obsavan.ui.usermvp.view.view.interfaces.ComplainView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.softwareupdate.bean.VersionInfoV2;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingsPresenter {
    private UserApiClient apiClient;
    private Context context;
    private ComplainView view;
    private User user;

    public SettingsPresenter(Context context, ComplainView view) {
        this.view = view;
        this.context = context;
        apiClient = new UserApiClient();
        user = SPUtils.getUserInfo(context);
    }

    /**
     * Sends the installed version code and version name with fixed type and devices values; the
     * view hears back only when the code is NORMAL and a VersionInfoV2 is present.
     */
    public void checkVersion(int code, String version){
        Map<String,Object> param = new HashMap<>();
        param.put("code",code);
        param.put("version",version);
        param.put("type",1);
        param.put("devices","client");
        apiClient.getVersionInfo(new BaseSubscriber<BaseObjEntityV2<VersionInfoV2>>(context, new SubscriberOnNextListener<BaseObjEntityV2<VersionInfoV2>>() {

            @Override
            public void onNext(BaseObjEntityV2<VersionInfoV2> baseEntity) {
                if (baseEntity!=null && baseEntity.getCode() == ServerCode.NORMAL.code && baseEntity.getMessage()!=null) {
                    view.showVersionInfo(baseEntity.getMessage());
                }
            }
        }),ParamUtils.convertParam(param));
    }

    public void logout(){
        Map<String,Object> param = new HashMap<>();
        param.put("role_type","2001");
        // userId is read with no null check, so a stored user must exist before logout is called.
        param.put("user_id",user.userId);
        apiClient.logout(new BaseSubscriber<BaseEntityV2>(context, new SubscriberOnNextListener<BaseEntityV2>() {

            @Override
            public void onNext(BaseEntityV2 baseEntity) {
               // onLoggedOut is only called on a NORMAL code, so any other result leaves the
               // progress shown.
               if (baseEntity.getCode() == ServerCode.NORMAL.code){

                   view.onLoggedOut();
               }
            }
        }),ParamUtils.convertParam(param));
    }

    /**
     * Sends the feedback text and images with a fixed title and source, and userId falls back to
     * null when no user is stored. Unlike the other two calls, this map is passed without
     * ParamUtils.convertParam.
     */
    public void submitFeedback(String message, String images) {
        Map<String,Object> param = new HashMap<>();
        param.put("title","投诉建议");
        param.put("comeFrom","ClientUser");
        param.put("content",message);
        param.put("appendix",images);
        param.put("userId", user!=null?user.userId:null);
        apiClient.submitFeedback(new BaseSubscriber<BaseEntity<String>>(context, new SubscriberOnNextListener<BaseEntity<String>>() {

            @Override
            public void onNext(BaseEntity<String> baseEntity) {
                // Any non-null response is forwarded with its message and success flag, whatever
                // the result.
                if (baseEntity!=null)
                    view.showComplainResult(baseEntity.message, baseEntity.success);
            }
        }),param);
    }
}
