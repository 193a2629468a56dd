/*
 * Shows and edits one user's basic health profile: height, weight, waistline, smoking and drinking
 * habits, and allergy, surgery, menstrual and illness history. On start it resolves the user from
 * the intent (or the logged-in account) and asks BasicDataPresenter for that user's data, which
 * comes back through showBasicData. It also asks OfflineBookingPresenter for the family list,
 * which comes back through showFamilyList and feeds a dialog for switching users. The measurement
 * fields are picked with a two-wheel panel, and habits with single-choice dialogs that store a
 * numeric code in the view's tag. Saving sends a key/value map to BasicDataPresenter, and
 * showMessage then closes the screen.
 */
package com.obsavan.ui.homemvp.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.VisitCardInfo;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.AppointmentTimer;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.presenter.OfflineBookingPresenter;
import com.obsavan.ui.appointmentmvp.view_offline.contract.AppointmentView;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.connection_family_mvp.entity.AssociatedUser;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.connection_family_mvp.entity.ConnectFamilyEvent;
import com.obsavan.ui.connection_family_mvp.entity.HaveIllness;
import com.obsavan.ui.homemvp.entity.BasicData;
import com.obsavan.ui.homemvp.presenter.BasicDataPresenter;
import com.obsavan.ui.homemvp.view.contract.BasicDataView;
import com.obsavan.widget.dialog.SelectUserDialog;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.alert.AlertDialogUtils;
import com.rentaria.widget.alert.AlertEntityVo;
import com.utils.NumberUtils;
import com.wx.wheelview.widget.WheelView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.basic_infromation_activity)
public class BasicDataInputActivity extends BaseActivity implements AppointmentView, BasicDataView {

    /**
     * Used here only to load the family list in initViews, so most AppointmentView callbacks below
     * are left empty.
     */
    private OfflineBookingPresenter appointmentPresenter;


    /**
     * Loads the profile for selectedUserId (on start and whenever the dialog changes the user) and
     * receives the map built by submitData.
     */
    private BasicDataPresenter basicDataPresenter;
    private AlertDialogUtils alertDialogUtils;
    @ViewById
    RelativeLayout rlWheelContent;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvName;
    @ViewById
    WheelView wheelCheck;
    @ViewById
    WheelView wheelCity1;
    @ViewById
    WheelView wheelCity2;
    @ViewById
    WheelView wheelCity3;
    @ViewById
    RelativeLayout rlMenstrualHistory;
    @ViewById
    RelativeLayout relaWheelParent;

    @ViewById
    EditText etAllergicHistory;
    @ViewById
    EditText etOperationHistory;
    @ViewById
    EditText etMenstrualHistory;
    @ViewById
    TextView tvIllnessHistory;
    @ViewById
    TextView tvSmokingHistory;
    @ViewById
    TextView tvDrinkHistory;
    @ViewById
    TextView tvWeight;
    @ViewById
    TextView tvHeight;
    @ViewById
    TextView tvWaistline;
    @ViewById
    LinearLayout lineHeader;
    @ViewById
    View appBarLayout;


    /**
     * Built in showFamilyList or, if the user taps first, in onUserSelectClick; it is built from
     * familyUsers, so a dialog built before the list arrives is replaced once the list arrives.
     */
    private Dialog userDialog;
    /**
     * Shared with the select-user dialog; the isSelect flag on each entry marks which user is
     * highlighted and is changed in place by showFamilyList and the dialog's click handler.
     */
    private List<AssociatedUser> familyUsers = new ArrayList<>();
    /**
     * Decides whose profile is loaded and which userId is submitted; it starts from the intent or
     * the logged-in account and is reassigned when another family member is chosen.
     */
    private String selectedUserId = null;
    private String selectedUserName = null;
    private String selectedUserSex = null;
    /**
     * Tells onWheelConfirm which field receives the wheel value: 0 is height, 1 is weight, 2 is
     * waistline; it is set by onMeasureClick before the panel opens.
     */
    private int measureType = 0;
    /**
     * Indexed by stored code minus one in showBasicData, so code 1 maps to the first entry and
     * code 0 or below shows as empty.
     */
    private static List<String> smokingOptions;
    private static List<String> drinkingOptions;

    static {
        smokingOptions = new ArrayList<>();
        smokingOptions.add("不抽烟");
        smokingOptions.add("已戒烟");
        smokingOptions.add("一天10支以下");
        smokingOptions.add("一天10-19支");
        smokingOptions.add("一天20支以上");
        drinkingOptions = new ArrayList<>();
        drinkingOptions.add("不喝酒");
        drinkingOptions.add("偶尔喝");
        drinkingOptions.add("经常喝");
    }

    /**
     * Backing lists for the two measurement wheels; onWheelConfirm reads them by the wheels'
     * current positions, so they must still hold the values setupWheels last loaded.
     */
    List<String> integerValues = new ArrayList<>();
    List<String> decimalValues = new ArrayList<>();

    /**
     * Runs once the views are bound, in this order: presenters, user identity, title, wheel setup
     * and then the two loads. The wheels must be styled before any measurement tap, and
     * selectedUserId must be resolved before loadBasicData.
     */
    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        appointmentPresenter = new OfflineBookingPresenter(context, this);
        basicDataPresenter = new BasicDataPresenter(context, this);
        alertDialogUtils = new AlertDialogUtils(context);
        selectedUserId = getIntent().getStringExtra("base_id");
        selectedUserName = getIntent().getStringExtra("base_name");
        // userInfo has to be read before the fallback below, which copies the id, name and sex
        // from it.
        userInfo = SPUtils.getUserInfo(context);
        selectedUserSex = getIntent().getStringExtra("base_sex");
        // With no "base_id" extra, the screen edits the logged-in user's own profile.
        if (TextUtils.isEmpty(selectedUserId)) {
            selectedUserId = userInfo.userId;
            selectedUserName = userInfo.realName;
            selectedUserSex = userInfo.sex;
        }
        tvTitle.setText(String.format(getString(R.string.current_select_user), selectedUserName));
        Drawable drawable = getResources().getDrawable(R.mipmap.down_user);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        initWheels();
        basicDataPresenter.loadBasicData(selectedUserId);

        appointmentPresenter.loadFamilyList(pageIndex, pageSize);
    }


    /**
     * Posts ConnectFamilyEvent before finishing so that listeners on the bus learn the screen
     * closed, the same as after a save in showMessage.
     */
    @Click(R.id.iv_back)
    void onBackClick() {
        RxBus.getDefault().post(new ConnectFamilyEvent());
        appManager.finishActivity(this);
    }

    /**
     * Request code 18 is the one onActivityResult matches to write the returned illness text back
     * into tvIllnessHistory.
     */
    @Click({R.id.rl_illness_history, R.id.tv_illness_history})
    void onIllnessClick() {
        bundle = new Bundle();
        bundle.putSerializable("intent_user_id", selectedUserId);
        bundle.putSerializable("intent_can_update", true);
        Navigator.toEditIllness(context, bundle, 18);
    }

    /**
     * The choice is made in a dialog, not on the wheel panel; the visibility changes only prepare
     * the panel's layout.
     */
    @Click(R.id.tv_smoking_history)
    void onSmokingClick() {
        wheelCheck.setVisibility(View.VISIBLE);
        lineHeader.setVisibility(View.GONE);
        showOptionDialog(3);
    }

    @Click(R.id.tv_drink_history)
    void onDrinkingClick() {
        wheelCheck.setVisibility(View.VISIBLE);
        lineHeader.setVisibility(View.GONE);
        showOptionDialog(4);
    }

    /**
     * Builds a single-choice dialog from a string array. Each item's business id is its position
     * plus one as text, so the first smoking entry carries "1". On confirm, the label goes into
     * the text view and the id into its tag, which submitData sends as the habit code.
     */
    private void showOptionDialog(int dialogType) {
        switch (dialogType) {
            case 3:
                //烟
                List<AlertEntityVo> sVos = new ArrayList<>();
                // The array is fetched from resources again on every pass; with five entries this
                // yields ids "1" to "5".
                for (int i = 0; i < getResources().getStringArray(R.array.smokinglist).length; i++) {
                    sVos.add(new AlertEntityVo(i + 1 + "", getResources().getStringArray(R.array.smokinglist)[i]));
                }
                alertDialogUtils.setVos(sVos);
                alertDialogUtils.setTitle(getString(R.string.tv_smoking_history));
                alertDialogUtils.setButtonText(R.string.confirm);
                alertDialogUtils.setVoCall(new AlertDialogUtils.ADVoClickCall() {
                    @Override
                    public void pbBtnCall(AlertEntityVo vo) {
                        tvSmokingHistory.setText(vo.getShowText());
                        tvSmokingHistory.setTag(vo.getBusinessId());
                    }
                });
                // The dialog type (3 or 4) is passed as a string and is the only thing that tells
                // the two dialogs apart inside AlertDialogUtils.
                alertDialogUtils.createSingleDialog(dialogType + "");

                break;
            case 4:
                //酒
                List<AlertEntityVo> dVos = new ArrayList<>();
                for (int i = 0; i < getResources().getStringArray(R.array.drindinglist).length; i++) {
                    dVos.add(new AlertEntityVo(i + 1 + "", getResources().getStringArray(R.array.drindinglist)[i]));
                }
                alertDialogUtils.setVos(dVos);
                alertDialogUtils.setTitle(getString(R.string.tv_drink_history));
                alertDialogUtils.setButtonText(R.string.confirm);
                alertDialogUtils.setVoCall(new AlertDialogUtils.ADVoClickCall() {
                    @Override
                    public void pbBtnCall(AlertEntityVo vo) {
                        tvDrinkHistory.setText(vo.getShowText());
                        tvDrinkHistory.setTag(vo.getBusinessId());
                    }
                });
                alertDialogUtils.createSingleDialog(dialogType + "");

                break;
        }
    }

    /**
     * Each measurement shows the two-wheel layout with a range and a starting value, records
     * measureType for onWheelConfirm, and then slides the panel in. The first two visibility lines
     * are overridden in every branch shown.
     */
    @Click({R.id.tv_weight, R.id.tv_height, R.id.tv_waistline})
    void onMeasureClick(View v) {
        wheelCheck.setVisibility(View.VISIBLE);
        lineHeader.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.tv_weight:
                wheelCheck.setVisibility(View.GONE);
                lineHeader.setVisibility(View.VISIBLE);
                wheelCity1.setVisibility(View.VISIBLE);
                wheelCity2.setVisibility(View.VISIBLE);
                wheelCity3.setVisibility(View.GONE);
                // Weight wheel runs from "20" to "249" (230 entries); the start value 50 sits at
                // index 30.
                setupWheels(20, 250, "体重", 50);
                measureType = 1;
                break;

            case R.id.tv_height:
                wheelCheck.setVisibility(View.GONE);
                lineHeader.setVisibility(View.VISIBLE);
                wheelCity1.setVisibility(View.VISIBLE);
                wheelCity2.setVisibility(View.VISIBLE);
                wheelCity3.setVisibility(View.GONE);
                // Height runs from "30" to "269"; 150 sits at index 120.
                setupWheels(30, 270, "身高", 150);
                measureType = 0;
                break;

            case R.id.tv_waistline:
                wheelCheck.setVisibility(View.GONE);
                lineHeader.setVisibility(View.VISIBLE);
                wheelCity1.setVisibility(View.VISIBLE);
                wheelCity2.setVisibility(View.VISIBLE);
                wheelCity3.setVisibility(View.GONE);
                // Waistline runs from "30" to "179"; 70 sits at index 40.
                setupWheels(30, 180, "腰围", 70);
                measureType = 2;
                break;
        }
        showWheelPanel();
    }

    /**
     * Refills both backing lists and wheels each time, so values left from a previous measurement
     * never remain. The decimal wheel always starts on ".5" and the integer wheel on initValue; if
     * initValue is outside [start, end), nothing on the integer wheel is selected.
     */
    private void setupWheels(int start, int end, String name, int initValue) {
        tvName.setText(name);
        integerValues.clear();
        decimalValues.clear();
        //计算滚轮的一些值
        for (int i = 0; i < 10; i++) {
            decimalValues.add("." + i);
        }
        wheelCity2.setWheelData(decimalValues);
        for (int i = 0; i < decimalValues.size(); i++) {
            if (decimalValues.get(i).equals(".5")) {
                wheelCity2.setSelection(i);
            }
        }
        // end is exclusive: setupWheels(20, 250, ...) adds 20 through 249.
        for (int i = start; i < end; i++) {
            integerValues.add(i + "");
        }
        wheelCity1.setWheelData(integerValues);
        // Linear search for the list position holding initValue, e.g. 50 in a list starting at 20
        // is found at index 30.
        for (int i = 0; i < integerValues.size(); i++) {
            if (Integer.valueOf(integerValues.get(i)) == initValue) {
                wheelCity1.setSelection(i);
            }
        }
    }

    /**
     * Checks height, then weight, then waistline, and toasts only for the first blank one. Habits
     * and history may be empty. The values are not checked for number format here.
     */
    @Click(R.id.btn_save)
    void onSubmitClick() {

        if (tvHeight.getText().toString().trim().length() <= 0) {
            toast.shortToast(R.string.tv_please_choice_your_height);
        } else if (tvWeight.getText().toString().trim().length() <= 0) {
            toast.shortToast(R.string.tv_please_choice_your_weight);
        } else if (tvWaistline.getText().toString().trim().length() <= 0) {
            toast.shortToast(R.string.tv_please_choice_your_waistline);
        } else {
            submitData();
        }


    }

    /**
     * The slide-out animation starts first, and the panel is then made invisible; nothing from the
     * wheels is written.
     */
    @Click(R.id.btn_cancel)
    void hideWheelPanel() {
        rlWheelContent.startAnimation(AnimationUtils.loadAnimation(context, R.anim.top_out));
        rlWheelContent.setVisibility(View.INVISIBLE);
    }

    /**
     * Only writes a value when both measurement wheels are showing and both have a position, so
     * the tv_smoking/drink layout with wheelCheck writes nothing. The panel is hidden either way.
     */
    @Click(R.id.btn_confirm)
    void onWheelConfirm() {
        String showMes;
        if (wheelCity1.getVisibility() == View.VISIBLE
                && wheelCity2.getVisibility() == View.VISIBLE) {
            if (wheelCity1.getCurrentPosition() > -1 && wheelCity2.getCurrentPosition() > -1) {
                switch (measureType) {
                    case 0:
                        //身高
                        showMes = integerValues.get(wheelCity1.getCurrentPosition())
                                + decimalValues.get(wheelCity2.getCurrentPosition());
                        tvHeight.setText(showMes);
                        break;
                    case 1:
                        //体重
                        showMes = integerValues.get(wheelCity1.getCurrentPosition())
                                + decimalValues.get(wheelCity2.getCurrentPosition());
                        tvWeight.setText(showMes);
                        break;
                    case 2:
                        //腰围
                        showMes = integerValues.get(wheelCity1.getCurrentPosition())
                                + decimalValues.get(wheelCity2.getCurrentPosition());
                        tvWaistline.setText(showMes);
                        break;
                }
            }
        }
        rlWheelContent.startAnimation(AnimationUtils.loadAnimation(context, R.anim.top_out));
        rlWheelContent.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the dialog on first use, then only shows it if it is not already on screen.
     */
    @Click(R.id.rl_center)
    void onUserSelectClick() {
        if (userDialog == null) {
            initUserDialog();
        }
        if (!userDialog.isShowing()) {
            userDialog.show();
        }
    }

    /**
     * Keeps only entries with status 2 or 0 and converts them to AssociatedUser. It marks the
     * current user as selected and rebuilds the dialog so that it holds the new list.
     */
    @Override
    public void showFamilyList(List<ConnFamilyListData> data) {
        for (ConnFamilyListData temp : data) {
            if (temp.getStatus() == 2 || temp.getStatus() == 0) {
                familyUsers.add(ConnFamilyListData.toAU(temp));
            }
        }
        for (AssociatedUser user : familyUsers) {
            // When editing one's own profile, the entry with no clientUserId stands for the
            // account holder. Otherwise the entry whose clientUserId equals selectedUserId is
            // marked.
            if (selectedUserId.equals(userInfo.userId)) {
                //自己
                if (user.clientUserId == null) {
                    user.isSelect = true;
                }
                break;
            } else {
                if (user.clientUserId != null) {
                    if (user.clientUserId.equals(selectedUserId)) {
                        //clientUserId 等于 传入的用户id
                        user.isSelect = true;
                        break;
                    }
                }
            }
        }
        initUserDialog();
    }

    @Override
    public void showFamilyUser(FamilyUserBaseData familyUser) {

    }

    @Override
    public void showTimers(List<AppointmentTimer> timers, boolean isFirstPage, boolean isLastPage) {

    }

    /**
     * bringToFront lifts the panel's parent above sibling views before the slide-in animation
     * starts.
     */
    private void showWheelPanel() {
        relaWheelParent.bringToFront();
        rlWheelContent.setVisibility(View.VISIBLE);
        rlWheelContent.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
    }

    /**
     * The click handler keeps exactly one entry marked by comparing object identity. It updates
     * the title with the chosen remark name and reloads the profile for that user.
     */
    private void initUserDialog() {
        userDialog = new SelectUserDialog.Builder().setContext(context).setTitle("请选择用户")
                .setLineCount(2).setFamilys(familyUsers)
                .setAuClickableListener(new SelectUserDialog.Builder.OnItemClick() {
                    @Override
                    public void onClick(AssociatedUser user) {
                        for (AssociatedUser temp : familyUsers) {
                            if (temp == user) {
                                temp.isSelect = true;
                            } else {
                                temp.isSelect = false;
                            }
                        }
                        tvTitle.setText(String.format(getString(R.string.current_select_user), user.remarkName));
                        // An entry with an empty clientUserId is treated as the logged-in account
                        // itself.
                        selectedUserId = TextUtils.isEmpty(user.clientUserId) ? userInfo.userId : user.clientUserId;
                        basicDataPresenter.loadBasicData(selectedUserId);
                    }
                }).create();
    }

    /**
     * Fills every field from the loaded profile; a null profile leaves the screen unchanged. A
     * null measurement shows as empty text, which onSubmitClick then treats as not chosen.
     */
    @Override
    public void showBasicData(BasicData basicData) {
        if (basicData != null) {
            tvHeight.setText(basicData.getHeight() == null ? "" : "" + NumberUtils.formatDoubleVal("#.#", basicData.getHeight().floatValue()));
            tvWeight.setText(basicData.getWeight() == null ? "" : "" + NumberUtils.formatDoubleVal("#.#", basicData.getWeight().floatValue()));
            tvWaistline.setText(basicData.getWaistline() == null ? "" : "" + NumberUtils.formatDoubleVal("#.#", basicData.getWaistline().floatValue()));
            // Maps the stored code to a label by position, e.g. smoking code 3 gives
            // smokingOptions.get(2); a code above the list size would throw
            // IndexOutOfBoundsException.
            tvSmokingHistory.setText(basicData.getSmoking() <= 0 ? "" : smokingOptions.get(basicData.getSmoking() - 1));
            tvDrinkHistory.setText(basicData.getDrinking() <= 0 ? "" : drinkingOptions.get(basicData.getDrinking() - 1));
            // The raw codes go into the tags so that submitData resends them unchanged if the user
            // does not pick a new option.
            tvSmokingHistory.setTag(basicData.getSmoking());
            tvDrinkHistory.setTag(basicData.getDrinking());
            etAllergicHistory.setText(basicData.getAllergyHistory());
            etMenstrualHistory.setText(basicData.getMenstrualHistory());
            etOperationHistory.setText(basicData.getSurgeryHistory());
            // Joins illness names with commas and then trims the trailing one, e.g. "A," + "B,"
            // becomes "A,B"; an empty list leaves "".
            String allLllness = "";
            for (HaveIllness illness : basicData.getHaveIllness()) {
                allLllness += illness.illnessName + ",";
            }
            if (allLllness.length() > 0) {
                allLllness = allLllness.substring(0, allLllness.length() - 1);
            }
            tvIllnessHistory.setText(allLllness);
        }
    }


    /**
     * Gives all four wheels the same style, Holo skin, three visible rows and a new array adapter.
     * Each starts with a one-item list holding "", so it has data before setupWheels fills it. The
     * third wheel stays hidden, because the panel uses two wheels here.
     */
    private void initWheels() {
        List<String> temp = new ArrayList<>();
        temp.add("");
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = getResources().getColor(R.color.wtc_v2);
        style.holoBorderColor = getResources().getColor(R.color.gray_light_1_v2);
        style.selectedTextColor = getResources().getColor(R.color.black_color_v2);
        style.textColor = getResources().getColor(R.color.gray_light_2_v2);
        style.textAlpha = 0.4f;

        wheelCheck.setStyle(style);
        wheelCheck.setWheelData(temp);
        wheelCheck.setSkin(WheelView.Skin.Holo);
        wheelCheck.setWheelSize(3);
        com.wx.wheelview.adapter.ArrayWheelAdapter checkWheelAdapter = new com.wx.wheelview.adapter.ArrayWheelAdapter(context);
        wheelCheck.setWheelAdapter(checkWheelAdapter);

        wheelCity1.setStyle(style);
        wheelCity1.setWheelData(temp);
        wheelCity1.setSkin(WheelView.Skin.Holo);
        wheelCity1.setWheelSize(3);
        com.wx.wheelview.adapter.ArrayWheelAdapter city1WheelAdapter = new com.wx.wheelview.adapter.ArrayWheelAdapter(context);
        wheelCity1.setWheelAdapter(city1WheelAdapter);

        wheelCity2.setStyle(style);
        wheelCity2.setWheelData(temp);
        wheelCity2.setSkin(WheelView.Skin.Holo);
        wheelCity2.setWheelSize(3);
        com.wx.wheelview.adapter.ArrayWheelAdapter city2WheelAdapter = new com.wx.wheelview.adapter.ArrayWheelAdapter(context);
        wheelCity2.setWheelAdapter(city2WheelAdapter);

        wheelCity3.setStyle(style);
        wheelCity3.setWheelData(temp);
        wheelCity3.setSkin(WheelView.Skin.Holo);
        wheelCity3.setWheelSize(3);
        com.wx.wheelview.adapter.ArrayWheelAdapter city3WheelAdapter = new com.wx.wheelview.adapter.ArrayWheelAdapter(context);
        wheelCity3.setWheelAdapter(city3WheelAdapter);
        wheelCity3.setVisibility(View.GONE);
    }


    @Override
    public void showStatus(Integer status) {

    }

    @Override
    public void showVisitCard(VisitCardInfo card) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showDoctorInfo(DoctorInfo doctorInfo) {
    }


    /**
     * Every message delivered here ends the screen: it shows the toast, posts ConnectFamilyEvent
     * and finishes the activity.
     */
    @Override
    public void showMessage(String message) {
        toast.shortToast(message);
        RxBus.getDefault().post(new ConnectFamilyEvent());
        appManager.finishActivity(this);
    }

    @Override
    public void showBookingSuccess() {

    }

    /**
     * Collects the form into a map keyed by field name, together with the selected userId, and
     * hands it to the presenter.
     */
    private void submitData() {
        Map<String, Object> data = new HashMap<>();
        // new BigDecimal throws NumberFormatException for any text that is not a plain number, so
        // these fields must hold only numbers such as "150.5".
        data.put("height", new BigDecimal(tvHeight.getText().toString()));
        data.put("weight", new BigDecimal(tvWeight.getText().toString()));
        data.put("waistline", new BigDecimal(tvWaistline.getText().toString()));
        // The tags are sent as they are: a string id when set by a choice dialog, or the integer
        // code when set by showBasicData.
        data.put("smoking", tvSmokingHistory.getTag());
        data.put("drinking", tvDrinkHistory.getTag());
        data.put("allergyHistory", etAllergicHistory.getText().toString());
        data.put("surgeryHistory", etOperationHistory.getText().toString());
        data.put("menstrualHistory", etMenstrualHistory.getText().toString());
        data.put("userId", selectedUserId);
        basicDataPresenter.loadDataByMap(data);
    }


    /**
     * Only successful results with request code 18, from the illness editor opened in
     * onIllnessClick, are handled; they replace the illness text with the returned
     * "intent_illness" extra.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 18:
                    tvIllnessHistory.setText(data.getStringExtra("intent_illness"));
                    break;
            }
        }
    }


}
