/*
 * Books an offline appointment with one doctor. On start it reads the doctor, an optional
 * preselected patient id and a service flag from the launching intent, then asks
 * OfflineBookingPresenter for the family list, the doctor's schedule and, in service mode, fresh
 * doctor details. The presenter answers through the AppointmentView callbacks, which fill the
 * adapters, the doctor header and the visit-card row. Three conditions gate submission, both in
 * the commit button's state and in the click handler: a family member is selected, a time slot is
 * selected, and the description text is not blank. Month and week navigation reload the schedule
 * from currentDate and weekOffset and always clear the time selection.
 */
package com.obsavan.ui.appointmentmvp.view_offline.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.adapter.AppointmentTimerAdapter;
import com.obsavan.ui.appointmentmvp.adapter.FamilyUserAdapter;
import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.VisitCardInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.AppointmentTimer;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.RelationFamilyVo;
import com.obsavan.ui.appointmentmvp.presenter.OfflineBookingPresenter;
import com.obsavan.ui.appointmentmvp.view_general.activity.DocListActiviytMvp_;
import com.obsavan.ui.appointmentmvp.view_general.activity.DocSearchListActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_general.activity.HospListActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_offline.contract.AppointmentView;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.appointment.AppointmentListFragment;
import com.obsavan.ui.appointmentservice.view.activity.BookServiceActivityMvp_;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.OrderStatusChangeEvent;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.doctormvp.view.activity.DoctorInfoActivityMvp_;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp;
import com.obsavan.ui.mydoctormvp.view.activity.MyDoctorActivityMvp_;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.appointment_activity_v2)
public class AppointMentOfflineActivityMvp extends BaseActivity implements AppointmentView {
    @ViewById
    TextView tv_title, tv_doc_name, tv_doc_job, tv_doc_hospital, tv_doc_tag, tv_time, tv_card,
            tv_change_or_bind;
    @ViewById
    RecycleViewScroll rvs_appointment_user, rvs_appointment_timer;

    @ViewById
    CircleImageView ci_doc_header;
    @ViewById
    ImageView iv_prev_month, iv_next_month;
    @ViewById
    RelativeLayout rl_prev, rl_next;
    @ViewById
    LinearLayout ll_null;
    @ViewById
    TextView tv_prev, tv_next;
    @ViewById
    EditText et_disease_description;
    @ViewById
    View app_bar_layout;
    @ViewById
    Button btn_appointment_commit;

    /**
     * This field is static, so every instance of the screen shares it; onResume only resets it to
     * false.
     */
    public static boolean pendingRefresh = false;

    public OfflineBookingPresenter presenter;
    private String currentDate;
    private FamilyUserAdapter familyAdapter;
    private AppointmentTimerAdapter appointmentTimerAdapter;
    /**
     * The schedule week index starts at 1. The week arrows move it by one in either direction, and
     * month changes leave it as it is. showTimers treats values above 1 differently when an
     * adapter already exists.
     */
    private int weekOffset = 1;
    /**
     * This value is passed unchanged to AppointmentTimerAdapter each time showTimers creates or
     * refills the adapter.
     */
    private boolean dayOffset;
    public DoctorInfo doctorInfo;
    public FamilyUserBaseData familyUser;
    /**
     * Together with a non-blank description, these two flags decide whether the commit button is
     * enabled and whether onCommitClick submits.
     */
    private boolean isSelectTimer, isSelectFamily;
    public String selfUserId, self_name;
    /**
     * Only showVisitCard sets this field, and it is passed as-is to submitOrder; showEmpty clears
     * the label but not this field.
     */
    private VisitCardInfo visitCardInfo;
    private boolean isService;
    /**
     * This is the client user id that the caller asks to preselect; showFamilyList compares it
     * against each family entry's client user id.
     */
    private String appPerson;
    private ToastDialogV2 dialogV2;

    /**
     * The presenter must exist before any load call below. userInfo, pageSize, context and
     * appManager come from BaseActivity. In service mode the header is filled later by
     * showDoctorInfo; otherwise it is filled from the intent's DoctorInfo right here.
     */
    @AfterViews
    void initView() {
        setStatusBarPadding(app_bar_layout);
        presenter = new OfflineBookingPresenter(context, this);
        tv_title.setText(R.string.tv_appointment);
        rvs_appointment_user.setLayoutManager(new GridLayoutManager(context, 4));
        rvs_appointment_timer.setLayoutManager(new GridLayoutManager(context, 3));
        userInfo = SPUtils.getUserInfo(context);
        selfUserId = userInfo.userId;
        self_name = userInfo.realName;
        doctorInfo = (DoctorInfo) getIntent().getSerializableExtra("INTENT_DOCTOR_INFORMATION");
        appPerson = getIntent().getStringExtra("INTENT_APP_PERSON");
        isService = getIntent().getBooleanExtra("isService", false);
        // In service mode only the doctor's user id from the intent is used, and the presenter
        // fetches the full details.
        if (doctorInfo != null && isService) {
            presenter.loadDoctorInfo(doctorInfo.getUserId());
        }
        if (doctorInfo != null && !isService) {
            tv_doc_name.setText(doctorInfo.getName());
            tv_doc_job.setText(doctorInfo.getJpbTitle());
            tv_doc_hospital.setText(doctorInfo.getHospital() + "\t" + doctorInfo.getSection());
            tv_doc_tag.setText("擅长：" + doctorInfo.getTag());
            ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(doctorInfo.getHeadImg()), ci_doc_header, doctorInfo.getDocSex());
        }
        // The date is kept as a FORMAT_SHORT string. The month arrows parse and re-format it with
        // the same format, so it must stay in that form.
        currentDate = DateUtils.getNow(DateUtils.FORMAT_SHORT);
        // No schedule is requested when the intent carries no doctor, so the timer grid stays
        // unfilled.
        presenter.loadFamilyList(weekOffset, pageSize);
        if (doctorInfo != null) {
            presenter.loadSchedule(doctorInfo.getUserId(), currentDate, weekOffset, tv_time);
        }
    }

    /**
     * The button state is re-evaluated after every edit, so clearing the description to blank or
     * spaces disables it again.
     */
    @AfterTextChange(R.id.et_disease_description)
    void onDiseaseTextChanged() {
        refreshCommitButton();
    }

    /**
     * An empty card label means no card is bound. That case opens the binding flow with key
     * "family_id"; otherwise the card list opens with "FAMILY_ID" and "FAMILY_NAME". Each target
     * reads its own key spelling.
     */
    @Click(R.id.rl_change_card)
    void onChangeCardClick() {
        bundle = new Bundle();
        if (TextUtils.isEmpty(tv_card.getText().toString().trim())) {
            bundle.putSerializable("family_id", selfUserId);
            Navigator.toBindVisitCard(context, bundle);
        } else {
            bundle.putSerializable("FAMILY_ID", selfUserId);
            bundle.putSerializable("FAMILY_NAME", self_name);
            Navigator.toVisitCardList(context, bundle);
        }
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity(this);
    }

    /**
     * This handler reads doctorInfo's user id, so it depends on doctorInfo having been set from
     * the intent or by showDoctorInfo.
     */
    @Click(R.id.rl_doctor_info)
    void onDoctorInfoClick() {
        bundle = new Bundle();
        bundle.putSerializable("INTENT_DOC_ID", doctorInfo.getUserId());
        bundle.putBoolean("INTENT_FROM_APPOINTMENT", true);
        Navigator.toDoctorInfo(context, bundle);
    }

    /**
     * The same three checks as refreshCommitButton are repeated here. For example, a description
     * of only spaces trims to empty and returns without submitting. The text passed on is
     * untrimmed.
     */
    @Click(R.id.btn_appointment_commit)
    void onCommitClick() {
        if (!isSelectFamily || !isSelectTimer || TextUtils.isEmpty(et_disease_description.getText().toString().trim())) {
            return;
        }
        presenter.submitOrder(doctorInfo, familyUser, visitCardInfo, appointmentTimerAdapter, et_disease_description.getText().toString());
    }

    /**
     * After either month arrow, only the opposite arrow stays enabled, so repeated taps alternate
     * between two adjacent months. The week arrows change weekOffset with no bounds check here;
     * their limits come from updateWeekArrows, which disables them using flags from showTimers.
     */
    @Click({R.id.iv_prev_month, R.id.iv_next_month, R.id.rl_prev, R.id.rl_next})
    void onDateNavClick(View view) {
        switch (view.getId()) {
            case R.id.iv_prev_month:
                // 减一个月
                currentDate = DateUtils.format(DateUtils.addMonth(DateUtils.parse(currentDate, DateUtils.FORMAT_SHORT), -1), DateUtils.FORMAT_SHORT);
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadSchedule(doctorInfo.getUserId(), currentDate, weekOffset, tv_time);
                updateMonthArrows(true);
                break;
            case R.id.iv_next_month:
                // 加一个月
                currentDate = DateUtils.format(DateUtils.addMonth(DateUtils.parse(currentDate, DateUtils.FORMAT_SHORT), 1), DateUtils.FORMAT_SHORT);
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadSchedule(doctorInfo.getUserId(), currentDate, weekOffset, tv_time);
                updateMonthArrows(false);
                break;
            case R.id.rl_prev:
                weekOffset-- ;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadSchedule(doctorInfo.getUserId(), currentDate, weekOffset, tv_time);
                break;
            case R.id.rl_next:
                weekOffset++;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadSchedule(doctorInfo.getUserId(), currentDate, weekOffset, tv_time);
                break;
        }
        // Every navigation replaces the shown slots, so the previous slot choice is dropped and
        // the commit button is disabled until a new slot is selected.
        setTimeSelected(false);
    }

    /**
     * These setters are public so that selection state can be changed from outside this class.
     * Each one also refreshes the commit button.
     */
    public void setFamilySelected(boolean selected) {
        isSelectFamily = selected;
        refreshCommitButton();
    }

    public void setTimeSelected(boolean selected) {
        isSelectTimer = selected;
        refreshCommitButton();
    }

    /**
     * The button turns blue and enabled only when a family member is chosen, a slot is chosen and
     * the trimmed description is non-empty; otherwise it is gray and disabled.
     */
    private void refreshCommitButton() {
        if (!isSelectFamily || !isSelectTimer || TextUtils.isEmpty(et_disease_description.getText().toString().trim())) {
            btn_appointment_commit.setBackgroundResource(R.drawable.gray_confirm_btn_180);
            btn_appointment_commit.setEnabled(false);
        } else {
            btn_appointment_commit.setBackgroundResource(R.drawable.btn_blue_bg_180);
            btn_appointment_commit.setEnabled(true);
        }
    }

    /**
     * The argument is true after moving back a month: the previous arrow is then disabled and the
     * next arrow enabled. False does the reverse.
     */
    private void updateMonthArrows(boolean disablePrevMonth) {
        if (disablePrevMonth) {
            iv_prev_month.setEnabled(false);
            iv_prev_month.setImageResource(R.mipmap.btn_lt_d);
            iv_next_month.setEnabled(true);
            iv_next_month.setImageResource(R.mipmap.btn_gt_n);
        } else {
            iv_prev_month.setEnabled(true);
            iv_prev_month.setImageResource(R.mipmap.btn_lt_n);
            iv_next_month.setEnabled(false);
            iv_next_month.setImageResource(R.mipmap.btn_gt_d);
        }
    }

    /**
     * This method only clears the shared flag and does not reload any data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
        }
    }

    /**
     * Each direction's enabled state, text colour and arrow icon are set together. The previous
     * icon goes on the left of tv_prev, and the next icon goes on the right of tv_next.
     */
    private void updateWeekArrows(boolean canGoPrev, boolean canGoNext) {
        if (canGoPrev) {
            rl_prev.setEnabled(true);
            tv_prev.setTextColor(getResources().getColor(R.color.black_color_v2));
            tv_prev.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.btn_lt_n), null, null, null);
        } else {
            rl_prev.setEnabled(false);
            tv_prev.setTextColor(getResources().getColor(R.color.gray_light_1_v2));
            tv_prev.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.btn_lt_d), null, null, null);
        }
        if (canGoNext) {
            rl_next.setEnabled(true);
            tv_next.setTextColor(getResources().getColor(R.color.black_color_v2));
            tv_next.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.btn_gt_n), null);
        } else {
            rl_next.setEnabled(false);
            tv_next.setTextColor(getResources().getColor(R.color.gray_light_1_v2));
            tv_next.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.btn_gt_d), null);
        }
    }

    /**
     * The dialog's main button flags the appointment list for refresh and picks the home tab to
     * open. It posts OrderStatusChangeEvent(0) on RxBus, then finishes every listed booking-flow
     * screen, including this one.
     */
    @Override
    public void showBookingSuccess() {
        // 弹窗提示预约成功
        dialogV2 = new ToastDialogV2.Builder().setContext(context).setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                .setTitle(getString(R.string.tv_appointment_success))
                .setMessage(getString(R.string.tv_appointment_success_tips))
                .setMainBtnText(getString(R.string.tv_see_appointment_list))
                .setMainClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppointmentListFragment.needRefresh = true;
                        dialogV2.dismiss();
                        Object acsOrderStaus = SPUtils.getDatas(context, "acs_status", Context.MODE_PRIVATE, "acs_status");
                        // The comparison is written as "1".equals, so a missing or non-string
                        // stored value falls through to tab 2.
                        if ("1".equals(acsOrderStaus)) {
                            HomeActivityMvp.pendingPageIndex = 3;
                        } else {
                            HomeActivityMvp.pendingPageIndex = 2;
                        }

                        OrderStatusChangeEvent event = new OrderStatusChangeEvent(0);
                        RxBus.getDefault().post(event);

                        appManager.finishActivity(DocSearchListActivityMvp_.class);
                        appManager.finishActivity(AppointmentDetailOfflineActivityMvp_.class);
                        appManager.finishActivity(HospListActivityMvp_.class);
                        appManager.finishActivity(DocListActiviytMvp_.class);
                        appManager.finishActivity(MyDoctorActivityMvp_.class);
                        appManager.finishActivity(DoctorInfoActivityMvp_.class);
                        appManager.finishActivity(AppointMentOfflineActivityMvp.this);
                        appManager.finishActivity(BookServiceActivityMvp_.class);
                    }
                })
                .create();
        if (!dialogV2.isShowing()) {
            dialogV2.show();
        }
    }

    /**
     * Status updates from the presenter are ignored on this screen.
     */
    @Override
    public void showStatus(Integer status) {

    }

    /**
     * Only entries with status 2 or 0 are kept. One entry is preselected: the one matching
     * appPerson when it is given and found, otherwise the first. If nothing passes the filter,
     * nothing is selected and isSelectFamily is left unchanged.
     */
    @Override
    public void showFamilyList(List<ConnFamilyListData> familyList) {
        List<RelationFamilyVo> rList = new ArrayList<>();
        for (ConnFamilyListData item : familyList) {
            if (item.getStatus() == 2 || item.getStatus() == 0) {
                RelationFamilyVo rfmvp = ConnFamilyListData.toRfmvp(item);
                rList.add(rfmvp);
            }
        }

        if (rList.size() > 0) {
            boolean matched = false;
            // 其他界面传过来的就诊人
            if (!TextUtils.isEmpty(appPerson)) {
                for (RelationFamilyVo relationFamilyVo : rList) {
                    String clientUserId = relationFamilyVo.getClientUserId();
                    if (appPerson.equals(clientUserId)) {
                        matched = true;
                        // 如果是自己就不重新加载了
                        if (!appPerson.equals(userInfo.userId)) {
                            presenter.loadFamilyUser(appPerson);
                        }
                        relationFamilyVo.isCheck = true;
                        break;
                    }
                }
                if (!matched) {
                    rList.get(0).isCheck = true;
                }
            } else {
                rList.get(0).isCheck = true;
            }
            isSelectFamily = true;
        }
        // A blank entry is added while fewer than 4 remain, which fills the 4-column grid. For
        // example, 2 members give 3 cells, 4 members get no blank cell, and an empty list gives a
        // single blank cell.
        if (rList.size() < 4) {
            RelationFamilyVo relationFamilyVo = new RelationFamilyVo();
            rList.add(relationFamilyVo);
        }
        familyAdapter = new FamilyUserAdapter(context, rList, false);
        rvs_appointment_user.setAdapter(familyAdapter);
        familyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFamilyUser(FamilyUserBaseData user) {
        this.familyUser = user;
    }

    /**
     * A null or empty list shows the empty view and leaves the week arrows and the current
     * adapter's items as they were.
     */
    @Override
    public void showTimers(List<AppointmentTimer> timerList, boolean canGoNext, boolean canGoPrev) {
        if (timerList != null) {
            if (timerList.size() == 0) {
                ll_null.setVisibility(View.VISIBLE);
            } else {
                ll_null.setVisibility(View.INVISIBLE);
                updateWeekArrows(canGoPrev, canGoNext);
                // Offsets above 1 refill the existing adapter in place when one exists; otherwise
                // a new adapter is created.
                if (weekOffset > 1 && appointmentTimerAdapter != null) {
                    appointmentTimerAdapter.clearItems();
                    appointmentTimerAdapter.appendItems(timerList, dayOffset);
                    appointmentTimerAdapter.notifyDataSetChanged();
                } else {
                    appointmentTimerAdapter = new AppointmentTimerAdapter(context, timerList, dayOffset);
                    rvs_appointment_timer.setAdapter(appointmentTimerAdapter);
                    appointmentTimerAdapter.notifyDataSetChanged();
                }
            }
        } else {
            ll_null.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The card must be non-null because its number is read at once. The label switches to the
     * change-card text, and the non-empty tv_card then sends onChangeCardClick to the card list.
     */
    @Override
    public void showVisitCard(VisitCardInfo card) {
        this.visitCardInfo = card;
        tv_card.setText(visitCardInfo.getCardNo());
        tv_change_or_bind.setText(R.string.tv_change_visit_card);
    }

    /**
     * Clearing tv_card makes the next onChangeCardClick open the binding flow.
     */
    @Override
    public void showEmpty() {
        tv_card.setText("");
        tv_change_or_bind.setText(R.string.tv_go_to_bind_visitcard);
    }

    /**
     * The stored doctor is replaced even when the argument is null; the header views are updated
     * only for a non-null doctor.
     */
    @Override
    public void showDoctorInfo(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
        if (doctorInfo != null) {
            tv_doc_name.setText(doctorInfo.getName());
            tv_doc_job.setText(doctorInfo.getJpbTitle());
            tv_doc_hospital.setText(doctorInfo.getHospital() + "\t" + doctorInfo.getSection());
            tv_doc_tag.setText("擅长：" + doctorInfo.getTag());
            ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(doctorInfo.getHeadImg()), ci_doc_header, doctorInfo.getDocSex());
        }
    }
}
