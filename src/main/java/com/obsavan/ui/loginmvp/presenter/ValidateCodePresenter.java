/*
 * Sends the given map unchanged through LoginModel.checkAccount and passes the BaseEntity reply to
 * a BaseResultView.
 */
package com.obsavan.ui.loginmvp.presenter;

import com.obsavan.ui.loginmvp.LoginModel;
import com.obsavan.ui.loginmvp.view.callback.BaseResultView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.util.Utils;

import java.util.Map;

public class ValidateCodePresenter {

    private BaseResultView view;
    private LoginModel api;

    public ValidateCodePresenter(BaseResultView view) {
        this.view = view;
        this.api = new LoginModel();
    }

    /**
     *
     * 验证码查看
     *
     * @param map
     */
    public void requestValidateCode(Map<String, Object> map) {
        // No success check is made here. Whatever reply reaches onNext goes to the view, which
        // must read the outcome itself.
        api.checkAccount(new BaseSubscriber<BaseEntity>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object response) {
                view.onBaseResult((BaseEntity) response);
            }

        }), map);
    }

}
