/*
 * Requests one page of transaction rows through AccountController.loadDealList. When the reply's
 * code equals ServerCode.NORMAL.code, the whole paged result goes to DealListView.showDealList,
 * and other codes are ignored. The caller's map is converted with ParamUtils.convertParam first.
 */
package com.obsavan.ui.myaccountmvp.presenter;

import android.content.Context;

import com.obsavan.ui.myaccountmvp.AccountController;
import com.obsavan.ui.myaccountmvp.entity.DealListInfo;
import com.obsavan.ui.myaccountmvp.view.interfaces.DealListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

public class DealListPresenter {
    private AccountController model;
    private Context context;
    private DealListView view;

    public DealListPresenter(Context context, DealListView view) {
        this.view = view;
        this.context = context;
        model = new AccountController();
    }

    public void loadDeals(Map<String, Object> params) {
        model.loadDealList(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object e) {
                // The paged wrapper carries the rows, the total row count and the next-page flag
                // that the view uses for paging.
                BasePagerListEntityV2<DealListInfo> result = (BasePagerListEntityV2<DealListInfo>) e;
                if (result.getCode() == ServerCode.NORMAL.code) {
                    view.showDealList(result);
                }
            }
        }), ParamUtils.convertParam(params));
    }
}
