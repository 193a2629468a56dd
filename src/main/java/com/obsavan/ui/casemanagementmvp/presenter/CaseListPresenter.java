/*
 * Loads one page of a user's cases. It builds the query from a page index, a page size, the user
 * id and a fixed user type, and converts it with ParamUtils. It sends the query through
 * CaseModel.queryCasePage and passes the paged envelope to CaseInfoPageView on success. No error
 * listener is given, so only successful pages reach the view.
 */
package com.obsavan.ui.casemanagementmvp.presenter;

import android.content.Context;

import com.obsavan.ui.casemanagementmvp.CaseModel;
import com.obsavan.ui.casemanagementmvp.entity.CaseInfoList;
import com.obsavan.ui.casemanagementmvp.view.callback.CaseInfoPageView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class CaseListPresenter extends BasePresenterV2{
    private CaseInfoPageView view;
    private CaseModel model;
    public CaseListPresenter(Context context, CaseInfoPageView view){
        super(context);
        this.view = view;
        model = new CaseModel();
    }

    /**
     * pageIndex is sent unchanged as "page"; whether paging starts at 0 or 1 is decided by the
     * caller and server.
     */
    public void loadCases(String userId, int pageIndex, int pageSize){
        Map<String, Object> queryVo = new HashMap<>();
        queryVo.put("page", pageIndex);
        queryVo.put("pageSize", pageSize);
        queryVo.put("userId", userId);
        // The user type is always this constant, whatever user is passed in.
        queryVo.put("userType", "type_user");
        // The subscriber is built on the global Utils.context rather than the context given to the
        // constructor.
        model.queryCasePage(new BaseSubscriber<BasePagerListEntityV2<CaseInfoList>>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object result) {
                view.showCaseInfoPage((BasePagerListEntityV2<CaseInfoList>) result);
            }
        }), ParamUtils.getInstance().convertParam(queryVo));
    }
}
