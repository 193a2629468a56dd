/*
 * Screen for adding a medication plan, or for viewing and editing one passed in the intent as
 * "ccmi_detail"; a plan created by a doctor is shown with its fields locked. Tapping an option
 * stores its key in selectedType and asks the presenter for that field's values. showRates, the
 * view callback that receives those values, opens either a single-choice dialog or the two-wheel
 * cycle panel. The dialog callback or onWheelConfirm then writes the choice into the form and into
 * unit, cycleNum and cycleUnit. onSaveClick validates the form and passes a CCMIParams to the
 * presenter, and showSaveSuccess posts AddMedicineEvent and closes the screen.
 */
package com.obsavan.ui.ccmimvp.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.ccmimvp.entity.AddMedicineEvent;
import com.obsavan.ui.ccmimvp.entity.CCMIParams;
import com.obsavan.ui.ccmimvp.entity.CcmiData;
import com.obsavan.ui.ccmimvp.entity.RateData;
import com.obsavan.ui.ccmimvp.presenter.CcmiPlanPresenter;
import com.obsavan.ui.ccmimvp.view.callback.CcmiAddView;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.statistics.entity.StatisticVo;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.alert.AlertDialogUtils;
import com.rentaria.widget.alert.AlertEntityVo;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 添加用药计划界面
 */
@EActivity(R.layout.ccmi_add_alarm_activity)
public class CCMIAddAlarmActivityMvp extends BaseActivity implements CcmiAddView {
    /**
     * Set to true after a successful save and never reset here; being static, it is shared by
     * every instance of this screen.
     */
    public static boolean saved = false;
    @ViewById
    View appBar;
    @ViewById
    RelativeLayout docLayout, wheelParent;
    @ViewById
    TextView countText;
    @ViewById
    WheelView checkWheel, numWheel, singleWheel;
    //时间选择界面弹出布局
    @ViewById
    RelativeLayout wheelContent;
    @ViewById
    TextView titleText, startTimeText, docText, wayText, chooseCountText;
    @ViewById
    EditText medNameEdit, unitEdit, remarkEdit;
    @ViewById
    Button saveButton;
    @ViewById
    ImageView switchImage, arrowImage;
    @ViewById
    LinearLayout addTimeLayout, headerLayout;
    private AlertDialogUtils dialogUtils;


    /**
     * These identify the patient for a new plan and are read from the intent only in add mode.
     */
    private String userId, userName, phone;
    private CcmiPlanPresenter presenter;
    /**
     * Key of the option being chosen ("cycle_time_unit", "rate", "t_method" or "dose"). It is set
     * in onOptionClick before the request, and showRates and onWheelConfirm switch on it, so it is
     * null until an option has been tapped.
     */
    private String selectedType;
    /**
     * Null means add mode; it also picks the success toast text and is passed to savePlan.
     */
    private CcmiData detail;
    private double dose;
    /**
     * These come from the dose dialog or the cycle wheels, or from the loaded plan, and go into
     * CCMIParams instead of the displayed texts.
     */
    private String unit, cycleUnit;
    //提醒开关
    private int remainState = 1, cycleNum;
    /**
     * Last list received by showRates; onWheelConfirm indexes it by the single wheel's position in
     * the "rate" case.
     */
    private List<RateData> rates;
    //开关
    private boolean enabled = true;

    /**
     * 初始化相关参数
     */
    @AfterViews
    void init() {
        setStatusBarPadding(appBar);
        // The presenter gets this activity as its CcmiAddView.
        presenter = new CcmiPlanPresenter(context, this);
        userInfo = SPUtils.getUserInfo(context);
        dialogUtils = new AlertDialogUtils(context);
        //前个界面传来的 单条服药计划CCMIDATA
        detail = (CcmiData) getIntent().getSerializableExtra("ccmi_detail");
        // A missing plan extra selects add mode.
        if (detail == null) {
            //添加的情况
            userId = getIntent().getStringExtra("userId");
            userName = getIntent().getStringExtra("userId_name");
            phone = getIntent().getStringExtra("phone");
            titleText.setText(R.string.ccmi_add_title);
            saveButton.setVisibility(View.VISIBLE);
            docLayout.setVisibility(View.GONE);
        } else {
            //查看编辑的情况
            titleText.setText(R.string.ccmi_title);
            switch (detail.getCreateUserType()) {
                // A doctor's plan shows the creator's name and makes the name, amount and remark
                // uneditable and the option texts unclickable, while the save button stays
                // visible.
                case "type_doc":
                    //医生
                    docLayout.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.VISIBLE);
                    docText.setText(detail.getCreateUserName());
                    medNameEdit.setFocusableInTouchMode(false);
                    unitEdit.setFocusableInTouchMode(false);
                    countText.setEnabled(false);
                    chooseCountText.setEnabled(false);
                    remarkEdit.setFocusableInTouchMode(false);
                    startTimeText.setEnabled(false);
                    wayText.setEnabled(false);
                    break;
                // A user's own plan re-enables every field. Any other creator type matches no case
                // and keeps the layout defaults.
                case "type_user":
                    //自己
                    docLayout.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                    medNameEdit.setFocusableInTouchMode(true);
                    unitEdit.setFocusableInTouchMode(true);
                    countText.setEnabled(true);
                    chooseCountText.setEnabled(true);
                    remarkEdit.setFocusableInTouchMode(true);
                    startTimeText.setEnabled(true);
                    wayText.setEnabled(true);
                    break;
            }
            // Runs after the lock branch, so the fields are filled in either case.
            fillDetail(detail);
        }
        // Wheels are prepared in both modes with one blank item; real data is bound when the cycle
        // option is loaded.
        initWheels();
    }

    /**
     * 后退
     */
    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity(this);
    }

    /**
     * @param view 点击的选项（用药周期、用药频次、用药方式、药品单位）
     */
    @Click({R.id.tv_starttime, R.id.tv_ccmi_way, R.id.tv_ccmi_count, R.id.tv_choose_count})
    void onOptionClick(View view) {
        //区分选择提示框
        switch (view.getId()) {
            //用药周期
            case R.id.tv_starttime:
                // Each case stores the key before loading, because the reply is routed by
                // selectedType and not by the tapped view.
                selectedType = "cycle_time_unit";
                presenter.loadFieldValues(selectedType);

                break;
            //用药频次选择
            case R.id.tv_ccmi_count:
                selectedType = "rate";
                presenter.loadFieldValues(selectedType);
                break;
            //用药方式
            case R.id.tv_ccmi_way:
                selectedType = "t_method";
                presenter.loadFieldValues(selectedType);
                break;
            //选择单位
            case R.id.tv_choose_count:
                selectedType = "dose";
                presenter.loadFieldValues(selectedType);
                break;
        }
    }

    /**
     * 保存服药计划信息
     */
    @Click(R.id.btn_ccmi_save)
    void onSaveClick() {
        // Only the first empty field is reported; trimming makes whitespace-only input count as
        // empty.
        if (TextUtils.isEmpty(medNameEdit.getText().toString().trim())) {
            toastUtils.shortToast(R.string.tv_please_input_medcision_name);
        } else if (TextUtils.isEmpty(unitEdit.getText().toString().trim())) {
            toastUtils.shortToast(R.string.tv_please_input_num_one_time);
        } else if (TextUtils.isEmpty(chooseCountText.getText().toString().trim())) {
            toastUtils.shortToast(R.string.tv_choice_medcision_unit);
        } else if (TextUtils.isEmpty(startTimeText.getText().toString().trim())) {
            toastUtils.shortToast(R.string.tv_please_choice_ccmi_cycle);
        } else if (TextUtils.isEmpty(wayText.getText().toString().trim())) {
            toastUtils.shortToast(R.string.tv_please_choice_ccmi_way);
        } else if (TextUtils.isEmpty(countText.getText().toString().trim())) {
            toastUtils.shortToast(R.string.tv_please_input_ccmi_count);
        } else {
            double amount;
            try {
                // Double.valueOf ignores surrounding whitespace, so " 1.5 " gives 1.5. Text such
                // as "abc" shows the same toast as an empty amount and stops the save.
                amount = Double.valueOf(unitEdit.getText().toString());
            } catch (NumberFormatException e) {
                toastUtils.shortToast(R.string.tv_please_input_num_one_time);
                return;
            }
            // The "type_medical" statistic with count 1 is stored before the save request is made.
            StatisticVo vo = new StatisticVo("type_medical", 1L);
            SPUtils.saveStatisticInfo(context, gson.toJson(vo));
            // Frequency, method and remark are taken from the displayed texts, while cycleNum,
            // unit and cycleUnit come from the fields set by the pickers or fillDetail.
            CCMIParams p = new CCMIParams(medNameEdit.getText().toString(),
                    amount,
                    cycleNum, unit, cycleUnit, remainState, countText.getText().toString(), wayText.getText().toString(), remarkEdit.getText().toString());
            // detail is null when adding; the user identifiers are null when editing.
            presenter.savePlan(detail, userId, userName, phone, p);
        }
    }


    /**
     * 切换按钮
     */
    @Click(R.id.ccmi_img_switch)
    void onSwitchClick() {
        // Toggles between 0 and 1. Any other value loaded from a plan, for example 2, takes the
        // else branch and becomes 0.
        if (remainState == 0) {
            switchImage.setImageResource(R.mipmap.jc_switch_on);
            remainState = 1;
        } else {
            switchImage.setImageResource(R.mipmap.jc_switch_off);
            remainState = 0;
        }

    }

    /**
     * 确定选择的值
     */
    @Click(R.id.btn_confirm)
    void onWheelConfirm() {
        // The panel is animated out and marked INVISIBLE at once; no values change unless a case
        // below matches.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.top_out);
        wheelContent.startAnimation(anim);
        wheelContent.setVisibility(View.INVISIBLE);
        switch (selectedType) {
            //用药频次
            case "rate":
                // A position of -1 means nothing is selected. The text comes from
                // presenter.rateDescs with colons removed, so "a:b" becomes "ab". The same
                // position also indexes rates, so the two lists must line up.
                if (singleWheel.getCurrentPosition() > -1) {
                    countText.setText(presenter.rateDescs.get(singleWheel.getCurrentPosition()).replace(":", ""));
                    presenter.refreshTimeItems(singleWheel.getCurrentPosition(),
                            addTimeLayout,
                            rates.get(singleWheel.getCurrentPosition()).getEx());
                }
                break;
            //用药方式
            case "t_method":
                if (singleWheel.getCurrentPosition() > -1)
                    wayText.setText(presenter.rateDescs.get(singleWheel.getCurrentPosition()).replace(":", ""));
                break;
            //选择时间
            case "cycle_time_unit":
                if (checkWheel.getCurrentPosition() > -1 && numWheel.getCurrentPosition() > -1) {
                    // checkWheel supplies the number, parsed with Integer.valueOf, and numWheel
                    // supplies the unit text.
                    cycleNum = Integer.valueOf(presenter.numberOptions.get(checkWheel.getCurrentPosition()));
                    cycleUnit = presenter.rateDescs.get(numWheel.getCurrentPosition());
                    // The text is number plus unit, so "3" and "X" give "3X". When the unit
                    // contains the tv_use_medcare_always string, the number is left out.
                    startTimeText.setText((cycleUnit.contains(getString(R.string.tv_use_medcare_always)) ? "" : presenter.numberOptions.get(checkWheel.getCurrentPosition()))
                            + presenter.rateDescs.get(numWheel.getCurrentPosition()));
                }
                break;
        }
    }

    /**
     * 显示提示框数据
     *
     * @param list  数据源
     * @param title 标题
     * @param type  类型
     */
    private void showSingleDialog(List<RateData> list, String title, final String type) {
        // Each entry's id is its list index as a string, and its type is the item's ex. The "rate"
        // callback parses the id back into the index.
        List<AlertEntityVo> vos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            vos.add(new AlertEntityVo(i + "", list.get(i).getDescName(), list.get(i).getEx()));
        }
        dialogUtils.setVos(vos);
        dialogUtils.setTitle(title);
        dialogUtils.setButtonText(R.string.confirm);
        dialogUtils.setVoCall(new AlertDialogUtils.ADVoClickCall() {
            @Override
            public void pbBtnCall(AlertEntityVo vo) {
                // Switches on the captured type rather than selectedType, so a later option tap
                // does not change where this choice goes.
                switch (type) {
                    //用药频次
                    case "rate":
                        countText.setText(vo.getShowText());
                        presenter.refreshTimeItems(Integer.valueOf(vo.getBusinessId()),
                                addTimeLayout,
                                vo.getType());
                        break;
                    //用药方式
                    case "t_method":
                        wayText.setText(vo.getShowText());
                        break;
                    //单位
                    case "dose":
                        //选择剂量
                        chooseCountText.setText(vo.getShowText());
                        // The dose choice also sets the unit field that the save sends.
                        unit = vo.getShowText();
                        break;
                }
            }
        });
        dialogUtils.createSingleDialog(type);
    }

    /**
     * 取消
     */
    @Click(R.id.btn_cancel)
    void onWheelCancel() {
        // Cancelling hides the panel and keeps all previous values.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.top_out);
        wheelContent.startAnimation(anim);
        wheelContent.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化wheelView
     */
    private void initWheels() {
        List<String> list = new ArrayList<>();
        // A single blank placeholder item.
        list.add(" ");


        // 滚轮样式
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // One style object is shared by all three wheels.
        style.backgroundColor = getResources().getColor(R.color.wtc_v2);
        style.holoBorderColor = getResources().getColor(R.color.gray_light_1_v2);
        style.selectedTextColor = getResources().getColor(R.color.black_color_v2);
        style.textColor = getResources().getColor(R.color.gray_light_2_v2);
        style.textAlpha = 0.4f;

        checkWheel.setStyle(style);
        checkWheel.setWheelData(list);  // 数据集合
        checkWheel.setSkin(WheelView.Skin.Holo);
        // Three rows are visible at a time.
        checkWheel.setWheelSize(3);
        checkWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));

        numWheel.setStyle(style);
        numWheel.setWheelData(list);
        numWheel.setSkin(WheelView.Skin.Holo);
        numWheel.setWheelSize(3);
        numWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));


        // 单列滚轮，不需要联动
        singleWheel.setStyle(style);
        singleWheel.setWheelData(list);  // 数据集合
        singleWheel.setSkin(WheelView.Skin.Holo);
        singleWheel.setWheelSize(3);
        singleWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));
    }

    /**
     * 显示ccmi选择窗口
     */
    private void showWheelPanel() {
        // Brought to front so the panel draws above the form, then shown and animated in.
        wheelParent.bringToFront();
        wheelContent.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
        wheelContent.startAnimation(anim);
    }

    @Override
    public void showSaveSuccess() {
        // The message depends on mode: add when detail is null, update otherwise.
        toastUtils.shortToast(detail == null ? "保存成功" : "更新成功");
        saved = true;
        // Listeners on the RxBus receive AddMedicineEvent before this screen closes.
        RxBus.getDefault().post(new AddMedicineEvent());
        appManager.finishActivity(CCMIAddAlarmActivityMvp.this);
    }

    @Override
    public void showRates(BaseListEntityV2<RateData> entity) {
        // Kept for onWheelConfirm, which indexes it by wheel position.
        rates = entity.getMessage();
        // Rate, method and dose open a single-choice dialog; the cycle option fills both wheels
        // and opens the slide-in panel instead.
        switch (selectedType) {
            case "rate":
                headerLayout.setVisibility(View.GONE);
                singleWheel.setVisibility(View.VISIBLE);
                showSingleDialog(entity.getMessage(), "用药频次", "rate");
                break;
            case "dose":
                singleWheel.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                showSingleDialog(entity.getMessage(), "药品单位", "dose");
                break;
            case "t_method":
                headerLayout.setVisibility(View.GONE);
                //用药方式
                singleWheel.setVisibility(View.VISIBLE);
                showSingleDialog(entity.getMessage(), "用药方式", "t_method");
                break;
            case "cycle_time_unit":
                singleWheel.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                presenter.bindRateWheels(numWheel, checkWheel, entity.getMessage());
                showWheelPanel();
                break;
        }
    }

    /**
     * 填充已有计划的数据
     *
     * @param data 服药计划
     */
    private void fillDetail(CcmiData data) {
        // Shown through unitEdit as dose + "", so a dose of 2 appears as "2.0".
        dose = data.getDose();
        unit = data.getUnit();
        cycleNum = data.getCycleTimeNum();
        cycleUnit = data.getCycleTimeUnit();
        // Same format as the cycle wheel confirm: the number is left out when the unit contains
        // the "always" string.
        startTimeText.setText((data.getCycleTimeUnit().contains(getString(R.string.tv_use_medcare_always)) ? "" : data.getCycleTimeNum()) + data.getCycleTimeUnit());
        medNameEdit.setText(data.getMedName());
        unitEdit.setText(dose + "");
        chooseCountText.setText(data.getUnit());
        remarkEdit.setText(data.getRemark());
        countText.setText(data.getFrequency());
        wayText.setText(data.getMethod());
        // The presenter builds the reminder time rows in addTimeLayout from the plan's rateTime.
        presenter.addTimeItems(addTimeLayout, data.getRateTime());
        // The image changes only for 0 or 1, but remainState copies any value.
        if (data.getIsRemain() == 0) {
            switchImage.setImageResource(R.mipmap.jc_switch_off);
        } else if (data.getIsRemain() == 1) {
            switchImage.setImageResource(R.mipmap.jc_switch_on);
        }
        remainState = data.getIsRemain();
        addTimeLayout.setVisibility(View.VISIBLE);
    }

}
