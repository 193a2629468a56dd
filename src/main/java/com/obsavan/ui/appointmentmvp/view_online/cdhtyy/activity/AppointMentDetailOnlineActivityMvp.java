/*
 * Shows one appointment order and where it stands in one of three flows: "process_app",
 * "process_treatment" or "process_medical". initViews asks the order presenter for the detail, and
 * showAppDetail fills the static fields. Except for an unpaid appointment, it then asks for order
 * data, and showOrderData passes the flow type and status to updateProcessView. updateProcessView
 * turns that pair into processState, sets the step icons, layouts and texts, and may fire a
 * follow-up load (wait number, pay detail, patient list, pay result) whose callback refines the
 * page. The action button then dispatches on processState. The only background work is
 * refreshTimer, which is cancelled before every navigation away and before each redraw.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.adapter.PayDetailAdapter;
import com.obsavan.ui.appointmentmvp.presenter.OrderPresenter;
import com.obsavan.ui.appointmentmvp.presenter.PayPresenter;
import com.obsavan.ui.appointmentmvp.entity.AppDetail;
import com.obsavan.ui.appointmentmvp.entity.CheckAddress;
import com.obsavan.ui.appointmentmvp.entity.OrderData;
import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.Patient;
import com.obsavan.ui.appointmentmvp.entity.PayDetail;
import com.obsavan.ui.appointmentmvp.entity.PayDetailThere;
import com.obsavan.ui.appointmentmvp.entity.PayResultData;
import com.obsavan.ui.appointmentmvp.entity.WaitNum;
import com.obsavan.ui.appointmentmvp.view_general.evaluation.EvaluationPopup;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.AppointmentCallback;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.PayDetailCallback;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServicePayResultEntity;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.air_appoint_detail_activity)
public class AppointMentDetailOnlineActivityMvp extends BaseActivity implements AppointmentCallback, PayDetailCallback {

    /**
     * Shared by every instance because it is static. showOrderDetail sets it just before opening
     * the pay page. onResume always clears it, and reloads order data only if appDetail has
     * already arrived, so a resume that comes before the detail load finishes just drops the flag.
     */
    public static boolean needsRefresh = false;

    /**
     * fillAppointInfo fills this field and the other static detail views below from AppDetail each
     * time a detail result arrives.
     */
    @ViewById TextView jobTitleView;
    @ViewById TextView hospitalView;//医院名称
    @ViewById TextView departmentView;//科室
    @ViewById TextView patientNameView;//患者姓名
    @ViewById TextView patientSexAgeView;//年龄性别
    @ViewById TextView feeView;
    @ViewById TextView illnessView;//疾病类型
    @ViewById TextView appointTimeView;//预约日期
    @ViewById TextView addressView;//地址
    @ViewById TextView descriptionView;//症状描述

    /**
     * The title and body of the prompt box. Every handled step rewrites both, and failure steps
     * also turn them red.
     */
    @ViewById TextView tipContentView;
    @ViewById TextView tipTitleView;
    /**
     * Receives AppDetail.getCardNo() in fillAppointInfo.
     */
    @ViewById TextView cardNoView;//就诊卡号
    @ViewById View statusBarView;

    /**
     * Lists the items to pay for. The unpaid treatment and medical steps give it a
     * LinearLayoutManager before requesting the pay detail, and showPayDetail attaches the adapter
     * once the items arrive.
     */
    @ViewById RecyclerView medicineListView;
    @ViewById CircleImageView doctorAvatarView;//医生头像
    @ViewById CircleImageView patientAvatarView;//患者头像
    /**
     * Visible only in medical steps 3 and 4. Its label, clickability and background depend on
     * whether appDetail.getStatus() is 9 or 11.
     */
    @ViewById Button adviceButton;
    /**
     * The single main button. Its text is set per step, and a click is dispatched on processState
     * in onActionButtonClick.
     */
    @ViewById Button actionButton;

    /**
     * Rebuilt on every tap of the patient card, so each popup is built from the AppDetail loaded
     * at that moment.
     */
    private EvaluationPopup infoDialog;
    /**
     * Started only in showWaitNum, when the patient has checked in and people are still ahead in
     * the queue. A cancelled java.util.Timer cannot take new tasks, so every restart builds a new
     * Timer instead of reusing this one.
     */
    private Timer refreshTimer;

    /**
     * Taken from AppDetail in showAppDetail. Used for wait-number, pay-detail, patient-list and
     * cancel requests, and passed to the screens this one opens.
     */
    private String appId;
    /**
     * Read once from the launching intent's "order_id" extra and used for the first detail load
     * and the "rl_jump_dzts" navigation.
     */
    private String orderId;
    /**
     * Null until the first showAppDetail call with a non-null result. The doctor, action and
     * refresh handlers read it without a check, so they depend on that load having finished.
     */
    private AppDetail appDetail;
    /**
     * Holds the latest result of loadOrderData; only its flow type and status are read, in
     * showOrderData.
     */
    private OrderData orderData;
    private PayDetailAdapter medicineAdapter;
    /**
     * Set by showPayDetail and passed whole to submitOrder when the payment step submits a new
     * order.
     */
    private PayDetail payDetail;
    /**
     * Built only in showWaitNum, from the date plus the am/pm label and start time. It goes into
     * the check-in message for patients who have not checked in.
     */
    private String appointTime;
    /**
     * The flow key. Each switch on it handles the three strings "process_app", "process_treatment"
     * and "process_medical". A switch on a null String throws NullPointerException, so it must be
     * loaded before the refresh button or showPayResult runs.
     */
    private String processType;
    /**
     * The status number inside the current flow. It comes from AppDetail or OrderData depending on
     * the flow, and showPayResult overrides it with the paid status when the pay status is "9". An
     * unknown flow type leaves the previous value in place (initially 0).
     */
    private int processStatus;
    /**
     * The amount passed to submitOrder. The unpaid-appointment step takes it from AppDetail, and
     * showPayDetail takes it from PayDetail.
     */
    private BigDecimal price;

    /**
     * Department address from PayDetail, passed to submitOrder alongside the pay detail and price.
     */
    private String departmentAddress;
    /**
     * From PayDetail. In action states 7 and 11, an empty value makes the button submit a new
     * order; otherwise the button opens the pay page for this existing id.
     */
    private String medcareOrderId;

    /**
     * Handles detail, order data, wait number, pay result, patient list, cancel and submit
     * requests for this screen, and reports back through the callbacks below.
     */
    private OrderPresenter detailPresenter;
    /**
     * The only call made on it here is loadPayDetail, whose result comes back as showPayDetail.
     */
    private PayPresenter treatmentPresenter;

    /**
     * The first four icons sit in appStepsLayout and the last three in treatmentStepsLayout. Each
     * is set to process_ok, process_ing or process_fail to mark a step as done, pending or failed.
     */
    @ViewById ImageView firstStageIcon;
    @ViewById ImageView secondStageIcon;
    @ViewById ImageView thirdStageIcon;
    @ViewById ImageView fourthStageIcon;
    @ViewById ImageView fifthStageIcon;
    @ViewById ImageView sixthStageIcon;
    @ViewById ImageView seventhStageIcon;
    /**
     * Hidden only when showWaitNum finds the patient not checked in; the other steps that show the
     * waiting area make it visible.
     */
    @ViewById ImageView checkinIcon;

    /**
     * In every step that updateProcessView or showWaitNum handles, exactly one of these two step
     * rows is VISIBLE and the other is GONE.
     */
    @ViewById LinearLayout appStepsLayout;
    @ViewById LinearLayout treatmentStepsLayout;
    @ViewById LinearLayout reserveLayout;
    @ViewById LinearLayout bottomLayout;
    /**
     * Parent of both buttons. Hiding it removes the action button, which is why steps with no
     * button (processState 2 and 6) have no click case.
     */
    @ViewById LinearLayout buttonLayout;
    @ViewById RelativeLayout waitingLayout;
    @ViewById RelativeLayout resultLayout;
    @ViewById RelativeLayout listLayout;
    @ViewById TextView titleView;

    /**
     * The main status line. Blue for normal steps and red_light for failure steps 3 and 1.
     */
    @ViewById TextView statusView;
    @ViewById TextView messageView;
    /**
     * Filled only by showPayDetail, with the payment department address formatted into
     * tv_pay_money_address.
     */
    @ViewById TextView payAddressView;
    /**
     * Reused across steps: a refresh prompt, the number of people ahead in the queue, or the
     * appointment number for patients not yet checked in.
     */
    @ViewById TextView refreshView;
    /**
     * These three labels read pay, check and get report in the treatment flow, and pay, print bill
     * and get medicine in the medical flow.
     */
    @ViewById TextView payStepLabel;
    @ViewById TextView checkStepLabel;
    @ViewById TextView reportStepLabel;
    /**
     * Receives AppDetail.getName() in fillAppointInfo.
     */
    @ViewById TextView nameView;

    /**
     * Four fixed keyword strings that submitPayment matches against the names of the items in the
     * pay detail list.
     */
    private String diagnosisKeyword = "\u8bca\u7597";
    private String examKeyword = "\u68c0\u67e5";
    private String testKeyword = "\u68c0\u9a8c";
    private String labKeyword = "\u5316\u9a8c";

    /**
     * Created in action states 1 and 3 when the user's ID card is empty. The dialog's own button
     * listeners read this field to dismiss it, so it is assigned the create() result before it is
     * shown.
     */
    private ToastDialogV2 toastDialog = null;
    // step shown on the page; decides what the action button does
    private int processState = 0;

    /**
     * Runs once the views are injected. The presenters get this activity as their callback target,
     * and the cached userInfo is read before the load so action state 1 can check the ID card. The
     * load result arrives later in showAppDetail.
     */
    @AfterViews
    void initViews() {
        // Pads the status-bar placeholder view, then sets the page title from resources.
        setStatusBarPadding(statusBarView);
        detailPresenter = new OrderPresenter(context, this);
        treatmentPresenter = new PayPresenter(context, this);
        titleView.setText(R.string.tv_appointment_information);
        userInfo = SPUtils.getUserInfo(context);
        orderId = getIntent().getStringExtra("order_id");
        // Starts the load chain: loadDetail, then showAppDetail, then (usually) loadOrderData,
        // then showOrderData, then updateProcessView.
        detailPresenter.loadDetail(orderId);

    }

    /**
     * One handler for four ids. The "line_user" id has no case, so clicking it falls to default
     * and does nothing.
     */
    @Click({R.id.rl_jump_dzts, R.id.line_doctor, R.id.line_user, R.id.line_shua_xin})
    void onClickAction(View v) {
        switch (v.getId()) {
            // Refresh. In the appointment flow, the called-in step (processState 6) rechecks the
            // order data and every other step re-queries the queue; the other flows always reload
            // the order data.
            case R.id.line_shua_xin:
                switch (processType) {
                    case "process_app":
                        if (processState == 6) {
                            detailPresenter.loadOrderData(appDetail);
                        } else {
                            detailPresenter.loadWaitNum(appId);
                        }
                        break;
                    default:
                        detailPresenter.loadOrderData(appDetail);
                        break;
                }
                break;
            // Stops queue polling before leaving, so the timer does not keep firing while another
            // screen is shown. Both the appointment id and the original order id are passed on.
            case R.id.rl_jump_dzts:
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                extras = new Bundle();

                extras.putSerializable("app_id", appId);
                extras.putSerializable("order_id", orderId);

                Navigator.openAppDetail(context, extras);
                break;
            // Cancels polling, then opens the doctor page using the doctor id from the loaded
            // AppDetail.
            case R.id.line_doctor:
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                extras = new Bundle();
                extras.putSerializable("INTENT_DOC_ID", appDetail.getDocId());
                Navigator.openDoctorDetail(context, extras);
                break;
            default:
                break;
        }
    }

    /**
     * Cancels polling before finishing through the app manager, so no timer task runs after this
     * screen is gone.
     */
    @Click(R.id.llBack)
    void onBackClick() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        appManager.finishActivity(this);
    }

    /**
     * Ignored until the detail has loaded. The popup is anchored to the address view, and a
     * successful submit reloads the detail, which runs the whole chain in showAppDetail again.
     */
    @Click(R.id.card_patient)
    void onPatientInfoClick() {
        if (appDetail != null) {
            infoDialog = new EvaluationPopup(context, new Patient(appDetail),new EvaluationPopup.SubmitListener() {
                @Override
                public void onSuccess() {
                    detailPresenter.loadDetail(appId);
                }
            });
            infoDialog.showPopup(addressView);
        }
    }

    /**
     * Each case matches a processState set by updateProcessView or showWaitNum. States 2 and 6
     * have no case because those steps hide the button.
     */
    @Click(R.id.btn_action)
    void onActionButtonClick() {
        Bundle bundle;
        switch (processState) {
            // State 0 is the unpaid appointment (app status 12). It opens the pay page for the
            // AppDetail order id with source "form_pay_app" and closes this screen.
            case 0:
                extras = new Bundle();
                extras.putSerializable("order_id", appDetail.getOrderId());
                extras.putSerializable("TYPE_FROM", "form_pay_app");
                Navigator.openPayPage(context, extras);
                appManager.finishActivity(this);
                break;
            // State 1 is a failed payment (app status 22). It reads the userInfo cached in
            // initViews; state 3 rereads it from preferences. If the ID card is empty, the user is
            // asked to complete their info; otherwise the payment-type screen opens with type 0.
            case 1:
                if (TextUtils.isEmpty(userInfo.idCard)) {
                    toastDialog = new ToastDialogV2.Builder().setContext(context)
                            .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                            .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                            .setTitle(context.getString(R.string.tv_finish_id_info))
                            .setMessage(context.getString(R.string.tv_just_go_to_finish_your_info))
                            .setSecondaryBtnText(context.getString(R.string.tv_wait_for_a_mint))
                            .setMainBtnText(context.getString(R.string.tv_go_to_finish))
                            .setSecondaryClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toastDialog.dismiss();
                                }
                            })
                            .setMainClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toastDialog.dismiss();
                                    Navigator.openEditInfo(context);
                                }
                            })
                            .create();
                    // The dialog was just created, so this check only guards against showing the
                    // same instance twice.
                    if (!toastDialog.isShowing()) {
                        toastDialog.show();
                    }
                } else {
                    bundle = new Bundle();
                    bundle.putInt("type",0);
                    Navigator.openPaymentType(context, bundle);
                }
                break;
            // State 3 is a failed review (app status 6). It reads user info fresh from
            // preferences, so an ID card added after this screen opened is seen.
            case 3:
                if (TextUtils.isEmpty(SPUtils.getUserInfo(context).idCard)) {
                    toastDialog = new ToastDialogV2.Builder().setContext(context)
                            .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                            .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                            .setTitle(context.getString(R.string.tv_finish_id_info))
                            .setMessage(context.getString(R.string.tv_just_go_to_finish_your_info))
                            .setSecondaryBtnText(context.getString(R.string.tv_wait_for_a_mint))
                            .setMainBtnText(context.getString(R.string.tv_go_to_finish))
                            .setSecondaryClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toastDialog.dismiss();
                                }
                            })
                            .setMainClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toastDialog.dismiss();
                                    Navigator.openEditInfo(context);
                                }
                            })
                            .create();
                    if (!toastDialog.isShowing()) {
                        toastDialog.show();
                    }
                } else {
                    bundle = new Bundle();
                    bundle.putInt("type",0);
                    Navigator.openPaymentType(context, bundle);
                }
                break;
            // State 7 is the unpaid treatment step. With no existing order id, submitPayment sends
            // a new order, and showOrderDetail later opens the pay page. With an id, the pay page
            // opens directly and this screen closes.
            case 7:
                if (TextUtils.isEmpty(medcareOrderId)) {
                    submitPayment();
                } else {

                    extras = new Bundle();
                    extras.putSerializable("order_id", medcareOrderId);
                    extras.putSerializable("TYPE_FROM", "form_pay_app");
                    Navigator.openPayPage(context, extras);
                    appManager.finishActivity(this);
                }

                break;
            // State 8 is the paid treatment step; it opens the process record for this appointment
            // and flow.
            case 8:
                extras = new Bundle();
                extras.putSerializable("app_id", appId);
                extras.putSerializable("process_type", processType);

                Navigator.openProcessRecord(context, extras);
                break;
            // States 9 and 10 are the treatment report steps. An AppDetail status of 5 or 11 opens
            // the case detail; any other status opens a consultation with the appointment, doctor
            // and patient ids.
            case 9:
            case 10:

                if (appDetail != null) {
                    switch (appDetail.getStatus()) {
                        case 5:
                        case 11:
                            extras = new Bundle();
                            extras.putSerializable("caseId", appDetail.getAppId());
                            Navigator.openCaseDetail(context, extras);
                            break;
                        default:
                            extras = new Bundle();
                            extras.putSerializable("INTENT_APPOINTMENT_ID", appDetail.getAppId());
                            extras.putSerializable("INTENT_DOC_ID", appDetail.getDocId());
                            extras.putSerializable("INTENT_PATIENT_ID", appDetail.getAppUserId());
                            Navigator.openConsultation(context, extras);
                            break;
                    }

                }
                break;
            // State 11 is the unpaid medical step and behaves exactly like state 7.
            case 11:
                if (TextUtils.isEmpty(medcareOrderId)) {
                    submitPayment();
                } else {

                    extras = new Bundle();
                    extras.putSerializable("order_id", medcareOrderId);
                    extras.putSerializable("TYPE_FROM", "form_pay_app");
                    Navigator.openPayPage(context, extras);
                    appManager.finishActivity(this);
                }
                break;
            // State 12 is the paid medical step and opens the process record as state 8 does.
            case 12:
                extras = new Bundle();
                extras.putSerializable("app_id", appId);
                extras.putSerializable("process_type", processType);

                Navigator.openProcessRecord(context, extras);

                break;
            // State 4 means reviewed but not checked in; the request cancels the order for this
            // appointment id.
            case 4:
                detailPresenter.cancelOrder(appId);
                break;
            // State 13 is medical status 4. AppDetail status 4 or 9 opens a consultation, 5 or 11
            // opens the case detail, and any other status does nothing.
            case 13:
                if (appDetail != null) {
                    switch (appDetail.getStatus()) {
                        case 4:
                        case 9:
                            extras = new Bundle();
                            extras.putSerializable("INTENT_APPOINTMENT_ID", appDetail.getAppId());
                            extras.putSerializable("INTENT_DOC_ID", appDetail.getDocId());
                            extras.putSerializable("INTENT_PATIENT_ID", appDetail.getAppUserId());
                            Navigator.openConsultation(context, extras);
                            break;
                        case 5:
                        case 11:
                            extras = new Bundle();
                            extras.putSerializable("caseId", appDetail.getAppId());
                            Navigator.openCaseDetail(context, extras);
                            break;
                        default:
                            break;
                    }
                }
                break;
            // State 5 means checked in with people ahead; it reloads order data, which redraws the
            // page through showOrderData.
            case 5:
                detailPresenter.loadOrderData(appDetail);
                break;
            // State 14 is medical status 3. Status 5 or 11 opens the case detail and everything
            // else opens a consultation, the same as states 9 and 10.
            case 14:
                if (appDetail != null) {
                    switch (appDetail.getStatus()) {
                        case 5:
                        case 11:
                            extras = new Bundle();
                            extras.putSerializable("caseId", appDetail.getAppId());
                            Navigator.openCaseDetail(context, extras);
                            break;
                        default:
                            extras = new Bundle();
                            extras.putSerializable("INTENT_APPOINTMENT_ID", appDetail.getAppId());
                            extras.putSerializable("INTENT_DOC_ID", appDetail.getDocId());
                            extras.putSerializable("INTENT_PATIENT_ID", appDetail.getAppUserId());
                            Navigator.openConsultation(context, extras);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Detail callback. A null result is ignored. Otherwise the appointment id and static fields
     * are filled first, then the status is read from the getter that belongs to the flow. For
     * example, "process_treatment" takes getTreatmentStatus(), so a value of 2 leads to
     * loadOrderData, and showOrderData then draws the step from the order data's own status.
     */
    @Override
    public void showAppDetail(AppDetail appDetail) {
        this.appDetail = appDetail;

        if (this.appDetail != null) {
            appId = this.appDetail.getAppId();
            fillAppointInfo();

            processType = this.appDetail.getProcessType();
            switch (processType) {
                case "process_app":
                    processStatus = this.appDetail.getStatus();
                    break;
                case "process_treatment":
                    processStatus = this.appDetail.getTreatmentStatus();
                    break;
                case "process_medical":
                    processStatus = this.appDetail.getMedicalStatus();
                    break;
                default:
                    break;
            }
            // Only the unpaid appointment (status 12) is drawn straight from AppDetail. Every
            // other case waits for fresh order data before drawing.
            if (processType.equals("process_app") && processStatus == 12) {
                updateProcessView(processType, processStatus);
            } else {
                detailPresenter.loadOrderData(this.appDetail);
            }
        }
    }

    /**
     * Sends the payment order using the pay detail, department address and price captured in
     * showPayDetail. The reply comes back as showOrderDetail.
     */
    private void submitPayment() {

        if (payDetail != null && payDetail.getMeList() != null) {
            List<PayDetail.Medcaina> meList = payDetail.getMeList();
            for (PayDetail.Medcaina medcaina : meList) {
                if (medcaina.getName().contains(examKeyword) ||
                        medcaina.getName().contains(labKeyword) ||
                        medcaina.getName().contains(testKeyword) ||
                        medcaina.getName().contains(diagnosisKeyword)) {
                    break;

                }
            }
        }

        // The final argument is passed to submitOrder as false on this path.
        detailPresenter.submitOrder(appDetail, payDetail, departmentAddress, price, false);
    }

    /**
     * Writes the AppDetail values into the detail views. The date is parsed with FORMAT_SHORT and
     * shown in the short no-year format. The time row is written only when the raw date is not
     * empty.
     */
    private void fillAppointInfo() {
        String appointDate = DateUtils.format(DateUtils.parse(appDetail.getDate(), DateUtils.FORMAT_SHORT), DateUtils.FORMAT_SHORT_CN_NOT_YEAR_CN);
        nameView.setText(appDetail.getName());
        jobTitleView.setText(appDetail.getJobTitle());
        hospitalView.setText(appDetail.getHospName());
        departmentView.setText(appDetail.getSecName());
        ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(appDetail.getHeadImg()), doctorAvatarView, "");

        patientNameView.setText(appDetail.getAppUserName());
        // Sex, a space, then the value returned by appDetail.setAge().
        patientSexAgeView.setText(appDetail.getAppUserSex() + " " + appDetail.setAge());
        illnessView.setText(appDetail.getAppUserIllness());

        ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(appDetail.getAppUserHeadImg()), patientAvatarView, appDetail.getAppUserSex());
        if (!TextUtils.isEmpty(appDetail.getDate())) {
            // amOrPm 1 adds the morning label and 2 the afternoon label, and any other value shows
            // the date alone. The range is appended only when a start time exists: start "09:00"
            // and end "09:30" give date + label + "09:00-09:30".
            if (appDetail.getAmOrPm() == 1) {
                appointTimeView.setText(appointDate + " " + context.getString(R.string.am) + (appDetail.getStartTime() == null ? "" : appDetail.getStartTime() + "-" + appDetail.getEndTime()));
            } else if (appDetail.getAmOrPm() == 2) {
                appointTimeView.setText(appointDate + " " + context.getString(R.string.pm) + (appDetail.getStartTime() == null ? "" : appDetail.getStartTime() + "-" + appDetail.getEndTime()));
            } else {
                appointTimeView.setText(appointDate);
            }
        }

        addressView.setText(appDetail.getAddress());
        cardNoView.setText(appDetail.getCardNo());

        descriptionView.setText(appDetail.getDescription());
    }

    /**
     * Maps the flow type and status to processState and redraws the page. Unhandled types or
     * statuses leave both the page and processState as they were. Appointment 1→2, 6→3, 12→0,
     * 22→1, 13→6, while 2 and 3 defer to showWaitNum. Treatment 1→7, 2→8, 3→9, 4/5→10. Medical
     * 1/5→11, 2→12, 3→14, 4→13.
     */
    private void updateProcessView(String processType, int status) {
        // 判断是哪流程
        if (refreshTimer != null) {
            // Cancelled before every redraw, so polling survives only as long as showWaitNum's
            // waiting branch keeps restarting it.
            refreshTimer.cancel();
        }
        switch (processType) {
            case "process_app":
                switch (status) {
                    // Under review. No button is shown, so processState 2 has no action.
                    case 1:
                        processState = 2;
                        treatmentStepsLayout.setVisibility(View.GONE);
                        appStepsLayout.setVisibility(View.VISIBLE);

                        firstStageIcon.setImageResource(R.mipmap.process_ok);
                        secondStageIcon.setImageResource(R.mipmap.process_ing);
                        thirdStageIcon.setImageResource(R.mipmap.process_ing);
                        fourthStageIcon.setImageResource(R.mipmap.process_ing);

                        buttonLayout.setVisibility(View.GONE);
                        waitingLayout.setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                        listLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.GONE);

                        statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                        tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
                        tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

                        tipTitleView.setText(R.string.wram_prompt);
                        tipContentView.setText(R.string.tv_sweet_words);
                        statusView.setText(R.string.tv_app_checking_please_wait);
                        break;

                    // Reviewed (status 2 or 3). The view is left as is until the wait-number reply
                    // picks state 4, 5 or 6 in showWaitNum.
                    case 2:
                    case 3:
                        detailPresenter.loadWaitNum(appId);
                        break;

                    // Review failed. The second icon shows failure, the prompt turns red, and the
                    // server's reason is shown, or an empty string when there is none.
                    case 6:
                        processState = 3;
                        treatmentStepsLayout.setVisibility(View.GONE);
                        appStepsLayout.setVisibility(View.VISIBLE);

                        firstStageIcon.setImageResource(R.mipmap.process_ok);
                        secondStageIcon.setImageResource(R.mipmap.process_fail);
                        thirdStageIcon.setImageResource(R.mipmap.process_ing);
                        fourthStageIcon.setImageResource(R.mipmap.process_ing);

                        buttonLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                        adviceButton.setVisibility(View.GONE);
                        waitingLayout.setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                        listLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.GONE);

                        actionButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
                        statusView.setTextColor(getResources().getColor(R.color.red_light));
                        tipTitleView.setTextColor(getResources().getColor(R.color.red_light));
                        tipContentView.setTextColor(getResources().getColor(R.color.red_light));

                        tipTitleView.setText(R.string.failed_reason);
                        tipContentView.setText(TextUtils.isEmpty(appDetail.getReason()) ? "" : appDetail.getReason());
                        statusView.setText(R.string.tv_app_check_fail);
                        actionButton.setText(R.string.re_appointment);
                        actionButton.setClickable(true);
                        break;

                    // The price is captured for later, and the button shows it. Then the pay
                    // result is checked: if the reply's pay status is "9", showPayResult sets
                    // status 1 and redraws this flow as under review (processState 2).
                    case 12://等待支付
                        processState = 0;
                        treatmentStepsLayout.setVisibility(View.GONE);
                        appStepsLayout.setVisibility(View.VISIBLE);

                        firstStageIcon.setImageResource(R.mipmap.process_ing);
                        secondStageIcon.setImageResource(R.mipmap.process_ing);
                        thirdStageIcon.setImageResource(R.mipmap.process_ing);
                        fourthStageIcon.setImageResource(R.mipmap.process_ing);

                        buttonLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                        adviceButton.setVisibility(View.GONE);
                        waitingLayout.setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                        listLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.GONE);

                        statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                        tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
                        tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

                        actionButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
                        tipTitleView.setText(R.string.wram_prompt);
                        tipContentView.setText(R.string.tv_sweet_words);
                        statusView.setText(R.string.tv_please_pay_the_app_money_in_30_min_or_this_app_will_nouse);

                        price = appDetail.getPrice();
                        // BigDecimal.toString keeps the scale, so a price of 25.00 is formatted
                        // into pay_app_money as "25.00".
                        actionButton.setText(String.format(getString(R.string.pay_app_money), appDetail.getPrice().toString() + ""));
                        detailPresenter.loadPayResult(appDetail.getOrderNo(), appDetail.getPayStatus());
                        break;

                    // Payment failed. The first icon shows failure, and the button offers to book
                    // again through action state 1.
                    case 22:
                        processState = 1;
                        treatmentStepsLayout.setVisibility(View.GONE);
                        appStepsLayout.setVisibility(View.VISIBLE);

                        firstStageIcon.setImageResource(R.mipmap.process_fail);
                        secondStageIcon.setImageResource(R.mipmap.process_ing);
                        thirdStageIcon.setImageResource(R.mipmap.process_ing);
                        fourthStageIcon.setImageResource(R.mipmap.process_ing);

                        buttonLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                        adviceButton.setVisibility(View.GONE);
                        waitingLayout.setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                        listLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.GONE);

                        statusView.setTextColor(getResources().getColor(R.color.red_light));
                        tipTitleView.setTextColor(getResources().getColor(R.color.red_light));
                        tipContentView.setTextColor(getResources().getColor(R.color.red_light));

                        actionButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
                        tipTitleView.setText(R.string.failed_reason);
                        tipContentView.setText(TextUtils.isEmpty(appDetail.getReason()) ? "" : appDetail.getReason());
                        statusView.setText(R.string.tv_app_pay_fail);
                        actionButton.setText(R.string.re_appointment);
                        actionButton.setClickable(true);
                        break;

                    // Called in. No button is shown, and the refresh view invites a manual
                    // refresh, which reloads order data because processState is 6.
                    case 13://等待叫号 等待就诊
                        processState = 6;
                        treatmentStepsLayout.setVisibility(View.GONE);
                        appStepsLayout.setVisibility(View.VISIBLE);

                        firstStageIcon.setImageResource(R.mipmap.process_ok);
                        secondStageIcon.setImageResource(R.mipmap.process_ok);
                        thirdStageIcon.setImageResource(R.mipmap.process_ok);
                        fourthStageIcon.setImageResource(R.mipmap.process_ok);

                        buttonLayout.setVisibility(View.GONE);
                        waitingLayout.setVisibility(View.VISIBLE);
                        messageView.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        checkinIcon.setVisibility(View.VISIBLE);

                        statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                        tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
                        tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

                        refreshView.setText(R.string.tv_refress_status_of_app);
                        tipTitleView.setText(R.string.wram_prompt);
                        tipContentView.setText(R.string.tv_sweet_words);
                        messageView.setText(R.string.tv_your_num_is_get_in_please_come_to_doc_office);
                        statusView.setText(R.string.tv_start_see_doc);

                        if (refreshTimer != null) {
                            refreshTimer.cancel();
                        }

                        break;
                    default:
                        break;
                }
                break;
            // Unpaid treatment. The layout manager is set before loadPayDetail, so showPayDetail
            // can attach its adapter, and the button text with the amount also comes from
            // showPayDetail.
            case "process_treatment":
                switch (status) {
                    case 1:
                        processState = 7;
                        treatmentStepsLayout.setVisibility(View.VISIBLE);
                        appStepsLayout.setVisibility(View.GONE);

                        fifthStageIcon.setImageResource(R.mipmap.process_ing);
                        sixthStageIcon.setImageResource(R.mipmap.process_ing);
                        seventhStageIcon.setImageResource(R.mipmap.process_ing);

                        payStepLabel.setText(R.string.tv_pay);
                        checkStepLabel.setText(R.string.tv_check);
                        reportStepLabel.setText(R.string.tv_get_report);

                        buttonLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                        adviceButton.setVisibility(View.GONE);
                        waitingLayout.setVisibility(View.VISIBLE);
                        messageView.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.VISIBLE);
                        checkinIcon.setVisibility(View.VISIBLE);

                        statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                        tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
                        tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

                        actionButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
                        refreshView.setText(R.string.tv_refress_status_of_app);
                        tipTitleView.setText(R.string.wram_prompt);
                        tipContentView.setText(R.string.tv_sweet_words);

                        statusView.setText(R.string.tv_pay_money_status);
                        actionButton.setClickable(true);

                        medicineListView.setLayoutManager(new LinearLayoutManager(context));
                        treatmentPresenter.loadPayDetail(appId, processType);
                        break;

                    // Treatment paid. The patient list for this appointment and flow is requested;
                    // showCheckAddressesWithTitle builds the check-address message from
                    // processStatus 2.
                    case 2:
                        processState = 8;
                        treatmentStepsLayout.setVisibility(View.VISIBLE);
                        appStepsLayout.setVisibility(View.GONE);

                        fifthStageIcon.setImageResource(R.mipmap.process_ok);
                        sixthStageIcon.setImageResource(R.mipmap.process_ing);
                        seventhStageIcon.setImageResource(R.mipmap.process_ing);

                        payStepLabel.setText(R.string.tv_pay);
                        checkStepLabel.setText(R.string.tv_check);
                        reportStepLabel.setText(R.string.tv_get_report);

                        buttonLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                        adviceButton.setVisibility(View.GONE);
                        waitingLayout.setVisibility(View.VISIBLE);
                        messageView.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        checkinIcon.setVisibility(View.VISIBLE);

                        statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                        tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
                        tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

                        actionButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
                        refreshView.setText(R.string.tv_refress_status_of_app);
                        tipTitleView.setText(R.string.wram_prompt);
                        tipContentView.setText(R.string.tv_sweet_words);
                        statusView.setText(R.string.tv_pay_money_finish);
                        actionButton.setText(R.string.tv_see_the_detail_of_pay);

                        actionButton.setClickable(true);

                        detailPresenter.loadPatientList(appId, processType);
                        break;

                    // Checks done and reports pending. The patient list is requested again, and
                    // processStatus 3 makes showCheckAddressesWithTitle list the report pickup
                    // addresses.
                    case 3:
                        processState = 9;
                        treatmentStepsLayout.setVisibility(View.VISIBLE);
                        appStepsLayout.setVisibility(View.GONE);

                        fifthStageIcon.setImageResource(R.mipmap.process_ok);
                        sixthStageIcon.setImageResource(R.mipmap.process_ok);
                        seventhStageIcon.setImageResource(R.mipmap.process_ing);

                        payStepLabel.setText(R.string.tv_pay);
                        checkStepLabel.setText(R.string.tv_check);
                        reportStepLabel.setText(R.string.tv_get_report);

                        buttonLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                        adviceButton.setVisibility(View.GONE);
                        waitingLayout.setVisibility(View.VISIBLE);
                        messageView.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        checkinIcon.setVisibility(View.VISIBLE);

                        statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                        tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
                        tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

                        actionButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
                        refreshView.setText(R.string.tv_refress_status_of_app);
                        tipTitleView.setText(R.string.wram_prompt);
                        tipContentView.setText(R.string.tv_sweet_words);
                        statusView.setText(R.string.tv_get_check_report);
                        actionButton.setText(R.string.add_cases);
                        actionButton.setClickable(true);

                        detailPresenter.loadPatientList(appId, processType);
                        break;
                    // Statuses 4 and 5 share one screen: all three treatment steps done and a
                    // fixed message instead of an address list.
                    case 4:
                    case 5:
                        processState = 10;
                        treatmentStepsLayout.setVisibility(View.VISIBLE);
                        appStepsLayout.setVisibility(View.GONE);

                        fifthStageIcon.setImageResource(R.mipmap.process_ok);
                        sixthStageIcon.setImageResource(R.mipmap.process_ok);
                        seventhStageIcon.setImageResource(R.mipmap.process_ok);

                        payStepLabel.setText(R.string.tv_pay);
                        checkStepLabel.setText(R.string.tv_check);
                        reportStepLabel.setText(R.string.tv_get_report);

                        buttonLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                        adviceButton.setVisibility(View.GONE);
                        waitingLayout.setVisibility(View.VISIBLE);
                        messageView.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        checkinIcon.setVisibility(View.VISIBLE);

                        statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                        tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
                        tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

                        actionButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
                        refreshView.setText(R.string.tv_refress_status_of_app);
                        tipTitleView.setText(R.string.wram_prompt);
                        tipContentView.setText(R.string.tv_sweet_words);
                        statusView.setText(R.string.tv_have_get_check_report);
                        messageView.setText(R.string.tv_under_doc_word_take_report_to_doc);
                        actionButton.setText(R.string.add_cases);
                        actionButton.setClickable(true);
                        break;
                    default:
                        break;
                }
                break;
            // Unpaid medicine (status 1 or 5). It is set up like the unpaid treatment step, but
            // the second and third labels become print bill and get medicine.
            case "process_medical":
                switch (status) {
                    case 1:
                    case 5:
                        processState = 11;
                        treatmentStepsLayout.setVisibility(View.VISIBLE);
                        appStepsLayout.setVisibility(View.GONE);

                        fifthStageIcon.setImageResource(R.mipmap.process_ing);
                        sixthStageIcon.setImageResource(R.mipmap.process_ing);
                        seventhStageIcon.setImageResource(R.mipmap.process_ing);

                        payStepLabel.setText(R.string.tv_pay);
                        checkStepLabel.setText(R.string.tv_print_bill);
                        reportStepLabel.setText(R.string.tv_get_medicine);

                        buttonLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                        adviceButton.setVisibility(View.GONE);
                        waitingLayout.setVisibility(View.VISIBLE);
                        messageView.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.VISIBLE);
                        checkinIcon.setVisibility(View.VISIBLE);

                        statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                        tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
                        tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

                        actionButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
                        refreshView.setText(R.string.tv_refress_status_of_app);
                        tipTitleView.setText(R.string.wram_prompt);
                        tipContentView.setText(R.string.tv_sweet_words);
                        statusView.setText(R.string.tv_pay_money_status);
                        actionButton.setClickable(true);
                        medicineListView.setLayoutManager(new LinearLayoutManager(context));
                        treatmentPresenter.loadPayDetail(appId, processType);
                        break;

                    // Medicine paid. A fixed message about printing the invoice and collecting
                    // medicine is shown, and no further load is made.
                    case 2:
                        processState = 12;
                        treatmentStepsLayout.setVisibility(View.VISIBLE);
                        appStepsLayout.setVisibility(View.GONE);

                        fifthStageIcon.setImageResource(R.mipmap.process_ok);
                        sixthStageIcon.setImageResource(R.mipmap.process_ing);
                        seventhStageIcon.setImageResource(R.mipmap.process_ing);

                        payStepLabel.setText(R.string.tv_pay);
                        checkStepLabel.setText(R.string.tv_print_bill);
                        reportStepLabel.setText(R.string.tv_get_medicine);

                        buttonLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                        adviceButton.setVisibility(View.GONE);
                        waitingLayout.setVisibility(View.VISIBLE);
                        messageView.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        checkinIcon.setVisibility(View.VISIBLE);

                        statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                        tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
                        tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

                        actionButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
                        refreshView.setText(R.string.tv_refress_status_of_app);
                        statusView.setText(R.string.tv_pay_money_finish);
                        actionButton.setText(R.string.tv_see_the_detail_of_pay);
                        tipTitleView.setText(R.string.wram_prompt);
                        tipContentView.setText(R.string.tv_sweet_words);
                        messageView.setText(R.string.tv_please_print_invoice_and_get_medicine);

                        actionButton.setClickable(true);
                        break;

                    // Finished with a case added. The waiting area is hidden and the advice button
                    // appears. AppDetail status 9 or 11 greys out and disables the advice button;
                    // any other status enables it.
                    case 3:
                        processState = 14;
                        treatmentStepsLayout.setVisibility(View.VISIBLE);
                        appStepsLayout.setVisibility(View.GONE);

                        fifthStageIcon.setImageResource(R.mipmap.process_ok);
                        sixthStageIcon.setImageResource(R.mipmap.process_ok);
                        seventhStageIcon.setImageResource(R.mipmap.process_ok);

                        payStepLabel.setText(R.string.tv_pay);
                        checkStepLabel.setText(R.string.tv_print_bill);
                        reportStepLabel.setText(R.string.tv_get_medicine);

                        buttonLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                        adviceButton.setVisibility(View.VISIBLE);
                        waitingLayout.setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                        listLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.GONE);

                        statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                        tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
                        tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

                        actionButton.setBackgroundResource(R.drawable.btn_green_bg_180);

                        tipTitleView.setText(R.string.wram_prompt);
                        tipContentView.setText(R.string.tv_sweet_words);
                        statusView.setText(R.string.finish_add_case);
                        actionButton.setText(R.string.see_case);


                        actionButton.setClickable(true);

                        switch (appDetail.getStatus()) {
                            case 9:
                            case 11:
                                adviceButton.setText(R.string.have_advice);
                                adviceButton.setClickable(false);
                                adviceButton.setBackgroundResource(R.drawable.btn_gray_bg_180);
                                break;
                            default:
                                adviceButton.setText(R.string.advice);
                                adviceButton.setClickable(true);
                                adviceButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
                                break;
                        }
                        break;
                    // Medicine collected. All steps are done, the waiting area and message stay
                    // visible, and the advice button follows the same 9/11 rule as step 3.
                    case 4:
                        processState = 13;
                        treatmentStepsLayout.setVisibility(View.VISIBLE);
                        appStepsLayout.setVisibility(View.GONE);

                        fifthStageIcon.setImageResource(R.mipmap.process_ok);
                        sixthStageIcon.setImageResource(R.mipmap.process_ok);
                        seventhStageIcon.setImageResource(R.mipmap.process_ok);

                        payStepLabel.setText(R.string.tv_pay);
                        checkStepLabel.setText(R.string.tv_print_bill);
                        reportStepLabel.setText(R.string.tv_get_medicine);

                        buttonLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                        adviceButton.setVisibility(View.VISIBLE);
                        waitingLayout.setVisibility(View.VISIBLE);
                        messageView.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        checkinIcon.setVisibility(View.VISIBLE);

                        statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                        tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
                        tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

                        actionButton.setBackgroundResource(R.drawable.btn_green_bg_180);
                        refreshView.setText(R.string.tv_refress_status_of_app);
                        messageView.setText(R.string.tv_have_finish_app);
                        tipTitleView.setText(R.string.wram_prompt);
                        tipContentView.setText(R.string.tv_sweet_words);
                        statusView.setText(R.string.tv_have_get_medicine);
                        actionButton.setText(R.string.add_case);
                        actionButton.setClickable(true);
                        switch (appDetail.getStatus()) {
                            case 9:
                            case 11:
                                adviceButton.setText(R.string.have_advice);
                                adviceButton.setClickable(false);
                                adviceButton.setBackgroundResource(R.drawable.btn_gray_bg_180);
                                break;
                            default:
                                adviceButton.setText(R.string.advice);
                                adviceButton.setClickable(true);
                                adviceButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
                                break;
                        }

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish() {
    }

    /**
     * When the presenter signals it is done, order data is reloaded so the step view catches up
     * with the server.
     */
    @Override
    public void onDone() {
        detailPresenter.loadOrderData(appDetail);
    }

    /**
     * Queue callback. is_checkin 1 with wait 0 gives state 6; is_checkin 1 with a positive wait
     * gives state 5 and starts polling; is_checkin 0 gives state 4. Any other is_checkin value
     * only recomputes appointTime and leaves the page unchanged.
     */
    @Override
    public void showWaitNum(final WaitNum waitNum) {
        // 判断是否签到
        String appointDate = DateUtils.format(DateUtils.parse(appDetail.getDate(), DateUtils.FORMAT_SHORT), DateUtils.FORMAT_SHORT_CN_NOT_YEAR_CN);

        // Unlike fillAppointInfo, appointTime takes only the start time, with no end time. If the
        // formatted date is blank, the previous appointTime is kept.
        if (!TextUtils.isEmpty(appointDate.trim())) {
            if (appDetail.getAmOrPm() == 1) {
                appointTime = appointDate + " " + context.getString(R.string.am) + (appDetail.getStartTime() == null ? "" : appDetail.getStartTime());
            } else if (appDetail.getAmOrPm() == 2) {
                appointTime = appointDate + " " + context.getString(R.string.pm) + (appDetail.getStartTime() == null ? "" : appDetail.getStartTime());
            } else {
                appointTime = appointDate;
            }
        }

        if (waitNum.getIs_checkin() == 1) {//签到后显示的等待人数
            // Nobody is ahead. The page matches the called-in step, and polling stops because
            // there is nothing left to wait for.
            if (waitNum.getWait_num() == 0) {//等待人数==0
                processState = 6;
                treatmentStepsLayout.setVisibility(View.GONE);
                appStepsLayout.setVisibility(View.VISIBLE);

                firstStageIcon.setImageResource(R.mipmap.process_ok);
                secondStageIcon.setImageResource(R.mipmap.process_ok);
                thirdStageIcon.setImageResource(R.mipmap.process_ok);
                fourthStageIcon.setImageResource(R.mipmap.process_ok);

                buttonLayout.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                checkinIcon.setVisibility(View.VISIBLE);

                statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
                tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

                refreshView.setText(R.string.tv_refress_status_of_app);
                tipTitleView.setText(R.string.wram_prompt);
                tipContentView.setText(R.string.tv_sweet_words);
                messageView.setText(R.string.tv_your_num_is_get_in_please_come_to_doc_office);
                statusView.setText(R.string.tv_start_see_doc);

                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
            } else {//等待人数>0
                // People are still ahead. The button dispatches to action state 5, which reloads
                // order data.
                processState = 5;
                treatmentStepsLayout.setVisibility(View.GONE);
                appStepsLayout.setVisibility(View.VISIBLE);

                firstStageIcon.setImageResource(R.mipmap.process_ok);
                secondStageIcon.setImageResource(R.mipmap.process_ok);
                thirdStageIcon.setImageResource(R.mipmap.process_ok);
                fourthStageIcon.setImageResource(R.mipmap.process_ing);

                buttonLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                adviceButton.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                checkinIcon.setVisibility(View.VISIBLE);

                statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
                tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

                actionButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
                tipTitleView.setText(R.string.wram_prompt);
                tipContentView.setText(R.string.tv_sweet_words);
                messageView.setText(R.string.tv_see_the_screen_wait_for_app);
                statusView.setText(R.string.tv_have_register_waiting_see_doc);
                actionButton.setText(R.string.btn_have_register);
                actionButton.setClickable(true);
                // An earlier timer from a previous wait-number reply is dropped before a new one
                // is made, so only one poll is ever scheduled.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                // The first poll runs after 1*1000*60 = 60000 ms, and later ones every 600000 ms.
                // Each run closes the loading dialog so the background poll shows no spinner, then
                // re-queries the queue. If the reply comes back here with people still ahead, the
                // timer is rebuilt and the next poll is again 60000 ms away.
                refreshTimer = new Timer();
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        BaseSubscriber.closeCurrentLoadingDialog();
                        detailPresenter.loadWaitNum(appId);
                    }
                }, 1 * 1000 * 60, 1 * 1000 * 60 * 10);

                // The queue count plus a fixed suffix string is formatted into the resource and
                // passed through Html.fromHtml, so markup in that string is rendered. A wait_num
                // of 3 inserts "3" followed by the suffix.
                refreshView.setText(Html.fromHtml(String.format(getString(R.string.tv_there_are_many_people_stand_behind_you), waitNum.getWait_num() + "\u4eba")));
            }

        } else if (waitNum.getIs_checkin() == 0) {//未签到
            // Not checked in. The check-in icon is hidden and the appointment number is shown. The
            // button dispatches to action state 4, which cancels the order.
            processState = 4;
            treatmentStepsLayout.setVisibility(View.GONE);
            appStepsLayout.setVisibility(View.VISIBLE);

            firstStageIcon.setImageResource(R.mipmap.process_ok);
            secondStageIcon.setImageResource(R.mipmap.process_ok);
            thirdStageIcon.setImageResource(R.mipmap.process_ing);
            fourthStageIcon.setImageResource(R.mipmap.process_ing);

            buttonLayout.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            adviceButton.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            checkinIcon.setVisibility(View.GONE);

            statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
            tipTitleView.setTextColor(getResources().getColor(R.color.black_color_v2));
            tipContentView.setTextColor(getResources().getColor(R.color.black_color_v2));

            actionButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
            refreshView.setText(Html.fromHtml(String.format(getString(R.string.tv_your_app_num), appDetail.getAppNo())));
            tipTitleView.setText(R.string.wram_prompt);
            tipContentView.setText(R.string.tv_sweet_words);
            // Joins fixed text strings around the appointTime computed above and the department
            // address from the queue reply.
            messageView.setText("\u8bf7\u4e8e" + appointTime + "\u5230\u8fbe" + waitNum.getDepartment_address() + "\u62a5\u9053");
            statusView.setText(R.string.tv_check_have_passed);
            actionButton.setText(R.string.btn_waiting_seeing_doc);
            actionButton.setClickable(true);
        }

    }

    /**
     * Only the treatment flow produces text, and it branches on the stored processStatus rather
     * than a parameter. Status 2 lists check addresses and status 3 lists report addresses, one
     * formatted line per entry joined by "\n" with none after the last. Two entries A and B give
     * fmt(A) + "\n" + fmt(B). Every other case, including an empty list, sets empty text and so
     * clears the message.
     */
    @Override
    public void showCheckAddressesWithTitle(List<CheckAddress> checkAddresses, String processType) {
        String text = "";
        switch (processType) {
            case "process_app":
                break;
            case "process_treatment":
                switch (processStatus) {
                    case 2:
                        text = "";
                        for (int i = 0; i < checkAddresses.size(); i++) {
                            text += String.format(getString(R.string.tv_go_to_there_to_check), checkAddresses.get(i).getDepartment_address()) + (i == checkAddresses.size() - 1 ? "" : "\n");
                        }
                        break;
                    case 3:
                        text = "";
                        for (int i = 0; i < checkAddresses.size(); i++) {
                            text += String.format(getString(R.string.tv_go_to_there_get_report), checkAddresses.get(i).getDepartment_address()) + (i == checkAddresses.size() - 1 ? "" : "\n");
                        }
                        break;
                    default:
                        text = "";
                        break;
                }
                break;
            case "process_medical":
            default:
                break;
        }

        messageView.setText(text);
    }

    /**
     * Order-data callback. It re-derives the flow and status from the fresh data; the appointment
     * status here comes from getAppStatus(), not AppDetail's getStatus(). It then redraws, which
     * may start another follow-up load.
     */
    @Override
    public void showOrderData(OrderData orderData) {
        this.orderData = orderData;
        processType = this.orderData.getProcessType();
        switch (processType) {
            case "process_app":
                processStatus = this.orderData.getAppStatus();
                break;
            case "process_treatment":
                processStatus = this.orderData.getTreatmentStatus();
                break;
            case "process_medical":
                processStatus = this.orderData.getMedicalStatus();
                break;
            default:
                break;
        }
        updateProcessView(processType, processStatus);

    }

    /**
     * Pay statuses "1" and "2" leave the page alone. "9" moves to the paid status of the current
     * flow: appointment 1, treatment 2, medical 2. For example, medical with "9" gives
     * processStatus 2 and processState 12. An unknown flow keeps processStatus and just redraws
     * with it.
     */
    @Override
    public void showPayResult(PayResultData data) {
        int caseState = 0;
        switch (data.getPayStatus()) {
            case "1":
            case "2":
                break;
            case "9":
                switch (processType) {
                    case "process_app":
                        caseState = 0;
                        break;
                    case "process_treatment":
                        caseState = 1;
                        break;
                    case "process_medical":
                        caseState = 2;
                        break;
                    default:
                        caseState = -1;
                        break;
                }
                switch (caseState) {
                    case 0:
                        processStatus = 1;
                        break;
                    case 1:
                        processStatus = 2;
                        break;
                    case 2:
                        processStatus = 2;
                        break;
                    default:
                        break;
                }
                updateProcessView(processType, processStatus);
                break;
            default:
                break;
        }
    }

    @Override
    public void showServicePayResult(ServicePayResultEntity entity) {

    }

    @Override
    public void showPayDetailThere(PayDetailThere payDetailThere, String processType) {

    }

    /**
     * Reply to submitOrder. The static refresh flag is set, the pay page opens for the new order
     * id with source "form_pay_app", and this screen closes.
     */
    @Override
    public void showOrderDetail(OrderDetail orderDetail) {
        needsRefresh = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_id", orderDetail.getId());
        bundle.putSerializable("TYPE_FROM", "form_pay_app");
        Navigator.openPayPage(context, bundle);
        appManager.finishActivity(this);
    }

    /**
     * Pay-detail callback. It stores the detail and its order id; an empty id makes action state 7
     * or 11 submit a new order. The payment address is shown, and a new adapter is built over the
     * item list with a false flag. The price is kept for submitOrder, and a price of 12.50 puts
     * "12.50" into the button text.
     */
    @Override
    public void showPayDetail(PayDetail payDetail) {
        this.payDetail = payDetail;
        this.medcareOrderId = this.payDetail.getMedcareOrderId();
        payAddressView.setText(String.format(getString(R.string.tv_pay_money_address), payDetail.getDepartment_address()));

        this.departmentAddress = payDetail.getDepartment_address();

        medicineAdapter = new PayDetailAdapter(context, payDetail.getMeList(), false);
        medicineListView.setAdapter(medicineAdapter);
        price = payDetail.getPrice();
        actionButton.setText(String.format(getString(R.string.tv_pay_money_with), payDetail.getPrice().toString() + ""));
    }

    /**
     * Reloads order data when another screen has set the static flag and the detail is known. The
     * flag is cleared either way, so it triggers at most one reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {

            if (appDetail != null) {
                detailPresenter.loadOrderData(appDetail);
            }
            needsRefresh = false;
        }
    }


    /**
     * Any key press cancels polling, not only back, before the default handling runs; the default
     * handling finishes the activity for back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

}
