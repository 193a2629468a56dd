/*
 * Recharge screen where the user picks a diamond package and starts a top-up. On view setup it may
 * show an intro dialog and asks the presenter for the exchange proportion; showSetInfo then builds
 * six packages scaled by that value into a three-column grid. The recharge button sends a request
 * built from the selected package, and showRechargeDeal opens the pay screen with the returned
 * order id. When the activity resumes with pendingPayResult set, it reads the stored pay method
 * and order number and asks for the status. showRechargeResult then settles the loading dialog for
 * each outcome, or queries again while the payment is still in progress.
 */
package com.obsavan.ui.myaccountmvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.doctormvp.view.activity.UserSendDocDiamonActivityMvp;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.homemvp.view.fragment.MyAccountFragment;
import com.obsavan.ui.myaccountmvp.adapter.RechargeAdapter;
import com.obsavan.ui.myaccountmvp.entity.AccountPayResult;
import com.obsavan.ui.myaccountmvp.entity.Diamond;
import com.obsavan.ui.myaccountmvp.entity.PayResultPram;
import com.obsavan.ui.myaccountmvp.entity.RechargeDeal;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.obsavan.ui.myaccountmvp.presenter.AccountOperationPresenter;
import com.obsavan.ui.myaccountmvp.view.interfaces.RechargeView;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.LoadingDialogV2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * ================================================
 * Description:充值界面
 * ================================================
 */
@EActivity(R.layout.recharge_activity_mvp)
public class ReChargeActivityMvp extends BaseFragmentActivity implements RechargeView {
    /**
     * Filled from R.id.rv_content by the subclass's onViewChanged, not from the field name.
     */
    @ViewById
    RecyclerView contentList;
    @ViewById
    TextView titleView;
    @ViewById
    View appBarLayout;
    /**
     * Stays null until showSetInfo gets a proportion; onRechargeClicked and buildParams both check
     * for this.
     */
    private RechargeAdapter diamondAdapter;
    private AccountOperationPresenter presenter;
    /**
     * payMethod and outTradeNo are set only in onResume and read only for QUERY_RECHARGE_RESULT
     * parameters.
     */
    private int payMethod;
    private String outTradeNo;
    private UserAccountInfo.SetInfo accountSetInfo;
    /**
     * Static, so it is shared by every instance; onResume acts on it once and clears it.
     */
    public static boolean pendingPayResult = false;
    /**
     * Volatile because getLoadingBuilder creates it with a double-checked lock.
     */
    private volatile LoadingDialogV2.Builder loadingBuilder;
    List<Diamond> diamonds = new ArrayList<>();
    /**
     * Replaced by the server value in showSetInfo before any package is built.
     */
    private int voucherCount = 2;     // 默认一比2兑换

    /**
     * Appends without clearing, so each call adds six more entries; the first argument is the base
     * amount times unit, the second the base amount, and only the 50 entry gets true.
     */
    private void addDiamonds(int unit) {
        diamonds.add(new Diamond(5 * unit, 5, false));
        diamonds.add(new Diamond(10 * unit, 10, false));
        diamonds.add(new Diamond(20 * unit, 20, false));
        diamonds.add(new Diamond(50 * unit, 50, true));
        diamonds.add(new Diamond(100 * unit, 100, false));
        diamonds.add(new Diamond(200 * unit, 200, false));
    }

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        // The presenter receives this activity as its RechargeView; the show overrides below are
        // the view methods it can call.
        presenter = new AccountOperationPresenter(context, this);
        titleView.setText(getString(R.string.tv_recharge));
        // buildParams(RECHARGE) reads userId, realName and account from this.
        userInfo = SPUtils.getUserInfo(context);
        // 显示activity简介
        showIntroDialog();
        //获取比例
        presenter.loadDetail(buildParams(CHANGE_PROPORTION));
    }

    /**
     * 显示简介Dialog
     */
    public void showIntroDialog() {
        Map paramMap = new HashMap<>();
        paramMap.put("userId", SPUtils.getUserInfo(Utils.context).getUserId());
        paramMap.put("userType", "type_user");    // 用户类型
        paramMap.put("moduleType", "type_my_account");        // 操作标识
        paramMap.put("clientType", "type_user");    // 客户端标识
        // Clears BaseSubscriber's shared static needToast flag before the dialog request; nothing
        // here sets it back.
        BaseSubscriber.needToast = false;
        HomeRepository repository = new HomeRepository();
        repository.getDialog(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The dialog is shown only when the returned message carries a non-null id, which
                // is passed with the page URL and the recharge title.
                if (((BaseObjEntityV2<DialogEntity>) o).getMessage().id != null) {
                    HealthDataIntroDialog introDialog = HealthDataIntroDialog.getInstance(ApiConstants.getH5Url("medcare/dest/client/clientModules/index.html?id=%s"), ((BaseObjEntityV2<DialogEntity>) o).getMessage().id, getString(R.string.tv_recharge));
                    introDialog.show(getSupportFragmentManager(), "");
                }
            }
        }, new SubscriberOnErrorListener() {
            // A failed dialog request is ignored: no dialog and no message.
            @Override
            public void onError(Object o) {
            }
        }), ParamUtils.convertParam(paramMap));
    }

    @Click(R.id.iv_back)
    void onBackClicked() {
        appManager.finishActivity(this);
    }

    /**
     * 协议
     */
    @Click(R.id.tv_protocol)
    void onProtocolClicked() {
        // Bundle keys read by the web screen: title, agreement URL and a flag for its bottom
        // button.
        bundle = new Bundle();
        bundle.putString("web_title", getString(R.string.tv_gxt_recharge_protocol));
        bundle.putString("web_url", ApiConstants.getUserAgreementUrl("medcare/dest/client/userCashAgree.html"));
        bundle.putSerializable("bottom_btn_status", true);
        Navigator.toWebActivity(ReChargeActivityMvp.this, bundle);
    }

    /**
     * 充值
     */
    @Click(R.id.btn_recharge)
    void onRechargeClicked() {
        // Taps before the grid exists do nothing, since the RECHARGE parameters read the selected
        // package.
        if (diamondAdapter != null) {
            presenter.loadBalance(buildParams(RECHARGE));
        }
    }

    /**
     * 充值结束
     */
    @Override
    public void onRechargeComplete() {

    }

    /**
     * 组装参数
     */
    public final static int CHANGE_PROPORTION = 1;
    /**
     * Request kinds accepted by buildParams; any other value makes it return null.
     */
    public final static int RECHARGE = 0;
    public final static int QUERY_RECHARGE_RESULT = 2;

    /**
     * Builds a fresh map per call: the proportion query sends only a type, the recharge request
     * sends user fields plus the selected package's money, and the result query sends the stored
     * pay method and order number.
     */
    public Map<String, Object> buildParams(final int type) {
        Map<String, Object> param = new HashMap<>();
        switch (type) {
            case (CHANGE_PROPORTION):
                //查询钻石兑现码比例
                param.put("type", "type_unit_money");
                break;
            case (RECHARGE):
                param.put("type", "type_in");
                param.put("chargeType", "type_voucher");
                param.put("businessType", "type_recharge");
                param.put("userId", userInfo.userId);
                param.put("userType", "type_user");
                param.put("userName", userInfo.realName);
                param.put("configType", "type_unit_money");
                // payMoney and realPayMoney both take the selected package's money, or an empty
                // string when no adapter exists yet.
                param.put("payMoney", diamondAdapter == null ? "" : diamondAdapter.getSelected().getMoney());
                param.put("source", "source_recharge");
                param.put("realPayMoney", diamondAdapter == null ? "" : diamondAdapter.getSelected().getMoney());
                param.put("remark", "钻石充值");
                param.put("userAccount", userInfo.account);
                break;
            case (QUERY_RECHARGE_RESULT):
                param.put("payWay", payMethod);
                param.put("outTradeNo", outTradeNo);
                break;
            default:
                param = null;
                break;
        }
        return param;
    }

    /**
     * 显示充值申请
     */
    @Override
    public void showRechargeDeal(BaseObjEntityV2<RechargeDeal> rechargeDeal) {

        // With a null message nothing happens and the user stays on this screen.
        if (rechargeDeal.getMessage() != null) {
            //充值申请成功
            bundle = new Bundle();
            bundle.putSerializable("order_id", rechargeDeal.getMessage().getId());
            bundle.putSerializable("TYPE_FROM", "form_pay_account");
            bundle.putSerializable("BUSNESS_TYPE", "type_recharge");
            Navigator.toPayActivity(context, bundle);
        }

    }

    /**
     * 显示充值设置信息
     */
    @Override
    public void showSetInfo(BaseObjEntityV2<UserAccountInfo.SetInfo> setInfo) {
        // A missing message means no proportion, so the screen shows a toast and closes instead of
        // building packages.
        accountSetInfo = setInfo.getMessage();
        if (accountSetInfo == null) {
            toast.shortToast(R.string.tv_sorray_to_get_proporion_info);
            appManager.finishActivity(this);
        } else {
            // Example: a count of 2 gives first arguments 10, 20, 40, 100, 200 and 400.
            voucherCount = accountSetInfo.getVoucherCount();
            addDiamonds(voucherCount);
            contentList.setLayoutManager(new GridLayoutManager(context, 3));
            // addDiamonds has just added six entries, so this check passes whenever it is reached.
            if (diamonds != null && diamonds.size() > 0) {
                diamondAdapter = new RechargeAdapter(context, diamonds, false);
                contentList.setAdapter(diamondAdapter);
            }
        }
    }

    /**
     * 显示充值结果
     */
    @Override
    public void showRechargeResult(BaseObjEntityV2<AccountPayResult> rechargeResult) {
        if (rechargeResult.getMessage() != null) {
            // A status matching none of the four cases changes nothing on screen, but needReload
            // is still set below.
            switch (rechargeResult.getMessage().getPayStatus()) {
                case "status_success":
                    dismissLoadingWithStatus("status_success");
                    // 充值成功
                    toast.shortToast(R.string.tv_recharge_success);
                    break;
                case "status_failure":
                    dismissLoadingWithStatus("status_failure");
                    toast.shortToast(R.string.tv_recharge_failed);
                    break;
                case "status_timeout":
                    dismissLoadingWithStatus("status_timeout");
                    toast.shortToast(R.string.tv_recharge_out_time);
                    break;
                case "status_ing":
                    // While the status is still processing, this activity shows its own loading
                    // dialog, closes BaseSubscriber's current one and polls again with the same
                    // pay method and order number; each further processing answer repeats this.
                    showLoading(context, getString(R.string.tv_recharging));
                    BaseSubscriber.closeCurrentLoadingDialog();
                    //查询充值结果
                    presenter.loadStatus(buildParams(QUERY_RECHARGE_RESULT));
                    break;
            }
            //需要更新个人账户信息
            MyAccountFragment.needReload = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingPayResult) {
            // Reads the JSON stored under key ACCOUNT in other_file and parses it into the pay
            // method and order number used by the status query.
            PayResultPram payResultPram = gson.fromJson(SPUtils.getDatas(context, "other_file", 0, "ACCOUNT"), new TypeToken<PayResultPram>() {
            }.getType());
            payMethod = payResultPram.getPayMethod();
            outTradeNo = payResultPram.getOrderNo();
            BaseSubscriber.needToast = false;
            presenter.loadStatus(buildParams(QUERY_RECHARGE_RESULT));
            // Cleared after the request is sent, so one resume triggers one query.
            pendingPayResult = false;
        }
    }

    /**
     * Creates the builder lazily with a double-checked lock and never returns null.
     */
    public LoadingDialogV2.Builder getLoadingBuilder() {
        if (loadingBuilder == null) {
            synchronized (UserSendDocDiamonActivityMvp.class) {
                if (loadingBuilder == null)
                    loadingBuilder = new LoadingDialogV2.Builder();
            }
        }
        return loadingBuilder;
    }

    /**
     * 显示有状态的
     */
    public void showLoading(Context context, String text) {
        loadingBuilder = getLoadingBuilder();
        // Shown only for an Activity context and only when no dialog from this builder is
        // currently showing, so repeated processing answers do not stack dialogs.
        if (context instanceof Activity && (loadingBuilder == null || loadingBuilder.getDialog() == null || !loadingBuilder.getDialog().isShowing())) {
            loadingBuilder.setContext(context).setLoadingSuccessText(text).create().show();
        }
    }

    /**
     * 根据状态
     */
    public void dismissLoadingWithStatus(String status) {
        loadingBuilder = getLoadingBuilder();
        // Success dismisses with code 2, failure and timeout with code 4; any other status leaves
        // the dialog as it is.
        if (loadingBuilder != null) {
            switch (status) {
                case "status_success":
                    loadingBuilder.dismiss(2);
                    break;
                case "status_failure":
                    loadingBuilder.dismiss(4);
                    break;
                case "status_timeout":
                    loadingBuilder.dismiss(4);
                    break;
            }
        }
    }

}
