/*
 * Asks the controller for the video check of one video type and reports the result to the view.
 * getVidoeInfo builds the request parameters, turns off the shared subscriber toast flag and hands
 * a subscriber to VideoController.checkVideoVersion. The subscriber's success callback unwraps the
 * response into a VideoCheck for the view, and its error callback tells the view the request
 * failed.
 */
package com.rentaria.videomanager.presenter;

import android.content.Context;

import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.LogUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.videomanager.VideoController;
import com.rentaria.videomanager.eneity.VideoCheck;
import com.rentaria.videomanager.view.VideoManagerView;

import java.util.HashMap;
import java.util.Map;

public class VideoPresenter {
    private Context context;
    private VideoManagerView view;
    private VideoController controller;
    private User user;

    /**
     * The controller is created here, so each presenter owns its own VideoController, while the
     * context and view come from the caller.
     */
    public VideoPresenter(Context context, VideoManagerView view) {
        this.context = context;
        this.view = view;
        controller = new VideoController();
    }

    public void getVidoeInfo(String type) {
        // The type argument is sent as given, alongside a fixed terminal type, and the map goes
        // through ParamUtils.convertParam before the call.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("type", type);
        paramsMap.put("terminalType", "terminal_type_user");
        // needToast is a static field, so clearing it here stays in effect for every
        // BaseSubscriber afterward until some code sets it again.
        BaseSubscriber.needToast = false;
        LogUtils.e(paramsMap);
        controller.checkVideoVersion(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseObjEntityV2 vide = (BaseObjEntityV2) o;
                        // A null response or a response with a null message produces no view
                        // callback at all, neither success nor failure.
                        if (vide != null && vide.getMessage() != null) {
                            // The message is cast to VideoCheck without a check, so a message of
                            // another type throws ClassCastException here.
                            view.getVideoSuccess((VideoCheck) vide.getMessage());
                        }
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object o) {
                        view.getVideoFail();
                    }
                }),
                ParamUtils.convertParam(paramsMap));
    }
}
