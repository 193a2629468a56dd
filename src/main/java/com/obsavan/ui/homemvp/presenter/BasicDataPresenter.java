/*
 * Fetches basic data and a text message through HomeRepository and passes them to a BasicDataView.
 * Each method sends one request, and its result comes back asynchronously through a BaseSubscriber
 * built on the constructor's context.
 */
package com.obsavan.ui.homemvp.presenter;

import android.content.Context;

import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.entity.BasicData;
import com.obsavan.ui.homemvp.view.contract.BasicDataView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class BasicDataPresenter {

    private Context context;
    private BasicDataView view;
    private HomeRepository api;
    private User user;

    public BasicDataPresenter(Context context, BasicDataView view) {
        this.view = view;
        this.context = context;
        user = SPUtils.getUserInfo(context);
        api = new HomeRepository();
    }

    /**
     * The userId argument is sent as given, not taken from the stored user, so the caller chooses
     * whose basic data is loaded.
     */
    public void loadBasicData(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        api.getBasicData(new BaseSubscriber<>(context, new SubscriberOnNextListener<BaseEntity<BasicData>>() {
            @Override
            public void onNext(BaseEntity<BasicData> basicDataBaseEntity) {
                // All three checks must pass. A null response, success false or a null message
                // leaves the view without a call, so showBasicData never receives null.
                if (basicDataBaseEntity != null && basicDataBaseEntity.success && basicDataBaseEntity.message != null) {

                    view.showBasicData(basicDataBaseEntity.message);
                }
            }
        }), map);
    }

    public void loadDataByMap(Map<String, Object> map) {
        api.getMedcareText(new BaseSubscriber<>(context, new SubscriberOnNextListener<BaseEntity<String>>() {
            @Override
            public void onNext(BaseEntity<String> stringBaseEntity) {
                // Unlike loadBasicData, only success is checked here, so a successful response
                // with a null message still reaches showMessage.
                if (stringBaseEntity != null && stringBaseEntity.success) {
                    view.showMessage(stringBaseEntity.message);
                }
            }
        }), map);
    }
}
