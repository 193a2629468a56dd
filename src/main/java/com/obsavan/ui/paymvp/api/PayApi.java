/*
 * Declares the Retrofit endpoints for payment, order, family-user and pay-status calls. Each
 * method sends its map as form-encoded fields in a POST and returns an RxJava 1 Observable that
 * wraps the parsed response entity. Two pairs of methods share one path and differ only in the
 * response type parsed: placeWxOrder and placeAliOrder, and placeCommonWxOrder and
 * placeCommonAliOrder. The caller therefore picks the method that matches the payWay it put in the
 * map.
 */
package com.obsavan.ui.paymvp.api;

import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.PayResultData;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServicePayResultEntity;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.myaccountmvp.entity.DealDetailInfo;
import com.obsavan.ui.paymvp.entity.AliPayBaseData;
import com.obsavan.ui.paymvp.entity.WxPayBaseData;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Every method takes a Map of form fields, so the request contents come from the caller rather
 * than from typed parameters. The pay-status calls use two different paths, one for ordinary
 * orders and one for the chronic-disease service.
 */
public interface PayApi {
    /**
     * 微信预下单
     */
    @FormUrlEncoded
    @POST("system/pay/place/order")
    Observable<BaseObjEntityV2<WxPayBaseData>> placeWxOrder(@FieldMap Map<String, Object> params);

    /**
     * 支付宝预下单
     */
    @FormUrlEncoded
    @POST("system/pay/place/order")
    Observable<BaseObjEntityV2<AliPayBaseData>> placeAliOrder(@FieldMap Map<String, Object> params);

    /**
     * 通用下单(支付宝)
     */
    @FormUrlEncoded
    @POST("system/pay/common/place/order")
    Observable<BaseObjEntityV2<AliPayBaseData>> placeCommonAliOrder(@FieldMap Map<String, Object> params);

    /**
     * 通用下单(微信)
     */
    @FormUrlEncoded
    @POST("system/pay/common/place/order")
    Observable<BaseObjEntityV2<WxPayBaseData>> placeCommonWxOrder(@FieldMap Map<String, Object> params);

    /**
     * 获得具体订单信息
     */
    @FormUrlEncoded
    @POST("system/order/inner/detail")
    Observable<BaseObjEntityV2<OrderDetail>> getOrderDetail(@FieldMap Map<String, Object> params);

    /**
     * 获得钻石流水记录详情接口
     */
    @FormUrlEncoded
    @POST("system/medcare/tc/diamonds/detail")
    Observable<BaseObjEntityV2<DealDetailInfo>> getDiamondsDealDetail(@FieldMap Map<String, Object> params);

    /**
     * 获取用户关系列表
     */
    @FormUrlEncoded
    @POST("system/client/user/new/relative/list")
    Observable<BasePagerListEntityV2<ConnFamilyListData>> getRelativeList(@FieldMap Map<String, Object> params);

    /**
     * 获取用户详情
     */
    @FormUrlEncoded
    @POST("system/client/user/detail")
    Observable<BaseObjEntityV2<FamilyUserBaseData>> getFamilyUserDetail(@FieldMap Map<String, Object> params);

    /**
     * 查询支付结果
     */
    @FormUrlEncoded
    @POST("system/order/searchPayStatus")
    Observable<BaseObjEntityV2<PayResultData>> getPayStatus(@FieldMap Map<String, Object> params);

    /**
     * 查询支付结果(慢病服务)
     */
    @FormUrlEncoded
    @POST("medcare/familydoctor/pay/status")
    Observable<BaseObjEntityV2<ServicePayResultEntity>> getServicePayStatus(@FieldMap Map<String, Object> params);
}
