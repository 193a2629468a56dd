/*
 * Builds and sends a new appointment order for a chosen doctor and time slot, and loads a doctor's
 * outpatient schedule. submitAppointment assembles the full order map from several sources. The
 * doctor supplies hospital, section and doctor fields. The stored user is the submitter and, when
 * no family member is given, also the beneficiary. The TimerAdapter's selected entry supplies
 * date, weekday, slot id and price. The reply's OrderDetail goes to the OutpatientCallback, while
 * a failure passes its code to showCount. loadSchedule writes the formatted date into the given
 * TextView first, then requests the doctor's outpatients and forwards the list.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;
import android.widget.TextView;

import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.adapter.TimerAdapter;
import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.VisitCardInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.OutpatientCallback;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.LogUtils;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SubmitOrderPresenter {
    private AppointmentModel model;
    private OutpatientCallback view;
    private Context context;
    private User user;
    private Gson gson;

    public SubmitOrderPresenter(Context context, OutpatientCallback view) {
        this.context = context;
        this.view = view;
        user = SPUtils.getUserInfo(context);
        model = new AppointmentModel();
        gson = new Gson();
    }

    public void submitAppointment(DoctorInfo doctor, FamilyUserBaseData patient, TimerAdapter adapter, VisitCardInfo visitCardInfo, String birth, String description) {
        // Submitter birthday in FORMAT_SHORT, also reused as the beneficiary birthday when no
        // family member is passed.
        String strDate = DateUtils.format(DateUtils.parse(user.birthday, DateUtils.FORMAT_LONG), DateUtils.FORMAT_SHORT);
        Map<String, Object> pairsMap = new HashMap<>();
        pairsMap.put("orderType", "type_app"); //订单类型 type_app 预约      type_check 检查     type_medical 医疗
        pairsMap.put("hospId", doctor.getHospitalId());
        pairsMap.put("hospName", doctor.getHospital());
        pairsMap.put("hospType", doctor.getHospType());// 医院类型
        pairsMap.put("hospAddress", doctor.getAddress());
        pairsMap.put("docId", doctor.getUserId());  //医生Id
        pairsMap.put("docName", doctor.getName());    //医生名字
        pairsMap.put("submitOrderUserId", user.userId); //申请人id
        pairsMap.put("submitOrderUserName", user.realName);    //申请人名字
        pairsMap.put("payOrderUserId", ""); //支付人id
        pairsMap.put("payOrderUserName", "");//支付人名字
        // A null patient means the user books for themself, so every execute* field below falls
        // back to the stored user's own values.
        pairsMap.put("executeUserId", patient == null ? user.userId : patient.getUserId());    //受益人id
        pairsMap.put("executeUserName", patient == null ? user.realName : patient.getName());//受益人名字
        // With a selected time slot the slot's price is used, otherwise the doctor's price;
        // realTotalPrice below repeats the same choice.
        pairsMap.put("totalPrice", adapter == null ? doctor.getPrice() : adapter.getSelectedInfo().getPrice());  //金额
        pairsMap.put("secId", doctor.getSectionId());//    科室Id
        pairsMap.put("secName", doctor.getSection());//   科室名字
        pairsMap.put("realTotalPrice", adapter == null ? doctor.getPrice() : adapter.getSelectedInfo().getPrice());//    实际金额
        pairsMap.put("foreignId", doctor.getForeignId());   //门诊安排id
        pairsMap.put("submitOrderUserType", "type_user");
        pairsMap.put("payOrderUserType", "");
        pairsMap.put("executeUserType", "type_user");
        // Without visit card info, both patientCode and cardType are sent empty.
        pairsMap.put("patientCode", visitCardInfo == null ? "" : visitCardInfo.getPatientcode()); //  病人唯一编号
        // cardNo is filled from the birth argument.
        pairsMap.put("cardNo", birth);  //卡号
        // Without an adapter there is no selected slot, so date, weekday and regSourceid are sent
        // empty; with one, all three come from the same selected entry.
        pairsMap.put("date", adapter == null ? "" : adapter.getSelectedInfo().getDate());  //预约日期
        pairsMap.put("weekDay", adapter == null ? "" : adapter.getSelectedInfo().getWeekDay());    //周几
        pairsMap.put("description", description);   //病情描述
        // Start, end and half-day are sent blank; the slot is identified by regSourceid instead.
        pairsMap.put("startTime", "");   //开始时间
        pairsMap.put("endTime", ""); //结束时间
        pairsMap.put("amOrPm", "");  //上下午
        pairsMap.put("regSourceid", adapter == null ? "" : adapter.getSelectedInfo().getRegSourceID()); //时间段id
        pairsMap.put("medicalId", "");
        pairsMap.put("medicina", "");
        pairsMap.put("address", "");
        pairsMap.put("appId", "");// 主订单Id
        pairsMap.put("remark", "");  //备注
        pairsMap.put("submitOrderUserIdCard", user.idCard);    //申请人身份证
        pairsMap.put("payOrderUserIdCard", "");
        pairsMap.put("executeOrderUserIdCard", patient == null ? user.idCard : patient.getIdCard());//受益人身份证
        pairsMap.put("submitOrderUserAccount", user.account);  //申请人手机号
        pairsMap.put("payOrderUserAccount", "");
        pairsMap.put("executeOrderUserAccount", patient == null ? user.account : patient.getAccount());     //受益人手机号
        pairsMap.put("submitOrderUserSex", user.sex);    //申请人性别
        pairsMap.put("payOrderUserSex", "");
        pairsMap.put("executetOrderUserSex", patient == null ? user.sex : patient.getSex());  //受益人性别
        pairsMap.put("submitOrderUserBirthday", strDate);    //申请人生日
        // Family members' birthdays arrive as a timestamp string and are converted to
        // FORMAT_SHORT, matching the submitter's birthday format.
        pairsMap.put("executeOrderUserBirthday", patient == null ? strDate : DateUtils.timeStampToDateStr(patient.getBirthDayStr(), DateUtils.FORMAT_SHORT));   //受益人生日
        pairsMap.put("payOrderUserBirthday", "");
        pairsMap.put("businessType", "business_type_his");
        pairsMap.put("cardType", visitCardInfo == null ? "" : visitCardInfo.getCardType());   //卡类型
        pairsMap.put("docAccount", doctor.getAccount());
        // Unlike OrderPresenter, lineType comes from the doctor rather than being fixed.
        pairsMap.put("lineType", doctor.getLineType());
        LogUtils.e(gson.toJson(pairsMap));
        model.queryOrderDetail(new BaseSubscriber<>(context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object p) {
                        //p为BaseObjEntityV2<OrderDetail>
                        BaseObjEntityV2<OrderDetail> p1 = (BaseObjEntityV2<OrderDetail>) p;
                        if (p1 != null && p1.getMessage() != null) {
                            // The order detail is shown only when a message exists and the code is
                            // NORMAL.
                            if (p1.getCode().intValue() == ServerCode.NORMAL.code) {
                                view.showOrderDetail(p1.getMessage());
                            }
                        }
                    }
                }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object p) {
                // The error payload is cast to BaseEntityV2; when present its code goes to
                // showCount, so the view can react to a specific server code.
                BaseEntityV2 p1 = (BaseEntityV2) p;
                if (p1 != null) {
                    view.showCount(p1.getCode());
                }
            }
        }), ParamUtils.convertParam(pairsMap));
    }

    public void loadSchedule(String doctId, String date, TextView tvday) {
        // The label is updated before the request and regardless of its outcome: date is parsed in
        // FORMAT_SHORT and shown in FORMAT_SHORT_CN_NOT_DAY_CN; date itself is not sent.
        tvday.setText(DateUtils.format(DateUtils.parse(date, DateUtils.FORMAT_SHORT), DateUtils.FORMAT_SHORT_CN_NOT_DAY_CN));
        Map<String, Object> pairsMap = new HashMap<>();
        pairsMap.put("docId", doctId);
        model.queryOutpatients(new BaseSubscriber<>(context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseListEntityV2 p = (BaseListEntityV2) o;
                        // Success here is judged by the NORMAL code rather than by a non-null
                        // message, so the list is forwarded as returned.
                        if (p != null && p.getCode().intValue() == ServerCode.NORMAL.code) {
                            view.showOutpatientInfos(p.getMessage());
                        }
                    }
                }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(pairsMap));
    }
}
