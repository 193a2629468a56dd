/*
 * Payment screen that takes an order from one of three sources, named by the TYPE_FROM extra, lets
 * the user pick a payment method and hands the payment to WeChat or Alipay. init reads the intent
 * and asks the presenter for order or deal details. The presenter is handed this activity, which
 * implements PayCallback, and results come back through the show and payWith methods. Alipay runs
 * PayTask on a worker thread and posts the outcome to handler, which reads fromType, orderId,
 * orderNo and payMode on the main thread. WeChat goes through launchWxPay, which needs
 * Constants.WX_APPID set first, while the order context is saved as JSON in the other_file
 * preferences.
 */
package com.obsavan.ui.paymvp.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.PayResultData;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.AppointMentDetailOnlineActivityMvp;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServicePayResultEntity;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.homemvp.view.fragment.MyAccountFragment;
import com.obsavan.ui.myaccountmvp.entity.DealDetailInfo;
import com.obsavan.ui.myaccountmvp.entity.PayResultPram;
import com.obsavan.ui.paymvp.adapter.FamilyUserAdapter;
import com.obsavan.ui.paymvp.entity.AliPayBaseData;
import com.obsavan.ui.paymvp.entity.Constants;
import com.obsavan.ui.paymvp.entity.WxNeed;
import com.obsavan.ui.paymvp.entity.WxPayBaseData;
import com.obsavan.ui.paymvp.presenter.PayPresenter;
import com.obsavan.ui.paymvp.view.callback.PayCallback;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Bound to the pay_activity layout; the view fields below are filled by PayActivityMvp_ before
 * init runs, so nothing may touch them earlier.
 */
@EActivity(R.layout.pay_activity)
public class PayActivityMvp extends BaseActivity implements PayCallback {
    @ViewById(R.id.tv_price)
    TextView priceText; //实付款金额
    @ViewById(R.id.tv_money)
    TextView moneyText;  //服务总价
    @ViewById(R.id.lineraylayout_family)
    LinearLayout familyLayout; //亲属列表布局
    /**
     * Grid of relatives, four per row, shown only while balance payment (mode 4) is selected.
     */
    @ViewById(R.id.recyview_family_pay)
    RecyclerView familyPayRecycler;
    @ViewById(R.id.relalay_family)
    RelativeLayout familyRelative;
    @ViewById(R.id.relalay_underline)
    RelativeLayout underlineRelative;
    @ViewById(R.id.relalay_bank)
    RelativeLayout bankRelative;
    @ViewById(R.id.relalay_alipay)
    RelativeLayout alipayRelative;
    @ViewById(R.id.relalay_wx)
    RelativeLayout wxRelative;
    @ViewById(R.id.btn_commit_pay)
    Button commitButton;
    @ViewById(R.id.img_no_checked_wx)
    ImageView wxCheckImage;
    @ViewById(R.id.img_underline)
    ImageView underlineImage;
    @ViewById(R.id.img_no_checked_alipay)
    ImageView alipayCheckImage;
    @ViewById(R.id.img_no_checked_bank)
    ImageView bankCheckImage;
    @ViewById(R.id.img_no_checked_family)
    ImageView familyCheckImage;
    @ViewById(R.id.img_no_checked_underline)
    ImageView underlineCheckImage;
    @ViewById(R.id.iv_back)
    ImageView backImage;
    @ViewById(R.id.tv_title)
    TextView titleText;
    @ViewById(R.id.app_bar_layout)
    View appBarLayout;

    //支付方式 1微信支付，2支付宝支付，3银行卡支付， 4家庭签约用户余额支付
    // ，5线下支付
    private int payMode = 1;

    /**
     * Order or deal id from the order_id extra: it loads order details on the app path and deal
     * details on the account path, and it becomes DEAL_ID when the account flow ends.
     */
    private String orderId = "";

    /**
     * False until the first showOrderDetail, so the initial load only shows prices and the reload
     * triggered by commit places the order.
     */
    private boolean orderLoaded = false;

    /**
     * Set only by showOrderDetail; showWxPayInfo, showPayResult and the app branch of handler read
     * it, so they depend on that load having finished.
     */
    public OrderDetail orderDetail;

    /**
     * Signed Alipay order string, written on the main thread before payRunnable starts and read by
     * payV2 on the worker; handler ignores results while it is null.
     */
    private String payInfo;

    private String fromType; //订单来源

    /**
     * Created in init; every load, order placement and status query in this screen goes through
     * it.
     */
    public PayPresenter presenter;

    /**
     * Rebuilt for each list delivered to showFamilyList.
     */
    private FamilyUserAdapter familyAdapter;

    private FamilyUserBaseData selectedFamilyUser; //被选中的用户

    private double totalPrice;//选择的服务费用总和
    private double serviceOriginalPrice;//选择的服务原价
    /**
     * Family-doctor extras, copied into a DealDetailInfo on commit; orderNo also keys the WeChat
     * record and the service status query, and serviceName becomes the result screen's title.
     */
    private String orderNo, serviceName;

    /**
     * WeChat API handle, recreated and registered on every launchWxPay call.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI api;

    //账户支付所需字段
    private DoctorInfo doctorInfo;
    /**
     * businessType and diamondsCount come from the account-path extras and go to placeCommonOrder
     * unchanged; the family-doctor path sends "" and 0 instead.
     */
    private String businessType;
    private int diamondsCount;
    /**
     * Filled by showDealDetail; the account commit waits for it, and the account branches of
     * payWithWx and payWithAlipay read its order number and id.
     */
    private DealDetailInfo dealDetail;

    //当前用户生日
    private String birthday;

    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);
        // The presenter must exist before the fromType switch below calls into it.
        presenter = new PayPresenter(context, this);
        fromType = getIntent().getStringExtra("TYPE_FROM");
        // Missing price extras default to 0.
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
        serviceOriginalPrice = getIntent().getDoubleExtra("serviceOrginalPrice", 0);
        orderNo = getIntent().getStringExtra("orderNo");
        serviceName = getIntent().getStringExtra("serviceName");   //添加服务的时候，给价格赋值
        // Only the family-doctor path knows its prices up front; the doubles are concatenated, so
        // 99.5 shows as "99.5" and 100 as "100.0". The other paths fill these views when details
        // arrive, adding 元 to the total.
        if ("form_family_doctor".equals(fromType)) {
            moneyText.setText(serviceOriginalPrice + "");
            priceText.setText(totalPrice + "");
        }
        orderId = getIntent().getStringExtra("order_id");
        userInfo = SPUtils.getUserInfo(context);
        // Reparses the stored birthday with FORMAT_LONG and rewrites it in FORMAT_SHORT.
        birthday = DateUtils.format(DateUtils.parse(userInfo.birthday, DateUtils.FORMAT_LONG), DateUtils.FORMAT_SHORT);
        titleText.setText(R.string.tv_pay_title);
        familyPayRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        // A null or unknown TYPE_FROM skips all loading, and commit then does nothing as well.
        if (fromType != null) {
            switch (fromType) {
                case "form_pay_account":
                    // The account path keeps the doctor, business type and diamond count for the
                    // later order, then fetches the deal so that commit can proceed.
                    doctorInfo = (DoctorInfo) getIntent().getSerializableExtra("DOCTOR_INFO");
                    businessType = getIntent().getStringExtra("BUSNESS_TYPE");
                    diamondsCount = getIntent().getIntExtra("DIAMONDS_COUNT", 0);
                    presenter.loadDealDetail(orderId);
                    break;
                case "form_pay_app":
                    // First load only displays prices because orderLoaded is still false.
                    presenter.loadOrderDetail(orderId);
                    break;
                // Nothing to fetch, because the prices came with the intent.
                case "form_family_doctor":
                    break;
            }
        }
    }

    @Click({R.id.rl_left})
    void onBackClicked() {
        activityUtils.finishActivity(this);
    }

    @Click({R.id.relalay_wx})
    void onWxSelected() {
        // Each of the four non-family selectors sets payMode, marks only its own row with
        // process_ok, clears the relative choice and hides the relatives grid; keep all five
        // handlers consistent when adding a method.
        payMode = 1;
        wxCheckImage.setImageResource(R.mipmap.process_ok);
        alipayCheckImage.setImageResource(R.mipmap.process_notok);
        underlineCheckImage.setImageResource(R.mipmap.process_notok);
        bankCheckImage.setImageResource(R.mipmap.process_notok);
        familyCheckImage.setImageResource(R.mipmap.process_notok);
        // selectedFamilyUser is passed to the presenter on commit, so it is dropped for any
        // payment method other than balance.
        selectedFamilyUser = null;
        if (familyLayout.getVisibility() == View.VISIBLE) {
            familyLayout.setVisibility(View.GONE);
        }
    }

    @Click({R.id.relalay_alipay})
    void onAlipaySelected() {
        payMode = 2;
        wxCheckImage.setImageResource(R.mipmap.process_notok);
        alipayCheckImage.setImageResource(R.mipmap.process_ok);
        bankCheckImage.setImageResource(R.mipmap.process_notok);
        underlineCheckImage.setImageResource(R.mipmap.process_notok);
        familyCheckImage.setImageResource(R.mipmap.process_notok);
        selectedFamilyUser = null;
        if (familyLayout.getVisibility() == View.VISIBLE) {
            familyLayout.setVisibility(View.GONE);
        }
    }

    @Click({R.id.relalay_bank})
    void onBankSelected() {
        payMode = 3;
        wxCheckImage.setImageResource(R.mipmap.process_notok);
        alipayCheckImage.setImageResource(R.mipmap.process_notok);
        bankCheckImage.setImageResource(R.mipmap.process_ok);
        underlineCheckImage.setImageResource(R.mipmap.process_notok);
        familyCheckImage.setImageResource(R.mipmap.process_notok);
        selectedFamilyUser = null;
        if (familyLayout.getVisibility() == View.VISIBLE) {
            familyLayout.setVisibility(View.GONE);
        }
    }

    @Click({R.id.relalay_underline})
    void onUnderlineSelected() {
        payMode = 5;
        wxCheckImage.setImageResource(R.mipmap.process_notok);
        alipayCheckImage.setImageResource(R.mipmap.process_notok);
        bankCheckImage.setImageResource(R.mipmap.process_notok);
        familyCheckImage.setImageResource(R.mipmap.process_notok);
        underlineCheckImage.setImageResource(R.mipmap.process_ok);
        selectedFamilyUser = null;
        if (familyLayout.getVisibility() == View.VISIBLE) {
            familyLayout.setVisibility(View.GONE);
        }
    }

    @Click({R.id.relalay_family})
    void onFamilySelected() {
        // Balance payment keeps selectedFamilyUser, shows the grid and requests relatives with the
        // inherited pageNo and pageSize; the answer arrives in showFamilyList.
        payMode = 4;
        wxCheckImage.setImageResource(R.mipmap.process_notok);
        underlineCheckImage.setImageResource(R.mipmap.process_notok);
        alipayCheckImage.setImageResource(R.mipmap.process_notok);
        bankCheckImage.setImageResource(R.mipmap.process_notok);
        familyCheckImage.setImageResource(R.mipmap.process_ok);
        familyLayout.setVisibility(View.VISIBLE);
        presenter.loadRelatives(pageNo, pageSize);
    }

    @Click({R.id.btn_commit_pay})
    void onCommitClicked() {
        if (fromType != null) {
            switch (fromType) {
                case "form_pay_account":
                    // Does nothing until showDealDetail has delivered the deal.
                    if (dealDetail != null) {
                        presenter.placeCommonOrder(false, payMode, doctorInfo, dealDetail,
                                selectedFamilyUser, diamondsCount, businessType);
                    }
                    break;
                case "form_pay_app":
                    // Reloads the order. The second showOrderDetail sees orderLoaded as true and
                    // places the order, unless the status is no longer 1.
                    presenter.loadOrderDetail(orderId);
                    break;
                case "form_family_doctor":
                    // Builds a deal from the intent extras; only this call passes true as the
                    // first argument, and diamonds and business type go as 0 and "".
                    DealDetailInfo customDealDetailInfo = new DealDetailInfo();
                    customDealDetailInfo.setOrderNo(orderNo);
                    customDealDetailInfo.setPayMoney(totalPrice);
                    customDealDetailInfo.setTypeName(serviceName);
                    customDealDetailInfo.setDescription(serviceName);
                    // doctorInfo is filled only on the account path.
                    presenter.placeCommonOrder(true, payMode, doctorInfo,
                            customDealDetailInfo, selectedFamilyUser, 0,
                            "");
                    break;
            }
        }
    }

    //微信支付信息
    @Override
    public void showWxPayInfo(WxPayBaseData wxPayBaseData) {
        // The app id must be stored before launchWxPay, which reads it both for registerApp and
        // for the request.
        Constants.WX_APPID = wxPayBaseData.getCertificate().getAppid();
        launchWxPay(wxPayBaseData);
        Map<String, String> needMap = new HashMap<>();
        // The WxNeed for an app order carries the loaded order's number, status and parent id with
        // source type_from_app. It is saved as JSON under WXNEED in the other_file preferences;
        // this class never reads it back.
        WxNeed wxNeed = new WxNeed
                (orderDetail.getOrderNo(), orderDetail.getPayStatus(),
                        orderDetail.getParentId(), true, "", "", "type_from_app", 0);
        String WX_NEED = gson.toJson(wxNeed);
        needMap.put("WXNEED", WX_NEED);
        SPUtils.saveDatas(context, "other_file", 0, needMap);
    }

    //支付宝支付信息
    @Override
    public void showAliPayInfo(AliPayBaseData aliPayBaseData) {
        // payV2 blocks, so it runs on a worker thread, and the result returns through handler.
        payInfo = aliPayBaseData.getCertificate();
        new Thread(payRunnable).start();
    }

    @Override
    public void payWithWx(WxPayBaseData wxPayBaseData) {
        // Only the account and family-doctor sources pay here; any other value, including null,
        // does nothing.
        if (fromType != null) {
            switch (fromType) {
                case "form_pay_account":
                    Map<String, String> postParamMap = new HashMap<>();
                    // Payment-type code 2 here goes with WeChat, while the Alipay account branch
                    // uses 1; it is stored as JSON under ACCOUNT before the launch.
                    PayResultPram prepayResultPram = new PayResultPram
                            (2, dealDetail.getOrderNo(), dealDetail.getId());
                    String PAY_RESULT_PARAM = gson.toJson(prepayResultPram);
                    postParamMap.put("ACCOUNT", PAY_RESULT_PARAM);
                    SPUtils.saveDatas(context, "other_file", 0, postParamMap);
                    Constants.WX_APPID = wxPayBaseData.getCertificate().getAppid();
                    launchWxPay(wxPayBaseData);
                    Map<String, String> needMap = new HashMap<>();
                    // The account WxNeed carries status 2, the businessType and orderId as the
                    // deal id.
                    WxNeed wxNeed = new WxNeed
                            (dealDetail.getOrderNo(), 2, "",
                                    false, businessType, orderId, "type_from_account", 0);
                    String WX_NEED = gson.toJson(wxNeed);
                    needMap.put("WXNEED", WX_NEED);
                    SPUtils.saveDatas(context, "other_file", 0, needMap);
                    break;
                case "form_family_doctor":
                    Map<String, String> needParamMap = new HashMap<>();
                    // The family-doctor WxNeed is saved before the launch and also carries
                    // payMode.
                    WxNeed wxNeedParam = new WxNeed
                            (orderNo, 0, "",
                                    true, "", "", "type_from_family_doctor", payMode);
                    String WX_NEED_PARAM = gson.toJson(wxNeedParam);
                    needParamMap.put("WXNEED", WX_NEED_PARAM);
                    SPUtils.saveDatas(context, "other_file", 0, needParamMap);
                    Constants.WX_APPID = wxPayBaseData.getCertificate().getAppid();
                    launchWxPay(wxPayBaseData);
                    break;
            }
        }
    }

    @Override
    public void payWithAlipay(AliPayBaseData aliPayBaseData) {
        if (fromType != null) {
            switch (fromType) {
                // Same ACCOUNT record as the WeChat branch, but with code 1, then the Alipay
                // worker starts.
                case "form_pay_account":
                    Map<String, String> needMap = new HashMap<>();
                    PayResultPram prepayResultPram = new PayResultPram
                            (1, dealDetail.getOrderNo(), dealDetail.getId());
                    String PAY_RESULT_PARAM = gson.toJson(prepayResultPram);
                    needMap.put("ACCOUNT", PAY_RESULT_PARAM);
                    SPUtils.saveDatas(context, "other_file", 0, needMap);
                    payInfo = aliPayBaseData.getCertificate();
                    new Thread(payRunnable).start();
                    break;
                case "form_family_doctor":
                    // Same worker-thread launch, without the ACCOUNT record.
                    payInfo = aliPayBaseData.getCertificate();
                    new Thread(payRunnable).start();
                    break;
            }
        }
    }

    @Override
    public void showOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        // The total gets 元 appended; the real price is shown bare.
        moneyText.setText(this.orderDetail.getTotalPrice() + "元");
        priceText.setText(this.orderDetail.getRealTotalPrice() + "");
        // Any status other than 1, which showPayResult treats as unpaid, opens the parent order's
        // detail screen and closes this one.
        if (this.orderDetail.getPayStatus() != 1) {
            extras = new Bundle();
            extras.putSerializable("order_id", this.orderDetail.getParentId());
            Navigator.openOrderDetail(context, extras);
            activityUtils.finishActivity(this);
        } else {
            // 首次加载只记录状态，再次加载（提交支付）时才下单
            if (orderLoaded) {
                presenter.placeOrder(payMode, this.orderDetail, selectedFamilyUser);
            } else {
                orderLoaded = true;
            }
        }
    }

    @Override
    public void showDealDetail(DealDetailInfo dealDetailInfo) {
        dealDetail = dealDetailInfo;
        // Both labels show payMoney.
        moneyText.setText(dealDetail.getPayMoney() + "元");
        priceText.setText(dealDetail.getPayMoney() + "");
    }

    @Override
    public void showFamilyList(List<ConnFamilyListData> familyList) {
        // The first entry is dropped and the new first is preselected, each only when present, and
        // a blank entry is appended at the end.
        if (!familyList.isEmpty()) familyList.remove(0);
        if (!familyList.isEmpty()) familyList.get(0).setChecked(true);
        // Example: [X, A, B] becomes [A checked, B, blank], and an empty list becomes just
        // [blank]. The caller's list is changed in place.
        ConnFamilyListData data = new ConnFamilyListData();
        familyList.add(data);
        familyAdapter = new FamilyUserAdapter(context, familyList, false);

        familyPayRecycler.setAdapter(familyAdapter);
    }

    @Override
    public void showFamilyUser(FamilyUserBaseData familyUserBaseData) {
    }

    @Override
    public void showPayResult(PayResultData resultData) {
        // Statuses other than 1, 9 and 2 are ignored.
        switch (resultData.getPayStatus()) {
            case "1":
                toastUtils.shortToast("未支付!");
                break;
            case "9":
                toastUtils.shortToast(R.string.tv_pay_success);
                // On success the appointment detail screen is flagged to refresh, then the parent
                // order opens and this screen closes.
                AppointMentDetailOnlineActivityMvp.needsRefresh = true;
                Bundle bundle = new Bundle();
                bundle.putSerializable("order_id", orderDetail.getParentId());
                Navigator.openOrderDetail(context, bundle);
                activityUtils.finishActivity(this);
                break;
            case "2":
                toastUtils.shortToast(R.string.tv_pay_faild);
                break;
        }
    }

    /**
     * Runs on the thread started by showAliPayInfo or payWithAlipay; unless payMode is 2 it posts
     * nothing, so handler never hears back.
     */
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // 构造PayTask 对象
            Message msg = new Message();
            if (payMode == 2) {
                PayTask alipay = new PayTask(((Activity) context));
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);
                // 18 is the only what value handler acts on.
                msg.what = 18;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * No-argument Handler created with the activity on the main thread, so handleMessage runs
     * there and can safely show toasts and open screens.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 18) {
                // Results are ignored when no Alipay order string was set.
                if (payInfo != null) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    String resultStatus = resultMap.get("resultStatus");
                    // resultStatus follows the Alipay SDK codes: 9000 success, 6001 cancelled,
                    // 4000 failed, 6002 network error, 8000 pending, 5000 duplicate.
                    switch (resultStatus) {
                        case "9000":
                            // Only the app path follows success with a server status check; the
                            // account path just shows a toast.
                            if (fromType.equals("form_pay_account")) {
                                toastUtils.shortToast("支付成功");
                            } else if (fromType.equals("form_pay_app")) {
                                presenter.queryPayStatus(orderDetail);
                            }
                            break;
                        case "6001":
                            toastUtils.shortToast("支付取消");
                            break;
                        case "4000":
                            toastUtils.shortToast("支付失败");
                            break;
                        case "6002":
                            toastUtils.shortToast("网络连接出错");
                            break;
                        case "8000":
                            toastUtils.shortToast("正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                            break;
                        case "5000":
                            toastUtils.shortToast("重复请求");
                            break;
                        default:
                            toastUtils.shortToast("其他支付错误");
                            break;
                    }
                    // Runs for every status code: the account path always flags the account page,
                    // opens the deal and closes, and the family-doctor path always queries the
                    // service status.
                    if (fromType.equals("form_pay_account")) {
                        MyAccountFragment.needReload = true;
                        Bundle bun_p = new Bundle();
                        bun_p.putSerializable("DEAL_ID", orderId);
                        //更新账户页面
                        Navigator.openDealDetail(context, bun_p);
                        activityUtils.finishActivity(PayActivityMvp.this);
                    } else if (!fromType.equals("form_pay_app") && fromType.equals("form_family_doctor")) {
                        // The third argument maps payMode to a payment-type code: 1 (WeChat) gives
                        // 2, and anything else, such as Alipay's 2, gives 1.
                        presenter.queryServicePayStatus(orderNo,0,payMode==1? 2:1);
                    }
                }
            }
        }
    };

    private void launchWxPay(WxPayBaseData wxPayBaseData) {

        // Requires Constants.WX_APPID to be set by the caller, since both registerApp and
        // request.appId read it.
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(Constants.WX_APPID);

        // Every field comes from the server certificate; prepayId and timeStamp are turned into
        // strings by concatenation.
        com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
        request.appId = Constants.WX_APPID;
        request.partnerId = wxPayBaseData.getCertificate().getPartnerid();
        request.prepayId = wxPayBaseData.getCertificate().getPrepayid() + "";
        request.packageValue = wxPayBaseData.getCertificate().getPackageX();
        request.nonceStr = wxPayBaseData.getCertificate().getNoncestr();
        request.sign = wxPayBaseData.getCertificate().getSign();
        request.timeStamp = wxPayBaseData.getCertificate().getTimestamp() + "";
        api.sendReq(request);
    }

    @Override
    public void showServicePayResult(ServicePayResultEntity entity) {
        // Only 9 and 2 leave the screen, and both open the service result screen: 9 passes
        // serviceName as title, while 2 passes no extras.
        switch (entity.getPayStatus()) {
            case "1":
                toastUtils.shortToast("未支付!");
                break;
            case "4":
                toastUtils.shortToast("未支超时!");
                break;
            case "10":
                toastUtils.shortToast("未支失败!");
                break;
            case "9":
                toastUtils.shortToast("支付成功!");
                extras = new Bundle();
                extras.putSerializable("title", serviceName);
                Navigator.openServiceResult(context, extras);
                // Closes by the PayActivityMvp_ class rather than by this instance.
                activityUtils.finishActivity(PayActivityMvp_.class);
                break;
            case "2":
                toastUtils.shortToast("代付成功!");
                Navigator.openServiceResult(context, null);
                activityUtils.finishActivity(PayActivityMvp_.class);
                break;
        }
    }
}
