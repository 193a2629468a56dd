/*
 * Receives the WeChat pay SDK's response, shows a toast for its result, then routes the user by
 * the pending payment record stored under "WXNEED". onCreate and onNewIntent both pass their
 * intent to wxApi.handleIntent, which calls back onResp on this handler. onResp maps
 * wxNeed.getTypeFrom() to a branch. The family-doctor and appointment branches ask OrderPresenter
 * for the order's pay status, which comes back through showServicePayResult or showPayResult. The
 * account branch opens the deal detail directly.
 */
package com.obsavan.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.presenter.OrderPresenter;
import com.obsavan.ui.appointmentmvp.entity.AppDetail;
import com.obsavan.ui.appointmentmvp.entity.CheckAddress;
import com.obsavan.ui.appointmentmvp.entity.OrderData;
import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.PayResultData;
import com.obsavan.ui.appointmentmvp.entity.WaitNum;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.AppointMentOnlineActivityMvp;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.AppointmentCallback;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServicePayResultEntity;
import com.obsavan.ui.homemvp.view.fragment.MyAccountFragment;
import com.obsavan.ui.paymvp.entity.Constants;
import com.obsavan.ui.paymvp.entity.WxNeed;
import com.obsavan.ui.paymvp.view.activity.PayActivityMvp_;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXPayEntryActivity extends BaseActivity implements AppointmentCallback, IWXAPIEventHandler {
    /**
     * Set in onCreate; onNewIntent reuses it to dispatch later intents to this handler.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    private OrderPresenter presenter;
    /**
     * Read once in onCreate from the "other_file" preferences under "WXNEED". When it is null,
     * onResp finishes right after the toast.
     */
    private WxNeed wxNeed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter and wxNeed are set before handleIntent runs, because handleIntent can call
        // onResp, which reads both.
        presenter = new OrderPresenter(context, this);
        user = SPUtils.getUserInfo(context);
        wxNeed = gson.fromJson(SPUtils.getDatas(context, "other_file", 0, "WXNEED"), new TypeToken<WxNeed>() {
        }.getType());
        wxApi = WXAPIFactory.createWXAPI(this, Constants.WX_APPID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {

    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        ToastUtils instance = ToastUtils.getInstance(this);
        LogUtils.e("WXPayEntryActivity---" + System.currentTimeMillis(), resp);
        // Only responses whose getType() is 5 are handled. Any other response goes straight to finishing
        // the activity.
        if (resp.getType() == 5) {
            // resp.errCode of 0 shows success and -1 shows an error. Every other value gets the
            // cancelled toast.
            if (resp.errCode == 0) {
                instance.shortToast("支付成功");
            } else if (resp.errCode == -1) {
                instance.shortToast("支付异常");
            } else {
                instance.shortToast("支付取消");
            }
            // With no stored payment record there is nothing to route, so the activity finishes
            // straight after the toast.
            if (wxNeed == null) {
                appManager.finishActivity(this);
                return;
            }
            // Starts at -1, so a type string matching no case selects no branch below and control
            // goes to finishActivity. For example, "type_from_account" maps to 2 and takes the
            // deal-detail branch.
            int typeFrom = -1;
            switch (wxNeed.getTypeFrom()) {
                case "type_from_app":
                    typeFrom = 1;
                    break;
                case "type_from_account":
                    typeFrom = 2;
                    break;
                case "type_from_family_doctor":
                    typeFrom = 0;
                    break;
            }
            switch (typeFrom) {
                case 0:
                    //家庭医生
                    if (wxNeed != null && wxNeed.getTypeFrom().equals("type_from_family_doctor")) {
                        // Queried whatever resp.errCode was. The result comes back in
                        // showServicePayResult.
                        presenter.loadServicePayResult(wxNeed.getOrderNo(), 0, 2);
                    }
                    break;
                case 1:
                    //预约挂号
                    if (wxNeed != null && wxNeed.isNeedGetPay() && wxNeed.getTypeFrom().equals("type_from_app")) {
                        // Queried only when isNeedGetPay() is true; the status comes back in
                        // showPayResult.
                        presenter.loadPayResult(wxNeed.getOrderNo(), wxNeed.getPayStatus());
                    }
                    break;
                case 2:
                    //交易账户
                    if (wxNeed != null && !wxNeed.isNeedGetPay()) {
                        // The reload flag is set before the deal detail opens, and PayActivityMvp_
                        // is closed along with this activity.
                        MyAccountFragment.needReload = true;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DEAL_ID", wxNeed.getId());
                        Navigator.openDealDetail(context, bundle);
                        appManager.finishActivity(PayActivityMvp_.class);
                    }
                    break;
            }
        }
        // Every path through onResp ends with this activity finished, including the early return
        // above.
        appManager.finishActivity(this);
    }


    @Override
    public void showPayResult(PayResultData payResultData) {
        // Branches on the string status "1", "2" or "9"; any other status shows nothing. Only "9"
        // changes state: it stores null under WXNEED, marks the appointment list for refresh,
        // opens the order detail and closes PayActivityMvp_.
        switch (payResultData.getPayStatus()) {
            case "1":
                toast.shortToast("未支付!");
                break;
            case "2":
                toast.shortToast("支付失败!");
                break;

            case "9": //支付成功时先清除掉wxNeed，再进行下一步操作
                Map<String, String> map = new HashMap<>();
                map.put("WXNEED", null);
                SPUtils.saveDatas(context, "other_file", 0, map);
                toast.shortToast("支付成功");
                AppointMentOnlineActivityMvp.needRefresh = true;
                Bundle bundle = new Bundle();
                // The in-memory wxNeed is still set after its stored copy was cleared above, so
                // getParentId() still gives the paid order.
                bundle.putSerializable("order_id", wxNeed.getParentId());
                Navigator.openOrderDetail(context, bundle);
                appManager.finishActivity(PayActivityMvp_.class);
                break;
        }
    }

    @Override
    public void showServicePayResult(ServicePayResultEntity servicePayResultEntity) {
        // Statuses "2" and "9" both open the family doctor service page and close PayActivityMvp_.
        // "1", "4" and "10" only show a toast, and any other status does nothing.
        switch (servicePayResultEntity.getPayStatus()) {
            case "1":
                toast.shortToast("未支付!");
                break;
            case "2":
                toast.shortToast("代付成功!");
                Navigator.openFamilyDoctorService(context, null);
                appManager.finishActivity(PayActivityMvp_.class);
                break;
            case "4":
                toast.shortToast("未支超时!");
                break;
            case "9":
                toast.shortToast("未支成功!");
                Navigator.openFamilyDoctorService(context, null);
                appManager.finishActivity(PayActivityMvp_.class);
                break;
            case "10":
                toast.shortToast("未支失败!");
                break;
        }
    }


    /**
     * The remaining AppointmentCallback methods have empty bodies, so any such result reaching
     * this activity is dropped.
     */
    @Override
    public void showAppDetail(AppDetail appDetail) {

    }

    @Override
    public void showWaitNum(WaitNum waitNum) {

    }

    @Override
    public void onDone() {

    }

    @Override
    public void showCheckAddressesWithTitle(List<CheckAddress> checkAddressList, String address) {

    }

    @Override
    public void showOrderData(OrderData orderData) {

    }

    @Override
    public void showOrderDetail(OrderDetail orderDetail) {

    }
}
