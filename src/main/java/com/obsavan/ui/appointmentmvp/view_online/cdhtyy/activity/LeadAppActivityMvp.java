/*
 * Shows the progress of one online appointment as six step icons, with buttons to report, pay and
 * handle the case that depend on the appointment's process type and status. Data arrives through
 * callbacks in a fixed chain: init asks OrderPresenter for the detail, and showAppDetail stores it
 * and asks for order data. showOrderData then calls updateProgress, which may ask PayPresenter for
 * pay detail and OrderPresenter for the wait count. The fields appDetail, processType, status and
 * medcareOrderId carry state between these callbacks and the click handlers. A static needRefresh
 * flag, raised by onDone or showOrderDetail, makes onResume rerun the chain.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.presenter.OrderPresenter;
import com.obsavan.ui.appointmentmvp.presenter.PayPresenter;
import com.obsavan.ui.appointmentmvp.entity.AppDetail;
import com.obsavan.ui.appointmentmvp.entity.CheckAddress;
import com.obsavan.ui.appointmentmvp.entity.OrderData;
import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.PayDetail;
import com.obsavan.ui.appointmentmvp.entity.PayDetailThere;
import com.obsavan.ui.appointmentmvp.entity.PayResultData;
import com.obsavan.ui.appointmentmvp.entity.WaitNum;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.AppointmentCallback;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.PayDetailCallback;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServicePayResultEntity;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;

import java.math.BigDecimal;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.visit_guide_activity)
public class LeadAppActivityMvp extends BaseActivity implements AppointmentCallback, PayDetailCallback {

    @ViewById
    ImageView stepIcon1;
    @ViewById
    ImageView stepIcon2;
    @ViewById
    ImageView stepIcon3;
    @ViewById
    ImageView stepIcon4;
    @ViewById
    ImageView stepIcon5;
    @ViewById
    ImageView stepIcon6;
    @ViewById
    ImageView rightIcon;
    @ViewById
    TextView reportButton;
    @ViewById
    TextView payCheckButton;
    @ViewById
    TextView payMedButton;
    @ViewById
    TextView addCaseButton;
    @ViewById
    TextView appointInfoText;
    @ViewById
    TextView titleText;
    @ViewById
    View appBarLayout;
    /**
     * Both presenters get this activity as their callback; in this class OrderPresenter handles
     * detail, order data, wait count, cancel and submit requests, and PayPresenter only the pay
     * detail.
     */
    private OrderPresenter presenter;
    private PayPresenter payPresenter;
    private String appId;
    private AppDetail appDetail;
    /**
     * processType and status are first set from AppDetail in showAppDetail and then overwritten
     * from OrderData in showOrderData, so the click handler and later callbacks see the order-data
     * values once that callback has run.
     */
    private String processType;
    private OrderData orderData;
    private PayDetail payDetail;
    private BigDecimal price;
    private String departmentAddress;
    private int status;
    /**
     * These four substrings are matched against pay item names in requestPayCheck; a match in any
     * item sets the needCheckAddress flag that goes to submitOrder.
     */
    private String treatmentKeyword = "诊疗";
    private String checkKeyword = "检查";
    private String examKeyword = "检验";
    private String testKeyword = "化验";
    private String dateText;
    /**
     * Static, so every instance of this screen shares it; onDone and showOrderDetail set it, and
     * onResume reloads the detail and clears it.
     */
    public static boolean needRefresh=false;
    /**
     * Set in showPayDetail; while it is empty a pay click submits a new order through
     * requestPayCheck, otherwise the existing id is handed to the pay order screen directly.
     */
    private String medcareOrderId;
    private String orderId;


    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);
        presenter = new OrderPresenter(context, this);
        payPresenter = new PayPresenter(context, this);
        appId = getIntent().getStringExtra("app_id");
        // orderId, not appId, is what loadDetail receives here and again in onResume.
        orderId=getIntent().getStringExtra("order_id");
        userInfo = SPUtils.getUserInfo(context);
        titleText.setText(R.string.tv_appoint_info);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.icon_sx);
        // Starts the load chain; the step icons and buttons stay as the layout defines them until
        // showOrderData reaches updateProgress.
        presenter.loadDetail(orderId);
    }

    @Click(R.id.iv_right)
    void onDetailClick() {
        // Reloads order data for the last AppDetail, which reruns showOrderData and
        // updateProgress; appDetail is null until showAppDetail has run.
        presenter.loadOrderData(appDetail);
    }

    @Click({R.id.btn_report, R.id.btn_pay_check, R.id.btn_pay_med, R.id.btn_add_case})
    void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_report:
                // Sends a cancel for the current appointment id, so appDetail must already be
                // loaded.
                presenter.cancelOrder(appDetail.getAppId());
                break;
            case R.id.btn_pay_check:
                // Both pay buttons share this logic: with no medcareOrderId yet, an order is
                // submitted and showOrderDetail does the navigation; otherwise the known id goes
                // straight to the pay order screen.
                if (TextUtils.isEmpty(medcareOrderId)){
                    requestPayCheck();
                }else {
                    bundle = new Bundle();
                    bundle.putSerializable("order_id", medcareOrderId);
                    bundle.putSerializable("TYPE_FROM", "form_pay_app");
                    Navigator.startPayOrderActivity(context, bundle);
                    // This screen closes once the pay order screen is started, as it also does in
                    // showOrderDetail.
                    appManager.finishActivity(LeadAppActivityMvp.this);
                }

                break;
            case R.id.btn_pay_med:
                if (TextUtils.isEmpty(medcareOrderId)){
                    requestPayCheck();
                }else {
                    bundle = new Bundle();
                    bundle.putSerializable("order_id", medcareOrderId);
                    bundle.putSerializable("TYPE_FROM", "form_pay_app");
                    Navigator.startPayOrderActivity(context, bundle);
                    appManager.finishActivity(LeadAppActivityMvp.this);
                }

                break;
            case R.id.btn_add_case:
                if (appDetail != null) {
                    // Statuses 4 and 9 open case upload, and 3, 5 and 11 open the case view; any
                    // other status ignores the click. This reads status, the same value that set
                    // the button label.
                    switch (status) {
                        case 4:
                        case 9:
                            bundle = new Bundle();
                            bundle.putSerializable("INTENT_APPOINTMENT_ID", appDetail.getAppId());
                            bundle.putSerializable("INTENT_DOC_ID", appDetail.getDocId());
                            bundle.putSerializable("INTENT_PATIENT_ID", appDetail.getAppUserId());
                            Navigator.startUploadCaseActivity(context, bundle);
                            break;
                        case 3:
                        case 5:
                        case 11:
                            bundle = new Bundle();
                            bundle.putSerializable("caseId", appDetail.getAppId());
                            Navigator.startCaseDetailActivity(context, bundle);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the six step icons and the visible buttons for the type and status chosen in
     * showOrderData; each branch marks the leading steps process_ok and the rest process_ing, and
     * some branches start follow-up loads. A type that matches no branch changes nothing.
     */
    private void updateProgress(String processType, int status) {
        if(processType.equals("process_app")){
            addCaseButton.setVisibility(View.GONE);
            payCheckButton.setVisibility(View.GONE);
            payMedButton.setVisibility(View.GONE);
            // Appointment stage: status 2 marks two steps done and fetches the wait count, status
            // 13 marks three, and any other status marks none. The pay and case buttons are hidden
            // for every status here.
            if(status == 2){
                //待候诊
                stepIcon1.setImageResource(R.mipmap.process_ok);
                stepIcon2.setImageResource(R.mipmap.process_ok);
                stepIcon3.setImageResource(R.mipmap.process_ing);
                stepIcon4.setImageResource(R.mipmap.process_ing);
                stepIcon5.setImageResource(R.mipmap.process_ing);
                stepIcon6.setImageResource(R.mipmap.process_ing);
                presenter.loadWaitNum(appDetail.getAppId());
            }else
            if(status==13){
               //已完成
                stepIcon1.setImageResource(R.mipmap.process_ok);
                stepIcon2.setImageResource(R.mipmap.process_ok);
                stepIcon3.setImageResource(R.mipmap.process_ok);
                stepIcon4.setImageResource(R.mipmap.process_ing);
                stepIcon5.setImageResource(R.mipmap.process_ing);
                stepIcon6.setImageResource(R.mipmap.process_ing);
            }else
            {
                stepIcon1.setImageResource(R.mipmap.process_ing);
                stepIcon2.setImageResource(R.mipmap.process_ing);
                stepIcon3.setImageResource(R.mipmap.process_ing);
                stepIcon4.setImageResource( R.mipmap.process_ing);
                stepIcon5.setImageResource(R.mipmap.process_ing);
                stepIcon6.setImageResource(R.mipmap.process_ing);
            }
        }else if(processType.equals("process_treatment")){
            addCaseButton.setVisibility(View.GONE);
            payMedButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
            stepIcon1.setImageResource(R.mipmap.process_ok);
            stepIcon2.setImageResource(R.mipmap.process_ok);
            stepIcon3.setImageResource(R.mipmap.process_ok);
            stepIcon4.setImageResource(R.mipmap.process_ok);
            stepIcon5.setImageResource(R.mipmap.process_ing);
            stepIcon6.setImageResource(R.mipmap.process_ing);
            if(status == 1){
               // 待付款checked
                payPresenter.loadPayDetail(appDetail.getAppId(),processType);
                payCheckButton.setVisibility(View.VISIBLE);
            }else{
                payCheckButton.setVisibility(View.GONE);
            }
            presenter.loadWaitNum(appDetail.getAppId());


        }
        else if(processType.equals("process_medical")){
           // Medical stage marks five steps done. Example: status 1 shows the medicine pay button
           // and fetches its price; status 4 shows the case button with the upload label and
           // status 3 with the view label, matching the statuses onButtonClick handles; any other
           // status leaves only the icons and the wait count.
           addCaseButton.setVisibility(View.GONE);
            payCheckButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);

            stepIcon1.setImageResource(R.mipmap.process_ok);
            stepIcon2.setImageResource(R.mipmap.process_ok);
            stepIcon3.setImageResource(R.mipmap.process_ok);
            stepIcon4.setImageResource(R.mipmap.process_ok);
            stepIcon5.setImageResource(R.mipmap.process_ok);
            stepIcon6.setImageResource(R.mipmap.process_ing);
        if (status==1){
                // 待付款checked
                payPresenter.loadPayDetail(appDetail.getAppId(),processType);
                payMedButton.setVisibility(View.VISIBLE);
            }else if (status==4){
            addCaseButton.setVisibility(View.VISIBLE);
                payMedButton.setVisibility(View.GONE);
                addCaseButton.setText(R.string.tv_updata_case);
            } else if (status==3){
                addCaseButton.setVisibility(View.VISIBLE);
                payMedButton.setVisibility(View.GONE);
                addCaseButton.setText(R.string.see_case);
            } else {
               payMedButton.setVisibility(View.GONE);
            }
            presenter.loadWaitNum(appDetail.getAppId());
        }
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        AppointMentDetailOnlineActivityMvp.needsRefresh = true;
        appManager.finishActivity(LeadAppActivityMvp.this);

    }

    /**
     * Stores the detail, reads the status field that matches its process type and asks for order
     * data. The process type must be non-null, since a switch on a null String throws
     * NullPointerException.
     */
    @Override
    public void showAppDetail(AppDetail appDetail) {
        this.appDetail = appDetail;
        processType = this.appDetail.getProcessType();
        switch (processType) {
            case "process_app":
                status = this.appDetail.getStatus();
                break;
            case "process_treatment":
                status = this.appDetail.getTreatmentStatus();
                break;
            case "process_medical":
                status = this.appDetail.getMedicalStatus();
                break;
            default:
                break;
        }
        // updateProgress runs only from showOrderData, so the views follow the order-data status
        // and not the one picked above.
        presenter.loadOrderData(this.appDetail);
    }

    @Override
    public void showCheckAddressesWithTitle(List<CheckAddress> addresses, String start) {

    }


    /**
     * Takes the process type and the matching app, treatment or medical status from OrderData and
     * redraws the progress; an unrecognised type keeps the previous status, and updateProgress
     * then draws nothing.
     */
    @Override
    public void showOrderData(OrderData orderData) {
        this.orderData = orderData;
        processType = this.orderData.getProcessType();
        switch (processType) {
            case "process_app":
                status = this.orderData.getAppStatus();
                break;
            case "process_treatment":
                status = this.orderData.getTreatmentStatus();
                break;
            case "process_medical":
                status = this.orderData.getMedicalStatus();
                break;
            default:
                break;
        }
        updateProgress(processType, status);
    }

    /**
     * Builds the arrival line from the appointment date and the department address in WaitNum; for
     * the appointment stage it also sets the steps from the check-in flag and the queue count.
     */
    @Override
    public void showWaitNum(WaitNum waitNum) {
        String dateFormat = DateUtils.format(DateUtils.parse(appDetail.getDate(), DateUtils.FORMAT_SHORT), DateUtils.FORMAT_SHORT_CN_NOT_YEAR_CN);
        // If the formatted date is blank, dateText keeps its previous value. Otherwise amOrPm 1
        // appends the am string and 2 the pm string, each followed by the start time or nothing
        // when that is null; any other value gives the date alone.
        if (!TextUtils.isEmpty(dateFormat.trim())) {
            if (appDetail.getAmOrPm() == 1) {
                dateText = dateFormat + " " + context.getString(R.string.am)+(appDetail.getStartTime()==null? "":appDetail.getStartTime());
            } else if (appDetail.getAmOrPm() == 2) {
                dateText = dateFormat + " " + context.getString(R.string.pm)+(appDetail.getStartTime()==null? "":appDetail.getStartTime());
            } else {
                dateText = dateFormat;
            }
        }
        switch (processType) {
            case "process_app":
                // After check-in the report button hides, and a wait count of 0 marks three steps
                // done while any other count marks two. With is_checkin 0 the button shows; any
                // other value leaves it as it was.
                if (waitNum.getIs_checkin() == 1) {
                    reportButton.setVisibility(View.GONE);
                    //已报到
                    if(waitNum.getWait_num()==0){
                        //立即候诊
                        stepIcon1.setImageResource(R.mipmap.process_ok);
                        stepIcon2.setImageResource(R.mipmap.process_ok);
                        stepIcon3.setImageResource(R.mipmap.process_ok);
                        stepIcon4.setImageResource(R.mipmap.process_ing);
                        stepIcon5.setImageResource(R.mipmap.process_ing);
                        stepIcon6.setImageResource(R.mipmap.process_ing);
                    }
                    else{
                        stepIcon1.setImageResource(R.mipmap.process_ok);
                        stepIcon2.setImageResource(R.mipmap.process_ok);
                        stepIcon3.setImageResource(R.mipmap.process_ing);
                        stepIcon4.setImageResource(R.mipmap.process_ing);
                        stepIcon5.setImageResource(R.mipmap.process_ing);
                        stepIcon6.setImageResource(R.mipmap.process_ing);

                    }

                }else if (waitNum.getIs_checkin() == 0){
                    //未报到
                    reportButton.setVisibility(View.VISIBLE);

                }
                break;
            // Treatment and medical stages always hide the report button here.
            default:
                reportButton.setVisibility(View.GONE);
                break;
        }
        // The address here comes from WaitNum, not from the pay detail's departmentAddress; with
        // dateText still null, the text holds the word null.
        appointInfoText.setText("请于"+dateText+"到达"+waitNum.getDepartment_address()+"报道");
    }

    /**
     * INVISIBLE keeps the button's space in the layout, and the click is disabled as well; the
     * flag makes the next onResume reload the detail.
     */
    @Override
    public void onDone() {
        needRefresh=true;
        reportButton.setVisibility(View.INVISIBLE);
        reportButton.setClickable(false);
    }

    /**
     * Keeps price, department address and medcareOrderId for requestPayCheck and the pay buttons,
     * then puts the price into the tv_pay_money_how format on the button for the current stage.
     */
    @Override
    public void showPayDetail(PayDetail payDetail) {
        this.payDetail = payDetail;
        price = this.payDetail.getPrice();
        departmentAddress = this.payDetail.getDepartment_address();
        medcareOrderId=this.payDetail.getMedcareOrderId();

        switch (processType) {
            case "process_treatment":
                payCheckButton.setText(String.format(getString(R.string.tv_pay_money_how),""+payDetail.getPrice().toString()));
                break;
            case "process_medical":
                payMedButton.setText(String.format(getString(R.string.tv_pay_money_how),""+payDetail.getPrice().toString()));
                break;
            default:
                break;
        }
    }

    @Override
    public void showPayDetailThere(PayDetailThere payDetail, String source) {

    }

    @Override
    public void showServicePayResult(ServicePayResultEntity result) {

    }

    /**
     * Raises both refresh flags, opens the pay order screen with the returned order id and closes
     * this screen; the bundle here is local, unlike the shared field used in onButtonClick.
     */
    @Override
    public void showOrderDetail(OrderDetail orderDetail) {
        needRefresh=true;
        AppointMentDetailOnlineActivityMvp.needsRefresh = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_id", orderDetail.getId());
        bundle.putSerializable("TYPE_FROM", "form_pay_app");
        Navigator.startPayOrderActivity(context, bundle);
        appManager.finishActivity(LeadAppActivityMvp.this);
    }

    @Override
    public void showPayResult(PayResultData payResultData) {

    }

    @Override
    public void onFinish() {

    }


    /**
     * Scans the pay items for a name containing any of the four keywords and stops at the first
     * match; with no pay detail or no item list the flag stays false. payDetail, departmentAddress
     * and price are passed as showPayDetail left them, which is null before it runs.
     */
    private void requestPayCheck() {
        boolean needCheckAddress = false;
        if (this.payDetail != null && this.payDetail.getMeList() != null) {
            for (PayDetail.Medcaina medcaina : this.payDetail.getMeList()) {
                if (medcaina.getName().contains(checkKeyword) || medcaina.getName().contains(testKeyword)
                        || medcaina.getName().contains(examKeyword) || medcaina.getName().contains(treatmentKeyword)) {
                    needCheckAddress = true;
                    break;
                }
            }
        }

        presenter.submitOrder(appDetail, payDetail, departmentAddress, price, needCheckAddress);
    }

    /**
     * Reloads once per raised flag and clears it so later resumes skip the reload; because the
     * flag is static, raising it from another instance also triggers this.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(needRefresh){
            presenter.loadDetail(orderId);
            needRefresh=false;
        }

        }
    }
