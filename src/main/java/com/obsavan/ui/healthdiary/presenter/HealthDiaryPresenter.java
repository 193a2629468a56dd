/*
 * Connects the diary edit screen to HealthDiaryController for saving an entry and loading the
 * diary type list. Each call wraps view callbacks in a BaseSubscriber bound to Utils.context. Save
 * reports either the response or a failure, so the screen can always re-enable its save control.
 * The type list reaches the view only when the message is non-null.
 */
package com.obsavan.ui.healthdiary.presenter;

import com.obsavan.ui.healthdiary.HealthDiaryController;
import com.obsavan.ui.healthdiary.entity.DiaryTypeEntity;
import com.obsavan.ui.healthdiary.entity.HealthDiaryEntity;
import com.obsavan.ui.healthdiary.view.callback.DiaryEditView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;

public class HealthDiaryPresenter {

    DiaryEditView view;

    HealthDiaryController service;

    public HealthDiaryPresenter(DiaryEditView view) {
        this.view = view;
        service = new HealthDiaryController();
    }

    /**
     * The save request goes through the controller's getDiaryDetail method with converted params.
     * Unlike the list presenter, it also registers an error listener.
     */
    public void saveDiary(HashMap<String, Object> params) {
        service.getDiaryDetail(new BaseSubscriber<>(Utils.context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        // Every onNext response is forwarded unchecked, whatever its server code,
                        // and the activity treats it as success.
                        view.onDiarySaved((BaseObjEntityV2<HealthDiaryEntity>) o);
                    }
                },
                new SubscriberOnErrorListener() {
                    // The error path must reach the view, because the activity disables its save
                    // button before the request and only re-enables it here or on an empty upload.
                    @Override
                    public void onError(Object result) {
                        view.onRequestFailed();
                    }
                }
        ), ParamUtils.convertParam(params));
    }

    /**
     * The map is passed as given, without conversion. This matches the type request in
     * DiaryListPresenter.
     */
    public void loadDiaryTypes(HashMap<String, Object> params) {
        service.getDiaryTypes(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                if (((BaseListEntityV2) o).getMessage() != null) {
                    view.onDiaryTypesLoaded(((BaseListEntityV2<DiaryTypeEntity>) o).getMessage());
                }
            }
        }), params);
    }

}
