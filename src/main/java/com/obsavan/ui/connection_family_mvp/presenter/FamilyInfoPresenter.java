/*
 * Fetches one relative's details: onAction converts the view's parameters, asks
 * ConnectionFamilyModel.loadFamilyInfo for them, and passes the reply to showFamilyInfo.
 */
package com.obsavan.ui.connection_family_mvp.presenter;

import com.obsavan.ui.connection_family_mvp.ConnectionFamilyModel;
import com.obsavan.ui.connection_family_mvp.contract.FamilyInfoContract;
import com.obsavan.ui.connection_family_mvp.entity.FamilyInfo;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;

public class FamilyInfoPresenter implements FamilyInfoContract.Presenter {

    private FamilyInfoContract.View2 view;
    private ConnectionFamilyModel model;

    public FamilyInfoPresenter(FamilyInfoContract.View2 view) {
        this.view = view;
        // Hooks itself into the view first so the view can call onAction once constructed.
        view.setPresenter(this);
        model = new ConnectionFamilyModel();
    }

    @Override
    public void onAction() {
        ParamUtils paramUtils = ParamUtils.getInstance();
        HashMap<String, Object> map = paramUtils.convertParam(view.getRequestParams());
        model.loadFamilyInfo(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                // The raw cast to BaseObjEntityV2 is unchecked, so a reply of another type would
                // throw ClassCastException here. No code check follows, so showFamilyInfo sees
                // failed replies too.
                BaseObjEntityV2<FamilyInfo> entity = (BaseObjEntityV2) t;
                view.showFamilyInfo(entity);
            }
        }), map);
    }
}
