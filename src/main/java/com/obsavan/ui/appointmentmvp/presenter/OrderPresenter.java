/*
 * Drives the appointment order screens: loading one order's detail, its waiting-queue info,
 * payment data and results, its check address list, cancelling it, and submitting a follow-up
 * order built from a loaded detail. Each method puts request keys in a map, converts it with
 * ParamUtils and hands it to an AppointmentModel call with a BaseSubscriber. The subscriber's
 * onNext casts the reply and forwards its message to one AppointmentCallback method. The stored
 * user, read in the constructor, is used only by submitOrder, which also uses the shared Gson to
 * serialize the medicine list. An AppDetail obtained through loadDetail is the input that
 * loadOrderData and submitOrder expect.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.entity.AppDetail;
import com.obsavan.ui.appointmentmvp.entity.OrderData;
import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.PayDetail;
import com.obsavan.ui.appointmentmvp.entity.PayResultData;
import com.obsavan.ui.appointmentmvp.entity.WaitNum;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.AppointmentCallback;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServicePayResultEntity;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:订单信息
 */
public class OrderPresenter {
    private AppointmentModel model;
    private AppointmentCallback view;
    private Context context;
    private User user;
    /**
     * Shared serializer, created once and used by submitOrder to turn the PayDetail medicine list
     * into a JSON string.
     */
    private Gson gson;

    public OrderPresenter(Context context, AppointmentCallback view) {
        this.context = context;
        this.view = view;
        user = SPUtils.getUserInfo(context);
        model = new AppointmentModel();
        gson = new Gson();
    }

    //进入订单详情
    public void loadDetail(String id) {
        Map<String, Object> pairsMap = new HashMap<>();
        // The order is looked up by its id alone; the resulting AppDetail is what loadOrderData
        // and submitOrder later read their fields from.
        pairsMap.put("id", id);
        model.queryAppDetail(new BaseSubscriber<>(context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        //o为BaseObjEntityV2<AppDetail>
                        BaseObjEntityV2<AppDetail> p = (BaseObjEntityV2<AppDetail>) o;
                        // A null reply or a reply without a message is dropped silently, so the
                        // view keeps whatever detail it already shows.
                        if (p != null && p.getMessage() != null) {
                            view.showAppDetail(p.getMessage());
                        }
                    }
                }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(pairsMap));
    }

    // 查询候诊信息
    public void loadWaitNum(String appId) {
        Map<String, Object> pairsMap = new HashMap<>();
        // Waiting info is keyed by appId, not by the order id used in loadDetail.
        pairsMap.put("appId", appId);
        model.queryWaitNum(new BaseSubscriber<>(context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        //o为BaseObjEntityV2<WaitNum>
                        BaseObjEntityV2<WaitNum> p = (BaseObjEntityV2<WaitNum>) o;
                        if (p != null && p.getMessage() != null) {
                            // Passes the WaitNum message straight through; the view interprets the
                            // queue figures.
                            view.showWaitNum(p.getMessage());
                        }
                    }
                }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(pairsMap));
    }

    //取消订单
    public void cancelOrder(String appId) {
        Map<String, Object> pairsMap = new HashMap<>();
        pairsMap.put("appId", appId);
        model.queryQueueNum(new BaseSubscriber<>(context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseObjEntityV2 p = (BaseObjEntityV2) o;
                        // Success is judged only by a NORMAL code; the message is not read, and
                        // onDone tells the view the cancel went through.
                        if (p.getCode().intValue() == ServerCode.NORMAL.code) {
                            view.onDone();
                        }
                    }
                }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(pairsMap));
    }

    //获取检查患者列表
    public void loadPatientList(String appId, String title) {
        Map<String, Object> pairsMap = new HashMap<>();
        pairsMap.put("appId", appId);
        model.queryCheckAddresses(new BaseSubscriber<>(context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseListEntityV2 p = (BaseListEntityV2) o;
                        // An empty list is treated like no reply, so showCheckAddressesWithTitle
                        // is only called with at least one address.
                        if (p != null && p.getMessage() != null && p.getMessage().size() > 0) {
                            // title is not sent to the server; it is carried into the callback so
                            // the view can label the list it asked for.
                            view.showCheckAddressesWithTitle(p.getMessage(), title);
                        }
                    }
                }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(pairsMap));
    }

    //获取订单支付图表
    public void loadOrderData(AppDetail appDetail) {
        Map<String, Object> pairsMap = new HashMap<>();
        // Four identifiers from the loaded detail select the payment data; note the order's id is
        // sent under the key id.
        pairsMap.put("appId", appDetail.getAppId());
        pairsMap.put("hospOrderNo", appDetail.getHospOrderNo());
        pairsMap.put("hospType", appDetail.getHospType());
        pairsMap.put("id", appDetail.getOrderId());
        model.queryOrderData(new BaseSubscriber<>(context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        //o为BaseObjEntityV2<OrderData>
                        BaseObjEntityV2<OrderData> p = (BaseObjEntityV2<OrderData>) o;
                        if (p != null && p.getMessage() != null) {
                            view.showOrderData(p.getMessage());
                        }
                    }
                }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(pairsMap));
    }

    //获取支付结果
    public void loadPayResult(String orderNo, int payStatus) {
        Map<String, Object> pairsMap = new HashMap<>();
        pairsMap.put("orderNo", orderNo);
        // payStatus is forwarded as given by the caller; the presenter does not check or map it.
        pairsMap.put("payStatus", payStatus);
        model.queryPayResult(new BaseSubscriber<>(context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        //o为BaseObjEntityV2<PayResultData>
                        BaseObjEntityV2<PayResultData> p = (BaseObjEntityV2<PayResultData>) o;
                        if (p != null && p.getMessage() != null) {
                            // Only a non-null PayResultData message reaches showPayResult.
                            view.showPayResult(p.getMessage());
                        }
                    }
                }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(pairsMap));
    }

    // 慢病服务支付成功 结果
    public void loadServicePayResult(String outTradeNo, int payStatus, int payWay) {
        Map<String, Object> pairsMap = new HashMap<>();
        // Service payments are identified by outTradeNo plus pay way and status, unlike
        // loadPayResult which uses orderNo.
        pairsMap.put("outTradeNo", outTradeNo);
        pairsMap.put("payWay", payWay);
        pairsMap.put("payStatus", payStatus);
        model.queryServicePayResult(new BaseSubscriber<>(context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        //o为BaseObjEntityV2<ServicePayResultEntity>
                        BaseObjEntityV2<ServicePayResultEntity> p = (BaseObjEntityV2<ServicePayResultEntity>) o;
                        if (p != null && p.getMessage() != null) {
                            // The ServicePayResultEntity message is forwarded unchanged to
                            // showServicePayResult.
                            view.showServicePayResult(p.getMessage());
                        }
                    }
                }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(pairsMap));
    }

    /**
     * 提交订单
     * @param patient   //预约详情类
     * @param payDetail //开药提示类
     * @param address   //建议检查路径地址
     * @param totalPrice //挂号费
     * @param flag      //true 检查订单  false 医疗订单
     */
    public void submitOrder(AppDetail patient, PayDetail payDetail, String address, BigDecimal totalPrice, boolean flag) {
        // Submitter birthday is parsed from the stored user in FORMAT_LONG and rewritten in
        // FORMAT_SHORT before being sent.
        String strDate = DateUtils.format(DateUtils.parse(user.birthday, DateUtils.FORMAT_LONG), DateUtils.FORMAT_SHORT);
        Map<String, Object> pairsMap = new HashMap<>();
        // No PayDetail means a plain appointment order whatever flag says; with a PayDetail, flag
        // true gives type_check and false gives type_medical.
        pairsMap.put("orderType", payDetail == null ? "type_app" : flag ? "type_check" : "type_medical");
        pairsMap.put("hospId", patient.getHospId());
        pairsMap.put("hospName", patient.getHospName());
        pairsMap.put("hospType", patient.getHospType());
        pairsMap.put("hospAddress", patient.getAddress());
        pairsMap.put("hospOrderNo", patient.getHospOrderNo());
        pairsMap.put("docId", patient.getDocId());
        pairsMap.put("docName", patient.getName());
        // Submitter fields come from the stored user, while the execute fields below come from the
        // detail, so the applicant and the beneficiary may differ.
        pairsMap.put("submitOrderUserId", user.userId);  //申请人id
        pairsMap.put("submitOrderUserName", user.realName);   //申请人名字
        // Payer id, name, type, id card, account, sex and birthday are all sent empty at
        // submission time.
        pairsMap.put("payOrderUserId", "");  //支付人id
        pairsMap.put("payOrderUserName", ""); //支付人名字
        pairsMap.put("executeUserId", patient.getAppUserId());    //受益人id
        pairsMap.put("executeUserName", patient.getAppUserName());  //受益人名字
        // The same BigDecimal is sent as both totalPrice and realTotalPrice, so no discount is
        // applied here.
        pairsMap.put("totalPrice", totalPrice);  //金额
        pairsMap.put("secId", patient.getSecId());
        pairsMap.put("secName", patient.getSecName());
        pairsMap.put("realTotalPrice", totalPrice);//实际金额
        pairsMap.put("submitOrderUserType", "type_user");
        pairsMap.put("payOrderUserType", "");
        pairsMap.put("executeUserType", "type_user");
        pairsMap.put("cardNo", patient.getCardNo());    //卡号
        pairsMap.put("date", patient.getDate());
        pairsMap.put("weekDay", patient.getWeekDay());
        pairsMap.put("description", patient.getDescription());
        pairsMap.put("startTime", patient.getStartTime());
        pairsMap.put("endTime", patient.getEndTime());
        pairsMap.put("amOrPm", patient.getAmOrPm());
        // A null or empty address is normalised to an empty string rather than sent as null.
        pairsMap.put("address", TextUtils.isEmpty(address) ? "" : address);
        pairsMap.put("appId", patient.getAppId());
        pairsMap.put("orderId", patient.getOrderId());
        pairsMap.put("remark", patient.getRemark());
        pairsMap.put("submitOrderUserIdCard", user.idCard);    //申请人身份证号
        pairsMap.put("payOrderUserIdCard", "");
        pairsMap.put("executeOrderUserIdCard", patient.getAppUserIdCard());//受益人身份证号
        pairsMap.put("submitOrderUserAccount", user.account);  //申请人手机号
        pairsMap.put("payOrderUserAccount", "");
        pairsMap.put("executeOrderUserAccount", patient.getAppUserAccount());     //受益人手机号
        pairsMap.put("submitOrderUserSex", user.sex);
        pairsMap.put("payOrderUserSex", "");
        pairsMap.put("executetOrderUserSex", patient.getAppUserSex());    //受益人性别
        pairsMap.put("submitOrderUserBirthday", strDate);
        pairsMap.put("executeOrderUserBirthday", patient.getAppUserBirthday());   //受益人生日
        pairsMap.put("payOrderUserBirthday", "");
        pairsMap.put("businessType", "business_type_his");
        pairsMap.put("cardType", patient.getCardType());  //卡类型
        pairsMap.put("docAccount", patient.getDocAccount());
        pairsMap.put("foreignId", patient.getForeignId());  //门诊安排ID
        // patientCode, regSourceid and medicalId are always blank for this follow-up order.
        pairsMap.put("patientCode", "");
        pairsMap.put("regSourceid", "");
        pairsMap.put("medicalId", "");
        // The medicine list is sent as a JSON string produced by Gson; without a PayDetail the
        // field is an empty string.
        pairsMap.put("medicina", payDetail == null ? "" : gson.toJson(payDetail.getMeList()));

        // lineType is fixed to type_online here.
        pairsMap.put("lineType", "type_online");
        model.queryOrderDetail(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object p) {
                BaseObjEntityV2<OrderDetail> p1 = (BaseObjEntityV2<OrderDetail>) p;
                if (p1 != null && p1.getMessage() != null) {
                    // The view only gets the new OrderDetail when a message is present and the
                    // code is NORMAL.
                    if (p1.getCode().intValue() == ServerCode.NORMAL.code) {
                        view.showOrderDetail(p1.getMessage());
                    }
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object p) {

            }
        }), ParamUtils.convertParam(pairsMap));
    }
}
