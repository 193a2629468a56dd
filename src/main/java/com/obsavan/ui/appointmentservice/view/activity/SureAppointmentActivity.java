/*
 * Runs an appointment-confirmation screen for the service named by the service_id intent extra.
 * Once the views are bound, it asks the presenter for the service detail and for appointment-count
 * data. The detail callback fills the header and keeps the entity for the order, while the count
 * callback only stores its data. When the user picks a date and hour, the picker callback records
 * them and works out how many daily and total slots remain. Target sex and age come from
 * single-choice dialogs on the shared dialogUtils. On commit, the required labels are checked in
 * turn, an order map is built and sent, and a created order opens the commit-success screen and
 * finishes this activity.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.entity.AppointmentNumEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceDetailEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.appointmentservice.presenter.AppointmentOrderPresenter;
import com.obsavan.ui.appointmentservice.view.callback.AppointmentView;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ImageManager;
import com.rentaria.util.LogUtils;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.alert.AlertDialogUtils;
import com.rentaria.widget.alert.AlertEntityVo;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.sure_appointment_activity)
public class SureAppointmentActivity extends BaseActivity implements AppointmentView {
    @ViewById
    TextView titleView;//标题
    @ViewById
    TextView serviceNameView;//服务名称
    @ViewById
    TextView serviceContentView;//服务内容
    @ViewById
    TextView diamondView;//钻石
    @ViewById
    TextView moneyView;//人民币
    @ViewById
    TextView addressView;//服务地址
    @ViewById
    TextView timeView;//服务时间
    @ViewById
    TextView wordNumView;//字符数
    @ViewById
    TextView subjectView;//服务主体
    @ViewById
    TextView ageView;//服务对象年龄
    @ViewById
    TextView sexView;//服务对象性别
    @ViewById
    TextView nameView;//滚轮标题
    @ViewById
    TextView appointmentNumView;//预约名额
    @ViewById
    EditText remarkEdit;//备注

    @ViewById
    View appBarLayout;
    @ViewById
    ImageView headImage;
    @ViewById
    LinearLayout headerLayout;
    @ViewById
    RelativeLayout wheelContent, wheelParent;
    @ViewById
    WheelView wheelCheck;
    private com.bigkoo.pickerview.TimePickerView timePicker;
    private String serviceId, date, time;
    private AppointmentOrderPresenter presenter;
    private ServiceDetailEntity serviceDetail;
    private AppointmentNumEntity appointmentNum;
    /**
     * Backing list for wheelCheck, cleared and refilled by setupWheelRange.
     */
    private List<String> wheelItems = new ArrayList<>();
    private AlertDialogUtils dialogUtils;
    /**
     * Per-date booked counts. It is replaced from appointmentNum on each time pick, but only when
     * that list is not null.
     */
    private List<AppointmentNumEntity.NumDetail> numDetails = new ArrayList<>();
    /**
     * Age sent as serviceTargetAge. It starts at 18 and only the age dialog changes it, so the
     * ageView text with its suffix is never read back.
     */
    private String targetAge = "18";


    @AfterViews
    void initViews() {
        headerLayout.setVisibility(View.GONE);
        dialogUtils = new AlertDialogUtils(context);
        // Must be read before the two buildParams calls below, which both put it into their
        // requests. A missing extra puts null into both maps.
        serviceId = getIntent().getStringExtra("service_id");
        presenter = new AppointmentOrderPresenter(context, this);
        // Must come before buildParams(3), which reads userInfo.userId.
        userInfo = SPUtils.getUserInfo(context);
        // The results come back through onDetailLoaded and onNumLoaded, not through this method.
        presenter.loadServiceDetail(buildParams(3));//查询服务信息
        presenter.loadAppointmentNum(buildParams(1));//查询预约号

        setStatusBarPadding(appBarLayout);
        titleView.setText(R.string.sure_appointment);
        // Sets the wheel's style, skin, size and adapter over a placeholder item. setupWheelRange
        // then swaps the placeholder for real values.
        initWheelStyle();
        // The end bound is exclusive, so the wheel holds ages 1 to 119.
        setupWheelRange(1, 120, getString(R.string.service_object_age), 40);
        // Caps the remark at 200 characters, the same 200 that updateWordCount counts down from.
        remarkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        // Builds timePicker here, because the service-time click calls setDate and show on it.
        showDatePicker();
    }

    @AfterTextChange(R.id.et_service_remark)
    void updateWordCount() {
        // The count is 200 minus the trimmed length, so outer spaces are not counted. For example,
        // "hi " shows 198.
        int wordLength = 200 - remarkEdit.getText().toString().trim().length();
        wordNumView.setText(wordLength + "");
    }

    /**
     * Builds the request map for one call type: 1 asks for counts, 3 for detail and 2 for the
     * order. Any other type returns an empty map. Type 2 reads date, time, targetAge and
     * serviceDetail plus the current label and remark text. serviceDetail is null if the detail
     * has not arrived.
     */
    private Map<String, Object> buildParams(int type) {
        Map<String, Object> params = new HashMap<>();
        switch (type) {
            case 1://预约人数
                params.put("serviceId", serviceId);
                break;
            case 3://服务信息
                params.put("id", serviceId);
                params.put("userId", userInfo.userId);
                break;
            case 2://预约订单
                params.put("serviceId", serviceId);
                params.put("submitUserId", userInfo.userId);
                params.put("submitUserType", "type_user");
                params.put("submitUserName", userInfo.realName);
                params.put("submitUserAccount", userInfo.account);
                params.put("serviceDate", date);//服务日期
                params.put("serviceTime", time);//服务时间
                params.put("serviceTargetAge", targetAge);
                params.put("serviceTargetSex", sexView.getText().toString());
                params.put("remark", remarkEdit.getText().toString().trim());
                params.put("serviceAddress", addressView.getText().toString().trim());
                params.put("serviceJson", serviceDetail);
                params.put("reservationWay", "type_app");
                break;
        }
        LogUtils.e(params);
        return params;
    }

    /**
     * One handler for the listed ids, chosen by view id. Each dialog case rebuilds its options,
     * title, button text and callback on the shared dialogUtils before showing it, so the last
     * case to run decides what the dialog holds.
     */
    @Click({R.id.rl_left, R.id.tv_commit_appointment, R.id.tv_service_time, R.id.tv_service_object_sex, R.id.tv_service_object_age, R.id.btn_confirm})
    void handleClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                appManager.finishActivity();
                break;
            case R.id.tv_service_time://服务时间
                // Resets the picker to the current moment each time it opens, so the earlier pick
                // is not the starting point.
                timePicker.setDate(Calendar.getInstance());
                timePicker.show();
                break;
            case R.id.tv_service_object_sex://服务对象性别
                List<AlertEntityVo> vo = new ArrayList<>();
                // Option ids are 1-based positions in R.array.sexlist. Only the shown text goes
                // into sexView, and that text is sent later as serviceTargetSex.
                for (int i = 0; i < getResources().getStringArray(R.array.sexlist).length; i++) {
                    vo.add(new AlertEntityVo("" + (i + 1), getResources().getStringArray(R.array.sexlist)[i], "gender"));
                }
                dialogUtils.setVos(vo);
                dialogUtils.setTitle(getString(R.string.tv_sex));
                dialogUtils.setButtonText(R.string.confirm);
                dialogUtils.setVoCall(new AlertDialogUtils.ADVoClickCall() {
                    @Override
                    public void pbBtnCall(AlertEntityVo vo) {
                        sexView.setText(vo.getShowText());
                    }
                });
                dialogUtils.createSingleDialog("sex");
                break;
            case R.id.tv_service_object_age://服务对象年龄
                List<AlertEntityVo> ageOptions = new ArrayList<>();
                // Offers ages 1 to 120 inclusive. Picking one sets both the label, with the age
                // suffix added, and targetAge.
                for (int i = 1; i <= 120; i++) {
                    ageOptions.add(new AlertEntityVo("" + i, i + "", "gender"));
                }
                dialogUtils.setVos(ageOptions);
                dialogUtils.setTitle(getString(R.string.tv_age));
                dialogUtils.setButtonText(R.string.confirm);
                dialogUtils.setVoCall(new AlertDialogUtils.ADVoClickCall() {
                    @Override
                    public void pbBtnCall(AlertEntityVo vo) {
                        ageView.setText(vo.getShowText() + getString(R.string.age));
                        targetAge = vo.getShowText();
                    }
                });
                dialogUtils.createSingleDialog("age");
                break;
            case R.id.tv_commit_appointment://提交预约
                // The checks stop at the first empty label, in the order time, sex, age. The order
                // is submitted only when all three hold text, and a non-empty time label means
                // date and time have been set.
                if (TextUtils.isEmpty(timeView.getText().toString())) {
                    toast.shortToast(getString(R.string.please_choose_service_time));
                } else if (TextUtils.isEmpty(sexView.getText().toString())) {
                    toast.shortToast(getString(R.string.please_choose_service_object_sex));
                } else if (TextUtils.isEmpty(ageView.getText().toString())) {
                    toast.shortToast(getString(R.string.please_choose_service_object_age));
                } else {
                    presenter.submitOrder(buildParams(2));//预约订单生成
                }
                break;
        }
    }

    /**
     * Builds the picker once with year, month, day and hour columns; minute and second are off.
     * Its callback stores the picked date and time, then shows slot counts when the stored count
     * data has a limit flag of 1.
     */
    private void showDatePicker() {
        //时间选择
        timePicker = new com.bigkoo.pickerview.TimePickerView.Builder(context, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // date uses the short date format. time is the picked hour with ":00" appended,
                // because the picker has no minute column.
                SureAppointmentActivity.this.date = DateUtils.format(date, DateUtils.FORMAT_SHORT);
                time = DateUtils.format(date, DateUtils.FORMAT_H) + ":00";
                timeView.setText(SureAppointmentActivity.this.date + " " + time);
                // A flag of 1 turns the slot display on and 0 hides it. Any other flag, or no
                // count data yet, leaves the view as it was.
                if (appointmentNum != null && appointmentNum.getAppLimitFlag() == 1) {
                    appointmentNumView.setVisibility(View.VISIBLE);
                    if (appointmentNum.getList() != null) {
                        numDetails = appointmentNum.getList();
                    }
                    // Total left = total limit - booked so far, clamped to 0 with a warning; with no
                    // total limit set it is unbounded. Example: limit 50, booked 45 gives 5.
                    int totalRemainNum = appointmentNum.getTotalNumLimit() > 0 ? appointmentNum.getTotalNumLimit() - appointmentNum.getTotalNum() : Integer.MAX_VALUE;
                    // With no total limit the value is Integer.MAX_VALUE, so this branch can only
                    // fire when a total limit exists.
                    if (totalRemainNum <= 0) {
                        toast.shortToast("当日预约名额已满，请选择其他时间");
                        totalRemainNum = 0;
                    }
                    // Today's cap starts as the smaller of the total remaining and the daily
                    // limit. For example, 5 left in total with a daily limit of 10 gives 5.
                    int todayRemainNum;
                    if (totalRemainNum > appointmentNum.getDayNumLimit()) {
                        todayRemainNum = appointmentNum.getDayNumLimit();
                    } else {
                        todayRemainNum = totalRemainNum;
                    }
                    // Each entry whose date exactly equals the picked date string lowers the cap
                    // to the daily limit minus that day's bookings, still capped by the total
                    // left. For example, a daily limit of 10 with 7 booked and 5 left in total
                    // gives 3.
                    if (numDetails != null) {
                        for (int i = 0; i < numDetails.size(); i++) {
                            if (numDetails.get(i).getDate().equals(SureAppointmentActivity.this.date)) {
                                LogUtils.e("=========todayRemainNum=====1======" + todayRemainNum);
                                if ((appointmentNum.getDayNumLimit() - numDetails.get(i).getNum()) < todayRemainNum) {
                                    LogUtils.e("=========todayRemainNum=====2======" + todayRemainNum);
                                    todayRemainNum = appointmentNum.getDayNumLimit() - numDetails.get(i).getNum();
                                }
                                if (todayRemainNum > totalRemainNum) {
                                    todayRemainNum = totalRemainNum;
                                }
                                LogUtils.e("=========todayRemainNum=====3======" + todayRemainNum);
                            }
                        }
                    }
                    // The text depends on which limits are set. Both limits show today's
                    // remaining, the number booked and the total remaining. Only a daily limit
                    // shows today's remaining and the number booked. Only a total limit shows the
                    // number booked and the total remaining. Otherwise the view is hidden, for
                    // example when neither limit is set or bookings exceed the daily limit.
                    if (todayRemainNum >= 0 && appointmentNum.getDayNumLimit() > 0 && appointmentNum.getTotalNumLimit() > 0) {
                        appointmentNumView.setText(getString(R.string.today_remain) + todayRemainNum + getString(R.string.space) + getString(R.string.already_appointment_num) + appointmentNum.getTotalNum() + getString(R.string.space) + getString(R.string.total_remain) + totalRemainNum);
                    } else if (todayRemainNum >= 0 && appointmentNum.getDayNumLimit() > 0 && !(appointmentNum.getTotalNumLimit() > 0)) {
                        appointmentNumView.setText(getString(R.string.today_remain) + todayRemainNum + getString(R.string.space) + getString(R.string.already_appointment_num) + appointmentNum.getTotalNum());
                    } else if (totalRemainNum >= 0 && !(appointmentNum.getDayNumLimit() > 0) && appointmentNum.getTotalNumLimit() > 0) {
                        appointmentNumView.setText(getString(R.string.already_appointment_num) + appointmentNum.getTotalNum() + getString(R.string.space) + getString(R.string.total_remain) + totalRemainNum);
                    } else {
                        appointmentNumView.setVisibility(View.GONE);
                    }
                } else if (appointmentNum != null && appointmentNum.getAppLimitFlag() == 0) {
                    appointmentNumView.setVisibility(View.GONE);
                }
            }
        }).setType(new boolean[]{true, true, true, true, false, false})
                .setTitleText(getString(R.string.tv_choice_date))
                .setTitleBgColor(0xFFFFFFFF)
                .setSubmitColor(0xFF000000)
                .setCancelColor(0xFF000000)
                .setTitleColor(getResources().getColor(R.color.tv_bg_blue_c1))
                .setLabel("年", "月", "日", "时", "", "").build();
    }

    /**
     * Fills the wheel with start through end minus 1 as strings and sets its label.
     */
    private void setupWheelRange(int start, int end, String name, int defX) {
        nameView.setText(name);
        wheelItems.clear();
        for (int i = start; i < end; i++) {
            wheelItems.add(i + "");
        }
        wheelCheck.setWheelData(wheelItems);
    }

    @Click(R.id.btn_cancel)
    void hideWheel() {
        wheelContent.startAnimation(AnimationUtils.loadAnimation(context, R.anim.top_out));
        wheelContent.setVisibility(View.INVISIBLE);
    }

    private void initWheelStyle() {
        List<String> data = new ArrayList<>();
        // A single empty item gives the wheel something to draw until setupWheelRange supplies
        // values.
        data.add("");
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = getResources().getColor(R.color.wtc_v2);
        style.holoBorderColor = getResources().getColor(R.color.gray_light_1_v2);
        style.selectedTextColor = getResources().getColor(R.color.black_color_v2);
        style.textColor = getResources().getColor(R.color.gray_light_2_v2);
        style.textAlpha = 0.4f;
        wheelCheck.setStyle(style);
        wheelCheck.setWheelData(data);
        wheelCheck.setSkin(WheelView.Skin.Holo);
        // Shows three rows at a time.
        wheelCheck.setWheelSize(3);
        com.wx.wheelview.adapter.ArrayWheelAdapter appAdapter = new com.wx.wheelview.adapter.ArrayWheelAdapter(context);
        wheelCheck.setWheelAdapter(appAdapter);
    }

    @Override
    public void onOrderLoaded(ServiceOrderEntity entity) {
        // come_from 1 is passed with the order number to the commit-success screen.
        bundle = new Bundle();
        // Puts come_from and the order number into a new bundle, which replaces the inherited
        // field. The screen then finishes through appManager.
        bundle.putSerializable("come_from", 1);
        bundle.putSerializable("orderNo", entity.getOrderNo());
        Navigator.startCommitSuccess(context, bundle);
        appManager.finishActivity();
    }

    @Override
    public void onNumLoaded(AppointmentNumEntity entity) {
        // Only stored here. It is read the next time the user picks a time, so a pick made before
        // this arrives leaves the slot count untouched.
        appointmentNum = entity;
    }

    @Override
    public void onDetailLoaded(ServiceDetailEntity entity) {
        // A null detail changes nothing, so serviceDetail stays null and the order's serviceJson
        // is null.
        if (entity != null) {
            serviceDetail = entity;
            serviceNameView.setText(entity.getServiceName());
            serviceContentView.setText(entity.getServiceDetail());
            addressView.setText(entity.getAddress());
            subjectView.setText(entity.getBodyName());
            serviceContentView.setText(entity.getServiceDetail());
            ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(entity.getServiceLogo()), headImage, R.mipmap.mr_fw);
            // Only the first price is used. The int cast truncates the price before it is
            // multiplied by the stored rate, so 12.5 at a rate of 10 counts as 12 times 10.
            if (entity.getPrices() != null && entity.getPrices().size() > 0) {
                moneyView.setText(getString(R.string.rmb) + entity.getPrices().get(0).getPrice());
                diamondView.setText((int) entity.getPrices().get(0).getPrice() * SPUtils.getRate(context) + "");
            }
        }
    }
}
