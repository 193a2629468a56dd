/*
 * Sends service-reservation requests. Each public method picks a ServiceApi bound to a module name
 * through getApiManagerByModel and calls one endpoint with the caller's map. The subscriber's
 * generic type names the response wrapper expected. Most calls go to the reservation module,
 * addresses go to the dictionary module and team creation goes to the circle module. No state is
 * kept between calls, so the methods can be called in any order.
 */
package com.obsavan.ui.appointmentservice;

import com.obsavan.ui.appointmentservice.api.ServiceApi;
import com.obsavan.ui.appointmentservice.entity.AddressEntity;
import com.obsavan.ui.appointmentservice.entity.AppServiceTeam;
import com.obsavan.ui.appointmentservice.entity.AppointmentNumEntity;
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
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BaseController;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

import rx.Observable;

/**
 * Thin wrapper over ServiceApi. Each public method builds one request Observable from the caller's
 * map and hands it to apiExecutor, which delivers the result to the given subscriber. The map is
 * passed on unchanged everywhere except createServiceTeam.
 */
public class AppointmentServiceController extends BaseController {

    /**
     * 服务相关
     */
    private ServiceApi getAppointmentApi() {
        // getAppointmentApi and getReservationApi pass the same module name, so they differ only
        // in which methods use them.
        return getApiManagerByModel("reservation", ServiceApi.class);
    }
    private ServiceApi getCircleApi() {
        // Only createServiceTeam uses the "circle" module.
        return getApiManagerByModel("circle", ServiceApi.class);
    }

    /**
     * 获取服务详情
     */
    public void getServiceDetail(BaseSubscriber<BaseObjEntityV2<ServiceDetailEntity>> subscriber, Map<String,Object> map){
        // Observable is used raw, so the compiler does not check that the endpoint's result type
        // matches the subscriber's type argument. Keep ServiceApi's return types and these
        // subscriber types in step by hand.
        Observable observable=getAppointmentApi().getServiceDetail(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }

    /**
     * 获取评论列表
     */
    public void getComments(BaseSubscriber<BasePagerListEntityV2<CommentEntity>> subscriber, Map<String,Object> map){
        Observable observable=getAppointmentApi().getComments(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }

    /**
     * 提交投诉
     */
    public void submitComplaint(BaseSubscriber<BaseObjEntityV2<ComplainEntity>> subscriber, Map<String,Object> map){
        Observable observable=getAppointmentApi().submitComplaint(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }
    /**
     * 添加收藏
     */
    public void addCollect(BaseSubscriber<BaseObjEntityV2<CollectEntity>> subscriber, Map<String,Object> map){
        Observable observable=getAppointmentApi().saveCollection(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }
    /**
     * 取消收藏
     */
    public void cancelCollect(BaseSubscriber<BaseObjEntityV2<CollectEntity>> subscriber, Map<String,Object> map){
        // Cancelling calls removeCollection, which is a different endpoint from the
        // deleteCollection that deleteCollect uses.
        Observable observable=getAppointmentApi().removeCollection(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }

    private ServiceApi getReservationApi() {
        return getApiManagerByModel("reservation", ServiceApi.class);
    }
    /**
     * Only getAddresses uses the dictionary module.
     */
    private ServiceApi getDictionaryApi() {
        return getApiManagerByModel("dictionary", ServiceApi.class);
    }
    /**
     * 获取服务类型列表
     */
    public void getServiceTypes(BaseSubscriber<BasePagerListEntityV2<ServiceTypeEntity>> subscriber, Map<String,Object> requestBodyMap){
        // Returns a paged wrapper, as do the other list calls on the reservation module;
        // getContacts is the one exception.
        Observable observable=getReservationApi().getServiceTypes(requestBodyMap);
        apiExecutor.toSubscribe(observable,subscriber);
    }
    /**
     * 获取组织机构列表
     */
    public void getServiceOrgs(BaseSubscriber<BasePagerListEntityV2<ServiceOrgEntity>> subscriber, Map<String,Object> requestBodyMap){
        Observable observable=getReservationApi().getOrgList(requestBodyMap);
        apiExecutor.toSubscribe(observable,subscriber);
    }
    /**
     * 服务列表
     */
    public void getServices(BaseSubscriber<BasePagerListEntityV2<ServiceEntity>> subscriber,Map<String,Object>map){
        Observable observable=getReservationApi().getServiceList(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }
    /**
     * 服务项目询价订单列表
     */
    public void getServiceOrders(BaseSubscriber<BasePagerListEntityV2<ServiceOrderEntity>> subscriber, Map<String, Object> map){
        Observable observable=getReservationApi().getOrderList(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }

    /**
     * 服务预约
     */
    public void submitServiceOrder(BaseSubscriber<BaseObjEntityV2<ServiceOrderEntity>> subscriber,Map<String,Object>map){
        Observable observable=getReservationApi().submitOrder(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }

    /**
     * 获取服务项目剩余数
     */
    public void getAppointmentNum(BaseSubscriber<BaseObjEntityV2<AppointmentNumEntity>> subscriber,Map<String,Object>map){
        Observable observable=getReservationApi().getAppointmentNum(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }
    /**
     * 获取订单详情
     */
    public void getServiceOrderById(BaseSubscriber<BaseObjEntityV2<ServiceOrderEntity>> subscriber,Map<String,Object>map){
        // getOrderDetail receives the map as is, so the order id has to be among the caller's
        // entries.
        Observable observable=getReservationApi().getOrderDetail(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }
    /**
     * 更新订单
     */
    public void cancelServiceOrder(BaseSubscriber<BaseObjEntityV2<ServiceOrderEntity>> subscriber,Map<String,Object>map){
        // Despite the method name, this calls the general updateOrder endpoint. Whatever makes it
        // a cancellation must come from the entries the caller puts in the map.
        Observable observable=getReservationApi().updateOrder(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }
    /**
     * 评论提交
     */
    public void submitComment(BaseSubscriber<BaseObjEntityV2<EvaluateEntity>> subscriber,Map<String,Object>map){
        Observable observable=getReservationApi().submitComment(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }
    /**
     * 服务项目列表
     */
    public void getCollectedServices(BaseSubscriber<BasePagerListEntityV2<ServiceEntity>> subscriber,Map<String,Object>map){
        // Returns the same paged ServiceEntity type as getServices, but from the collection list
        // endpoint.
        Observable observable=getReservationApi().getCollectionList(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }
    /**
     * 删除收藏
     */
    public void deleteCollect(BaseSubscriber<BaseObjEntityV2> subscriber,Map<String,Object>map){
        // The subscriber is typed with the raw BaseObjEntityV2, so no typed data is expected back
        // from deleteCollection.
        Observable observable=getReservationApi().deleteCollection(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }
    /**
     * 搜索
     */
    public void searchServices(BaseSubscriber<BaseObjEntityV2<ServiceSearchEntity>> subscriber,Map<String,Object>map){
        // Search results arrive as one ServiceSearchEntity object rather than as a paged list.
        Observable observable=getReservationApi().searchServices(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }

    /**
     * 获取地址
     */
    public void getAddresses(BaseSubscriber<BaseListEntityV2<AddressEntity>> subscriber,Map<String,Object>map){
        // Addresses arrive as a plain list with no paging wrapper.
        Observable observable=getDictionaryApi().getAddresses(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }

    public void createServiceTeam(BaseSubscriber<BaseObjEntityV2<AppServiceTeam>> subscriber,Map<String,Object>map){
        // createTeam is given the result of ParamUtils.convertParam, not the map itself. Its
        // parameter type therefore follows that converter's return type.
        Observable observable=getCircleApi().createTeam(ParamUtils.convertParam(map));
        apiExecutor.toSubscribe(observable,subscriber);
    }

    /**
     * 联系人电话
     */
    public void getContacts(BaseSubscriber<BaseListEntityV2<ServiceDetailEntity.Contacts>> subscriber, Map<String,Object>map){
        // Contacts come back as an unpaged list of the nested ServiceDetailEntity.Contacts type,
        // the same items ContactsAdapter displays.
        Observable observable=getReservationApi().getContacts(map);
        apiExecutor.toSubscribe(observable,subscriber);
    }
}
