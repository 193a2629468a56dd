/*
 * Loads two lists for a FamilyListView: body-data titles for a given userId through
 * HomeRepository, and a page of family members for the stored user through AppointmentModel. Each
 * call creates its own repository object. Both error handlers are empty, so a failed request
 * produces no view call.
 */
package com.obsavan.ui.homemvp.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.view.contract.FamilyListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.LogUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelativePresenter {

    private Context context;
    private FamilyListView view;

    public RelativePresenter(Context context, FamilyListView view) {
        this.view = view;
        this.context = context;
    }

    public void loadListByUserId(String userId) {
        // params is final because the anonymous onNext reads it again to log the converted
        // parameters.
        final Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        HomeRepository api = new HomeRepository();
        api.getBodyDataTitles( new BaseSubscriber(context, new SubscriberOnNextListener<BaseListEntityV2>() {
            @Override
            public void onNext(BaseListEntityV2 entity) {
                // The message is copied into a new list before it is logged and handed to
                // showBodyDataTitles. There is no code or size check, so an empty list is still
                // shown.
                List list=new ArrayList<>();
                Gson gson=new Gson();
                list.addAll(entity.getMessage());
                LogUtils.e("查看list", gson.toJson(list)+"111"+ParamUtils.convertParam(params).toString());
                view.showBodyDataTitles(list);
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
            }
        }), ParamUtils.convertParam(params));
    }

    public void loadRelatives(int page, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        // userId comes from the stored user at call time, not from a parameter, and page and
        // pageSize are sent unchanged.
        map.put("userId", SPUtils.getUserInfo(context).userId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        AppointmentModel api = new AppointmentModel();
        api.queryFamilyList(new BaseSubscriber(context, new SubscriberOnNextListener<BasePagerListEntityV2>() {
            @Override
            public void onNext(BasePagerListEntityV2 entity) {
                // A missing or empty list gives no callback, so showFamilyList only sees at least
                // one relative.
                if (entity != null && entity.getMessage() != null && entity.getMessage().getList() != null && entity.getMessage().getList().size()>0) {
                    LogUtils.e("查看关联亲人",new Gson().toJson(entity.getMessage().getList()));
                    view.showFamilyList(entity.getMessage().getList());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
            }
        }), ParamUtils.convertParam(map));
    }
}
