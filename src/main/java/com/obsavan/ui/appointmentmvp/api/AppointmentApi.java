/*
 * Declares appointment-related HTTP endpoints as a Retrofit interface; every method returns an
 * RxJava Observable of a response wrapper. Nearly every call is a form-encoded POST whose map
 * entries become form fields. The exceptions are fetchHospitalInformNames, which sends its map as
 * URL query parameters on a GET, and fetchHospitalSectionNames, which posts without parameters.
 * The wrapper type shows the payload's shape: BasePagerListEntityV2 for paged lists,
 * BaseListEntityV2 for plain lists, BaseObjEntityV2 for a single object, and BaseEntityV2 where no
 * typed payload is read. Paths are relative and resolve against the base URL of the Retrofit
 * instance that creates this interface.
 */
package com.obsavan.ui.appointmentmvp.api;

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
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServicePayResultEntity;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AppointmentApi {
    /**
     * With Retrofit's RxJava adapter, the request is sent only when the returned Observable is
     * subscribed, and it is sent again for each new subscription. Retrofit rejects a FieldMap that
     * contains a null key or null value.
     */
    @FormUrlEncoded
    @POST("system/hosp/user/page")
    Observable<BasePagerListEntityV2<DoctorInfo>> fetchDoctorPage(@FieldMap Map<String, Object> params);

    /**
     * Uses the same path, parameters and response type as fetchDoctorPage; only the method name
     * differs.
     */
    @FormUrlEncoded
    @POST("system/hosp/user/page")
    Observable<BasePagerListEntityV2<DoctorInfo>> fetchDoctorPageSecond(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/register/setting/page")
    Observable<BasePagerListEntityV2<AppointmentTimer>> fetchAppointmentTimerPage(@FieldMap Map<String, Object> params);

    /**
     * Relatives come back as a paged list of ConnFamilyListData, the same type that
     * FamilyListAdapter binds.
     */
    @FormUrlEncoded
    @POST("system/client/user/new/relative/list")
    Observable<BasePagerListEntityV2<ConnFamilyListData>> fetchFamilyRelativeList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/client/user/detail")
    Observable<BaseObjEntityV2<FamilyUserBaseData>> fetchFamilyUserDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/hospital/user/detail")
    Observable<BaseObjEntityV2<DoctorInfo>> fetchDoctorDetail(@FieldMap Map<String, Object> params);

    /**
     * Has no form annotation and no parameters, so the request carries no fields. The answer is a
     * plain list, not a paged one.
     */
    @POST("system/section/name/list")
    Observable<BaseListEntityV2<Hospital>> fetchHospitalSectionNames();

    @FormUrlEncoded
    @POST("system/his/appointment/visiting/card/page")
    Observable<BasePagerListEntityV2<VisitCardInfo>> fetchVisitCardPage(@FieldMap Map<String, Object> params);

    /**
     * Returns a single VisitCardInfo rather than a page of them.
     */
    @FormUrlEncoded
    @POST("system/his/appointment/visiting/card/default")
    Observable<BaseObjEntityV2<VisitCardInfo>> fetchDefaultVisitCard(@FieldMap Map<String, Object> params);

    /**
     * Answers with BaseEntityV2 only, so callers learn the outcome but get no card data back.
     */
    @FormUrlEncoded
    @POST("system/his/appointment/visiting/card/status/update")
    Observable<BaseEntityV2> updateVisitCardStatus(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/his/appointment/visiting/card/save")
    Observable<BaseEntityV2> saveVisitCard(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/his/appointment/date")
    Observable<BaseListEntityV2<OutpatientInfo>> fetchAppointmentDates(@FieldMap Map<String, Object> params);

    /**
     * Checks order pay status. The next method queries a separate family-doctor path and parses
     * into ServicePayResultEntity instead.
     */
    @FormUrlEncoded
    @POST("system/order/searchPayStatus")
    Observable<BaseObjEntityV2<PayResultData>> searchPayStatus(@FieldMap Map<String, Object> params);
    @FormUrlEncoded
    @POST("medcare/familydoctor/pay/status")
    Observable<BaseObjEntityV2<ServicePayResultEntity>> fetchFamilyDoctorPayStatus(@FieldMap Map<String, Object> params);
    @FormUrlEncoded
    @POST("system/order/app/page")
    Observable<BasePagerListEntityV2<AppOrder>> fetchAppOrderPage(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/order/medical/or/treament/page")
    Observable<BasePagerListEntityV2<CheckOrder>> fetchCheckOrderPage(@FieldMap Map<String, Object> params);
    @FormUrlEncoded
    @POST("system/order/save")
    Observable<BaseObjEntityV2<OrderDetail>> saveOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/order/item/app/detail")
    Observable<BaseObjEntityV2<AppDetail>> fetchAppDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/order/item/app/sync/other/hosp/order")
    Observable<BaseObjEntityV2<OrderData>> syncOtherHospOrder(@FieldMap Map<String, Object> params);
    /**
     * The get and set calls share the WaitNum response type, so the set call also returns a
     * WaitNum.
     */
    @FormUrlEncoded
    @POST("system/order/item/app/wait/doctor/get")
    Observable<BaseObjEntityV2<WaitNum>> getWaitDoctorNum(@FieldMap Map<String, Object> params);
    @FormUrlEncoded
    @POST("system/order/item/app/wait/doctor/set")
    Observable<BaseObjEntityV2<WaitNum>> setWaitDoctorNum(@FieldMap Map<String, Object> params);
    @FormUrlEncoded
    @POST("system/order/item/app/report/address")
    Observable<BaseListEntityV2<CheckAddress>> fetchCheckAddressList(@FieldMap Map<String, Object> params);
    /**
     * This method and fetchLocalPayDetail use different paths and parse into PayDetail and
     * PayDetailThere respectively.
     */
    @FormUrlEncoded
    @POST("system/order/item/app/payfees/info")
    Observable<BaseObjEntityV2<PayDetail>> fetchPayDetail(@FieldMap Map<String, Object> params);
    @FormUrlEncoded
    @POST("system/order/item/app/local/payfees/info")
    Observable<BaseObjEntityV2<PayDetailThere>> fetchLocalPayDetail(@FieldMap Map<String, Object> params);
    /**
     * Shares its path with fetchMedcareInfo. The same kind of response is parsed into CheckInfo
     * here and into MedcareInfo there, so which fields are filled depends on the method called.
     */
    @FormUrlEncoded
    @POST("system/order/inner/detail")
    Observable<BaseObjEntityV2<CheckInfo>> fetchCheckInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/order/inner/detail")
    Observable<BaseObjEntityV2<MedcareInfo>> fetchMedcareInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/order/item/app/comment/save")
    Observable<BaseEntityV2> saveOrderComment(@FieldMap Map<String, Object> params);
    @FormUrlEncoded
    @POST("system/order/item/app/old/status/update")
    Observable<BaseEntityV2> updateOldOrderStatus(@FieldMap Map<String, Object> params);
    @FormUrlEncoded
    @POST("system/order/item/app/old/failed/status/update")
    Observable<BaseEntityV2> updateOldOrderFailedStatus(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/order/item/app/old/detail")
    Observable<BaseObjEntityV2<Patient>> fetchOldPatientDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/client/hospital/inform/page")
    Observable<BasePagerListEntityV2<HospitalInfo>> fetchHospitalInformPage(@FieldMap Map<String, Object> params);
    /**
     * Retrofit forbids a form body on a GET, so this call uses QueryMap and appends its map
     * entries to the URL instead.
     */
    @GET("system/client/hospital/inform/name/list")
    Observable<BaseListEntityV2<Hospital>> fetchHospitalInformNames(@QueryMap Map<String, Object> params);

    /**
     * Unlike most paths here, this one does not start with system/.
     */
    @FormUrlEncoded
    @POST("section/list")
    Observable<BaseListEntityV2<Medcaer>> fetchMedcareSectionList(@FieldMap Map<String, Object> params);
}
