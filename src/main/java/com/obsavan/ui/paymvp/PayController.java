/*
 * Issues the payment, order, account, relative and service-status requests for the payment
 * screens. Each request method picks a PayApi bound to one server module key through
 * getApiManagerByModel and asks it for an Observable built from the caller's parameter map. It
 * then hands that Observable, together with the caller's subscriber, to the inherited apiExecutor,
 * so results arrive only through the subscriber and the methods return nothing. The same PayApi
 * interface serves all five module keys.
 */
package com.obsavan.ui.paymvp;

import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.PayResultData;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServicePayResultEntity;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.myaccountmvp.entity.DealDetailInfo;
import com.obsavan.ui.paymvp.api.PayApi;
import com.obsavan.ui.paymvp.entity.AliPayBaseData;
import com.obsavan.ui.paymvp.entity.WxPayBaseData;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BaseController;

import java.util.Map;

import rx.Observable;

public class PayController extends BaseController {
    /**
     * 获取接口数据模块的 ApiManager
     */
    public PayApi getPayApi() {
        // The module key selects which server module the PayApi calls go to; the order, account,
        // info and fd getters differ only in this key.
        return getApiManagerByModel("pay", PayApi.class);
    }

    public PayApi getOrderApi() {
        return getApiManagerByModel("order", PayApi.class);
    }

    public PayApi getAccountApi() {
        return getApiManagerByModel("account", PayApi.class);
    }

    public PayApi getInfoApi() {
        return getApiManagerByModel("info", PayApi.class);
    }

    /**
     * Private, unlike the other getters; only requestServicePayResult uses it.
     */
    private PayApi getFamilyDocApi(){
        return getApiManagerByModel("fd", PayApi.class);
    }

    public void requestWxPay(BaseSubscriber<BaseObjEntityV2<WxPayBaseData>> subscriber, Map<String, Object> params) {
        // Raw Observable, so the payload type is not checked against the subscriber here; the same
        // holds for every request below.
        Observable rxObservable = getPayApi().placeWxOrder(params);
        apiExecutor.toSubscribe(rxObservable, subscriber);
    }

    public void requestAliPay(BaseSubscriber<BaseObjEntityV2<AliPayBaseData>> subscriber, Map<String, Object> params) {
        Observable rxObservable = getPayApi().placeAliOrder(params);
        apiExecutor.toSubscribe(rxObservable, subscriber);
    }

    public void requestWxPayByDoc(BaseSubscriber<BaseObjEntityV2<WxPayBaseData>> subscriber, Map<String, Object> params) {
        // Unlike requestWxPay, this places the order through the common endpoint, still on the pay
        // module.
        Observable rxObservable = getPayApi().placeCommonWxOrder(params);
        apiExecutor.toSubscribe(rxObservable, subscriber);
    }

    public void requestAliPayByDoc(BaseSubscriber<BaseObjEntityV2<AliPayBaseData>> subscriber, Map<String, Object> params) {
        Observable rxObservable = getPayApi().placeCommonAliOrder(params);
        apiExecutor.toSubscribe(rxObservable, subscriber);
    }

    public void requestOrderDetail(BaseSubscriber<BaseObjEntityV2<OrderDetail>> subscriber, Map<String, Object> params) {
        Observable rxObservable = getOrderApi().getOrderDetail(params);
        apiExecutor.toSubscribe(rxObservable, subscriber);
    }

    public void requestDealDetail(BaseSubscriber<BaseObjEntityV2<DealDetailInfo>> subscriber, Map<String, Object> params) {
        // Deal detail comes from the account module's diamonds endpoint.
        Observable rxObservable = getAccountApi().getDiamondsDealDetail(params);
        apiExecutor.toSubscribe(rxObservable, subscriber);
    }

    public void requestFamilyList(BaseSubscriber<BasePagerListEntityV2<ConnFamilyListData>> subscriber, Map<String, Object> params){
        // The relatives list is paged, hence the BasePagerListEntityV2 subscriber.
        Observable rxObservable = getInfoApi().getRelativeList(params);
        apiExecutor.toSubscribe(rxObservable,subscriber);
    }

    public void requestFamilyUser(BaseSubscriber<BaseObjEntityV2<FamilyUserBaseData>> subscriber,Map<String,Object> params){
        Observable rxObservable = getInfoApi().getFamilyUserDetail(params);
        apiExecutor.toSubscribe(rxObservable,subscriber);
    }

    public void requestPayResult(BaseSubscriber<BaseObjEntityV2<PayResultData>> subscriber,Map<String,Object> params){
        // Payment status is read from the order module, while requestServicePayResult reads
        // service payment status from the fd module.
        Observable rxObservable = getOrderApi().getPayStatus(params);
        apiExecutor.toSubscribe(rxObservable,subscriber);
    }

    public void requestServicePayResult(BaseSubscriber<BaseObjEntityV2<ServicePayResultEntity>> subscriber,Map<String,Object> params){
        Observable rxObservable = getFamilyDocApi().getServicePayStatus(params);
        apiExecutor.toSubscribe(rxObservable,subscriber);
    }
}
