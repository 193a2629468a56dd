/*
 * Submits a new question, optionally aimed at one doctor, and loads the user's account info for a
 * QuestionSelectView. On success, submitQuestion shows the created question, and on error it hands
 * the doctor back with the server code. loadAccountInfo shows the account only when the reply
 * carries a normal code.
 */
package com.obsavan.ui.question_mvp.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.obsavan.ui.question_mvp.QuestionController;
import com.obsavan.ui.question_mvp.entity.QuestionEntity;
import com.obsavan.ui.question_mvp.view.contract.QuestionSelectView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.netease.nim.uikit.NimUIKit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionAskPresenter extends BasePresenterV2 {
    private QuestionSelectView view;
    private QuestionController api;

    public QuestionAskPresenter(Context context, QuestionSelectView view) {
        super(context);
        this.view = view;
        api = new QuestionController();
    }

    public void submitQuestion(final DoctorInfo doctor, String content, int reward, List<ImageFileUploadResult> photos) {
        Map<String, Object> map = new HashMap<>();
        // Without a doctor, the three doctor fields are sent as empty strings rather than null.
        map.put("docId", doctor == null ? "" : doctor.getUserId());
        map.put("docName", doctor == null ? "" : doctor.getName());
        map.put("docAccount", doctor == null ? "" : doctor.getAccount());
        // Uploaded photos travel as one JSON string made by the base presenter's gson, and a null
        // photo list sends an empty string.
        map.put("sourceArray", photos == null ? "" : gson.toJson(photos));
        map.put("rewardDiamond", reward);
        map.put("content", content);
        map.put("submitUserId", mUser.userId);
        map.put("submitUserType", "type_user");
        map.put("submitUserName", mUser.realName);
        map.put("submitUserAccount", mUser.account);
        // The submitter's IM account comes from NimUIKit, alongside the profile fields of the base
        // presenter's mUser.
        map.put("submitUserAccid", NimUIKit.getAccount());
        // needToast is a static flag, so turning it off here is not scoped to this one subscriber;
        // it is set before the subscriber is built.
        BaseSubscriber.needToast = false;
        api.loadQuestion(new BaseSubscriber<BaseObjEntityV2<QuestionEntity>>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2<QuestionEntity> entity = (BaseObjEntityV2<QuestionEntity>) o;
                if (entity == null || entity.getMessage() == null) return;
                view.showQuestion(entity.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                // The error object is cast to the response wrapper so its code can be passed along
                // with the original doctor, and a null error object is ignored.
                BaseObjEntityV2<QuestionEntity> entity = (BaseObjEntityV2<QuestionEntity>) o;
                if (entity == null) return;
                view.showDoctor(doctor, entity.getCode());
            }
        }), map);
    }

    public void loadAccountInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", mUser.userId);
        map.put("userType", "type_user");
        // Built with Utils.context rather than the presenter's context, and with no error
        // listener, so a failure never reaches the view.
        api.loadAccountInfo(new BaseSubscriber<BaseObjEntityV2<UserAccountInfo.AccountInfo>>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2<UserAccountInfo.AccountInfo> entity = (BaseObjEntityV2<UserAccountInfo.AccountInfo>) o;
                if (entity.getCode() == ServerCode.NORMAL.code) {
                    view.showAccount(entity.getMessage());
                }
            }
        }), map);
    }
}
