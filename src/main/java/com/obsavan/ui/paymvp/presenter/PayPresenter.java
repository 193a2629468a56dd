/*
 * Builds request parameter maps for payment, order and family-user calls, hands each one to
 * PayController together with a new BaseSubscriber, and passes any non-null response message to
 * the PayCallback view. The constructor reads the stored user once and reformats their birthday.
 * placeOrder and placeCommonOrder fall back to that user whenever no family payer is given. Both
 * place-order methods fill the map first and then pick the request by payWayId. A request is sent
 * only for ids 1 and 2. All error listeners are empty, so the view gets no call when a request
 * fails.
 */
package com.obsavan.ui.paymvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.PayResultData;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServicePayResultEntity;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.myaccountmvp.entity.DealDetailInfo;
import com.obsavan.ui.paymvp.PayController;
import com.obsavan.ui.paymvp.entity.AliPayBaseData;
import com.obsavan.ui.paymvp.entity.WxPayBaseData;
import com.obsavan.ui.paymvp.view.callback.PayCallback;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.utils.FirstWord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PayPresenter {
    /**
     * Shared by every load, query and place method. Each call passes a fresh subscriber and the
     * converted parameter map.
     */
    private PayController model;

    private Context context;
    private PayCallback view;

    /**
     * Assigned only in the constructor. It is the default payer and, in placeCommonOrder, always
     * the ordering user.
     */
    private User user;
    /**
     * The stored user's birthday, reformatted once from the long format to the short format.
     * placeOrder uses it as the payer birthday when no family member pays.
     */
    private String birthday;
    private Gson gson;

    public PayPresenter(Context context, PayCallback view) {
        this.context = context;
        this.view = view;
        user = SPUtils.getUserInfo(context);
        // The birthday is parsed with FORMAT_LONG, so it depends on the stored user's birthday
        // string being in that format.
        birthday = DateUtils.format(DateUtils.parse(user.birthday, DateUtils.FORMAT_LONG), DateUtils.FORMAT_SHORT);
        gson = new Gson();
        model = new PayController();
    }

    /**
     * Pays for an appointment-style order. Order fields come from mOrderDetail, and payer fields
     * come from baseData, or from the logged-in user when baseData is null.
     */
    public void placeOrder(int payWayId, OrderDetail mOrderDetail, FamilyUserBaseData baseData) {
        // 请求参数
        Map<String, Object> params = new HashMap<>();
        // 构造请求参数
        switch (payWayId) {
            // Maps screen ids to server payWay codes. Ids 1 and 2 are swapped (1→"2", 2→"1"), and
            // ids 3 to 5 pass through unchanged. orderPayType is 1 for ids 1 to 3, 2 for id 4 and
            // 3 for id 5. Only id 1 gets an absolute expiry from buildExpireTime; the others send
            // the relative "30m". Any other id leaves these four keys out of the map.
            case 1:
                params.put("payWay", "2");
                params.put("payType", "1");
                params.put("timeExpire", buildExpireTime());
                params.put("orderPayType", 1);
                break;
            case 2:
                params.put("payWay", "1");
                params.put("payType", "1");
                params.put("timeExpire", "30m");
                params.put("orderPayType", 1);
                break;
            case 3:
                params.put("payWay", "3");
                params.put("payType", "1");
                params.put("timeExpire", "30m");
                params.put("orderPayType", 1);
                break;
            case 4:
                params.put("payWay", "4");
                params.put("payType", "1");
                params.put("timeExpire", "30m");
                params.put("orderPayType", 2);
                break;
            case 5:
                params.put("payWay", "5");
                params.put("payType", "1");
                params.put("timeExpire", "30m");
                params.put("orderPayType", 3);
                break;
        }
        params.put("userId", mOrderDetail.getSubmitOrderUserId());//下单人的id
        params.put("account", mOrderDetail.getSubmitOrderUserAccount());//下单人账号
        params.put("outTradeNo", mOrderDetail.getOrderNo());
        params.put("subject", mOrderDetail.getOrderTitle());//商品描述
        // The price is multiplied by 100 and rounded so floating error cannot lose a fen. For
        // example, 19.9 becomes 1990 and is sent as 1990.0, because the result is cast back to
        // double.
        params.put("totalFee", (double) Math.round(mOrderDetail.getRealTotalPrice() * 100.0));//订单总金额，单位为分

        params.put("hospId", mOrderDetail.getHospId());//就诊医院ID
        params.put("hospName", mOrderDetail.getHospName());//就诊医院名称
        params.put("hospType", mOrderDetail.getHospType());//就诊医院类型
        params.put("orderType", mOrderDetail.getOrderType());//订单类型
        params.put("orderCreateDate", DateUtils.timeStampToDateStr(mOrderDetail.getCreateTime(), DateUtils.FORMAT_LONG));//订单开始时间
        params.put("orderStatus", mOrderDetail.getOrderStatus());//订单状态
        params.put("relevanceHospOutTradeNo", mOrderDetail.getHospOrderNo());//医院订单号
        params.put("seeDoctorUserId", mOrderDetail.getExecuteUserId());//就诊人id
        params.put("seeDoctorAccount", mOrderDetail.getExecuteOrderUserAccount());//就诊人账号
        params.put("serviceStatus", mOrderDetail.getStatus());//诊疗状态
        // The payer fields below all switch on the same test. They describe the family member when
        // baseData is present and the logged-in user otherwise, so name, id card, sex and birthday
        // always belong to one person.
        params.put("payUserId", baseData == null ? user.userId : baseData.getUserId());//"支付用户ID"
        params.put("payUserAccount", baseData == null ? user.account : baseData.getAccount());//支付人账号
        params.put("serviceDoctorAccount", mOrderDetail.getDocAccount());//医生账号
        params.put("payUserName", baseData == null ? user.realName : baseData.getName());//支付用户姓名
        params.put("serviceDoctorName", mOrderDetail.getDocName());//服务医生名字
        params.put("downOrderUserName", mOrderDetail.getSubmitOrderUserName());//下单用户姓名
        params.put("seeDoctorUserName", mOrderDetail.getExecuteUserName());//就诊人姓名
        params.put("payOrderUserType", "type_user");//支付人类型

        // The payer's name is passed through FirstWord.cn2pyV2 for this field.
        params.put("payOrderUserLatterName", baseData == null ? FirstWord.cn2pyV2(user.realName) : FirstWord.cn2pyV2(baseData.getName()));
        params.put("payOrderUserIdCard", baseData == null ? user.idCard : baseData.getIdCard());
        params.put("payOrderUserSex", baseData == null ? user.sex : baseData.getSex());
        // A family member's birthday arrives as a timestamp and is formatted to FORMAT_SHORT,
        // which matches the format of the precomputed birthday used for the logged-in user.
        params.put("payOrderUserBirthday", baseData == null ? birthday : DateUtils.timeStampToDateStr(baseData.getBirthDayStr(), DateUtils.FORMAT_SHORT));

        // 根据支付方式来进行不同的请求
        switch (payWayId) {
            case 1:// 微信支付
                model.requestWxPay(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        // The unchecked cast assumes this subscriber receives the WxPayBaseData
                        // wrapper from requestWxPay. A null wrapper or a null message is ignored.
                        BaseObjEntityV2<WxPayBaseData> wxPayBaseData = (BaseObjEntityV2<WxPayBaseData>) o;
                        if (wxPayBaseData != null && wxPayBaseData.getMessage() != null) {
                            view.showWxPayInfo(wxPayBaseData.getMessage());
                        }
                    }
                }, new SubscriberOnErrorListener() {
                    // Empty on purpose in effect: a failed pre-order produces no view callback.
                    @Override
                    public void onError(Object o) {
                    }
                }), ParamUtils.convertParam(params));
                break;
            case 2:// 支付宝支付
                model.requestAliPay(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseObjEntityV2<AliPayBaseData> aliPayBaseData = (BaseObjEntityV2<AliPayBaseData>) o;
                        if (aliPayBaseData != null && aliPayBaseData.getMessage() != null) {
                            view.showAliPayInfo(aliPayBaseData.getMessage());
                        }
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object o) {
                    }
                }), ParamUtils.convertParam(params));
                break;
        }
    }

    /**
     * @param isDoc     是否是医生的钻石
     * @param payWayId  支付方式
     * @param doctor    医生的信息
     * @param mDealInfo 交易详情
     * @param baseData  家属支付的信息
     * @param payType   交易凭证
     * @param content   业务类型
     */
    public void placeCommonOrder(boolean isDoc,
                                 int payWayId,
                                 DoctorInfo doctor,
                                 DealDetailInfo mDealInfo,
                                 FamilyUserBaseData baseData,
                                 int payType,
                                 String content) {
        // Describes the payer, the ordering user and the doctor. This map reaches the server only
        // as the otherParams JSON, and only when isDoc is false.
        Map<String, Object> params = new HashMap<>();

        // The payer is the family member when baseData is given, and otherwise the logged-in user.
        params.put("payUserId",baseData != null ? baseData.getUserId() : user.userId);
        params.put("payUserType","type_user");
        params.put("payUserName",baseData != null ? baseData.getName() :user.realName);
        params.put("payUserAccount",baseData != null ? baseData.getAccount() : user.account);

        // The ordering-user fields always describe the logged-in user, even when a family member
        // pays.
        params.put("userId",user.userId);
        params.put("userName",user.realName);
        params.put("userAccount",user.account);
        params.put("userType","type_user");

        // When doctor is null, empty strings keep these keys present, so the JSON always carries
        // the same set of fields.
        params.put("docId", doctor == null ? "" : doctor.getUserId());
        params.put("docType", "type_doc");
        params.put("docName", doctor == null ? "" : doctor.getName());
        params.put("docAccount", doctor == null ? "" : doctor.getAccount());
        params.put("businessType",content);
        params.put("tradeVoucher",payType);

        // 当前用户作为支付人
        Map otherParamsMap = new HashMap<>();
        otherParamsMap.put("payUserId",user.userId);
        otherParamsMap.put("payUserType","type_user");
        otherParamsMap.put("payUserName",user.realName);
        otherParamsMap.put("payUserAccount",user.account);

        // 公共参数
        Map<String, Object> commParams = new HashMap<>();
        // Uses the same payWay mapping as placeOrder, but this request carries no timeExpire or
        // orderPayType.
        switch (payWayId) {
            case 1:
                commParams.put("payWay", "2");
                break;
            case 2:
                commParams.put("payWay", "1");
                break;
            case 3:
                commParams.put("payWay", "3");
                break;
            case 4:
                commParams.put("payWay", "4");
                break;
            case 5:
                commParams.put("payWay", "5");
                break;
        }

        commParams.put("timestamp",DateUtils.getNow());//请求时间戳
        commParams.put("payType",1);
        commParams.put("orderNo", mDealInfo.getOrderNo());
        commParams.put("subject", mDealInfo.getTypeName());//商品描述
        commParams.put("particular",mDealInfo.getDescription());
        // Uses the same fen conversion as placeOrder, taken from the deal's payMoney.
        commParams.put("totalFee", (double) Math.round(mDealInfo.getPayMoney() * 100.0));//订单总金额，单位为分

        // isDoc selects both the appid and which map is serialized into otherParams.
        commParams.put("cdmnAppid", isDoc ? "YOUR_DOC_CDMN_APPID" : "YOUR_USER_CDMN_APPID");//固定appid
        commParams.put("otherParams", isDoc ? gson.toJson(otherParamsMap) : gson.toJson(params));//otherParams的json字符串
        commParams.put("payChannel","1");//支付渠道 默认1
        commParams.put("notifyUrl","");//通知地址
        commParams.put("sign","");//签名
        commParams.put("returnUrl", "");//支付后跳转地址

        // 根据支付方式来进行不同的请求
        switch (payWayId) {
            case 1:// 微信支付
                model.requestWxPayByDoc(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseObjEntityV2<WxPayBaseData> wxPayBaseData = (BaseObjEntityV2<WxPayBaseData>) o;
                        if (wxPayBaseData != null && wxPayBaseData.getMessage() != null) {
                            view.payWithWx(wxPayBaseData.getMessage());
                        }
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object o) {
                    }
                }), ParamUtils.convertParam(commParams));
                break;
            case 2:// 支付宝支付
                model.requestAliPayByDoc(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseObjEntityV2<AliPayBaseData> aliPayBaseData = (BaseObjEntityV2<AliPayBaseData>) o;
                        if (aliPayBaseData != null && aliPayBaseData.getMessage() != null) {
                            view.payWithAlipay(aliPayBaseData.getMessage());
                        }
                    }
                }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object o) {
                    }
                }), ParamUtils.convertParam(commParams));
                break;
        }
    }

    /**
     * Fetches one order; orderType is always "type_order" and orderNo is sent as "id". The result
     * is handed to showOrderDetail.
     */
    public void loadOrderDetail(String orderNo) {
        // 加载订单的详情
        Map<String, Object> params = new HashMap<>();
        params.put("orderType", "type_order");
        params.put("id", orderNo);
        model.requestOrderDetail(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2<OrderDetail> obj = (BaseObjEntityV2<OrderDetail>) o;
                if (obj != null && obj.getMessage() != null) {
                    view.showOrderDetail(obj.getMessage());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * Fetches one deal record by its order number sent as "id", and hands it to showDealDetail.
     */
    public void loadDealDetail(String orderNo) {
        // 加载交易的详情
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderNo);
        model.requestDealDetail(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2<DealDetailInfo> obj = (BaseObjEntityV2<DealDetailInfo>) o;
                if (obj != null && obj.getMessage() != null) {
                    view.showDealDetail(obj.getMessage());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * Requests one page of the logged-in user's relatives. The view is called only when the page
     * has at least one entry; a null or empty list produces no callback at all.
     */
    public void loadRelatives(int page, int pageSize) {
        // 获得用户关系
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        model.requestFamilyList(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BasePagerListEntityV2<ConnFamilyListData> obj = (BasePagerListEntityV2<ConnFamilyListData>) o;
                if (obj != null && obj.getMessage() != null && obj.getMessage().getList() != null && obj.getMessage().getList().size() > 0) {
                    view.showFamilyList(obj.getMessage().getList());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * Loads a user's detail for choosing the payer. A null userId loads the logged-in user's own
     * record. The result goes to showFamilyUser, whose data can then be passed as baseData to the
     * place-order methods.
     */
    public void selectFamilyUser(String userId) {
        // 获得用户的详情
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId == null ? user.userId : userId);
        model.requestFamilyUser(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2<FamilyUserBaseData> obj = (BaseObjEntityV2<FamilyUserBaseData>) o;
                if (obj != null && obj.getMessage() != null) {
                    view.showFamilyUser(obj.getMessage());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * Sends the order number together with the order's current payStatus, and hands the server's
     * answer to showPayResult.
     */
    public void queryPayStatus(OrderDetail mOrderDetail) {
        // 查询支付结果
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", mOrderDetail.getOrderNo());
        params.put("payStatus", mOrderDetail.getPayStatus());
        model.requestPayResult(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2<PayResultData> obj = (BaseObjEntityV2<PayResultData>) o;
                if (obj != null && obj.getMessage() != null) {
                    view.showPayResult(obj.getMessage());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * Returns the moment 30 minutes from now as yyyyMMddHHmmss in the device's default time zone.
     * The addition is done on epoch milliseconds, so a call at 23:50:00 rolls over to 00:20:00 on
     * the next day with the date advanced.
     */
    private String buildExpireTime() {
        long current = new Date().getTime();
        // 30 * 60 * 1000 is 1,800,000 ms. It fits in an int before being added to the long.
        current += 30 * 60 * 1000;
        SimpleDateFormat inputSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return inputSimpleDateFormat.format(current);
    }

    /**
     * Checks the pay result of a chronic-disease service payment by trade number, payWay and the
     * caller's known payStatus. The answer goes to showServicePayResult.
     */
    public void queryServicePayStatus(String outTradeNo, int payStatus, int payWay) {
        // 查询服务支付结果
        Map<String, Object> params = new HashMap<>();
        params.put("outTradeNo", outTradeNo);
        params.put("payWay", payWay);
        params.put("payStatus", payStatus);
        model.requestServicePayResult(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2<ServicePayResultEntity> obj = (BaseObjEntityV2<ServicePayResultEntity>) o;
                if (obj != null && obj.getMessage() != null) {
                    view.showServicePayResult(obj.getMessage());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
            }
        }), ParamUtils.convertParam(params));
    }
}
