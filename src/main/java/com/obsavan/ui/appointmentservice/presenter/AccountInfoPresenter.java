/*
 * Fetches account set info through AccountController, using caller-supplied parameters, and hands
 * the whole response entity, not just its message, to a UserSetInfoView.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.view.callback.UserSetInfoView;
import com.obsavan.ui.myaccountmvp.AccountController;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

/**
 * 现场预约
 */

public class AccountInfoPresenter extends BasePresenterV2 {
    private AccountController accountApi;
    UserSetInfoView view;

    public AccountInfoPresenter(Context context, UserSetInfoView view) {
        super(context);
        this.view = view;
        accountApi = new AccountController();
    }

    /**
     * The view is called only when the response code equals ServerCode.NORMAL.code. Other codes
     * give no callback, and since no error listener is passed, failures give none either.
     */
    public void loadAccountInfo(Map<String, Object> params) {
        accountApi.loadSetInfo(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 entity = (BaseObjEntityV2) obj;
                if (entity.getCode() == ServerCode.NORMAL.code){
                    view.onSetInfoLoaded(entity);
                }

            }
        }), ParamUtils.convertParam(params));
    }
}
