/*
 * Submits a new relative. onAction reads the view's parameters, converts them with ParamUtils,
 * passes them to ConnectionFamilyModel.addRelative with a BaseSubscriber built on Utils.context,
 * and forwards the reply to onRelativeSaved.
 */
package com.obsavan.ui.connection_family_mvp.presenter;

import com.obsavan.ui.connection_family_mvp.ConnectionFamilyModel;
import com.obsavan.ui.connection_family_mvp.contract.FamilyAddContract;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;

public class FamilyAddPresenter implements FamilyAddContract.Presenter {

    private FamilyAddContract.View2 view;
    private ConnectionFamilyModel model;

    public FamilyAddPresenter(FamilyAddContract.View2 view) {
        this.view = view;
        // The view receives this presenter before the model exists, so onAction must not run until
        // the constructor returns.
        view.setPresenter(this);
        model = new ConnectionFamilyModel();
    }

    @Override
    public void onAction() {
        ParamUtils paramUtils = ParamUtils.getInstance();
        HashMap<String, Object> map = paramUtils.convertParam(view.getRequestParams());
        model.addRelative(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                // The reply reaches the view whatever its code; success checks are left to
                // onRelativeSaved.
                BaseEntityV2 entity = (BaseEntityV2) t;
                view.onRelativeSaved(entity);
            }
        }), map);
    }
}
