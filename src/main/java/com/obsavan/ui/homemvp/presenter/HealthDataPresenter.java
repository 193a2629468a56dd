/*
 * Loads the stored user's health records through HomeRepository and passes them to a
 * HealthDataView, but only when at least one record comes back.
 */
package com.obsavan.ui.homemvp.presenter;

import android.content.Context;

import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.entity.HelthData;
import com.obsavan.ui.homemvp.view.contract.HealthDataView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取自我评估记录列表
 */

public class HealthDataPresenter {

    private Context context;
    private HealthDataView view;
    private HomeRepository api;
    private User user;

    public HealthDataPresenter(Context context, HealthDataView view) {
        this.view = view;
        this.context = context;
        // The user is read once here and not reloaded, so loadHealthData sends the userId held at
        // construction time.
        user = SPUtils.getUserInfo(context);
        api = new HomeRepository();
    }

    public void loadHealthData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user.userId);
        // userType is fixed to type_doc here, while the other presenters in this package send
        // type_user.
        map.put("userType", "type_doc");

        // The subscriber uses the shared Utils.context rather than the constructor's context, and
        // the map passes through ParamUtils.convertParam before it is sent.
        api.getHealthData(new BaseSubscriber<BaseListEntityV2<HelthData>>(Utils.context, new SubscriberOnNextListener<BaseListEntityV2<HelthData>>() {
            @Override
            public void onNext(BaseListEntityV2<HelthData> basicDataBaseEntity) {
                // A null response, a null list or an empty list gives no callback, so
                // showHealthData only sees a list with at least one record.
                if (basicDataBaseEntity != null && basicDataBaseEntity.getMessage() != null && basicDataBaseEntity.getMessage().size() > 0) {
                    view.showHealthData(basicDataBaseEntity.getMessage());
                }

            }
        }), (Map) ParamUtils.convertParam(map));
    }
}
