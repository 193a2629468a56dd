/*
 * Runs the online appointment booking screen: it shows the chosen doctor, the patient's family
 * members, the visit card and the bookable time slots, and sends the booking. initViews creates
 * two presenters, both given this activity, and starts the loads; results come back through the
 * show* methods of AppointmentView and OutpatientCallback, which fill the lists and cards.
 * Submission depends on three pieces of state: familyChecked, cardChecked and a non-empty remark.
 * refreshSubmitState checks them together, and onSubmitClick checks them again. showOrderDetail
 * closes the booking screens and opens payment for the returned order.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity;

import android.graphics.drawable.Drawable;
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
import com.obsavan.ui.appointmentmvp.adapter.RelationFamilyAdapter;
import com.obsavan.ui.appointmentmvp.adapter.TimerAdapter;
import com.obsavan.ui.appointmentmvp.presenter.OfflineBookingPresenter;
import com.obsavan.ui.appointmentmvp.presenter.SubmitOrderPresenter;
import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.VisitCardInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.AppointmentTimer;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.RelationFamilyVo;
import com.obsavan.ui.appointmentmvp.entity.eneityonline.OutpatientInfo;
import com.obsavan.ui.appointmentmvp.view_general.activity.DocListActiviytMvp_;
import com.obsavan.ui.appointmentmvp.view_general.activity.DocSearchListActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_general.activity.HospListActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_offline.contract.AppointmentView;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.OutpatientCallback;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.mydoctormvp.view.activity.MyDoctorActivityMvp_;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.air_appointment_activity_v2)
public class AppointMentOnlineActivityMvp extends BaseActivity implements AppointmentView, OutpatientCallback {

    @ViewById
    TextView titleText;
    @ViewById
    TextView doctorNameText;
    @ViewById
    TextView doctorTitleText;
    @ViewById
    TextView doctorHospitalText;
    @ViewById
    TextView doctorTagText;
    @ViewById
    TextView dateText;
    @ViewById
    TextView visitCardText;
    @ViewById
    TextView bindCardText;
    @ViewById
    TextView priceText;
    @ViewById
    RecycleViewScroll familyRecycler;
    @ViewById
    RecycleViewScroll outpatientRecycler;
    @ViewById
    CircleImageView doctorHeader;
    @ViewById
    ImageView prevDateButton;
    @ViewById
    ImageView nextDateButton;
    @ViewById
    RelativeLayout prevDateLayout;
    @ViewById
    RelativeLayout nextDateLayout;
    @ViewById
    RelativeLayout cardLayout;
    @ViewById
    LinearLayout emptyLayout;
    @ViewById
    TextView prevDateText;
    @ViewById
    TextView nextDateText;
    @ViewById
    EditText remarkInput;
    @ViewById
    Button submitButton;
    @ViewById
    View backView;
    /**
     * Static, so the value is shared by all instances; onResume reloads the visit card when it is
     * true and then clears it.
     */
    public static boolean needRefresh = false;
    public String userId;
    public String realName;
    public OfflineBookingPresenter presenter;
    public SubmitOrderPresenter appointmentPresenter;
    public FamilyUserBaseData familyUser;
    public DoctorInfo doctorInfo;
    private TimerAdapter outpatientAdapter;
    /**
     * Starts at 1. The date arrows move it by one in either direction, and showOutpatientInfos
     * uses it to choose between reusing and replacing the slot adapter.
     */
    private int dayOffset = 1;
    private boolean adapterMode;
    private RelationFamilyAdapter familyAdapter;
    /**
     * Together with the remark text, familyChecked and cardChecked decide whether submit is
     * enabled.
     */
    private boolean familyChecked;
    private boolean cardChecked;
    /**
     * Set once in initViews to today's date in DateUtils.FORMAT_SHORT and passed unchanged to
     * every schedule load.
     */
    private String queryDate;
    private boolean loadDoctorById;
    /**
     * Holds the last card given to showVisitCard; it is passed along in submitAppointment.
     */
    private VisitCardInfo visitCard;

    //视图初始化
    @AfterViews
    void initViews() {
        // Presenters are created first because the loads below and every click handler call
        // through them. Family members show in a four-column grid and time slots in three columns.
        // When the INTENT_DOCTOR_INFORMATION extra is absent, the visit card and schedule are not
        // requested and the doctor header stays as laid out.
        setStatusBarPadding(backView);
        presenter = new OfflineBookingPresenter(context,this);
        appointmentPresenter = new SubmitOrderPresenter(context,this);
        titleText.setText(R.string.tv_appointment);
        familyRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        outpatientRecycler.setLayoutManager(new GridLayoutManager(context,3));

        userInfo = SPUtils.getUserInfo(context);
        userId = userInfo.userId;
        realName = userInfo.realName;

        doctorInfo = (DoctorInfo)getIntent().getSerializableExtra("INTENT_DOCTOR_INFORMATION");
        if(doctorInfo != null && loadDoctorById) {
            presenter.loadDoctorInfo(doctorInfo.getUserId());
        }

        // Paints the doctor header straight from the intent object, the same way showDoctorInfo
        // does; hospital and section are joined with a tab.
        if(doctorInfo != null && !loadDoctorById) {
            doctorNameText.setText(doctorInfo.getName());
            doctorTitleText.setText(doctorInfo.getJpbTitle());
            doctorHospitalText.setText(doctorInfo.getHospital()+"\t"+doctorInfo.getSection());
            doctorTagText.setText("擅长："+ doctorInfo.getTag());
            ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(doctorInfo.getHeadImg()),doctorHeader,doctorInfo.getDocSex());
        }
        queryDate = DateUtils.getNow(DateUtils.FORMAT_SHORT);
        // The family list is requested whether or not a doctor was passed; dayOffset is still 1 at
        // this point.
        presenter.loadFamilyList(dayOffset,pageSize);
        initDateArrows();
        if (doctorInfo != null) {
            presenter.loadVisitCard(doctorInfo, userId);
            appointmentPresenter.loadSchedule(doctorInfo.getUserId(), queryDate, dateText);
        }
        submitButton.setClickable(true);
    }

    //就诊卡点击事件
    @Click(R.id.rl_add_family)
    void onFamilyClick() {
        // The branch follows the visit card text. Empty text, as left by showEmpty, opens the
        // add-card screen with key family_id. A shown card number opens the change-card screen
        // with FAMILY_ID and FAMILY_NAME.
        bundle = new Bundle();
        //没有就诊卡
        if (TextUtils.isEmpty(visitCardText.getText().toString().trim())) {
            bundle.putSerializable("family_id", userId);
            Navigator.goAddVisitCard(context,bundle);
            //有就诊卡
        } else {
            bundle.putSerializable("FAMILY_ID", userId);
            bundle.putSerializable("FAMILY_NAME", realName);
            Navigator.goChangeVisitCard(context,bundle);
        }
    }

    //就诊原因输入改变
    @AfterTextChange(R.id.et_item_reason)
    void onInputChanged() {
        // Every edit of the reason text re-evaluates the submit gate, so clearing the text
        // disables the button at once.
        refreshSubmitState();
    }

    //返回点击事件
    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity(this);
    }

    //医生信息点击事件
    @Click(R.id.rl_doc_info)
    void onDoctorDetailClick() {
        // Opens the doctor details by the doctor's user id and flags that the screen came from
        // booking; doctorInfo must be non-null here.
        bundle = new Bundle();
        bundle.putSerializable("INTENT_DOC_ID", doctorInfo.getUserId());
        bundle.putBoolean("INTENT_FROM_APPOINTMENT", true);
        Navigator.goDoctorDetail(context, bundle);
    }

    //预约提交点击事件
    @Click(R.id.btn_submit)
    void onSubmitClick() {
        // Repeats the check from refreshSubmitState, so a click does nothing unless both flags are
        // set and a reason is typed. A missing card number then shows a toast instead of
        // submitting.
        if (familyChecked && cardChecked && !TextUtils.isEmpty(remarkInput.getText().toString().trim())) {
            //就诊卡号
            String buttonName = visitCardText.getText().toString().trim();
            if (TextUtils.isEmpty(buttonName)) {
                toast.shortToast(R.string.tv_please_choiece_appcard);
            } else {
                appointmentPresenter.submitAppointment(doctorInfo,familyUser,outpatientAdapter,visitCard,
                        visitCardText.getText().toString(),
                        remarkInput.getText().toString());
            }
        }
    }

    //日期切换点击事件
    @Click({R.id.rl_prev, R.id.rl_next, R.id.prev_day_text, R.id.next_day_text})
    void onDateArrowClick(View v) {
        // Only rl_prev and rl_next change dayOffset and reload the schedule; the two text ids fall
        // to default. Every path resets cardChecked, so submit stays disabled until it is set
        // again.
        switch (v.getId()) {
            case R.id.rl_prev:
                --dayOffset;
                appointmentPresenter.loadSchedule(doctorInfo.getUserId(), queryDate, dateText);
                break;
            case R.id.rl_next:
                ++dayOffset;
                appointmentPresenter.loadSchedule(doctorInfo.getUserId(), queryDate, dateText);
                break;
            default:
                break;
        }
        setCardChecked(false);
    }

    /**
     * Both setters store their flag and immediately recompute the submit button.
     */
    public void setFamilyChecked(boolean checked) {
        familyChecked = checked;
        refreshSubmitState();
    }

    public void setCardChecked(boolean checked) {
        cardChecked = checked;
        refreshSubmitState();
    }

    /**
     * Example: familyChecked true, cardChecked false and remark "fever" give a disabled button. A
     * remark of only spaces counts as empty because of trim.
     */
    private void refreshSubmitState() {
        if (familyChecked && cardChecked && !TextUtils.isEmpty(remarkInput.getText().toString().trim())) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Both arrow images start disabled with their disabled-state icons.
     */
    private void initDateArrows() {
        prevDateButton.setEnabled(false);
        prevDateButton.setImageResource(R.mipmap.btn_lt_d);

        nextDateButton.setEnabled(false);
        nextDateButton.setImageResource(R.mipmap.btn_gt_d);
    }

    //切换日期箭头状态
    private void updateDayArrows(boolean showPrev, boolean showNext) {
        //向左
        if (showPrev) {
            // Each side toggles its layout's enabled state together with the text color and a
            // compound drawable. The drawable sits on the left for the previous arrow and on the
            // right for the next arrow.
            prevDateLayout.setEnabled(true);
            prevDateText.setTextColor(getResources().getColor(R.color.black_color_v2));//字体颜色改变
            Drawable prevDrawable = getResources().getDrawable(R.mipmap.btn_lt_n);
            prevDateText.setCompoundDrawablesWithIntrinsicBounds(prevDrawable,null,null,null);
        } else {
            prevDateLayout.setEnabled(false);
            prevDateText.setTextColor(getResources().getColor(R.color.gray_light_1_v2));
            Drawable prevDrawable = getResources().getDrawable(R.mipmap.btn_lt_d);
            prevDateText.setCompoundDrawablesWithIntrinsicBounds(prevDrawable,null,null,null);
        }
        //向右
        if (showNext) {
            nextDateLayout.setEnabled(true);
            nextDateText.setTextColor(getResources().getColor(R.color.black_color_v2));
            Drawable nextDrawable = getResources().getDrawable(R.mipmap.btn_gt_n);
            nextDateText.setCompoundDrawablesWithIntrinsicBounds(null, null, nextDrawable, null);
        } else {
            nextDateLayout.setEnabled(false);
            nextDateText.setTextColor(getResources().getColor(R.color.gray_light_1_v2));
            Drawable nextDrawable = getResources().getDrawable(R.mipmap.btn_gt_d);
            nextDateText.setCompoundDrawablesWithIntrinsicBounds(null, null, nextDrawable, null);
        }
    }

    /**
     * Example: price "30" shows as "30元" in priceText and is inserted into the pay_pay_money
     * format for the submit label.
     */
    public void setPrice(String price) {
        priceText.setText(price + "元");
        submitButton.setText(String.format(getString(R.string.pay_pay_money),price));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload happens once per set flag, because the flag is cleared right after it.
        if (needRefresh) {
            presenter.loadVisitCard(doctorInfo, userId);
            needRefresh = false;
        }
    }

    @Override
    public void showBookingSuccess() {

    }

    @Override
    public void showStatus(Integer status) {

    }

    //订单详情
    @Override
    public void showOrderDetail(OrderDetail orderDetails) {
        // Finishes the earlier screens of the booking path and then this one before navigating.
        // The order id goes to the payment screen with TYPE_FROM set to form_pay_app.
        appManager.finishActivity(AppointMentDetailOnlineActivityMvp_.class);
        appManager.finishActivity(MyDoctorActivityMvp_.class);
        appManager.finishActivity(DocSearchListActivityMvp_.class);
        appManager.finishActivity(HospListActivityMvp_.class);
        appManager.finishActivity(DocListActiviytMvp_.class);
        appManager.finishActivity(MyDoctorActivityMvp_.class);
        appManager.finishActivity(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_id",orderDetails.getId());
        bundle.putSerializable("TYPE_FROM","form_pay_app");
        Navigator.goPayOrder(context,bundle);
    }

    //错误码提示
    @Override
    public void showCount(Integer count) {
        // Only a count of 2085 produces a message; any other value is ignored.
        if (count == 2085) {
            toast.shortToast("您不能预约此医生");
        }
    }

    //显示时间列表
    @Override
    public void showOutpatientInfos(List<OutpatientInfo> outpatientInfos) {
        // Both null and an empty list show the empty layout. A non-empty list hides it with
        // INVISIBLE, which keeps its space, and sets both date arrows to their disabled grey
        // state.
        if (outpatientInfos != null) {
            if (outpatientInfos.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.INVISIBLE);
                updateDayArrows(false, false);
                // When dayOffset is above 1, the adapter from an earlier load is reused if one
                // exists; otherwise a new adapter is created.
                if (dayOffset > 1 && outpatientAdapter != null) {
                    outpatientAdapter.clearItems();
                    outpatientAdapter.appendItems(outpatientInfos, adapterMode);
                    outpatientAdapter.notifyDataSetChanged();
                } else {
                    outpatientAdapter = new TimerAdapter(context, outpatientInfos, adapterMode);
                    outpatientRecycler.setAdapter(outpatientAdapter);
                    outpatientAdapter.notifyDataSetChanged();
                }
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only members with status 0 or 2 are kept, and the first one kept is preselected and sets
     * familyChecked. Fewer than four entries get one blank RelationFamilyVo appended: two members
     * give three cells, and no members give just the blank cell. Each call replaces the adapter.
     */
    @Override
    public void showFamilyList(List<ConnFamilyListData> familyList) {
        List<RelationFamilyVo> rfmvpList = new ArrayList<>();
        for (ConnFamilyListData item : familyList) {
            if (item.getStatus() == 2 || item.getStatus() == 0) {
                rfmvpList.add(ConnFamilyListData.toRfmvp(item));
            }
        }
        if (rfmvpList.size() > 0) {
            rfmvpList.get(0).isCheck = true;
            familyChecked = true;
        }
        if (rfmvpList.size() < 4) {
            rfmvpList.add(new RelationFamilyVo());
        }
        familyAdapter = new RelationFamilyAdapter(context, rfmvpList, false);
        familyRecycler.setAdapter(familyAdapter);
        familyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFamilyUser(FamilyUserBaseData userInfo) {
        this.familyUser = userInfo;
    }

    @Override
    public void showTimers(List<AppointmentTimer> timers, boolean showLeftArrow, boolean showRightArrow) {

    }

    //绑定就诊卡
    @Override
    public void showVisitCard(VisitCardInfo visitCard) {
        // Stores the card for submission and shows its number; non-empty card text sends
        // onFamilyClick down the change-card path.
        this.visitCard = visitCard;
        visitCardText.setText(visitCard.getCardNo());
        bindCardText.setText(R.string.tv_change_visit_card);
    }

    @Override
    public void showEmpty() {
        // Clearing the text makes onFamilyClick open the add-card screen and makes onSubmitClick
        // show the choose-card toast.
        visitCardText.setText("");
        bindCardText.setText(R.string.tv_go_to_bind_visitcard);
    }

    @Override
    public void showDoctorInfo(DoctorInfo doctorInfo) {
        // The field is replaced even with null; in that case the views keep their previous
        // content.
        this.doctorInfo = doctorInfo;
        if(doctorInfo != null) {
            doctorNameText.setText(doctorInfo.getName());
            doctorTitleText.setText(doctorInfo.getJpbTitle());
            doctorHospitalText.setText(doctorInfo.getHospital()+"\t"+doctorInfo.getSection());
            doctorTagText.setText("擅长："+ doctorInfo.getTag());
            ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(doctorInfo.getHeadImg()),doctorHeader,doctorInfo.getDocSex());
        }
    }
}
