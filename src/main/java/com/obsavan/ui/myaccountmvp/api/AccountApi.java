/*
 * Declares the account endpoints for Retrofit. Each method posts the given map as form-encoded
 * fields to a relative path and returns an rx Observable of the wrapped response. The transaction
 * list comes back as a paged list, and every other endpoint as a single object. The paths resolve
 * against the base URL of the Retrofit instance that builds this interface.
 */
package com.obsavan.ui.myaccountmvp.api;

import com.obsavan.ui.myaccountmvp.entity.AccountPayResult;
import com.obsavan.ui.myaccountmvp.entity.DealDetailInfo;
import com.obsavan.ui.myaccountmvp.entity.DealListInfo;
import com.obsavan.ui.myaccountmvp.entity.RechargeDeal;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Each params map's keys and values become the form fields exactly as given. No method adds fields
 * of its own.
 */
public interface AccountApi {

    /**
     * 查询交易记录
     */
    @FormUrlEncoded
    @POST("system/medcare/tc/account/page")
    Observable<BasePagerListEntityV2<DealListInfo>> fetchDealPage(@FieldMap Map<String, Object> params);


    /**
     * 我的账户
     */
    @FormUrlEncoded
    @POST("system/medcare/tc/account/detail")
    Observable<BaseObjEntityV2<UserAccountInfo.AccountInfo>> fetchAccountDetail(@FieldMap Map<String, Object> params);

    /**
     * 账户交易详情
     */
    @FormUrlEncoded
    @POST("system/medcare/tc/diamonds/detail")
    Observable<BaseObjEntityV2<DealDetailInfo>> fetchDiamondDetail(@FieldMap Map<String, Object> params);

    /**
     * 保存充值交易
     */
    @FormUrlEncoded
    @POST("system/medcare/tc/diamonds/save")
    Observable<BaseObjEntityV2<RechargeDeal>> saveDiamonds(@FieldMap Map<String, Object> params);


    /**
     * 查询配置信息
     */
    @FormUrlEncoded
    @POST("system/medcare/tc/config/detail")
    Observable<BaseObjEntityV2<UserAccountInfo.SetInfo>> fetchSetInfo(@FieldMap Map<String, Object> params);


    /**
     * 查询支付状态
     */
    @FormUrlEncoded
    @POST("system/medcare/tc/diamonds/pay/status")
    Observable<BaseObjEntityV2<AccountPayResult>> fetchPayStatus(@FieldMap Map<String, Object> params);
}
