/*
 * Drives the offline booking screen: it loads a doctor's details, paged schedule slots, family
 * members, one member's profile and the visit card for a hospital, then submits the booking order,
 * reporting each result through an AppointmentView. Every request builds a parameter map, converts
 * it with ParamUtils.convertParam and hands it to one AppointmentModel query with a BaseSubscriber
 * whose onNext forwards the payload. submitOrder reads the chosen slot from the
 * AppointmentTimerAdapter and the patient from the family member and visit card picked earlier.
 * When no member is given it falls back to the logged-in user's own data, which is read from
 * shared preferences once in the constructor.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;
import android.widget.TextView;

import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.adapter.AppointmentTimerAdapter;
import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.VisitCardInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.view_offline.contract.AppointmentView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.LogUtils;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OfflineBookingPresenter {

    private Context context;
    private AppointmentModel api;

    /**
     * Logged-in user loaded at construction; submitOrder reads its id, name, id card, account, sex
     * and birthday, and loadFamilyList its id.
     */
    private User user;
    private AppointmentView view;

    public OfflineBookingPresenter(Context context, AppointmentView callback) {
        this.context = context;
        this.view = callback;
        user = SPUtils.getUserInfo(context);
        api = new AppointmentModel();
    }

    /**
     * The given label is updated before the request is sent, so the heading changes even if the
     * request fails; date must follow DateUtils.FORMAT_SHORT because it is parsed with that
     * pattern twice.
     */
    public void loadSchedule(String docId, String date, int pageNum, TextView tv) {
        Date newDate = DateUtils.parse(date, DateUtils.FORMAT_SHORT);
        tv.setText(DateUtils.format(newDate, DateUtils.FORMAT_SHORT_CN_NOT_DAY_CN));

        Map<String, Object> params = new HashMap<>();
        params.put("docId", docId);
        // Page size is fixed at 6 slots per request whatever the caller wants; pageNum selects
        // which block of 6, so page 2 asks for slots 7 to 12.
        params.put("pageSize", 6);
        params.put("page", pageNum);
        params.put("month", DateUtils.format(DateUtils.parse(date, DateUtils.FORMAT_SHORT), DateUtils.FORMAT_SHORT_CN_NOT_DAY));
        api.queryAppointmentTimers(new BaseSubscriber(context, new SubscriberOnNextListener<BasePagerListEntityV2>() {
            @Override
            public void onNext(BasePagerListEntityV2 entity) {
                if (entity == null || entity.getMessage() == null) {
                    return;
                }

                // Passes the slot list with both has-next and has-previous flags, since this
                // schedule is paged in both directions.
                view.showTimers(entity.getMessage().getList(), entity.getMessage().isHasNextPage(), entity.getMessage().isHasPreviousPage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * 提交订单
     *
     * @param doctorInfo   出诊信息
     * @param baseData     选择的家庭成员
     * @param visitCard    就诊卡信息
     * @param adapter      预约时间adapter
     * @param answerString 输入的病情描述
     */
    public void submitOrder(DoctorInfo doctorInfo, FamilyUserBaseData baseData, VisitCardInfo visitCard, AppointmentTimerAdapter adapter, String answerString) {
        // The user's birthday is stored in FORMAT_LONG and is reformatted to FORMAT_SHORT once
        // here, then reused for the submitter and, when no family member is chosen, for the
        // patient.
        String birthDay = DateUtils.format(DateUtils.parse(user.birthday, DateUtils.FORMAT_LONG), DateUtils.FORMAT_SHORT);
        Map<String, Object> params = new HashMap<>();
        // Fields this booking does not fill are still sent as empty strings, so the request
        // carries the same full set of keys every time.
        params.put("orderType", "type_app");
        params.put("hospId", doctorInfo.getHospitalId());
        params.put("hospName", doctorInfo.getHospital());
        params.put("hospType", doctorInfo.getHospType());
        params.put("hospAddress", doctorInfo.getAddress());
        params.put("docId", doctorInfo.getUserId());
        params.put("docName", doctorInfo.getName());
        params.put("submitOrderUserId", user.userId);
        params.put("submitOrderUserName", user.realName);
        params.put("payOrderUserId", "");
        params.put("payOrderUserName", "");
        // A null baseData means the user books for themselves: each execute field then repeats the
        // submitter's own value; otherwise the chosen family member's values are used.
        params.put("executeUserId", baseData == null ? user.userId : baseData.getUserId());
        params.put("executeUserName", baseData == null ? user.realName : baseData.getName());
        // totalPrice and realTotalPrice both take the doctor's price unchanged.
        params.put("totalPrice", doctorInfo.getPrice());
        params.put("secId", doctorInfo.getSectionId());
        params.put("secName", doctorInfo.getSection());
        params.put("realTotalPrice", doctorInfo.getPrice());
        params.put("foreignId", "");
        params.put("submitOrderUserType", "type_user");
        params.put("payOrderUserType", "");
        params.put("executeUserType", "type_user");
        // Without a visit card patientCode is sent empty and cardType is sent as 0.
        params.put("patientCode", visitCard == null ? "" : visitCard.getPatientcode());
        params.put("cardNo", "");
        // adapter.getSelectedTimer() is dereferenced three times and must return a slot; date,
        // weekday and morning or afternoon all come from that one selection.
        params.put("date", adapter.getSelectedTimer().getDate());
        params.put("weekDay", adapter.getSelectedTimer().getWeekDay());
        params.put("description", answerString);
        params.put("startTime", "");
        params.put("endTime", "");
        params.put("amOrPm", adapter.getSelectedTimer().getAmOrPm());
        params.put("regSourceid", "");
        params.put("medicalId", "");
        params.put("medicina", "");
        params.put("address", "");
        params.put("appId", "");
        params.put("remark", "");
        params.put("submitOrderUserIdCard", user.idCard);
        params.put("payOrderUserIdCard", "");
        params.put("executeOrderUserIdCard", baseData == null ? user.idCard : baseData.getIdCard());
        params.put("submitOrderUserAccount", user.account);
        params.put("payOrderUserAccount", "");
        params.put("executeOrderUserAccount", baseData == null ? user.account : baseData.getAccount());
        params.put("submitOrderUserSex", user.sex);
        params.put("payOrderUserSex", "");
        params.put("executetOrderUserSex", baseData == null ? user.sex : baseData.getSex());
        params.put("submitOrderUserBirthday", birthDay);
        // The member's birthday comes as a timestamp string converted with timeStampToDateStr,
        // while the user's reuses the already formatted birthDay.
        params.put("executeOrderUserBirthday", baseData == null ? birthDay :
                DateUtils.timeStampToDateStr(baseData.getBirthDayStr(), DateUtils.FORMAT_SHORT));
        params.put("payOrderUserBirthday", "");
        params.put("businessType", "business_type_app");
        params.put("cardType", visitCard == null ? 0 : visitCard.getCardType());
        params.put("docAccount", doctorInfo.getAccount());
        params.put("lineType", doctorInfo.getLineType());


        api.queryOrderDetail(new BaseSubscriber(context, new SubscriberOnNextListener<BaseObjEntityV2>() {
            @Override
            public void onNext(BaseObjEntityV2 entity) {
                // Only a NORMAL code reports the booking; other codes get no callback here.
                if (entity.getCode() == ServerCode.NORMAL.code) {
                    view.showBookingSuccess();
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                // The error object is cast to BaseEntityV2 so the view receives the server's
                // status code on failure; a null object skips the callback.
                BaseEntityV2 baseEntityV2 = (BaseEntityV2) o;
                if (baseEntityV2 != null)
                    view.showStatus(baseEntityV2.getCode());
            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * 加载家庭成员列表
     */
    public void loadFamilyList(int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.userId);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        api.queryFamilyList(new BaseSubscriber(context, new SubscriberOnNextListener<BasePagerListEntityV2>() {
            @Override
            public void onNext(BasePagerListEntityV2 entity) {
                // Null pages, null lists and empty lists return early, so showFamilyList only ever
                // receives at least one member and an empty result leaves the view untouched.
                if (entity == null || entity.getMessage() == null || entity.getMessage().getList() == null
                        || entity.getMessage().getList().size() <= 0) {
                    return;
                }
                view.showFamilyList(entity.getMessage().getList());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * 加载成员信息
     */
    public void loadFamilyUser(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Looks up one member by the userId passed in, not the logged-in user's id.
        api.queryFamilyUser(new BaseSubscriber(context, new SubscriberOnNextListener<BaseObjEntityV2<FamilyUserBaseData>>() {
            @Override
            public void onNext(BaseObjEntityV2<FamilyUserBaseData> entity) {
                if (entity == null || entity.getMessage() == null) {
                    return;
                }

                view.showFamilyUser(entity.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * 加载就诊卡
     */
    public void loadVisitCard(DoctorInfo doctorInfo, String userId) {
        // The card is looked up by user together with the doctor's hospital id and type, so
        // doctorInfo must be non-null and already loaded.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("hospId", doctorInfo.getHospitalId());
        params.put("hospType", doctorInfo.getHospType());
        LogUtils.e(params);
        api.queryVisitCard(new BaseSubscriber(context, new SubscriberOnNextListener<BaseObjEntityV2<VisitCardInfo>>() {
            @Override
            public void onNext(BaseObjEntityV2<VisitCardInfo> entity) {
                // Unlike the other loaders here, both a missing card and a failed request call
                // showEmpty, so the view is told when there is no card to show.
                if (entity == null || entity.getMessage() == null) {
                    view.showEmpty();
                    return;
                }

                view.showVisitCard(entity.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                view.showEmpty();
            }
        }), ParamUtils.convertParam(params));
    }


    /**
     * 加载医生信息
     */
    public void loadDoctorInfo(String doctorId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", doctorId);
        // The doctor is queried under the userId key, and this BaseSubscriber gets just the onNext
        // listener; no error listener is passed.
        api.queryDoctorDetail(new BaseSubscriber<>(context, new SubscriberOnNextListener<BaseObjEntityV2<DoctorInfo>>() {
            @Override
            public void onNext(BaseObjEntityV2<DoctorInfo> entity) {
                if (entity == null || entity.getMessage() == null) {
                    return;
                }

                view.showDoctorInfo(entity.getMessage());
            }
        }), ParamUtils.convertParam(params));
    }
}
