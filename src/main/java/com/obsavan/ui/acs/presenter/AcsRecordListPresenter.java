/*
 * Fetches the follow-up record list for a ManagerListView. loadRecordList converts the caller's
 * map with ParamUtils, hands it with a new BaseSubscriber to AcsController, and passes the
 * entity's message list to showManagerList. Both the success and error paths call showManagerList,
 * passing null on error or when the message is absent, so the view can stop its refresh indicator
 * either way.
 */
package com.obsavan.ui.acs.presenter;

import android.content.Context;

import com.obsavan.ui.acs.AcsController;
import com.obsavan.ui.acs.entity.ACSManagerListEntity;
import com.obsavan.ui.acs.view.callback.ManagerListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

public class AcsRecordListPresenter {

    private Context context;
    private ManagerListView view;
    private AcsController repository;

    public AcsRecordListPresenter(Context context, ManagerListView view) {
        this.context = context;
        this.view = view;
        this.repository = new AcsController();
    }

    public void loadRecordList(Map<String, Object> param) {
        BaseSubscriber<BaseListEntityV2<ACSManagerListEntity>> subscriber = new BaseSubscriber<>(
                context, new SubscriberOnNextListener<BaseListEntityV2<ACSManagerListEntity>>() {
            @Override
            public void onNext(BaseListEntityV2<ACSManagerListEntity> entity) {
                // Only a null message becomes null. An empty list passes through unchanged, so the
                // view must check its size as well.
                if (entity.getMessage() == null) {
                    AcsRecordListPresenter.this.view.showManagerList(null);
                } else {
                    AcsRecordListPresenter.this.view.showManagerList(entity.getMessage());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                AcsRecordListPresenter.this.view.showManagerList(null);
            }
        });
        repository.loadManagerList(subscriber, ParamUtils.convertParam(param));
    }

}
