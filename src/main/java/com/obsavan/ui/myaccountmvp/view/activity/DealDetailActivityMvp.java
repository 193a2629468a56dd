/*
 * Shows one account record: it loads the record by the id passed in the intent, fills the detail
 * views, and for a recharge that has not succeeded also asks for the payment result and shows the
 * returned status. The presenter answers the first request through showDealDetail and the second
 * through showPayResult. payWay and outTradeNo are filled from the first answer before the second
 * request map is built. The callbacks set the static DealListFragment.needRefresh and
 * MyAccountFragment.needReload flags.
 */
package com.obsavan.ui.myaccountmvp.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.homemvp.view.fragment.MyAccountFragment;
import com.obsavan.ui.myaccountmvp.entity.AccountPayResult;
import com.obsavan.ui.myaccountmvp.entity.DealDetailInfo;
import com.obsavan.ui.myaccountmvp.presenter.AccountPayPresenter;
import com.obsavan.ui.myaccountmvp.view.fragment.DealListFragment;
import com.obsavan.ui.myaccountmvp.view.interfaces.DealDetailView;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.LogUtils;
import com.rentaria.util.date.DateUtils;
import com.utils.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
 * 资金明细详情activity
 */
@EActivity(R.layout.deal_detail_activity)
public class DealDetailActivityMvp extends BaseActivity implements DealDetailView {

    @ViewById View appBarLayout;
    @ViewById CircleImageView headerImage; // 头像
    @ViewById TextView countText; // 金额
    @ViewById TextView statusText; // 交易状态
    @ViewById TextView companyText; // 交易对方
    @ViewById TextView dealTypeText; // 交易类型
    @ViewById TextView payWayText; // 支付方式
    @ViewById TextView payMoneyText; // 支出金额
    @ViewById TextView voucherText; // 余钻
    @ViewById TextView fromText; // 来源
    @ViewById TextView createTimeText; // 创建时间
    @ViewById TextView orderNoText; // 交易单号
    @ViewById TextView remarkText; // 备注
    @ViewById TextView titleText; // 标题
    @ViewById RelativeLayout moneyLayout; // 金额布局

    private AccountPayPresenter presenter;
    private String dealId;
    private String outTradeNo;
    /**
     * Stays -1 when the pay method text matches neither known case, and that -1 is then sent in
     * the payment query.
     */
    private int payWay = -1; //默认-1；支付宝为1，微信为2

    @AfterViews
    void initViews(){
        setStatusBarPadding(appBarLayout);
        presenter = new AccountPayPresenter(context, this);
        titleText.setText(R.string.tv_deal_detail);
        // The id comes from the DEAL_ID extra and is sent as it is, null if the extra is absent.
        dealId = getIntent().getStringExtra("DEAL_ID");

        BaseSubscriber.closeCurrentLoadingDialog();//关闭之前的showLoadingDialog
        // Runs once when the views are ready; the answer arrives in showDealDetail.
        presenter.loadDealDetail(buildRequestParams(0));
    }

    @Click(R.id.iv_back)
    void onBackClicked(){
        activityUtils.finishActivity(this);
    }

    /**
     * Any other requestType returns null. Case 1 reads payWay and outTradeNo, so it is built only
     * after showDealDetail has set them.
     */
    public Map<String, Object> buildRequestParams(int requestType) {
        Map<String, Object> params = null;
        switch (requestType) {
            case 0: // 根据交易明细ID请求数据
                params = new HashMap<>();
                params.put("id", dealId);
                break;
            case 1: // 根据payWay和交易单号查询支付结果
                params = new HashMap<>();
                params.put("payWay", payWay);
                params.put("outTradeNo", outTradeNo);
                LogUtils.e(params);
                break;
        }
        return params;
    }

    @Override
    public void showDealDetail(BaseObjEntityV2<DealDetailInfo> dealEntity) {
         DealDetailInfo info = dealEntity.getMessage();
        if (info != null) {
            // type_in gets a plus sign and every other type a minus sign; for example a
            // tradeVoucher of 50 on a type_out record shows -50.
            countText.setText(info.getType().equals("type_in") ? "+"+ info.getTradeVoucher() : "-"+ info.getTradeVoucher());
            statusText.setText(info.getTradeStatus());
            dealTypeText.setText(info.getTypeName());
            payWayText.setText(info.getPayMethod());
            // The #0.00 pattern is applied to payMoney and the yuan sign is appended.
            payMoneyText.setText(NumberUtils.formatDoubleVal("#0.00", info.getPayMoney()) + "元");
            // A successful trade shows the balance after it; any other status shows the balance
            // before it.
            switch (info.getTradStatus()){
                case "status_success":
                    voucherText.setText(info.getSurplusVoucher() + "");
                    break;
                default:
                    voucherText.setText(info.getBeforeSurplusVoucher() + "");
            }
            fromText.setText(info.getDescription());
            createTimeText.setText(DateUtils.timeStampToDateStr(info.getCreateTime(), DateUtils.FORMAT_C_ZN));
            orderNoText.setText(info.getOrderNo());
            // Outgoing trades show the remark, the counterpart's avatar with a default header
            // image if loading fails, and the counterpart's name, and hide moneyLayout; other
            // types show the description as the remark.
            if (info.getType().equals("type_out")) {
                remarkText.setText(info.getRemark());
                Glide.with(context).load(ApiConstants.getStaticResourceUrl(info.getDestUserImg())).error(R.mipmap.default_header_unsex).into(headerImage);
                moneyLayout.setVisibility(View.GONE);
                companyText.setText(info.getDestUserName());
            } else {
                remarkText.setText(info.getDescription());
            }
            // 充值未成功时，查询第三方支付结果
            if (info.getBusinessType().equals("type_recharge") && !info.getTradStatus().equals("status_success")) {
                // Maps the pay method text to payWay 2 or 1; any other text leaves payWay at -1.
                switch (info.getPayMethod()) {
                    case "微信":
                        payWay = 2;
                        break;
                    case "支付宝":
                        payWay = 1;
                        break;
                }
                outTradeNo = info.getOrderNo();
                BaseSubscriber.closeCurrentLoadingDialog();
                // Sets the static needToast flag on BaseSubscriber to false before the payment
                // query.
                BaseSubscriber.needToast = false;
                presenter.loadPayResult(buildRequestParams(1));
            }
            //设置交易明细Fragment需要刷新
            DealListFragment.needRefresh = true;
        }
    }

    // ======================= 支付结果查询 回调逻辑==============================

    @Override
    public void showPayResult(AccountPayResult result) {
        // The returned status replaces the one shown from the record.
        statusText.setText(result.getDealStatus());
        MyAccountFragment.needReload = true;
    }
}
