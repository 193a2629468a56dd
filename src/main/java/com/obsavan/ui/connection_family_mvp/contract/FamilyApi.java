/*
 * Declares the Retrofit endpoints for relative links: listing new and accepted applications,
 * deleting and updating a link, checking registration, adding a relative and sending an SMS. Each
 * method posts its map as form-encoded fields, one field per entry, and returns an rx Observable
 * that emits the decoded reply. List calls decode into paged list entities, the registration check
 * into an object entity wrapping FamilyInfo, and the rest into a plain BaseEntityV2.
 */
package com.obsavan.ui.connection_family_mvp.contract;

import com.obsavan.ui.connection_family_mvp.entity.ConnAgreeFamData;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.connection_family_mvp.entity.FamilyInfo;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface FamilyApi {
    // 我的亲友-关联列表-新的关联申请

    @FormUrlEncoded
    @POST(value = "system/client/user/new/relative/list")
    Observable<BasePagerListEntityV2<ConnFamilyListData>> queryNewRelativeList(@FieldMap HashMap<String, Object> map);

    // 我的亲友-亲友关联列表-已接受的申请

    @FormUrlEncoded
    @POST(value = "system/client/user/relative/list/accept")
    Observable<BasePagerListEntityV2<ConnAgreeFamData>> queryAcceptedRelativeList(@FieldMap HashMap<String, Object> map);

    // 我的亲友-亲友关联列表-删除一条关联信息

    @FormUrlEncoded
    @POST(value = "system/client/user/relative/delete")
    Observable<BaseEntityV2> deleteRelative(@FieldMap HashMap<String, Object> map);

    // 我的亲友-新的好友申请-更新一条关联信息

    @FormUrlEncoded
    @POST(value = "system/client/user/relative/update")
    Observable<BaseEntityV2> updateRelative(@FieldMap HashMap<String, Object> map);

    // 新增亲友-验证
    @FormUrlEncoded
    @POST(value = "system/client/user/relative/query/register")
    Observable<BaseObjEntityV2<FamilyInfo>> queryRegisterInfo(@FieldMap HashMap<String, Object> map);

    // 新增亲友
    @FormUrlEncoded
    @POST(value = "system/client/user/relative/add")
    Observable<BaseEntityV2> addRelative(@FieldMap HashMap<String, Object> map);

    /**
     * Posts to the same path as addRelative with the same form encoding, so the two differ only in
     * which map the caller builds.
     */
    @FormUrlEncoded
    @POST(value = "system/client/user/relative/add")
    Observable<BaseEntityV2> addRelativeConfirm(@FieldMap HashMap<String, Object> map);

    // 发送短信
    @FormUrlEncoded
    @POST(value = "system/client/user/relative/send/sms")
    Observable<BaseEntityV2> sendRelativeSms(@FieldMap HashMap<String, Object> map);
}
