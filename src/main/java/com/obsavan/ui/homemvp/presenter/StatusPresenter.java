/*
 * Requests the stored user's account information and shows it on an AccountView when the server
 * answers with the normal code.
 */
package com.obsavan.ui.homemvp.presenter;

import android.content.Context;

import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.view.contract.AccountView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class StatusPresenter extends BasePresenterV2 {

    private AccountView view;
    private HomeRepository api;

    public StatusPresenter(Context context, AccountView view) {
        super(context);
        this.view = view;
        api = new HomeRepository();
    }

    public void loadStatus() {
        Map<String, Object> map = new HashMap<>();
        // mUser is inherited from BasePresenterV2, which receives the constructor's context, and
        // userType is fixed to type_user.
        map.put("userId", mUser.userId);
        map.put("userType", "type_user");

        // The subscriber uses the shared Utils.context and no error listener is given. A code
        // other than ServerCode.NORMAL, or a failure, gives no showAccountInfo call.
        api.getAccountInfo(new BaseSubscriber(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2>() {
            @Override
            public void onNext(BaseObjEntityV2 entity) {
                if (entity.getCode() == ServerCode.NORMAL.code) {
                    view.showAccountInfo(entity);
                }
            }
        }), ParamUtils.convertParam(map));
    }
}
