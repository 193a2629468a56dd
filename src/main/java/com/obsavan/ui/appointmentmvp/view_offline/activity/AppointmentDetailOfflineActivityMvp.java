/*
 * Shows one offline appointment in detail and offers the actions that fit its status. initView
 * passes the serialized patient string from the intent to an OfflineAppointmentPresenter, which is
 * built with this activity as its view. onPatientSelected, the view callback, stores the patient
 * and calls updateView to redraw the screen from it. updateView switches on the status code, and
 * the click handlers later read the button labels it chose to decide what to do, so those labels
 * act as state. Reloads call presenter.loadPatient with the same string after an evaluation popup
 * succeeds, on onCancel, and on the next onResume when the static refreshOnResume flag is set.
 */
package com.obsavan.ui.appointmentmvp.view_offline.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.Patient;
import com.obsavan.ui.appointmentmvp.presenter.OfflineAppointmentPresenter;
import com.obsavan.ui.appointmentmvp.view_general.evaluation.EvaluationPopup;
import com.obsavan.ui.appointmentmvp.view_offline.contract.OfflineSelectView;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.statistics.entity.StatisticVo;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.appointment_detail_activity)
public class AppointmentDetailOfflineActivityMvp extends BaseActivity implements OfflineSelectView {
    @ViewById(R.id.ci_doc_header)
    CircleImageView doctorHeader;
    @ViewById(R.id.ci_user_header)
    CircleImageView userHeader;
    @ViewById(R.id.app_bar_layout)
    View appBarLayout;
    @ViewById(R.id.tv_title)
    TextView titleText;
    @ViewById(R.id.tv_status)
    TextView statusText;
    @ViewById(R.id.tv_num)
    TextView numText;
    @ViewById(R.id.tv_doc_name)
    TextView docNameText;
    @ViewById(R.id.tv_doc_job)
    TextView docJobText;
    @ViewById(R.id.tv_doc_hospital)
    TextView hospitalText;
    @ViewById(R.id.tv_doc_house)
    TextView houseText;
    @ViewById(R.id.tv_user_name)
    TextView userNameText;
    @ViewById(R.id.tv_user_sex)
    TextView userSexText;
    @ViewById(R.id.tv_user_age)
    TextView userAgeText;
    @ViewById(R.id.tv_user_illness)
    TextView userIllnessText;
    @ViewById(R.id.tv_time)
    TextView timeText;
    @ViewById(R.id.tv_address)
    TextView addressText;
    @ViewById(R.id.tv_illness)
    TextView illnessText;
    @ViewById(R.id.tv_wramprompt)
    TextView warnWordsText;
    @ViewById(R.id.tv_prompt)
    TextView promptText;
    @ViewById(R.id.line_btn1)
    LinearLayout lineBtn1;
    @ViewById(R.id.line_btn2)
    LinearLayout lineBtn2;
    @ViewById(R.id.iv_process_1)
    ImageView processIcon1;
    @ViewById(R.id.iv_process_2)
    ImageView processIcon2;
    @ViewById(R.id.iv_process_3)
    ImageView processIcon3;
    @ViewById(R.id.btn_cancle)
    Button cancelButton;
    @ViewById(R.id.btn_1)
    Button secondaryButton;
    @ViewById(R.id.btn_2)
    Button mainButton;
    @ViewById(R.id.btn_3)
    Button adviceButton;
    @ViewById(R.id.btn_4)
    Button btnCaseAction;

    /**
     * Latest patient delivered through onPatientSelected; it is null until then, which is why the
     * action handlers that use it check it first.
     */
    private Patient patient;
    /**
     * Dialog asking the user to complete identity info; it is kept in a field so its own button
     * listeners can dismiss it.
     */
    private ToastDialogV2 toastDialog = null;
    private OfflineAppointmentPresenter presenter;
    /**
     * Raw string from the patient_info intent extra, kept so every reload gives the presenter the
     * same input.
     */
    private String patientInfo;
    /**
     * Popup opened from btn_3; a new one is built on each click.
     */
    private EvaluationPopup addressPopup;
    /**
     * Static, so one flag is shared by all instances of this activity in the process; onResume
     * consumes it by reloading and then clearing it.
     */
    public static boolean refreshOnResume = false;

    @Click(R.id.iv_back)
    void onBackClick() {
        activityManager.finishActivity(this);
    }

    @AfterViews
    void initView() {
        setStatusBarPadding(appBarLayout);
        presenter = new OfflineAppointmentPresenter(context, this);
        // The extra is read as Serializable and cast, so it must have been stored as a String or
        // this throws ClassCastException; a missing extra yields null, which is passed to the
        // presenter unchanged.
        patientInfo = (String) getIntent().getSerializableExtra("patient_info");
        titleText.setText(R.string.tv_appointment_information);
        // Starts the first load; nothing is drawn from the patient until onPatientSelected
        // arrives.
        presenter.loadPatient(patientInfo);
    }

    @Click(R.id.line_doctor)
    void onDoctorClick() {
        if (patient != null) {
            // extras is a Bundle field from the base activity; it is replaced on each click so
            // keys from an earlier navigation do not carry over.
            extras = new Bundle();
            extras.putSerializable("INTENT_DOC_ID", patient.getDoctorId());
            Navigator.openDoctorDetail(context, extras);
        }

    }

    @Click(R.id.line_user)
    void onUserClick() {
    }

    /**
     * Acts on the label that updateView put on btn_2. In statuses 2 and 3 the label is
     * finish_see_doctor, and a click ends the visit. Any other label, such as re_appointment from
     * statuses 6 and 7, takes the second branch, which checks the ID card first.
     */
    @Click(R.id.btn_2)
    void onMainButtonClick() {
        if (patient != null) {
            if (mainButton.getText().equals(context.getString(R.string.finish_see_doctor))) {
                // Stores a type_app statistic with value 1, as JSON, before asking the presenter
                // to move the appointment to status 4, the status that updateView draws as a
                // finished visit.
                SPUtils.saveStatisticInfo(context, gson.toJson(new StatisticVo("type_app", 1L)));
                presenter.updateStatus(4, patient.getAppId(), patient.getDoctorId(), patient.getOrderId());
            } else {
                // A stored user without an ID card number gets a dialog instead of navigation;
                // TextUtils.isEmpty treats null and the empty string alike.
                if (TextUtils.isEmpty(SPUtils.getUserInfo(context).idCard)){
                    toastDialog = new ToastDialogV2.Builder()
                            .setContext(context)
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
                                    Navigator.openUserInfo(context);
                                }
                            })
                            .create();
                    if (!toastDialog.isShowing()) {
                        toastDialog.show();
                    }
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    Navigator.openFinishAppointment(context, bundle);
                }
            }
        }

    }

    /**
     * Both the top cancel button, shown only in status 1, and btn_1, labelled cancle_appointment
     * in statuses 2 and 3, open the cancel screen with the whole Patient object serialized into
     * the bundle.
     */
    @Click({R.id.btn_cancle, R.id.btn_1})
    void onCancelClick() {
        if (patient != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("patient", patient);
            Navigator.openCancelAppointment(context, bundle);
        }
    }

    /**
     * Bound to btn_3, the advice button. updateView shows its row in statuses 4, 5, 9 and 11, and
     * disables the button in 9 and 11.
     */
    @Click(R.id.btn_3)
    void onAddressClick() {
        if (patient != null) {
            addressPopup = new EvaluationPopup(context,patient, new EvaluationPopup.SubmitListener() {
                @Override
                public void onSuccess() {
                    // Reloads after a successful submission so that updateView redraws from the
                    // new status; for example, if the reloaded status is 9, the button becomes
                    // have_advice and is disabled.
                    presenter.loadPatient(patientInfo);
                }
            });
            // The popup is anchored to the address text view.
            addressPopup.showPopup(addressText);
        }
    }

    /**
     * Chooses by btnCaseAction's label. add_case, set in statuses 4 and 9, opens the add-case
     * screen with the appointment, doctor and patient ids. see_case, set in 5 and 11, opens the
     * case detail keyed by the appointment id.
     */
    @Click(R.id.btn_4)
    void onCaseButtonClick() {
        if (patient != null) {
            if (btnCaseAction.getText().equals(context.getString(R.string.add_case))) {
                if (patient != null) {
                    extras = new Bundle();
                    extras.putSerializable("INTENT_APPOINTMENT_ID", patient.getAppId());
                    extras.putSerializable("INTENT_DOC_ID", patient.getDoctorId());
                    extras.putSerializable("INTENT_PATIENT_ID", patient.getAppUserId());
                }
                Navigator.openAddCase(context, extras);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("caseId", patient.getAppId());
                Navigator.openCaseDetail(context, bundle);
            }

        }
    }

    /**
     * Redraws the whole screen from patient, so it must run after patient is set because it reads
     * the field at once. Reloads reuse the same views, so a case that does not touch a view leaves
     * whatever an earlier status set on it.
     */
    private void updateView() {
        // Reformats the appointment date from DateUtils.FORMAT_SHORT to the short form without the
        // year; the checks below skip the time line when the result is null or empty.
        String date = DateUtils.format(DateUtils.parse(patient.getDate(), DateUtils.FORMAT_SHORT), DateUtils.FORMAT_SHORT_CN_NOT_YEAR_CN);
        // Statuses 1 to 7, 9 and 11 are drawn; any other value matches no case, and only the
        // doctor and user fields after the switch are filled.
        switch (patient.getStatus()) {
            // Pending confirmation: only the first step is done, and only the top cancel button is
            // offered. The time shows just the day and half-day, with no start or end time.
            case 1://待确认
                processIcon1.setImageResource(R.mipmap.process_ok);
                processIcon2.setImageResource(R.mipmap.process_ing);
                processIcon3.setImageResource(R.mipmap.process_ing);
                cancelButton.setVisibility(View.VISIBLE);
                lineBtn1.setVisibility(View.GONE);
                lineBtn2.setVisibility(View.GONE);
                numText.setVisibility(View.GONE);
                promptText.setText(R.string.wram_prompt);
                warnWordsText.setText(R.string.wramprompt_words);
                promptText.setVisibility(View.VISIBLE);
                warnWordsText.setVisibility(View.VISIBLE);
                // Text colors are reset to black in every non-failure branch because statuses 6
                // and 7 paint these views red, and a reload can switch to another status on the
                // same views.
                promptText.setTextColor(getResources().getColor(R.color.black_color_v2));
                warnWordsText.setTextColor(getResources().getColor(R.color.black_color_v2));
                statusText.setText(R.string.please_wating);
                if (date != null && !date.equals("")) {
                    // amOrPm 1 appends the am label and 2 the pm label; any other value leaves
                    // timeText as it was.
                    if (patient.getAmOrPm() == 1/*am*/) {
                        timeText.setText(date + " " + context.getString(R.string.am));
                    } else if (patient.getAmOrPm() == 2/*pm*/) {
                        timeText.setText(date + " " + context.getString(R.string.pm));
                    }
                }
                break;
            case 2://预约成功
                processIcon1.setImageResource(R.mipmap.process_ok);
                processIcon2.setImageResource(R.mipmap.process_ok);
                processIcon3.setImageResource(R.mipmap.process_ing);
                cancelButton.setVisibility(View.GONE);
                lineBtn1.setVisibility(View.VISIBLE);
                lineBtn2.setVisibility(View.GONE);
                // The appointment number line appears only when a number exists; its text is set
                // further down as the fixed prefix plus getNo().
                if (!TextUtils.isEmpty(patient.getNo())) {
                    numText.setVisibility(View.VISIBLE);
                } else {
                    numText.setVisibility(View.GONE);
                }
                promptText.setText(R.string.wram_prompt);
                warnWordsText.setText(R.string.wramprompt_words);
                promptText.setVisibility(View.VISIBLE);
                warnWordsText.setVisibility(View.VISIBLE);
                promptText.setTextColor(getResources().getColor(R.color.black_color_v2));
                warnWordsText.setTextColor(getResources().getColor(R.color.black_color_v2));
                secondaryButton.setText(R.string.cancle_appointment);
                secondaryButton.setVisibility(View.VISIBLE);
                mainButton.setText(R.string.finish_see_doctor);
                statusText.setText(R.string.wait_see_doctor);
                numText.setText("预约号" + patient.getNo());
                if (date != null && !date.equals("")) {
                    if (patient.getAmOrPm() == 1/*am*/) {
                        // Example: with startTime 09:00 and endTime 10:00 this shows the date, a
                        // space, the am label and 09:00-10:00. A null or empty endTime drops the
                        // dash part, leaving just 09:00. No space separates the label from the
                        // start time.
                        timeText.setText(date + " " + context.getString(R.string.am) + patient.getStartTime() + ((patient.getEndTime() == null || patient.getEndTime().equals("")) ? "" : ("-" + patient.getEndTime())));
                    } else if (patient.getAmOrPm() == 2/*pm*/) {
                        timeText.setText(date + " " + context.getString(R.string.pm) + patient.getStartTime() + ((patient.getEndTime() == null || patient.getEndTime().equals("")) ? "" : ("-" + patient.getEndTime())));
                    }
                }
                break;
            // In progress: drawn like status 2, with the same main and secondary buttons, but with
            // the point_finish_see_doctor status line.
            case 3://进行中
                processIcon1.setImageResource(R.mipmap.process_ok);
                processIcon2.setImageResource(R.mipmap.process_ok);
                processIcon3.setImageResource(R.mipmap.process_ing);
                cancelButton.setVisibility(View.GONE);
                lineBtn1.setVisibility(View.VISIBLE);
                lineBtn2.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(patient.getNo())) {
                    numText.setVisibility(View.VISIBLE);
                } else {
                    numText.setVisibility(View.GONE);
                }
                promptText.setText(R.string.wram_prompt);
                warnWordsText.setText(R.string.wramprompt_words);
                promptText.setVisibility(View.VISIBLE);
                warnWordsText.setVisibility(View.VISIBLE);
                promptText.setTextColor(getResources().getColor(R.color.black_color_v2));
                warnWordsText.setTextColor(getResources().getColor(R.color.black_color_v2));
                secondaryButton.setText(R.string.cancle_appointment);
                secondaryButton.setVisibility(View.VISIBLE);
                mainButton.setText(R.string.finish_see_doctor);
                statusText.setText(R.string.point_finish_see_doctor);
                numText.setText("预约号" + patient.getNo());
                if (date != null && !date.equals("")) {
                    if (patient.getAmOrPm() == 1/*am*/) {
                        timeText.setText(date + " " + context.getString(R.string.am) + patient.getStartTime() + ((patient.getEndTime() == null || patient.getEndTime().equals("")) ? "" : ("-" + patient.getEndTime())));
                    } else if (patient.getAmOrPm() == 2/*pm*/) {
                        timeText.setText(date + " " + context.getString(R.string.pm) + patient.getStartTime() + ((patient.getEndTime() == null || patient.getEndTime().equals("")) ? "" : ("-" + patient.getEndTime())));
                    }
                }
                break;
            // Visit ended (4) and its evaluated form (9) share one layout: all three steps done,
            // lineBtn2 shown instead of lineBtn1, and btnCaseAction labelled add_case.
            case 4://就诊结束
            case 9://就诊结束，已评价
                // Status 9 means an evaluation exists, so the advice button is disabled and
                // relabelled. Status 4 re-enables it, because the same view may have been disabled
                // by an earlier draw.
                if (patient.getStatus() == 9) {
                    adviceButton.setEnabled(false);
                    adviceButton.setText(R.string.have_advice);
                } else {
                    adviceButton.setText(R.string.advice);
                    adviceButton.setEnabled(true);
                }
                processIcon1.setImageResource(R.mipmap.process_ok);
                processIcon2.setImageResource(R.mipmap.process_ok);
                processIcon3.setImageResource(R.mipmap.process_ok);
                cancelButton.setVisibility(View.GONE);
                lineBtn1.setVisibility(View.GONE);
                lineBtn2.setVisibility(View.VISIBLE);
                promptText.setText(R.string.wram_prompt);
                warnWordsText.setText(R.string.wramprompt_words);
                promptText.setVisibility(View.VISIBLE);
                warnWordsText.setVisibility(View.VISIBLE);
                promptText.setTextColor(getResources().getColor(R.color.black_color_v2));
                warnWordsText.setTextColor(getResources().getColor(R.color.black_color_v2));
                statusText.setText(R.string.please_add_case);
                btnCaseAction.setText(R.string.add_case);
                numText.setVisibility(View.GONE);
                if (date != null && !date.equals("")) {
                    if (patient.getAmOrPm() == 1/*am*/) {
                        timeText.setText(date + " " + context.getString(R.string.am) + patient.getStartTime() + ((patient.getEndTime() == null || patient.getEndTime().equals("")) ? "" : ("-" + patient.getEndTime())));
                    } else if (patient.getAmOrPm() == 2/*pm*/) {
                        timeText.setText(date + " " + context.getString(R.string.pm) + patient.getStartTime() + ((patient.getEndTime() == null || patient.getEndTime().equals("")) ? "" : ("-" + patient.getEndTime())));
                    }
                }
                break;
            // Case added (5) and its evaluated form (11): like 4 and 9, but the prompts are hidden
            // and btnCaseAction reads see_case, which sends onCaseButtonClick to the case detail.
            case 5://已添加病例
            case 11://已添加病例，已评价
                if (patient.getStatus() == 11) {
                    adviceButton.setEnabled(false);
                    adviceButton.setText(R.string.have_advice);
                } else {
                    adviceButton.setEnabled(true);
                    adviceButton.setText(R.string.advice);
                }
                processIcon1.setImageResource(R.mipmap.process_ok);
                processIcon2.setImageResource(R.mipmap.process_ok);
                processIcon3.setImageResource(R.mipmap.process_ok);
                cancelButton.setVisibility(View.GONE);
                lineBtn1.setVisibility(View.GONE);
                lineBtn2.setVisibility(View.VISIBLE);
                promptText.setVisibility(View.GONE);
                warnWordsText.setVisibility(View.GONE);
                promptText.setTextColor(getResources().getColor(R.color.black_color_v2));
                warnWordsText.setTextColor(getResources().getColor(R.color.black_color_v2));
                btnCaseAction.setText(R.string.see_case);
                statusText.setText(R.string.finish_add_case);
                numText.setVisibility(View.GONE);
                if (date != null && !date.equals("")) {
                    if (patient.getAmOrPm() == 1/*am*/) {
                        timeText.setText(date + " " + context.getString(R.string.am) + patient.getStartTime() + ((patient.getEndTime() == null || patient.getEndTime().equals("")) ? "" : ("-" + patient.getEndTime())));
                    } else if (patient.getAmOrPm() == 2/*pm*/) {
                        timeText.setText(date + " " + context.getString(R.string.pm) + patient.getStartTime() + ((patient.getEndTime() == null || patient.getEndTime().equals("")) ? "" : ("-" + patient.getEndTime())));
                    }
                }
                break;
            // Failure marks the first step as failed, shows the patient's reason in red, and hides
            // btn_1. It also relabels btn_2 to re_appointment, which onMainButtonClick handles
            // through its ID card branch.
            case 6://失败
                processIcon1.setImageResource(R.mipmap.process_fail);
                processIcon2.setImageResource(R.mipmap.process_ing);
                processIcon3.setImageResource(R.mipmap.process_ing);
                cancelButton.setVisibility(View.GONE);
                lineBtn1.setVisibility(View.VISIBLE);
                lineBtn2.setVisibility(View.GONE);
                numText.setVisibility(View.GONE);
                promptText.setTextColor(getResources().getColor(R.color.red_light));
                warnWordsText.setTextColor(getResources().getColor(R.color.red_light));
                promptText.setVisibility(View.VISIBLE);
                warnWordsText.setVisibility(View.VISIBLE);
                promptText.setText(R.string.failed_reason);
                warnWordsText.setText(patient.getReason());
                statusText.setText(R.string.appointment_failed);
                secondaryButton.setVisibility(View.GONE);
                mainButton.setText(R.string.re_appointment);
                if (date != null && !date.equals("")) {
                    if (patient.getAmOrPm() == 1/*am*/) {
                        timeText.setText(date + " " + context.getString(R.string.am));
                    } else if (patient.getAmOrPm() == 2/*pm*/) {
                        timeText.setText(date + " " + context.getString(R.string.pm));
                    }
                }
                break;
            // Same as status 6 except for the reason label and the status text.
            case 7://取消
                processIcon1.setImageResource(R.mipmap.process_fail);
                processIcon2.setImageResource(R.mipmap.process_ing);
                processIcon3.setImageResource(R.mipmap.process_ing);
                cancelButton.setVisibility(View.GONE);
                lineBtn1.setVisibility(View.VISIBLE);
                lineBtn2.setVisibility(View.GONE);
                numText.setVisibility(View.GONE);
                promptText.setTextColor(getResources().getColor(R.color.red_light));
                warnWordsText.setTextColor(getResources().getColor(R.color.red_light));
                promptText.setVisibility(View.VISIBLE);
                warnWordsText.setVisibility(View.VISIBLE);
                promptText.setText(R.string.cancle_reason);
                warnWordsText.setText(patient.getReason());
                statusText.setText(R.string.appointment_cancle);
                secondaryButton.setVisibility(View.GONE);
                mainButton.setText(R.string.re_appointment);
                if (date != null && !date.equals("")) {
                    if (patient.getAmOrPm() == 1/*am*/) {
                        timeText.setText(date + " " + context.getString(R.string.am));
                    } else if (patient.getAmOrPm() == 2/*pm*/) {
                        timeText.setText(date + " " + context.getString(R.string.pm));
                    }
                }
                break;
        }
        // Common to every status: the doctor and user avatars load from static resource URLs, with
        // each person's sex passed to ImageManager alongside the URL.
        ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(patient.getDocHeadImg()), doctorHeader, patient.getDocSex());
        docNameText.setText(patient.getDocName());
        docJobText.setText(patient.getDocJobTitle());
        hospitalText.setText(patient.getHospName());
        houseText.setText(patient.getSectionName());
        ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(patient.getAppUserHeadImg()), userHeader,patient.getAppUserSex());
        userNameText.setText(patient.getAppUserName());
        // Age uses getAge() when a birthday string is present; otherwise it uses the stored age
        // with the 岁 suffix, so an age of 30 shows as 30岁.
        userAgeText.setText((patient.getBirthdayStr() != null && !patient.getBirthdayStr().equals("")) ? (patient.getAge()) : (patient.getAppUserAge() + "岁"));
        userSexText.setText(patient.getAppUserSex());
        userIllnessText.setText(patient.getIllness());
        addressText.setText(patient.getHospAddress());
        illnessText.setText(patient.getDescription());
    }

    /**
     * Stores the patient before calling updateView, which reads the field rather than the
     * argument.
     */
    @Override
    public void onPatientSelected(Patient patient) {
        this.patient = patient;
        updateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the flag: reloads once, then clears it so that later resumes do not reload
        // again.
        if (refreshOnResume) {
            presenter.loadPatient(patientInfo);
            refreshOnResume = false;
        }

    }

    /**
     * Reloads now and also sets the flag, so the next onResume of this activity reloads a second
     * time, for example after returning from another screen.
     */
    @Override
    public void onCancel() {
        presenter.loadPatient(patientInfo);
        refreshOnResume = true;
    }
}
