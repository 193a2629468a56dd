/*
 * Shows the three-step progress of a check or medication service order and lets the user act on
 * its current step. initView reads the service type and id from the intent, labels the title and
 * steps for that type, and asks OnlineAppointmentPresenter for the matching info. The presenter
 * answers through showCheckInfo or showMedcareInfo, which store the order ids and redraw the
 * status; a status of 1 also asks PayPresenter for fee lines, which arrive in showPayDetail. The
 * refresh button reloads the order detail, and showOrderData then reloads the info. The next
 * button acts on processState, which the latest status redraw sets.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.adapter.PayDetailAdapter;
import com.obsavan.ui.appointmentmvp.entity.CheckAddress;
import com.obsavan.ui.appointmentmvp.entity.CheckInfo;
import com.obsavan.ui.appointmentmvp.entity.MedcareInfo;
import com.obsavan.ui.appointmentmvp.entity.OrderData;
import com.obsavan.ui.appointmentmvp.entity.PayDetail;
import com.obsavan.ui.appointmentmvp.entity.PayDetailThere;
import com.obsavan.ui.appointmentmvp.presenter.OnlineAppointmentPresenter;
import com.obsavan.ui.appointmentmvp.presenter.PayPresenter;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.OnlineCheckCallback;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.PayDetailCallback;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.util.sp.SPUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.service_detail_activity)
public class CheckOrMedcareDetailActiityMvp extends BaseActivity implements OnlineCheckCallback, PayDetailCallback {
    /**
     * Intent extra keys read by initView. The caller must supply a type under serviceTypeKey,
     * because a missing type leaves serviceType null, and both the equals call and the string
     * switch there throw NullPointerException.
     */
    public static String serviceTypeKey = "service_type";
    public static String serviceIdKey = "service_id";
    @ViewById
    ImageView processIcon1, processIcon2, processIcon3;
    @ViewById
    TextView stepOneLabel, stepTwoLabel, stepThreeLabel;
    @ViewById
    TextView statusText, hintText, addressText, promptText;
    @ViewById
    TextView titleText;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    RelativeLayout payLayout;
    @ViewById
    View appBarLayout;
    @ViewById
    Button nextButton;
    private OnlineAppointmentPresenter checkPresenter;
    private PayPresenter payPresenter;
    /**
     * appId, recordId, hospOrderNo and hospType are copied from the latest CheckInfo or
     * MedcareInfo and reused by the refresh and next actions.
     */
    private String serviceType, serviceId, appId, recordId, hospOrderNo, hospType;
    /**
     * Selects the next-button action: 0 opens payment, 1 the process view, 2 the consultation and
     * 3 the case. It keeps its last value when a status matches no case.
     */
    private int processState = 0;
    private CheckInfo checkInfo;
    private MedcareInfo medcareInfo;
    private PayDetailAdapter payAdapter;
    private PayDetail payDetail;
    /**
     * Set only by showPayDetail; the payment action in onNextClick does nothing while this is
     * empty.
     */
    private String medcareOrderId;

    @AfterViews
    void initView() {
        setStatusBarPadding(appBarLayout);
        checkPresenter = new OnlineAppointmentPresenter(context, this);
        payPresenter = new PayPresenter(context, this);
        serviceType = getIntent().getStringExtra(serviceTypeKey);
        serviceId = getIntent().getStringExtra(serviceIdKey);
        userInfo = SPUtils.getUserInfo(context);
        // Any type other than type_check gets the medication title and step labels, but the switch
        // below loads data only for type_check and type_medical.
        if (serviceType.equals("type_check")) {
            titleText.setText(R.string.tv_check_detail);
            stepOneLabel.setText(R.string.tv_pay);
            stepTwoLabel.setText(R.string.tv_check);
            stepThreeLabel.setText(R.string.tv_get_report);
        } else {
            titleText.setText(R.string.tv_medcare_detail);
            stepOneLabel.setText(R.string.tv_pay);
            stepTwoLabel.setText(R.string.tv_print_bill);
            stepThreeLabel.setText(R.string.tv_get_medicine);
        }
        switch (serviceType) {
            case "type_check":
                checkPresenter.loadCheckInfo(serviceType, serviceId);
                break;
            case "type_medical":
                checkPresenter.loadMedcareInfo(serviceType, serviceId);
                break;
            default:
                break;
        }
    }

    @Click(R.id.btn_refresh)
    void onSubmitClick() {
        // The result arrives in showOrderData, which reloads the check or medication info and so
        // redraws the status.
        checkPresenter.loadOrderDetail(appId, hospOrderNo, hospType, recordId);
    }

    @Click(R.id.btn_next)
    void onNextClick() {
        switch (processState) {
            case 0:
                // Stops a pay tap from doing anything before showPayDetail has supplied the order
                // id.
                if (!TextUtils.isEmpty(medcareOrderId)) {
                    bundle = new Bundle();
                    bundle.putSerializable("order_id", medcareOrderId);
                    bundle.putSerializable("TYPE_FROM", "form_pay_app");
                    Navigator.openPayForm(context, bundle);
                }
                break;
            case 1:
                bundle = new Bundle();
                bundle.putSerializable("app_id", appId);
                // The process view gets the same type strings that the status methods pass to
                // loadPayDetail.
                if (serviceType.equals("type_check")) {
                    bundle.putSerializable("process_type", "process_treatment");
                } else {
                    bundle.putSerializable("process_type", "process_medical");
                }
                Navigator.openProcess(context, bundle);
                break;
            case 2:
                // The ids come from medcareInfo when it is set and otherwise from checkInfo; with
                // neither loaded, the tap does nothing.
                if (medcareInfo != null || checkInfo != null) {
                    bundle = new Bundle();
                    bundle.putSerializable("INTENT_APPOINTMENT_ID", appId);
                    bundle.putSerializable("INTENT_DOC_ID", medcareInfo == null ? checkInfo.getDocId() : medcareInfo.getDocId());
                    bundle.putSerializable("INTENT_PATIENT_ID", medcareInfo == null ? checkInfo.getAppUserId() : medcareInfo.getAppUserId());
                    Navigator.openConsultation(context, bundle);
                }
                break;
            case 3:
                bundle = new Bundle();
                // The appointment id is sent as the case id for the case screen.
                bundle.putSerializable("caseId", appId);
                Navigator.openCase(context, bundle);
                break;
            default:
                break;
        }
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity(this);
    }

    @Override
    public void showOrderData(OrderData orderData) {
        // The order data itself is not read; its arrival only triggers a reload of the info for
        // the current service type.
        switch (serviceType) {
            case "type_check":
                checkPresenter.loadCheckInfo(serviceType, serviceId);
                break;
            case "type_medical":
                checkPresenter.loadMedcareInfo(serviceType, serviceId);
                break;
            default:
                break;
        }
    }

    @Override
    public void showCheckAddresses(List<CheckAddress> addresses) {
        // This local shadows the addressText field, so the field stays untouched and the joined
        // text goes to hintText. Addresses are joined with a newline between them but not after
        // the last one: two addresses give two formatted lines with one break, and an empty list
        // sets an empty hint.
        String addressText = "";
        for (int i = 0; i < addresses.size(); i++) {
            addressText = addressText.concat(String.format(getString(R.string.tv_go_to_there_to_check), addresses.get(i).getDepartment_address())).concat(i == addresses.size() - 1 ? "" : "\n");
        }
        hintText.setText(addressText);
    }

    @Override
    public void showCheckInfo(CheckInfo checkInfo) {
        this.checkInfo = checkInfo;
        // The ids are stored before updateCheckStatus runs, because a status of 1 passes appId
        // straight on to loadPayDetail.
        hospOrderNo = this.checkInfo.getHospOrderNo();
        hospType = this.checkInfo.getHospType();
        recordId = this.checkInfo.getId();
        appId = this.checkInfo.getAppId();
        updateCheckStatus(this.checkInfo);
    }

    @Override
    public void showMedcareInfo(MedcareInfo medcareInfo) {
        // appId must be set before updateMedcareStatus, which passes it to loadPayDetail when
        // payment is pending.
        this.medcareInfo = medcareInfo;
        appId = this.medcareInfo.getAppId();
        hospOrderNo = this.medcareInfo.getHospOrderNo();
        hospType = this.medcareInfo.getHospType();
        recordId = this.medcareInfo.getId();
        updateMedcareStatus(this.medcareInfo);
    }

    @Override
    public void showPayDetail(PayDetail payDetail) {
        this.payDetail = payDetail;
        // Once this is non-empty, the payment action of onNextClick can open the pay form.
        medcareOrderId = this.payDetail.getMedcareOrderId();
        addressText.setText(payDetail.getDepartment_address());
        // A new adapter is built on each call and replaces the old one in the list.
        payAdapter = new PayDetailAdapter(context, payDetail.getMeList(), false);
        recyclerView.setAdapter(payAdapter);
    }

    @Override
    public void onFinish() {
    }

    /**
     * Maps the check status to processState: 1 gives 0, 2 gives 1, 5 gives 2 and 4 gives 3. Any
     * other value leaves processState, the icons and the texts as they were.
     */
    private void updateCheckStatus(CheckInfo checkInfo) {
        // Resets to the non-payment layout and empties the fee list first. Only status 1 shows the
        // payment area again, so once a check moves past payment its old fee lines are hidden.
        payLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        if (payAdapter != null) {
            payAdapter.clearItems();
            payAdapter.notifyDataSetChanged();
        }
        switch (checkInfo.getStatus()) {
            case 1:
                processState = 0;
                processIcon1.setImageResource(R.mipmap.process_ing);
                processIcon2.setImageResource(R.mipmap.process_ing);
                processIcon3.setImageResource(R.mipmap.process_ing);
                payLayout.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                statusText.setText(R.string.tv_pay_money_status);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                payPresenter.loadPayDetail(appId, "process_treatment");
                // The price is turned into text with toString and inserted into the
                // tv_pay_money_with format; a price of 120.5, for example, fills the placeholder
                // with "120.5".
                nextButton.setText(String.format(getString(R.string.tv_pay_money_with), checkInfo.getPrice().toString() + ""));
                break;
            case 2:
                processState = 1;
                processIcon1.setImageResource(R.mipmap.process_ok);
                processIcon2.setImageResource(R.mipmap.process_ing);
                processIcon3.setImageResource(R.mipmap.process_ing);
                statusText.setText(R.string.tv_pay_money_finish);
                nextButton.setText(R.string.tv_see_pay_money_detail);
                // Only the check flow requests the order list after payment; the medication flow
                // sets a fixed hint instead.
                checkPresenter.loadOrderList(appId);
                break;
            case 4:
                processState = 3;
                processIcon1.setImageResource(R.mipmap.process_ok);
                processIcon2.setImageResource(R.mipmap.process_ok);
                processIcon3.setImageResource(R.mipmap.process_ok);
                statusText.setText(R.string.tv_finish_check);
                nextButton.setText(R.string.see_case);
                hintText.setText(R.string.tv_under_the_doctor_word_take_your_report_to_doctor);
                break;
            case 5:
                processState = 2;
                processIcon1.setImageResource(R.mipmap.process_ok);
                processIcon2.setImageResource(R.mipmap.process_ok);
                processIcon3.setImageResource(R.mipmap.process_ok);
                statusText.setText(R.string.tv_finish_check);
                nextButton.setText(R.string.visit_sure_upload);
                hintText.setText(R.string.tv_under_the_doctor_word_take_your_report_to_doctor);
                break;
            default:
                break;
        }
    }

    /**
     * Works like updateCheckStatus, but medication statuses map 1 to 0, 2 to 1, 4 to 2 and 3 to 3,
     * and status 1 asks for fee lines of type process_medical.
     */
    private void updateMedcareStatus(MedcareInfo medcareInfo) {
        payLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        if (payAdapter != null) {
            payAdapter.clearItems();
            payAdapter.notifyDataSetChanged();
        }
        switch (medcareInfo.getStatus()) {
            case 1:
                processState = 0;
                processIcon1.setImageResource(R.mipmap.process_ing);
                processIcon2.setImageResource(R.mipmap.process_ing);
                processIcon3.setImageResource(R.mipmap.process_ing);
                payLayout.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                statusText.setText(R.string.tv_pay_money_status);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                payPresenter.loadPayDetail(appId, "process_medical");
                nextButton.setText(String.format(getString(R.string.tv_pay_money_with), medcareInfo.getPrice().toString() + ""));
                break;
            case 2:
                processState = 1;
                processIcon1.setImageResource(R.mipmap.process_ok);
                processIcon2.setImageResource(R.mipmap.process_ing);
                processIcon3.setImageResource(R.mipmap.process_ing);
                statusText.setText(R.string.tv_pay_money_finish);
                nextButton.setText(R.string.tv_see_pay_money_detail);
                hintText.setText(R.string.tv_please_print_invoice_and_get_medicine);
                break;
            case 3:
                processState = 3;
                processIcon1.setImageResource(R.mipmap.process_ok);
                processIcon2.setImageResource(R.mipmap.process_ok);
                processIcon3.setImageResource(R.mipmap.process_ok);
                statusText.setText(R.string.tv_finish_get_medicone);
                nextButton.setText(R.string.see_case);
                hintText.setText(R.string.eat_medicine_under_doc_word);
                break;
            case 4:
                processState = 2;
                processIcon1.setImageResource(R.mipmap.process_ok);
                processIcon2.setImageResource(R.mipmap.process_ok);
                processIcon3.setImageResource(R.mipmap.process_ok);
                statusText.setText(R.string.tv_finish_get_medicone);
                nextButton.setText(R.string.visit_sure_upload);
                hintText.setText(R.string.take_photo_with_medocine_bill_so_doc_can_good_manager);
                break;
            default:
                break;
        }
    }

    @Override
    public void showPayDetailThere(PayDetailThere payDetailThere, String type) {

    }
}
