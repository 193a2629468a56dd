/*
 * Asks the server whether the guide should be shown for the cached user and hands the answer to a
 * GuideShowView. The user is read from stored preferences once in the constructor. loadGuideStatus
 * is the single entry point. It sends the user id through GuideModel.getGuideStatus and forwards
 * the returned ShowGuide. A failed request produces no callback to the view.
 */
package com.obsavan.ui.guidev2mvp.presenter;

import android.content.Context;

import com.obsavan.ui.guidev2mvp.GuideModel;
import com.obsavan.ui.guidev2mvp.entity.ShowGuide;
import com.obsavan.ui.guidev2mvp.view.callback.GuideShowView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GuideStatusPresenter {
    private GuideShowView view;
    private Context context;
    private User user;
    private GuideModel model;
    private Gson gson;

    public GuideStatusPresenter(Context context, GuideShowView view) {
        this.view = view;
        this.context = context;
        this.user = SPUtils.getUserInfo(context);
        this.model = new GuideModel();
        gson = new Gson();
    }

    public void loadGuideStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user.userId);
        // Any loading dialog BaseSubscriber currently has open is closed before this request
        // starts its own.
        BaseSubscriber.closeCurrentLoadingDialog();
        model.getGuideStatus(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2<ShowGuide> entity = (BaseObjEntityV2<ShowGuide>) o;
                if (entity != null) {
                    // The message is forwarded even when null, so showGuide must accept a null
                    // ShowGuide.
                    view.showGuide(entity.getMessage());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(map));
    }
}
