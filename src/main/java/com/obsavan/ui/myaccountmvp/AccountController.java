/*
 * Exposes the account screens' server calls to their presenters. Each public method asks
 * AccountApi for an rx Observable and passes it, with the caller's BaseSubscriber, to the
 * inherited apiExecutor. The caller gets results only through that subscriber, since no method
 * returns a value.
 */
package com.obsavan.ui.myaccountmvp;

import com.obsavan.ui.myaccountmvp.api.AccountApi;
import com.obsavan.ui.myaccountmvp.entity.AccountPayResult;
import com.obsavan.ui.myaccountmvp.entity.DealDetailInfo;
import com.obsavan.ui.myaccountmvp.entity.DealListInfo;
import com.obsavan.ui.myaccountmvp.entity.RechargeDeal;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BaseController;

import java.util.Map;

import rx.Observable;

public class AccountController extends BaseController {

    /**
     * Looks up the AccountApi proxy from the inherited getApiManagerByModel, keyed by "account",
     * on every call; this class keeps no instance of its own.
     */
    private AccountApi getAccountApi() {
        return getApiManagerByModel("account", AccountApi.class);
    }


    /**
     * 查询交易记录
     */
    public void loadDealList(BaseSubscriber<BasePagerListEntityV2<DealListInfo>> subscriber,
                             Map<String, Object> params) {
        // The caller's map goes out unchanged as form fields, so any paging keys must already be
        // in it.
        Observable<BasePagerListEntityV2<DealListInfo>> observable = getAccountApi().fetchDealPage(params);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    /**
     * 账户交易详情
     */
    public void loadDealDetail(BaseSubscriber<BaseObjEntityV2<DealDetailInfo>> subscriber, Map<String, Object> params) {
        Observable<BaseObjEntityV2<DealDetailInfo>> observable = getAccountApi().fetchDiamondDetail(params);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    /**
     * 保存充值交易
     */
    public void loadRechargeDeal(BaseSubscriber<BaseObjEntityV2<RechargeDeal>> subscriber, Map<String, Object> params) {
        // Creates the recharge transaction; callers read its result through the subscriber.
        Observable<BaseObjEntityV2<RechargeDeal>> observable = getAccountApi().saveDiamonds(params);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    /**
     * 查询配置信息
     */
    public void loadSetInfo(BaseSubscriber<BaseObjEntityV2<UserAccountInfo.SetInfo>> subscriber, Map<String, Object> params) {
        Observable<BaseObjEntityV2<UserAccountInfo.SetInfo>> observable = getAccountApi().fetchSetInfo(params);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    /**
     * 查询支付状态
     */
    public void loadPayResult(BaseSubscriber<BaseObjEntityV2<AccountPayResult>> subscriber, Map<String, Object> params) {
        // The call has one step, so polling for a final pay status means calling this method
        // again.
        Observable<BaseObjEntityV2<AccountPayResult>> observable = getAccountApi().fetchPayStatus(params);
        apiExecutor.toSubscribe(observable, subscriber);
    }
}
