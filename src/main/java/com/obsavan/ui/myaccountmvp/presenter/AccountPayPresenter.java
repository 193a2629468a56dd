/*
 * Fetches a trade's detail and its payment result for the deal detail screen through
 * AccountController, converting the parameter map with ParamUtils.convertParam. A reply reaches
 * the DealDetailView only when its code equals ServerCode.NORMAL.code, and is ignored otherwise.
 */
package com.obsavan.ui.myaccountmvp.presenter;

import android.content.Context;

import com.obsavan.ui.myaccountmvp.AccountController;
import com.obsavan.ui.myaccountmvp.entity.AccountPayResult;
import com.obsavan.ui.myaccountmvp.view.interfaces.DealDetailView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

public class AccountPayPresenter {

    private AccountController model;
    private Context context;
    private DealDetailView view;

    public AccountPayPresenter(Context context, DealDetailView view) {
        this.view = view;
        this.context = context;
        model = new AccountController();
    }

    public void loadDealDetail(Map<String, Object> params) {
        model.loadDealDetail(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object e) {
                BaseObjEntityV2 result = (BaseObjEntityV2) e;
                if (result.getCode() == ServerCode.NORMAL.code) {
                    view.showDealDetail(result);
                }
            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * Reads the payload as an AccountPayResult and passes that payload, not the wrapper, to
     * showPayResult. A normal reply with a null message is skipped too, so the view never receives
     * null here. The cast is unchecked, so a payload of another type fails only where it is used
     * as an AccountPayResult.
     */
    public void loadPayResult(Map<String, Object> params) {
        model.loadPayResult(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object e) {
                BaseObjEntityV2<AccountPayResult> result = (BaseObjEntityV2<AccountPayResult>) e;
                if (result.getCode() == ServerCode.NORMAL.code && result.getMessage() != null) {
                    view.showPayResult(result.getMessage());
                }
            }
        }), ParamUtils.convertParam(params));
    }
}
