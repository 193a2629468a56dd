/*
 * Loads the signed-in user's medicine plans and linked family members page by page, and deletes a
 * plan, pushing results to a CcmiListView. Each call builds a parameter map, converts it through
 * ParamUtils and hands it, together with a BaseSubscriber, to a CcmiPresenter service created once
 * in the constructor. The callback acts only when the response code equals ServerCode.NORMAL; for
 * any other code nothing is called on the view. mUser comes from the inherited base presenter.
 */
package com.obsavan.ui.ccmimvp.presenter;

import android.content.Context;

import com.obsavan.ui.ccmimvp.CcmiPresenter;
import com.obsavan.ui.ccmimvp.entity.CcmiData;
import com.obsavan.ui.ccmimvp.view.callback.CcmiListView;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class CcmiListPresenter extends BasePresenterV2 {

    private CcmiListView view;
    private CcmiPresenter service;

    public CcmiListPresenter(Context context, CcmiListView view) {
        super(context);
        this.view = view;
        service = new CcmiPresenter();
    }

    /**
     * The user id comes from the caller rather than from mUser, so the caller chooses whose plans
     * are requested. startIndex is sent under the key page.
     */
    public void loadPlanPage(String userId, int startIndex, int pageSize) {
        Map<String, Object> selectParam = new HashMap<>();
        selectParam.put("userId", userId);
        selectParam.put("page", startIndex);
        selectParam.put("pageSize", pageSize);
        BaseSubscriber<BasePagerListEntityV2<CcmiData>> baseSubscriber = new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BasePagerListEntityV2<CcmiData> ccmiDatumBasePagerList = (BasePagerListEntityV2) obj;
                if (ServerCode.NORMAL.code == ccmiDatumBasePagerList.getCode()) {
                    view.showCcmiList(ccmiDatumBasePagerList);
                }
            }
        });
        service.fetchCcmiPage(baseSubscriber, ParamUtils.getInstance().convertParam(selectParam));
    }

    /**
     * Deletes by plan id on behalf of the current user. On success it only dismisses the view's
     * loading state, so any refresh of the list is left to the caller.
     */
    public void deletePlan(String id) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        param.put("userId", mUser.userId);
        param.put("userType", "type_user");
        BaseSubscriber<BaseEntityV2> baseSubscriber = new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseEntityV2 baseEntityV2 = (BaseEntityV2) o;
                if (ServerCode.NORMAL.code == baseEntityV2.getCode()) {
                    view.dismissLoading();
                }
            }
        });
        service.deleteCcmi(baseSubscriber, ParamUtils.getInstance().convertParam(param));
    }

    /**
     * Uses the same paging parameters as loadPlanPage, but always for mUser.userId, and delivers
     * the results to showConnFamilyList.
     */
    public void loadFamilyPage(int startIndex, int pageSize) {
        Map<String, Object> selectParam = new HashMap<>();
        selectParam.put("userId", mUser.userId);
        selectParam.put("page", startIndex);
        selectParam.put("pageSize", pageSize);
        BaseSubscriber<BasePagerListEntityV2<ConnFamilyListData>> baseSubscriber = new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BasePagerListEntityV2<ConnFamilyListData> connFamilyListDataBasePagerList = (BasePagerListEntityV2) obj;
                if (ServerCode.NORMAL.code == connFamilyListDataBasePagerList.getCode()) {
                    view.showConnFamilyList(connFamilyListDataBasePagerList);
                }
            }
        });
        service.fetchFamilyPage(baseSubscriber, ParamUtils.getInstance().convertParam(selectParam));
    }
}
