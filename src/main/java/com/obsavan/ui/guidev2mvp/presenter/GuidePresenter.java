/*
 * Drives the guide step screens through GuideModel, reporting results to a GuideStepView. Each
 * public method builds a request map from the cached user and its arguments, passes it through
 * ParamUtils.convertParam (except saveIllnesses), and calls one model method with a
 * BaseSubscriber. The subscriber's onNext casts the response back to its wrapper type and updates
 * the view only when the checked fields are present. The error listeners are empty, so a failed
 * request produces no view callback from this class. Lists are sent as JSON strings produced by
 * the shared Gson instance.
 */
package com.obsavan.ui.guidev2mvp.presenter;

import android.content.Context;

import com.obsavan.ui.connection_family_mvp.entity.HaveIllness;
import com.obsavan.ui.guidev2mvp.GuideModel;
import com.obsavan.ui.guidev2mvp.entity.IllnessBase;
import com.obsavan.ui.guidev2mvp.entity.IndexData;
import com.obsavan.ui.guidev2mvp.entity.SaveIndex;
import com.obsavan.ui.guidev2mvp.entity.StepSetting;
import com.obsavan.ui.guidev2mvp.view.callback.GuideStepView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuidePresenter {
    private GuideStepView view;
    private Context context;
    private User user;
    private GuideModel model;
    private Gson gson;

    public GuidePresenter(GuideStepView view, Context context) {
        this.view = view;
        this.context = context;
        // The user is read once here, so a stored user changed later is not seen by this
        // presenter.
        this.user = SPUtils.getUserInfo(context);
        this.model = new GuideModel();
        gson = new Gson();
    }

    /**
     * The target string is sent unchanged as targetStepCount, with the executing user's id and
     * name and a fixed user type.
     */
    public void saveStepSetting(String target) {
        Map<String, Object> map = new HashMap<>();
        map.put("executeUserId", user.userId);
        map.put("executeUserType", "type_user");
        map.put("executeUserName", user.realName);
        map.put("targetStepCount", target);
        model.saveStepSetting(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2<StepSetting> entity = (BaseObjEntityV2<StepSetting>) o;
                // The view is updated only when the response carries a message object; otherwise
                // the call ends silently.
                if (entity != null && entity.getMessage() != null)
                    view.showStepSetting(entity.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(map));
    }

    public void loadQuotas() {
        // No request fields are needed, so null is passed as the map.
        model.getAllQuotas(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseListEntityV2<IndexData> entity = (BaseListEntityV2<IndexData>) o;
                // An empty list is skipped, so showIndexData never receives zero items.
                if (entity != null && entity.getMessage() != null && entity.getMessage().size() > 0)
                    view.showIndexData(entity.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), null);
    }

    public void saveIndexes(List<SaveIndex> indexes) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user.userId);
        // The whole list becomes one JSON array string, e.g. two SaveIndex objects give
        // "[{...},{...}]", and an empty list gives "[]".
        map.put("quotaJson", gson.toJson(indexes));
        model.saveQuota(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseEntityV2 entityV2 = (BaseEntityV2) o;
                // onFinish fires only when the response code equals ServerCode.NORMAL; any other
                // code leaves the screen as is.
                if (entityV2 != null && entityV2.getCode().intValue() == ServerCode.NORMAL.code) {
                    view.onFinish();
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(map));
    }

    public void loadCommonIllnesses() {
        Map<String, Object> map = new HashMap<>();
        // Sends illnessNum as 5 to the common-illness endpoint.
        map.put("illnessNum", 5);
        model.getCommonIllnesses(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseListEntityV2<IllnessBase> entity = (BaseListEntityV2<IllnessBase>) o;
                if (entity != null && entity.getMessage() != null && entity.getMessage().size() > 0)
                    view.showIllnessList(entity.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(map));
    }

    public void saveIllnesses(List<HaveIllness> list) {
        Map<String, Object> map = new HashMap<>();
        // An empty list serializes to "[]", so no ids are listed for deletion and only the new
        // illnesses are sent.
        map.put("deleteId", gson.toJson(new ArrayList<String>()));
        map.put("addIllness", gson.toJson(list));
        map.put("userId", user.userId);
        // This call uses the global Utils.context, registers no error listener and sends the map
        // without ParamUtils.convertParam.
        model.updateIllness(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseEntity<String> entity = (BaseEntity<String>) o;
                if (entity != null) {
                    // Both outcomes reach the view: the success flag and server message are passed
                    // through unchanged.
                    view.onSaveResult(entity.success, entity.message);
                }
            }
        }), map);
    }
}
