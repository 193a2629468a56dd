/*
 * Loads medication advice entries for a MedicalAdviceView. loadSummary converts the caller's map
 * with ParamUtils, subscribes a new BaseSubscriber through AcsController, and passes the message
 * list to showMedicalAdvice.
 */
package com.obsavan.ui.acs.presenter;

import android.content.Context;

import com.obsavan.ui.acs.AcsController;
import com.obsavan.ui.acs.entity.MedicalAdviceEntity;
import com.obsavan.ui.acs.view.callback.MedicalAdviceView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

public class AcsSummaryPresenter {

    private Context context;
    private MedicalAdviceView view;
    private AcsController repository;

    public AcsSummaryPresenter(Context context, MedicalAdviceView view) {
        this.context = context;
        this.view = view;
        this.repository = new AcsController();
    }

    public void loadSummary(Map<String, Object> param) {
        // Only an on-next listener is supplied, so nothing here notifies the view when the request
        // fails.
        BaseSubscriber<BaseListEntityV2<MedicalAdviceEntity>> subscriber = new BaseSubscriber<>(
                context, new SubscriberOnNextListener<BaseListEntityV2<MedicalAdviceEntity>>() {
            @Override
            public void onNext(BaseListEntityV2<MedicalAdviceEntity> entity) {
                // A null entity, a null message and an empty list all skip the call. The view
                // therefore only ever receives a non-empty list and is not told when a result is
                // empty.
                if (entity != null && entity.getMessage() != null && entity.getMessage().size() > 0) {
                    view.showMedicalAdvice(entity.getMessage());
                }
            }
        });
        repository.loadMedicalAdvice(subscriber, ParamUtils.convertParam(param));
    }

}
