/*
 * Connects a diary list screen to HealthDiaryController. Each method wraps a view callback in a
 * BaseSubscriber bound to Utils.context and hands it to the controller together with the request
 * map. Results reach the view only when the response passes a check: a non-null list for paging,
 * the normal server code for delete, and a non-null message for types. The view is called only
 * from onNext listeners, so a failed request never reaches it from here.
 */
package com.obsavan.ui.healthdiary.presenter;

import com.obsavan.ui.healthdiary.HealthDiaryController;
import com.obsavan.ui.healthdiary.entity.DiaryTypeEntity;
import com.obsavan.ui.healthdiary.entity.HealthDiaryEntity;
import com.obsavan.ui.healthdiary.view.callback.DiaryListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;

public class DiaryListPresenter {

    /**
     * Receives all results. It is set once in the constructor and never replaced.
     */
    DiaryListView view;

    /**
     * Each presenter builds its own controller instance.
     */
    HealthDiaryController service;

    public DiaryListPresenter(DiaryListView view) {
        this.view = view;
        service = new HealthDiaryController();
    }

    /**
     * The map goes through ParamUtils.convertParam before the request. The view receives the whole
     * paged wrapper, not just the list.
     */
    public void loadDiaryList(HashMap<String, Object> params) {
        service.getDiaryPage(new BaseSubscriber<>(Utils.context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        // A response whose list is null is dropped silently, so the view keeps
                        // whatever it showed before.
                        if (((BasePagerListEntityV2) o).getMessage().getList() != null) {
                            view.onDiaryListLoaded((BasePagerListEntityV2<HealthDiaryEntity>) o);
                        }
                    }
                }
        ), ParamUtils.convertParam(params));
    }

    /**
     * The request is issued through the controller's getDiaryList method, and its response is read
     * as a BaseListEntityV2.
     */
    public void deleteDiary(HashMap<String, Object> params) {
        service.getDiaryList(new BaseSubscriber<>(Utils.context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        // Success is reported only for the response code ServerCode.NORMAL. Any other code,
                        // or a failure, produces no onDeleteResult call, so false is never sent
                        // from here.
                        if (((BaseListEntityV2)o).getCode() == ServerCode.NORMAL.code) {
                            view.onDeleteResult(true);
                        }
                    }
                }
        ), ParamUtils.convertParam(params));
    }

    /**
     * Unlike the other two calls, the map is passed to the controller as given, without
     * ParamUtils.convertParam.
     */
    public void loadDiaryTypes(HashMap<String, Object> params) {
        service.getDiaryTypes(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // Only the message list is handed on. A null message produces no callback.
                if (((BaseListEntityV2) o).getMessage() != null) {
                    view.onDiaryTypesLoaded(((BaseListEntityV2<DiaryTypeEntity>) o).getMessage());
                }
            }
        }), params);
    }

}
