/*
 * Declares the Retrofit endpoints of the appointment service feature. Every method posts its
 * FieldMap as a form-encoded body to a path relative to the Retrofit base URL, and returns an
 * RxJava 1 Observable that sends the request once it is subscribed. Paged lists are parsed into
 * BasePagerListEntityV2, single objects into BaseObjEntityV2 and unpaged lists into
 * BaseListEntityV2.
 */
package com.obsavan.ui.appointmentservice.api;

import com.obsavan.ui.appointmentservice.entity.AddressEntity;
import com.obsavan.ui.appointmentservice.entity.AppServiceTeam;
import com.obsavan.ui.appointmentservice.entity.AppointmentNumEntity;
import com.obsavan.ui.appointmentservice.entity.CollectDeleteEntity;
import com.obsavan.ui.appointmentservice.entity.CollectEntity;
import com.obsavan.ui.appointmentservice.entity.CommentEntity;
import com.obsavan.ui.appointmentservice.entity.ComplainEntity;
import com.obsavan.ui.appointmentservice.entity.EvaluateEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceDetailEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceOrgEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceSearchEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit rejects a null value in a FieldMap with an IllegalArgumentException, so callers fill
 * unused fields with empty strings, as the presenters do. Keys are sent as the form field names,
 * so a renamed key changes the request. removeCollection and deleteCollection post to the same
 * collection/delete path and differ only in the type the response is parsed into. getContacts
 * returns the nested ServiceDetailEntity.Contacts type.
 */
public interface ServiceApi {

  /**
   * 获取服务类型列表
   */
  @FormUrlEncoded
  @POST("medcare/reservation/service/type/list")
  Observable<BasePagerListEntityV2<ServiceTypeEntity>> getServiceTypes(@FieldMap Map<String, Object> params);

  /**
   * 获取服务详情
   */
  @FormUrlEncoded
  @POST("medcare/reservation/service/detail")
  Observable<BaseObjEntityV2<ServiceDetailEntity>> getServiceDetail(@FieldMap Map<String, Object> params);

  /**
   * 获取评价列表
   */
  @FormUrlEncoded
  @POST("medcare/reservation/service/comment/list")
  Observable<BasePagerListEntityV2<CommentEntity>> getComments(@FieldMap Map<String, Object> params);

  /**
   * 投诉
   */
  @FormUrlEncoded
  @POST("system/user/reservation/service/complaint/submit")
  Observable<BaseObjEntityV2<ComplainEntity>> submitComplaint(@FieldMap Map<String, Object> params);

  /**
   * 收藏
   */
  @FormUrlEncoded
  @POST("system/user/reservation/service/collection/save")
  Observable<BaseObjEntityV2<CollectEntity>> saveCollection(@FieldMap Map<String, Object> params);

  /**
   * 取消收藏
   */
  @FormUrlEncoded
  @POST("system/user/reservation/service/collection/delete")
  Observable<BaseObjEntityV2<CollectEntity>> removeCollection(@FieldMap Map<String, Object> params);

  /**
   * 获取医院列表
   */
  @FormUrlEncoded
  @POST("medcare/reservation/service/hosp/list")
  Observable<BasePagerListEntityV2<ServiceOrgEntity>> getOrgList(@FieldMap Map<String, Object> params);

  /**
   * 获取服务列表
   */
  @FormUrlEncoded
  @POST("medcare/reservation/service/list")
  Observable<BasePagerListEntityV2<ServiceEntity>> getServiceList(@FieldMap Map<String, Object> params);

  /**
   * 获取预约列表
   */
  @FormUrlEncoded
  @POST("system/user/reservation/service/order/list")
  Observable<BasePagerListEntityV2<ServiceOrderEntity>> getOrderList(@FieldMap Map<String, Object> params);

  /**
   * 提交预约单
   */
  @FormUrlEncoded
  @POST("system/reservation/order/submit")
  Observable<BaseObjEntityV2<ServiceOrderEntity>> submitOrder(@FieldMap Map<String, Object> params);

  /**
   * 获取预约数量
   */
  @FormUrlEncoded
  @POST("system/reservation/order/num")
  Observable<BaseObjEntityV2<AppointmentNumEntity>> getAppointmentNum(@FieldMap Map<String, Object> params);

  /**
   * 获取预约单详情
   */
  @FormUrlEncoded
  @POST("system/reservation/order/detail")
  Observable<BaseObjEntityV2<ServiceOrderEntity>> getOrderDetail(@FieldMap Map<String, Object> params);

  /**
   * 更新预约单
   */
  @FormUrlEncoded
  @POST("system/reservation/order/update")
  Observable<BaseObjEntityV2<ServiceOrderEntity>> updateOrder(@FieldMap Map<String, Object> params);

  /**
   * 提交评论
   */
  @FormUrlEncoded
  @POST("system/user/reservation/service/comment/submit")
  Observable<BaseObjEntityV2<EvaluateEntity>> submitComment(@FieldMap Map<String, Object> params);

  /**
   * 获取收藏列表
   */
  @FormUrlEncoded
  @POST("system/user/reservation/service/collection/list")
  Observable<BasePagerListEntityV2<ServiceEntity>> getCollectionList(@FieldMap Map<String, Object> params);

  /**
   * 删除收藏
   */
  @FormUrlEncoded
  @POST("system/user/reservation/service/collection/delete")
  Observable<BaseObjEntityV2<CollectDeleteEntity>> deleteCollection(@FieldMap Map<String, Object> params);

  /**
   * 搜索服务列表、医院列表
   */
  @FormUrlEncoded
  @POST("medcare/reservation/service/search/list")
  Observable<BaseObjEntityV2<ServiceSearchEntity>> searchServices(@FieldMap Map<String, Object> params);

  /**
   * 获取地址列表
   * @param params 经纬度
   */
  @FormUrlEncoded
  @POST("area/getaddress")
  Observable<BaseListEntityV2<AddressEntity>>  getAddresses(@FieldMap Map<String, Object> params);

  /**
   * 创建团队
   * @param params 参数：医生、患者、团队名称、团队图标
   */
  @FormUrlEncoded
  @POST("system/reservation/circle/group/create")
  Observable<BaseObjEntityV2<AppServiceTeam>> createTeam(@FieldMap Map<String, Object> params);

  /**
   * 获取联系人列表
   */
  @FormUrlEncoded
  @POST("medcare/reservation/service/contact/list")
  Observable<BaseListEntityV2<ServiceDetailEntity.Contacts>> getContacts(@FieldMap Map<String, Object> params);
}
