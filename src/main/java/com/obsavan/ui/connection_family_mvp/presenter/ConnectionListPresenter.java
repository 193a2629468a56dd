/*
 * Drives the connection list screen. Each action pulls parameters from the view by a type code,
 * runs them through ParamUtils.convertParam, and hands them with a BaseSubscriber to a
 * ConnectionFamilyModel. The reply is routed back to the matching view callback. The view and
 * model are fixed at construction, and no other state is kept between calls.
 */
package com.obsavan.ui.connection_family_mvp.presenter;

import com.obsavan.ui.connection_family_mvp.ConnectionFamilyModel;
import com.obsavan.ui.connection_family_mvp.contract.ConnectionListContract;
import com.obsavan.ui.connection_family_mvp.entity.ConnAgreeFamData;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;

public class ConnectionListPresenter implements ConnectionListContract.Presenter {

    private ConnectionListContract.View2 view;
    private ConnectionFamilyModel model;

    /**
     * Registers itself on the view before creating the model, so the view holds its presenter as
     * soon as construction ends.
     */
    public ConnectionListPresenter(ConnectionListContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
        model = new ConnectionFamilyModel();
    }

    /**
     * Left empty; this screen starts work only through the four named load, delete and update
     * methods.
     */
    @Override
    public void onAction() {

    }

    @Override
    public void loadFamilyList() {
        ParamUtils paramUtils = ParamUtils.getInstance();
        HashMap<String, Object> map = paramUtils.convertParam(view.getRequestParams(1));
        model.loadFamilyList(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                BasePagerListEntityV2<ConnFamilyListData> entity = (BasePagerListEntityV2) t;
                // Only replies whose code equals ServerCode.NORMAL reach the view; any other code
                // drops the result, so the list is not refreshed.
                if (ServerCode.NORMAL.code == entity.getCode().intValue()) {
                    view.onFamilyListLoaded(entity);
                }
            }
        }), map);
    }

    @Override
    public void loadAgreeList() {
        ParamUtils paramUtils = ParamUtils.getInstance();
        HashMap<String, Object> map = paramUtils.convertParam(view.getRequestParams(2));
        model.loadAgreeList(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                BasePagerListEntityV2<ConnAgreeFamData> entity = (BasePagerListEntityV2) t;
                // Same filter as the family list: a non-normal code leaves onAgreeListLoaded
                // uncalled.
                if (ServerCode.NORMAL.code == entity.getCode().intValue()) {
                    view.onAgreeListLoaded(entity);
                }
            }
        }), map);
    }

    @Override
    public void deleteRelative() {
        ParamUtils paramUtils = ParamUtils.getInstance();
        HashMap<String, Object> map = paramUtils.convertParam(view.getRequestParams(3));
        model.deleteRelative(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                // Unlike the two list loads, delete and update pass every reply on unchecked, so
                // the view must inspect its code itself.
                BaseEntityV2 entity = (BaseEntityV2) t;
                view.onRelativeDeleted(entity);
            }
        }), map);
    }

    @Override
    public void updateRelative() {
        ParamUtils paramUtils = ParamUtils.getInstance();
        HashMap<String, Object> map = paramUtils.convertParam(view.getRequestParams(4));
        model.updateRelative(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                BaseEntityV2 entity = (BaseEntityV2) t;
                view.onRelativeUpdated(entity);
            }
        }), map);
    }
}
