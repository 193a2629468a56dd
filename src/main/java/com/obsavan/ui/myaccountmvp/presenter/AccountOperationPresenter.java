/*
 * Connects the recharge screen to AccountController. Each load method wraps a listener in
 * BaseSubscriber with the screen's context, converts the parameter map with
 * ParamUtils.convertParam and starts one request. Replies are cast to BaseObjEntityV2 and reach
 * the RechargeView only when their code equals ServerCode.NORMAL.code. Other codes are dropped,
 * except in loadStatus. The presenter keeps no state beyond the context, the view and its own
 * controller.
 */
package com.obsavan.ui.myaccountmvp.presenter;

import android.content.Context;

import com.obsavan.ui.myaccountmvp.AccountController;
import com.obsavan.ui.myaccountmvp.view.interfaces.RechargeView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

public class AccountOperationPresenter {

    private Context context;
    private AccountController model;
    private RechargeView view;

    public AccountOperationPresenter(Context context, RechargeView view) {
        this.view = view;
        this.context = context;
        model = new AccountController();
    }

    public void loadBalance(Map<String, Object> params) {
        model.loadRechargeDeal(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object e) {
                BaseObjEntityV2 result = (BaseObjEntityV2) e;
                // A non-normal code stops here, and the view is not told.
                if (result.getCode() == ServerCode.NORMAL.code) {
                    view.showRechargeDeal(result);
                }
            }
        }), ParamUtils.convertParam(params));
    }

    public void loadDetail(Map<String, Object> params) {
        model.loadSetInfo(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object e) {
                BaseObjEntityV2 result = (BaseObjEntityV2) e;
                if (result.getCode() == ServerCode.NORMAL.code) {
                    view.showSetInfo(result);
                }
            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * Unlike the other loads, a non-normal code still reaches the view, through
     * onRechargeComplete, so the view hears back on both outcomes.
     */
    public void loadStatus(Map<String, Object> params) {
        model.loadPayResult(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object e) {
                BaseObjEntityV2 result = (BaseObjEntityV2) e;
                if (result.getCode() == ServerCode.NORMAL.code) {
                    view.showRechargeResult(result);
                } else {
                    view.onRechargeComplete();
                }
            }
        }), ParamUtils.convertParam(params));
    }

}
