/*
 * Wraps appointment-related network calls, mostly as one-line methods. Each method picks an
 * AppointmentApi instance by a service key (appointment, dictionary, order, info, his or fd)
 * through the inherited getService, calls one endpoint with the caller's parameter map where one
 * is given, and passes the resulting Observable and the caller's BaseSubscriber to the inherited
 * adapter.toSubscribe. Results reach callers only through the subscriber; no state is kept here.
 * All six keys share the same AppointmentApi interface, so the backend that handles a call depends
 * on the accessor used, not on the interface method.
 */
package com.obsavan.ui.appointmentmvp;

import com.obsavan.ui.appointmentmvp.api.AppointmentApi;
import com.obsavan.ui.appointmentmvp.entity.AppDetail;
import com.obsavan.ui.appointmentmvp.entity.AppOrder;
import com.obsavan.ui.appointmentmvp.entity.CheckAddress;
import com.obsavan.ui.appointmentmvp.entity.CheckInfo;
import com.obsavan.ui.appointmentmvp.entity.CheckOrder;
import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.MedcareInfo;
import com.obsavan.ui.appointmentmvp.entity.OrderData;
import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.Patient;
import com.obsavan.ui.appointmentmvp.entity.PayDetail;
import com.obsavan.ui.appointmentmvp.entity.PayDetailThere;
import com.obsavan.ui.appointmentmvp.entity.PayResultData;
import com.obsavan.ui.appointmentmvp.entity.VisitCardInfo;
import com.obsavan.ui.appointmentmvp.entity.WaitNum;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.AppointmentTimer;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.Hospital;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.HospitalInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.Medcaer;
import com.obsavan.ui.appointmentmvp.entity.eneityonline.OutpatientInfo;
import com.obsavan.ui.base.mvp.ApiServiceCache;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServicePayResultEntity;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.Map;

import rx.Observable;

/**
 * @class describe 预约挂号业务请求
 */

public class AppointmentModel extends ApiServiceCache {

    /**
     * 创建微服务保存的api对象
     */
    private AppointmentApi getAppointmentApi() {
        // The appointment key serves hospital, doctor, schedule and time-slot requests. The other
        // accessors differ only in the key string they pass to the same getService call.
        return getService("appointment", AppointmentApi.class);
    }


    /**
     * 创建微服务保存的api对象
     */
    private AppointmentApi getDictionaryApi() {
        // The dictionary key serves the medical-care section list and the unfiltered hospital
        // section names.
        return getService("dictionary", AppointmentApi.class);
    }

    /**
     * 创建微服务保存的api对象
     */
    private AppointmentApi getOrderApi() {
        // Most order, payment, queue, check-sheet and medical-insurance calls below go through
        // this key.
        return getService("order", AppointmentApi.class);
    }

    /**
     * 创建微服务保存的api对象
     */
    private AppointmentApi getInfoApi() {
        // The info key serves family relatives, family user details and doctor details.
        return getService("info", AppointmentApi.class);
    }

    /**
     * 创建微服务保存的api对象
     */
    private AppointmentApi getHisApi() {
        // The his key serves visit cards and outpatient appointment dates.
        return getService("his", AppointmentApi.class);
    }

    /**
     * 创建微服务保存的api对象
     */
    private AppointmentApi getFdApi() {
        // The fd key is used only by queryServicePayResult.
        return getService("fd", AppointmentApi.class);
    }

    /**
     * The map goes on as the request parameters and is neither read nor copied here. The
     * subscriber's type argument must match what fetchHospitalInformPage emits, because the raw
     * Observable leaves that unchecked at compile time.
     */
    public void queryHospitalInfos(BaseSubscriber<BasePagerListEntityV2<HospitalInfo>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getAppointmentApi().fetchHospitalInformPage(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * Same pattern on the dictionary service, but the subscriber receives a plain list rather than
     * a paged one.
     */
    public void queryMedcaers(BaseSubscriber<BaseListEntityV2<Medcaer>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getDictionaryApi().fetchMedcareSectionList(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void queryDoctorInfos(BaseSubscriber<BasePagerListEntityV2<DoctorInfo>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getAppointmentApi().fetchDoctorPage(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * Filtered by the map on the appointment service. By contrast, queryAllHospitals takes no
     * parameters and reads the dictionary service, although both emit the same Hospital list type.
     */
    public void queryHospitals(BaseSubscriber<BaseListEntityV2<Hospital>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getAppointmentApi().fetchHospitalInformNames(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * This is the only request here without a parameter map, so the endpoint is called with no
     * filter at all.
     */
    public void queryAllHospitals(BaseSubscriber<BaseListEntityV2<Hospital>> subscriber) {
        Observable observable = getDictionaryApi().fetchHospitalSectionNames();
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * Uses the second doctor-paging endpoint but emits the same DoctorInfo page type as
     * queryDoctorInfos, so one subscriber type can serve both.
     */
    public void queryDoctorSchedule(BaseSubscriber<BasePagerListEntityV2<DoctorInfo>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getAppointmentApi().fetchDoctorPageSecond(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * Reads an old-patient record through the order service.
     */
    public void queryPatient(BaseSubscriber<BaseObjEntityV2<Patient>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getOrderApi().fetchOldPatientDetail(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * Sends a status change only; the subscriber gets a bare BaseEntityV2 with no typed payload.
     */
    public void updateOrder(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getOrderApi().updateOldOrderStatus(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }


    /**
     * 保存预约订单
     */

    public void queryOrderDetail(BaseSubscriber<BaseObjEntityV2<OrderDetail>> subscriber, Map<String, Object> objectHashMap) {

        // The call goes to saveOrder with the caller's map, and the subscriber receives the
        // OrderDetail object in the response, even though the method name reads as a query.
        Observable observable = getOrderApi().saveOrder(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * Family relatives come back as a paged list from the info service.
     */
    public void queryFamilyList(BaseSubscriber<BasePagerListEntityV2<ConnFamilyListData>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getInfoApi().fetchFamilyRelativeList(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * Paged AppointmentTimer results come from the appointment service.
     */
    public void queryAppointmentTimers(BaseSubscriber<BasePagerListEntityV2<AppointmentTimer>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getAppointmentApi().fetchAppointmentTimerPage(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * 获取家庭用户详情信息
     */
    public void queryFamilyUser(BaseSubscriber<BaseObjEntityV2<FamilyUserBaseData>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getInfoApi().fetchFamilyUserDetail(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void queryVisitCard(BaseSubscriber<BaseObjEntityV2<VisitCardInfo>> subscriber, Map<String, Object> objectHashMap) {
        // Fetches a single default visit card; queryVisitCards returns the paged list of cards
        // instead.
        Observable observable = getHisApi().fetchDefaultVisitCard(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * 保存就诊卡信息
     */
    public void updateVisitCard(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getHisApi().saveVisitCard(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void queryVisitCards(BaseSubscriber<BasePagerListEntityV2<VisitCardInfo>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getHisApi().fetchVisitCardPage(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void updateVisitCardStatus(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> objectHashMap) {
        // Making a card the default and removing it are both status updates on the his service.
        Observable observable = getHisApi().updateVisitCardStatus(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * 更新订单状态
     */
    public void cancelOrder(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> objectHashMap) {
        // Calls the failed-status endpoint, not the updateOldOrderStatus endpoint used by
        // updateOrder, so the two methods are not interchangeable.
        Observable observable = getOrderApi().updateOldOrderFailedStatus(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void queryOutpatients(BaseSubscriber<BaseListEntityV2<OutpatientInfo>> subscriber, Map<String, Object> objectHashMap) {
        // Reads appointment dates from the his service as a non-paged OutpatientInfo list.
        Observable observable = getHisApi().fetchAppointmentDates(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * 获取挂号订单
     */
    public void queryAppOrders(BaseSubscriber<BasePagerListEntityV2<AppOrder>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getOrderApi().fetchAppOrderPage(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * 获取检查单
     */
    public void queryCheckOrders(BaseSubscriber<BasePagerListEntityV2<CheckOrder>> subscriber, Map<String, Object> objectHashMap) {
        // Registration orders and check orders come from separate paging endpoints with different
        // item types, AppOrder and CheckOrder.
        Observable observable = getOrderApi().fetchCheckOrderPage(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void queryPayDetail(BaseSubscriber<BaseObjEntityV2<PayDetail>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getOrderApi().fetchPayDetail(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void queryPayDetailThere(BaseSubscriber<BaseObjEntityV2<PayDetailThere>> subscriber, Map<String, Object> objectHashMap) {
        // Counterpart of queryPayDetail that calls fetchLocalPayDetail and emits its own
        // PayDetailThere type.
        Observable observable = getOrderApi().fetchLocalPayDetail(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void queryAppDetail(BaseSubscriber<BaseObjEntityV2<AppDetail>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getOrderApi().fetchAppDetail(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * 获取前面等待人数
     */
    public void queryWaitNum(BaseSubscriber<BaseObjEntityV2<WaitNum>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getOrderApi().getWaitDoctorNum(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * 获取个人等待序号
     */
    public void queryQueueNum(BaseSubscriber<BaseObjEntityV2<WaitNum>> subscriber, Map<String, Object> objectHashMap) {
        // Both this method and queryWaitNum emit WaitNum, but this one calls setWaitDoctorNum
        // instead of getWaitDoctorNum.
        Observable observable = getOrderApi().setWaitDoctorNum(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void queryCheckAddresses(BaseSubscriber<BaseListEntityV2<CheckAddress>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getOrderApi().fetchCheckAddressList(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void queryOrderData(BaseSubscriber<BaseObjEntityV2<OrderData>> subscriber, Map<String, Object> objectHashMap) {
        // Goes to syncOtherHospOrder on the order service and emits OrderData.
        Observable observable = getOrderApi().syncOtherHospOrder(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void queryPayResult(BaseSubscriber<BaseObjEntityV2<PayResultData>> subscriber, Map<String, Object> objectHashMap) {
        // Order payment status is looked up on the order service, while queryServicePayResult
        // looks it up on the fd service with a different result type.
        Observable observable = getOrderApi().searchPayStatus(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * 查询支付结果
     */
    public void queryServicePayResult(BaseSubscriber<BaseObjEntityV2<ServicePayResultEntity>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getFdApi().fetchFamilyDoctorPayStatus(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void queryCheckInfo(BaseSubscriber<BaseObjEntityV2<CheckInfo>> subscriber, Map<String, Object> objectHashMap) {
        // Check information is one object read from the order service.
        Observable observable = getOrderApi().fetchCheckInfo(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    /**
     * 查询医保跳转信息
     *
     * @param subscriber    请求回调
     * @param objectHashMap 请求参数
     */
    public void queryMedcareInfo(BaseSubscriber<BaseObjEntityV2<MedcareInfo>> subscriber, Map<String, Object> objectHashMap) {
        Observable observable = getOrderApi().fetchMedcareInfo(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void deleteOrder(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> objectHashMap) {
        // Sent through saveOrderComment on the order service, and only a bare BaseEntityV2 comes
        // back, so the map must carry whatever that endpoint expects.
        Observable observable = getOrderApi().saveOrderComment(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

    public void queryDoctorDetail(BaseSubscriber<BaseObjEntityV2<DoctorInfo>> subscriber, Map<String, Object> objectHashMap) {
        // Doctor detail is read from the info service, not from the appointment service that pages
        // doctors.
        Observable observable = getInfoApi().fetchDoctorDetail(objectHashMap);
        adapter.toSubscribe(observable, subscriber);
    }

}
