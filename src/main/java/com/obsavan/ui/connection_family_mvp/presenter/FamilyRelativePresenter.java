/*
 * Handles the relative confirmation step with two requests on one model. sendSms asks the view for
 * type 1 parameters and reports through onSmsSent, while onAction asks for type 2, calls
 * addRelativeConfirm and reports through onRelativeAdded. Both convert parameters with ParamUtils
 * and pass every reply on without checking its code.
 */
package com.obsavan.ui.connection_family_mvp.presenter;

import com.obsavan.ui.connection_family_mvp.ConnectionFamilyModel;
import com.obsavan.ui.connection_family_mvp.contract.FamilyRelativeContract;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;

public class FamilyRelativePresenter implements FamilyRelativeContract.Presenter {

    private FamilyRelativeContract.View2 view;
    private ConnectionFamilyModel model;

    public FamilyRelativePresenter(FamilyRelativeContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
        model = new ConnectionFamilyModel();
    }

    @Override
    public void onAction() {
        ParamUtils paramUtils = ParamUtils.getInstance();
        // Type 2 selects the add parameters; the view decides what the map holds for each type.
        HashMap<String, Object> map = paramUtils.convertParam(view.getRequestParams(2));
        model.addRelativeConfirm(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                BaseEntityV2 entity = (BaseEntityV2) t;
                view.onRelativeAdded(entity);
            }
        }), map);

    }

    @Override
    public void sendSms() {
        ParamUtils paramUtils = ParamUtils.getInstance();
        // Type 1 selects the SMS parameters. The SMS and the add are separate calls, and nothing
        // here enforces that one precedes the other.
        HashMap<String, Object> map = paramUtils.convertParam(view.getRequestParams(1));
        model.sendRelativeSms(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                BaseEntityV2 entity = (BaseEntityV2) t;
                view.onSmsSent(entity);
            }
        }), map);
    }
}
