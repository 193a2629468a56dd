/*
 * Shows and edits the signed-in user's profile. It loads the profile through UserProfilePresenter,
 * fills the views in fillUserInfo, and sends each edit back as an update request. Edits come from
 * wheel panels (weight, height, waistline), single-choice dialogs (sex, smoking, drinking), a date
 * picker, an album–crop–upload chain for the head image, and screens opened through Navigator
 * whose results arrive in onActivityResult. Every update goes through the shared
 * keyOne/keyTwo/keyThree and valueOne/valueTwo/valueThree fields, which each handler sets just
 * before it calls buildRequestParams(2). After a successful update, onUserInfoUpdated copies the
 * shown values into the cached user, saves it through SPUtils, and posts UserInfoEvent, which this
 * screen also listens for so it can reload.
 */
package com.obsavan.ui.usermvp.view.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.homemvp.view.fragment.HealthDataFragment;
import com.obsavan.ui.homemvp.view.fragment.MyAccountFragment;
import com.obsavan.ui.loginmvp.entity.DoctorInfo;
import com.obsavan.ui.myaccountmvp.entity.AccountPayResult;
import com.obsavan.ui.myaccountmvp.entity.RechargeDeal;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.obsavan.ui.myaccountmvp.presenter.AccountOperationPresenter;
import com.obsavan.ui.myaccountmvp.view.interfaces.RechargeView;
import com.obsavan.ui.usermvp.presenter.UserProfilePresenter;
import com.obsavan.ui.usermvp.entity.UserInfo;
import com.obsavan.ui.usermvp.entity.UserInfoEvent;
import com.obsavan.ui.usermvp.view.view.interfaces.UserDoctorView;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;
import com.rentaria.fileuploaddownload.listener.ImageFileUploadCompleteListener;
import com.rentaria.fileuploaddownload.listener.ProgressListener;
import com.rentaria.fileuploaddownload.upload.Upload;
import com.rentaria.rxbus.RxBus;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.LogUtils;
import com.rentaria.util.date.DateTimePickerUtil;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.rentaria.widget.ToastDialogV2;
import com.rentaria.widget.alert.AlertDialogUtils;
import com.rentaria.widget.alert.AlertEntityVo;
import com.rentaria.widget.progress.ProgressDialog;
import com.utils.AlbumContentUtil;
import com.utils.ImageManager;
import com.utils.NumberUtils;
import com.wx.wheelview.widget.WheelView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 用户信息界面
 */
@EActivity(R.layout.userinfo_activity_mvp)
public class UserInfoActivityMvp extends BaseActivity implements RechargeView,UserDoctorView {

    public static boolean needRefresh =false;
    /**
     * Display texts for stored smoking codes. fillUserInfo maps a code n to entry n-1, so code 1
     * shows 不抽烟 and code 3 shows 一天10支以下. The drinking list works the same way, with three
     * entries.
     */
    private static List<String> smokingList = new ArrayList<>();
    private static List<String> drinkingList = new ArrayList<>();
    private static List<String> sexList = new ArrayList<>();
    @ViewById WheelView singel_wheel_v2;
    @ViewById WheelView int_wheel_v2;
    @ViewById WheelView float_wheel_v2;
    @ViewById WheelView null_wheel_v2;
    @ViewById LinearLayout wheel_ll_v2; //滚轮容器
    @ViewById CircleImageView userFigure;
    @ViewById RelativeLayout linearLayout_bgAll_v2;
    @ViewById RelativeLayout bgAll;
    @ViewById LinearLayout optionLayout;
    /**
     * Set only in fillUserInfo when the profile names a recommended doctor. buildRequestParams(4)
     * sends it under the key userId to load that doctor.
     */
    private String recommendDocId;
    /**
     * The key/value slots below hold the pending update. keyOne/valueOne is the edited field, and
     * the other two slots are companions that a handler either fills or resets to empty strings
     * before it calls buildRequestParams(2).
     */
    private String keyOne;
    private String keyTwo;
    private String keyThree;
    private Object valueOne;
    private Object valueTwo;
    private Object valueThree;
    private UserProfilePresenter userInfoPresenter;
    /**
     * Last profile returned by loadUserInfo. tv_userinfo falls back to empty strings while this is
     * still null.
     */
    private UserInfo userInfo;
    private DoctorInfo doctorInfo;         // 推荐医生
    private com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo doctorInfoEne;
    private AlertDialogUtils alertDialog;
    private ProgressDialog progressDialog;
    /**
     * Server path of the head image. When it is empty, a tap on the avatar opens the album;
     * otherwise the tap opens the edit screen. A successful upload replaces it.
     */
    private String headurl;
    /**
     * Local file URI of the cropped image, set by cropPicture in onActivityResult and read when
     * request code 18 returns.
     */
    private String path;
    @ViewById(R.id.status_bar_view) View statusBar;
    @ViewById TextView doctorName;
    @ViewById TextView tv_titlebar_title_v2;
    @ViewById TextView tv_real_name_v2;
    @ViewById TextView tv_id_card_v2;
    @ViewById TextView tv_sex_v2;
    @ViewById TextView tv_birthday_v2;
    @ViewById TextView tv_address_v2;
    @ViewById TextView tv_area_v2;
    @ViewById TextView tv_emergency_contact_v2;
    @ViewById TextView tv_weight_v2;
    @ViewById TextView tv_height_v2;
    @ViewById TextView tv_waistline_v2;
    @ViewById TextView tv_havehistory_v2;
    @ViewById TextView tv_disease_v2;
    @ViewById TextView tv_smoking_history_v2;
    @ViewById TextView tv_drink_history_v2;
    @ViewById TextView tv_allergy_advice_v2;
    @ViewById TextView tv_allergy_v2;
    @ViewById TextView tv_had_surgery_v2;
    @ViewById TextView tv_surgery_v2;
    @ViewById TextView tv_menstruation_v2;
    @ViewById TextView menstruation_advice_v2;
    @ViewById TextView wheel_title_v2;
    @ViewById(R.id.tv_info_completion) TextView infoCompletion;
    /**
     * Selector for what is being edited: 0 weight, 1 height, 2 waistline (the wheel panel), then 3
     * smoking, 4 drinking and 5 sex (the option dialogs). doneClick reads it after the panel
     * closes.
     */
    private int selectedItem =0;//选择菜单
    /**
     * One-based option code from the profile or from the dialog. A value of 0 means none is set,
     * and buildRequestParams(2) then sends smoking=1. drinking_type follows the same rule for
     * drinking.
     */
    private int smoking_type = 0;
    private int drinking_type = 0;
    /**
     * Backing lists for the integer and fraction wheels. initWheelData clears and rebuilds them
     * each time a measurement wheel opens, and doneClick indexes them by wheel position.
     */
    List<String> int_list = new ArrayList<>();
    List<String> float_list = new ArrayList<>();
    /**
     * Starts true and is cleared once the reward dialog is confirmed, so later updates go straight
     * to a reload instead of showing the dialog again.
     */
    private boolean isshowDialog = true;
    private ToastDialogV2 diamondsdialog =null;

    static {
        // Filled once when the class is loaded and shared by all instances. Its order must match
        // the one-based codes that the option dialogs send.
        smokingList.add("不抽烟");
        smokingList.add("已戒烟");
        smokingList.add("一天10支以下");
        smokingList.add("一天10-19支");
        smokingList.add("一天20支以上");
        drinkingList.add("不喝酒");
        drinkingList.add("偶尔喝");
        drinkingList.add("经常喝");
        sexList.add("男");
        sexList.add("女");
    }

    @AfterViews
    void init(){
        // Runs once the annotated views are bound. The presenters need to exist before the loads
        // at the end of this method.
        setStatusBarPadding(statusBar);
        userInfoPresenter = new UserProfilePresenter(this);
        rechargePresenter = new AccountOperationPresenter(context,this);
        alertDialog = new AlertDialogUtils(context);
        progressDialog = new ProgressDialog(context);
        tv_titlebar_title_v2.setText(R.string.tv_personal_info);
        // The cached user must be read before buildRequestParams(1), which reads user.userId and
        // user.account from it.
        user = SPUtils.getUserInfo(context);
        initWheels(); //初始化滚轮
        // The result comes back in onUserInfoLoaded, which fills every view.
        userInfoPresenter.loadUserInfo(buildRequestParams(1)); // 需要load用户基本信息
        // Any UserInfoEvent, including the one onUserInfoUpdated posts from this screen, rereads
        // the cached user and loads the profile again.
        subscription = RxBus.getDefault().toObservable(UserInfoEvent.class)
                .subscribe(new Action1<UserInfoEvent>() {
                    @Override
                    public void call(UserInfoEvent event) {
                        // 更新用户数据SP
                        user = SPUtils.getUserInfo(context);
                        userInfoPresenter.loadUserInfo(buildRequestParams(1));
                    }
                });
        //加载钻石信息
        rechargePresenter.loadDetail(buildRequestParams(5));
    }

    /**
     * Builds the request map for a presenter call. Type 1 loads the profile, 2 updates fields, 4
     * looks up the recommended doctor, and 5 asks the account presenter for set info. Any other
     * type returns null.
     */
    public HashMap<String, Object> buildRequestParams(int type) {
        HashMap<String, Object> map = new HashMap<>();
        switch (type){
            case 1:
                map.put("userId",user.userId);
                map.put("phone",user.account);
                return map;
            // Sends the edited field (keyOne/valueOne) plus two companion slots (keyTwo/valueTwo,
            // keyThree/valueThree). Every caller sets keyOne first and fills or resets the companion
            // slots, because values left from an earlier edit would otherwise be sent again.
            case 2://普通更新用户基本信息
                map.put("userId", user.userId);
                map.put("userType", "type_user");
                map.put(keyOne,valueOne);
                map.put(keyTwo,valueTwo);
                map.put(keyThree,valueThree);
                // A smoking code of 0 (none chosen) is sent as 1, the first option. The same goes
                // for drinking below, so an update never leaves these two at 0 on the request.
                if (smoking_type == 0) {
                    map.put("smoking", 1);
                }
                if (drinking_type == 0) {
                    map.put("drinking", 1);
                }
                LogUtils.e(map);
                return map;
            // Doctor lookup. The key is userId, but the value is the recommended doctor's id, not
            // the current user's.
            case 4:
                map.put("userId", recommendDocId);
                return map;
            // The reply arrives in showSetInfo, which stores the voucher count as user.sendDiamond
            // for the reward message.
            case 5:
                map.put("type", "type_insert_info");
                return map;
        }
        return null;
    }

    @Override
    public void onUserInfoLoaded(BaseObjEntityV2<UserInfo> info) {
        // A null message leaves the views and userInfo's old state unchanged.
        userInfo = info.getMessage();
        if (userInfo != null) {
            fillUserInfo(userInfo);
        }
    }

    @Override
    public void onUserInfoUpdated(BaseObjEntityV2<UserInfo> info) {
        // Rebuilds the cached user from what the views now show, not from the server reply, except
        // for age. The numbers are parsed after removing the unit, so for example "50.5kg" becomes
        // 50.5.
        user.sex = tv_sex_v2.getText().toString();
        user.birthday = tv_birthday_v2.getText().toString();
        user.haveIllness = tv_disease_v2.getText().toString();
        // Code 1 is the first option (不抽烟), so any other code, including 0, counts as having a
        // history. The drinking line treats code 1 (不喝酒) the same way.
        user.historyOfSmoking = !(smoking_type == 1);
        user.historyOfDrinking = !(drinking_type == 1);
        user.headImageUrl = headurl;
        user.height = Double.valueOf(tv_height_v2.getText().toString().replace("cm", ""));
        user.waistline = Double.valueOf(tv_waistline_v2.getText().toString().replace("cm", ""));
        user.weight =Double.valueOf(tv_weight_v2.getText().toString().replace("kg", ""));
        if (info.getMessage() != null) {
            user.age = info.getMessage().getAge();
        }
        // Writes the user as JSON under user_key in the user_file store, where SPUtils.getUserInfo
        // reads it back.
        Map<String ,String> map=new HashMap<>();
        map.put("user_key",gson.toJson(user));
        SPUtils.saveDatas(context,"user_file",Context.MODE_PRIVATE,map);

        // Flags the two home fragments to reload their data when they are next shown.
        MyAccountFragment.needReload =true;
        HealthDataFragment.needReload =true;
        // This screen also receives this event in init, so its subscriber reloads the profile
        // after every successful update.
        RxBus.getDefault().post(new UserInfoEvent());
        // The reward dialog appears only when the server reports isCompleteTask == 1 and it has
        // not yet been dismissed on this screen. Otherwise the profile reloads at once.
        if(info.getMessage()!=null&&info.getMessage().getIsCompleteTask()==1&&isshowDialog) {
            showRewardDialog();
        }else{
            // 顺便更新用户基本信息SP文件
            BaseSubscriber.closeCurrentLoadingDialog();
            userInfoPresenter.loadUserInfo(buildRequestParams(1));
        }
    }

    @Click(R.id.iv_headpicture_v2) void userFigureClick() {
        // With no head image yet, the album opens after the permission check. The picked photo
        // returns through onActivityResult as request 233 and is then cropped and uploaded. If
        // permission is denied, nothing happens.
        if (TextUtils.isEmpty(headurl)) {
            TedPermissionUtils.checkAlbums(context, new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    AlbumContentUtil.openAlbum(UserInfoActivityMvp.this, 1);
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                }
            });

        } else {
            // An existing image goes to the shared edit screen with type type_head and the current
            // URL.
            bundle = new Bundle();
            bundle.putSerializable("headurl", headurl);
            bundle.putSerializable("type", "type_head");
            Navigator.toEditUserInfo(context, bundle);
        }
    }

    @Click(R.id.tv_medical_history)
    void tv_medical_history() {
        // Uses request code 19, whose result in onActivityResult reloads the profile.
        Navigator.toMedicalHistory(context,null,19);
    }

    // 选择一个医生
    @Click(R.id.doctorName)
    void choiceDoctor() {
        // Uses request code 20. The chosen doctor returns in onActivityResult and is saved as
        // recommendDocId. The view is clickable only while no doctor is set.
        Navigator.toChooseDoctor(context,20);
    }

    // 返回
    @Click(R.id.iv_baseoperate_back_v2)
    void back() {
        // Finishes through the shared activity manager rather than calling finish directly.
        activityManager.finishActivity(this);
    }
    //基本信息文字点击
    @Click({R.id.tv_real_name,
                    R.id.tv_id_card,
                    R.id.tv_address,
                    R.id.tv_emergency_contact,
                    R.id.tv_allergy,
                    R.id.tv_surgery,
                    R.id.tv_menstruation})
    void tv_userinfo(View view) {
        // Every field opens the same edit screen. The type string picks the form, and
        // FIRST_VAULE/SECOND_VAULE carry the current values, as empty strings until the profile
        // has loaded.
        Bundle bundle = new Bundle();
        String value = "";
        String value1 = "";
        switch (view.getId()) {
            // Area and street address are passed as two separate values, although fillUserInfo
            // shows them joined.
            case R.id.tv_address:
                bundle.putSerializable("FIRST_VAULE", userInfo == null ? "" : userInfo.getArea());
                bundle.putSerializable("SECOND_VAULE", userInfo == null ? "" : userInfo.getAddress());
                bundle.putSerializable("type", "type_adress");
                break;
            case R.id.tv_real_name:
                bundle.putSerializable("type", "neme_type");
                bundle.putSerializable("FIRST_VAULE", userInfo == null ? "" : userInfo.getRealName());
                break;
            // The ID card form also gets the birthday and sex as shown, with an empty string when
            // a view is blank.
            case R.id.tv_id_card:
                value = userInfo == null ? "" : userInfo.getIdCard();
                bundle.putSerializable("FIRST_VAULE", value);
                if (TextUtils.isEmpty(tv_birthday_v2.getText().toString())) {
                    value = "";
                } else {
                    value = tv_birthday_v2.getText().toString();
                }
                bundle.putSerializable("birthday", value);
                if (TextUtils.isEmpty(tv_sex_v2.getText().toString())) {
                    value = "";
                } else {
                    value = tv_sex_v2.getText().toString();
                }
                bundle.putSerializable("sex", value);
                bundle.putSerializable("type", "type_card");
                break;
            case R.id.tv_emergency_contact:
                value = userInfo == null ? "" : userInfo.getGuardian();
                value1 = userInfo == null ? "" :userInfo.getGuardianLinkphone();
                bundle.putSerializable("FIRST_VAULE", value);
                bundle.putSerializable("SECOND_VAULE",value1);
                bundle.putSerializable("type", "type_relative");
                break;
            case R.id.tv_allergy:
                value = userInfo == null ? "" : userInfo.getAllergyHistory();
                bundle.putSerializable("FIRST_VAULE", value);
                bundle.putSerializable("type", "type_allergy");
                break;
            case R.id.tv_surgery:
                value = userInfo == null ? "" : userInfo.getSurgeryHistory();
                bundle.putSerializable("FIRST_VAULE", value);
                bundle.putSerializable("type", "type_surgery");
                break;
            // Only the form type is passed, because this screen loads no menstruation value.
            case R.id.tv_menstruation:
                bundle.putSerializable("type", "type_menstruation");
                break;
            default:
                break;
        }
        // This screen does not wait for a result here. The UserInfoEvent subscription in init is
        // how it reloads.
        Navigator.toEditUserInfo(context, bundle);
    }

    //选择滚轮（体重、身高、腰围）或单项选择（性别、吸烟、饮酒）
    @Click({R.id.rl_waistline,
            R.id.rl_sex,
            R.id.rl_heavy,
            R.id.rl_height,
            R.id.rl_smoking_history,
            R.id.rl_drink_history})
    void personalClick(View view) {
        // Resets to the single-wheel layout first. Each measurement case then switches to the
        // integer and fraction wheels, and doneClick uses their visibility to tell the two modes
        // apart.
        singel_wheel_v2.setVisibility(View.VISIBLE);
        wheel_ll_v2.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.rl_waistline:
                singel_wheel_v2.setVisibility(View.GONE);
                wheel_ll_v2.setVisibility(View.VISIBLE);
                int_wheel_v2.setVisibility(View.VISIBLE);
                float_wheel_v2.setVisibility(View.VISIBLE);
                null_wheel_v2.setVisibility(View.GONE);
                // Waistline: integers 30 to 179 with 70 preselected. Weight uses 20 to 249 with
                // 50, and height uses 30 to 269 with 150. The end value is never offered.
                initWheelData(30, 180, getString(R.string.tv_waistline_title), 70);
                selectedItem = 2;
                showWheelPanel();
                break;
            case R.id.rl_sex:
                // Option fields open a dialog instead of the wheel panel, and the dialog's
                // callback sends the update itself.
                selectedItem =5;
                showOptionDialog(selectedItem);
                break;
            case R.id.rl_heavy:
                singel_wheel_v2.setVisibility(View.GONE);
                wheel_ll_v2.setVisibility(View.VISIBLE);
                int_wheel_v2.setVisibility(View.VISIBLE);
                float_wheel_v2.setVisibility(View.VISIBLE);
                null_wheel_v2.setVisibility(View.GONE);
                initWheelData(20, 250, getString(R.string.tv_heavy_title), 50);
                selectedItem = 0;
                showWheelPanel();
                break;
            case R.id.rl_height:
                singel_wheel_v2.setVisibility(View.GONE);
                wheel_ll_v2.setVisibility(View.VISIBLE);
                int_wheel_v2.setVisibility(View.VISIBLE);
                float_wheel_v2.setVisibility(View.VISIBLE);
                null_wheel_v2.setVisibility(View.GONE);
                initWheelData(30, 270, getString(R.string.tv_height_title), 150);
                selectedItem = 1;
                showWheelPanel();
                break;
            case R.id.rl_smoking_history:
                selectedItem=3;
                showOptionDialog(selectedItem);
                break;
            case R.id.rl_drink_history:
                selectedItem= 4;
                showOptionDialog(selectedItem);
                break;
            default:
                break;
        }
    }

    //生日点击选择
    @Click(R.id.rl_birthday_v2)
    void birthdayCilck() {
        // The picker hands back the chosen date as a string. An empty result is ignored.
        DateTimePickerUtil.showDateTimeYMDPicker(context, new DateTimePickerUtil.OnClickLinster() {
            @Override
            public void onClick(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // Appends 00:00:00 to the picked date, parses and reformats it as FORMAT_LONG,
                    // and compares it with the current time through DateUtils.isTodayAfter2hm.
                    // Only a true result is accepted.
                    boolean notAfterToday = DateUtils.isTodayAfter2hm(DateUtils.format(DateUtils.parse(result+"00:00:00"),DateUtils.FORMAT_LONG),DateUtils.getNow());
                    if (notAfterToday) {
                        tv_birthday_v2.setText(result);
                        keyOne = "birthday";
                        valueOne = result;
                        // Only birthday goes out, so the companion slots are reset to empty
                        // strings.
                        keyTwo = "";
                        keyThree = "";
                        valueTwo = "";
                        valueThree = "";
                        BaseSubscriber.closeCurrentLoadingDialog();
                        userInfoPresenter.updateUserInfo(buildRequestParams(2));
                    } else {
                        // A rejected date changes neither the view nor the server.
                        toastUtil.shortToast(R.string. tv_birthday_must_be_not_after_today);
                    }
                }
            }
        });
    }

    //更新位置，弹出滚轮
    private void showWheelPanel() {
        // Raises the panel's container above its siblings before the panel slides in from the
        // bottom.
        bgAll.bringToFront();
        linearLayout_bgAll_v2.setVisibility(View.VISIBLE);
        linearLayout_bgAll_v2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
    }

    //设置整数、小数滚轮的数据和默认选中项
    private void initWheelData(int start, int end, String title, int defaultValue) {
        // The title names the measurement being edited, using the same strings personalClick
        // passes in.
        wheel_title_v2.setText(title);
        int_list.clear();
        float_list.clear();
        // Always ten entries, .0 to .9, appended to the integer part. Picking 50 and .5 gives
        // "50.5".
        for (int i=0; i<10; i++) {
            float_list.add("." + i);
        }
        float_wheel_v2.setWheelData(float_list);
        for (int position = 0; position < float_list.size(); position++) {
            if (float_list.get(position).equals(".5")) {
                float_wheel_v2.setSelection(position);
            }
        }
        // Integer entries run from start up to but not including end. For weight that is
        // 20..249, and the default 50 sits at position 30. The fraction wheel always offers .0 to
        // .9 and starts on .5.
        for (int i = start; i < end; i++) {
            int_list.add(i + "");
        }
        int_wheel_v2.setWheelData(int_list);
        // Any default outside the range selects nothing, and the wheel keeps whatever position it
        // had.
        for (int position = 0; position < int_list.size(); position++) {
            if (Integer.valueOf(int_list.get(position)) == defaultValue) {
                int_wheel_v2.setSelection(position);
            }
        }
    }

    //单项选择dialog
    private void showOptionDialog(int type){
        // Clears the companion slots because buildRequestParams(2) writes all three key/value
        // pairs, and the option callbacks set only keyOne and valueOne.
        keyTwo="" ;
        keyThree="" ;
        valueTwo="" ;
        valueThree="" ;
        // Each case builds one option per entry of its string array. businessId is the one-based
        // position and type is the request key, so a pick sends that key with the position.
        switch (type){
            case 4:
                List<AlertEntityVo> vos3 = new ArrayList<>();
                // For drinking, the chosen position becomes drinking_type and is sent as a number,
                // for example 2 for the second entry.
                for (int i = 0; i < getResources().getStringArray(R.array.drindinglist).length; i++) {
                    AlertEntityVo alertEntityVo = new AlertEntityVo("" + (i + 1), getResources().getStringArray(R.array.drindinglist)[i], "drinking");
                    vos3.add(alertEntityVo);
                }
                alertDialog.setVos(vos3);
                alertDialog.setTitle(getString(R.string.tv_drink_history));
                alertDialog.setButtonText(R.string.confirm);
                alertDialog.setVoCall(new AlertDialogUtils.ADVoClickCall() {
                    @Override
                    public void pbBtnCall(AlertEntityVo vo) {
                        drinking_type = Integer.valueOf(vo.getBusinessId());
                        tv_drink_history_v2.setText(vo.getShowText());
                        keyOne = vo.getType();
                        valueOne = drinking_type;
                        BaseSubscriber.closeCurrentLoadingDialog();
                        userInfoPresenter.updateUserInfo(buildRequestParams(2));
                    }
                });
                // The selector code is passed to createSingleDialog as a string.
                alertDialog.createSingleDialog(type + "");
                break;
            case 3:
                List<AlertEntityVo> vos2 = new ArrayList<>();
                for (int i = 0; i < getResources().getStringArray(R.array.smokinglist).length; i++) {
                    AlertEntityVo alertEntityVo = new AlertEntityVo("" + (i + 1), getResources().getStringArray(R.array.smokinglist)[i], "smoking");
                    vos2.add(alertEntityVo);
                }
                alertDialog.setVos(vos2);
                alertDialog.setTitle(getString(R.string.tv_smoking_history));
                alertDialog.setButtonText(R.string.confirm);
                alertDialog.setVoCall(new AlertDialogUtils.ADVoClickCall() {
                    @Override
                    public void pbBtnCall(AlertEntityVo vo) {
                        // Storing smoking_type here matters because buildRequestParams(2) tests
                        // it. A non-zero value stops the default smoking=1 from replacing the
                        // chosen code.
                        smoking_type = Integer.valueOf(vo.getBusinessId());
                        tv_smoking_history_v2.setText(vo.getShowText());
                        keyOne = vo.getType();
                        valueOne = smoking_type;
                        BaseSubscriber.closeCurrentLoadingDialog();
                        userInfoPresenter.updateUserInfo(buildRequestParams(2));
                    }
                });
                alertDialog.createSingleDialog(type + "");
                break;
            // Sex is sent under gender as the display text itself, not as its position, unlike
            // smoking and drinking.
            case 5:
                List<AlertEntityVo> vos1 = new ArrayList<>();
                for (int i = 0; i < getResources().getStringArray(R.array.sexlist).length; i++) {
                    AlertEntityVo alertEntityVo = new AlertEntityVo("" + (i + 1), getResources().getStringArray(R.array.sexlist)[i], "gender");
                    vos1.add(alertEntityVo);
                }
                alertDialog.setVos(vos1);
                alertDialog.setTitle(getString(R.string.tv_sex));
                alertDialog.setButtonText(R.string.confirm);
                alertDialog.setVoCall(new AlertDialogUtils.ADVoClickCall() {
                    @Override
                    public void pbBtnCall(AlertEntityVo vo) {
                        tv_sex_v2.setText(vo.getShowText());
                        keyOne = vo.getType();
                        valueOne = vo.getShowText();
                        BaseSubscriber.closeCurrentLoadingDialog();
                        userInfoPresenter.updateUserInfo(buildRequestParams(2));
                    }
                });
                alertDialog.createSingleDialog(type + "");
                break;
        }


    }


    @Override
    public void showDoctorInfo(BaseObjEntityV2<com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo> doctorInfoEneDoctorInfoBaseObjEntityV2) {
        // Reply to buildRequestParams(4). A null message leaves the doctor view as fillUserInfo
        // set it.
        doctorInfoEne = doctorInfoEneDoctorInfoBaseObjEntityV2.getMessage();
        if (doctorInfoEne != null) {
            doctorName.setText(doctorInfoEne.getName());
            // Clears the right-hand arrow that fillUserInfo adds while no doctor is chosen.
            doctorName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Click(R.id.tv_ll_done_v2)
    void doneClick() {
        // Hides the panel first. The early return below then skips any request while the single
        // wheel, not the number wheels, was showing.
        linearLayout_bgAll_v2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.top_out));
        linearLayout_bgAll_v2.setVisibility(View.INVISIBLE);
        keyTwo="" ;
        keyThree="" ;
        valueTwo="" ;
        valueThree="" ;
        if (!(int_wheel_v2.getVisibility() == View.VISIBLE && float_wheel_v2.getVisibility() == View.VISIBLE)) {
            return;
        }

        // The field selectedItem, set in personalClick, picks what was edited: 0 weight, 1 height, 2
        // waistline. The other two measurements are sent as well, read back from their views with
        // the unit removed.
        if (int_wheel_v2.getCurrentPosition() > -1 && float_wheel_v2.getCurrentPosition() > -1 ) {
            // The value is the integer entry plus the fraction entry. For weight, with positions
            // 30 and 5, that is "50" + ".5" = "50.5", shown as "50.5kg" and sent as a string.
            String result;
            switch (selectedItem) {
                case 2:
                    result = int_list.get(int_wheel_v2.getCurrentPosition()) + float_list.get(float_wheel_v2.getCurrentPosition());
                    tv_waistline_v2.setText(result + "cm");
                    keyOne = "waistline";
                    keyTwo = "height";
                    keyThree="weight";
                    valueOne = result;
                    // Companion values come from the other two views with the unit stripped, so
                    // all three measurements go in one request.
                    valueTwo = tv_height_v2.getText().toString().replace("cm", "");
                    valueThree = tv_weight_v2.getText().toString().replace("kg", "");
                    break;
                case 0:
                    result = int_list.get(int_wheel_v2.getCurrentPosition()) + float_list.get(float_wheel_v2.getCurrentPosition());
                    tv_weight_v2.setText(result + "kg");
                    keyOne = "weight";
                    keyTwo = "height";
                    keyThree="waistline";
                    valueOne = result;
                    valueTwo = tv_height_v2.getText().toString().replace("cm", "");
                    valueThree=tv_waistline_v2.getText().toString().replace("cm", "");
                    break;
                case 1:
                    result = int_list.get(int_wheel_v2.getCurrentPosition()) + float_list.get(float_wheel_v2.getCurrentPosition());
                    tv_height_v2.setText(result + "cm");
                    keyOne = "height";
                    keyTwo = "weight";
                    keyThree="waistline";
                    valueOne = result;
                    valueTwo = tv_weight_v2.getText().toString().replace("kg", "");
                    valueThree =tv_waistline_v2.getText().toString().replace("cm", "");
                    break;
            }
            // Closes any loading dialog still open before the update starts its own request.
            BaseSubscriber.closeCurrentLoadingDialog();
            userInfoPresenter.updateUserInfo(buildRequestParams(2));
        }
    }


    @Click(R.id.tv_ll_cancal_v2)
    void canclClick() {
        // Closes the panel without sending anything, and the views keep their old values.
        linearLayout_bgAll_v2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.top_out)); //滑动下
        linearLayout_bgAll_v2.setVisibility(View.INVISIBLE);
    }

    //设置滚轮的数据量,显示
    private void initWheels() {
       //设置滚轮
        List<String> stringList = new ArrayList<>();
        // A single blank entry lets each wheel be set up before initWheelData gives it real data.
        stringList.add("");
        //设置自定义属性
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // All four wheels share this one style object.
        style.backgroundColor = getResources().getColor(R.color.wtc_v2);
        style.holoBorderColor = getResources().getColor(R.color.gray_light_1_v2);
        style.selectedTextColor = getResources().getColor(R.color.black_color_v2);
        style.textColor = getResources().getColor(R.color.gray_light_2_v2);
        style.textAlpha = 0.40f;

        singel_wheel_v2.setStyle(style);
        singel_wheel_v2.setWheelData(stringList);
        singel_wheel_v2.setSkin(WheelView.Skin.Holo);
        // Three visible rows per wheel.
        singel_wheel_v2.setWheelSize(3); //设置滚轮个数

        singel_wheel_v2.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));

        int_wheel_v2.setStyle(style);
        int_wheel_v2.setWheelData(stringList);
        int_wheel_v2.setSkin(WheelView.Skin.Holo);
        int_wheel_v2.setWheelSize(3); //设置滚轮个数

        int_wheel_v2.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));

        float_wheel_v2.setStyle(style);
        float_wheel_v2.setWheelData(stringList);
        float_wheel_v2.setSkin(WheelView.Skin.Holo);
        float_wheel_v2.setWheelSize(3); //设置滚轮个数
        float_wheel_v2.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));

        null_wheel_v2.setStyle(style);
        null_wheel_v2.setWheelData(stringList);
        null_wheel_v2.setSkin(WheelView.Skin.Holo);
        null_wheel_v2.setWheelSize(3); //设置滚轮个数
        null_wheel_v2.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));
        // This wheel stays hidden, and every measurement case in personalClick sets it to GONE
        // again.
        null_wheel_v2.setVisibility(View.GONE);

    }



    private void fillUserInfo(UserInfo info) {
        // The server's image path is kept so that the avatar tap and the crop for request 17 can
        // use it.
        headurl = info.getHeadImageUrl();
        // The path is turned into a full URL through ApiConstants, and the gender is passed along
        // to the loader.
        ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(info.getHeadImageUrl()), userFigure,info.getGender());
        tv_real_name_v2.setText(info.getRealName());
        if (!TextUtils.isEmpty(info.getIdCard())) {
            // Masks the birth-date run of the ID number. For a 15-character number that is
            // positions 6–11; otherwise it is 6–13, so an 18-character number keeps its first 6
            // and last 4 characters. A number of another length shorter than 14 is not shown.
            if (info.getIdCard().length() == 15) {
                tv_id_card_v2.setText(info.getIdCard().substring(0, 6) + "******" + info.getIdCard().substring(12));
            } else if (info.getIdCard().length() >= 14) {
                tv_id_card_v2.setText(info.getIdCard().substring(0, 6) + "********" + info.getIdCard().substring(14));
            }
        }
        // No recommended doctor: the name view becomes a clickable picker with an arrow. Otherwise
        // it is locked, and the doctor is fetched so showDoctorInfo can show the name.
        if (TextUtils.isEmpty(info.getRecommendDocId())) {
            doctorName.setClickable(true);
            Drawable drawableRight = getResources().getDrawable(R.mipmap.more);
            doctorName.setCompoundDrawablesWithIntrinsicBounds(null, null,drawableRight, null);
        } else {
            doctorName.setClickable(false);
            recommendDocId =info.getRecommendDocId();
            BaseSubscriber.closeCurrentLoadingDialog();
            userInfoPresenter.loadDoctorInfo(buildRequestParams(4));
        }
        tv_sex_v2.setText(info.getGender());
        tv_birthday_v2.setText(info.getBirthday());
        // The area/address hint shows only when both parts are empty. Otherwise area and address
        // are joined with no separator.
        if (TextUtils.isEmpty(info.getAddress()) &&  TextUtils.isEmpty(info.getArea())) {
            tv_address_v2.setHint(R.string.tv_please_inupt);
            tv_area_v2.setVisibility(View.GONE);
        } else {
            tv_address_v2.setHint("");
            tv_area_v2.setVisibility(View.VISIBLE);
            tv_area_v2.setText(info.getArea() + info.getAddress());
        }
        // Guardian and phone are shown together, separated by one space.
        tv_emergency_contact_v2.setText(info.getGuardian() + " " + info.getGuardianLinkphone());
        // Measurements are formatted with at most one decimal and a unit suffix. onUserInfoUpdated
        // and doneClick strip that suffix again.
        tv_weight_v2.setText(NumberUtils.formatDoubleVal("#.#", info.getWeight()) + "kg");
        tv_height_v2.setText(NumberUtils.formatDoubleVal("#.#", info.getHeight()) + "cm");
        tv_waistline_v2.setText(NumberUtils.formatDoubleVal("#.#", info.getWaistline()) + "cm");
        // Codes 0 and below show as empty. A code n shows list entry n-1, so drinking code 2 shows
        // 偶尔喝.
        tv_smoking_history_v2.setText(info.getSmoking() <= 0 ? "" : smokingList.get(info.getSmoking()-1));
        tv_drink_history_v2.setText(info.getDrinking() <= 0 ? "" : drinkingList.get(info.getDrinking()-1));
        // Keeping the codes here lets buildRequestParams(2) and onUserInfoUpdated use the loaded
        // values even when the user edits nothing.
        smoking_type = info.getSmoking();
        drinking_type = info.getDrinking();
        // Illness names are joined with ";" and the trailing separator is dropped. For example, A
        // and B become "A;B".
        if (info.getIllness() != null && info.getIllness().size() > 0) {
            tv_disease_v2.setVisibility(View.VISIBLE);
            String illness_pre = "";
            for (UserInfo.HaveIllness haveIllness : info.getIllness()) {
                illness_pre += haveIllness.getIllnessName() + ";";
            }
            tv_disease_v2.setText(illness_pre.length()>0?illness_pre.substring(0,illness_pre.length()-1):illness_pre);
            tv_havehistory_v2.setHint("");
            // The joined illness text is also copied into the cached user, which is saved a few
            // lines below.
            user.haveIllness =tv_disease_v2.getText().toString();
        } else {
            tv_havehistory_v2.setText(R.string.tv_please_choice);
            tv_disease_v2.setVisibility(View.GONE);
        }

        // Name, ID card and address come straight from the server values, not from the masked ID
        // text shown on screen.
        user.realName = info.getRealName();
        user.idCard = info.getIdCard();
        user.address = info.getAddress();
        // Same user_key/user_file write as in onUserInfoUpdated, so other screens reading
        // SPUtils.getUserInfo see the loaded profile.
        Map<String ,String> map=new HashMap<>();
        map.put("user_key",gson.toJson(user));
        SPUtils.saveDatas(context,"user_file",Context.MODE_PRIVATE,map);


        // Surgery and allergy each show either an input hint or the history text, never both.
        if (TextUtils.isEmpty(info.getSurgeryHistory())) {
            tv_had_surgery_v2.setHint(R.string.tv_please_inupt);
            tv_surgery_v2.setVisibility(View.GONE);
        } else {
            tv_had_surgery_v2.setHint("");
            tv_surgery_v2.setVisibility(View.VISIBLE);
            tv_surgery_v2.setText(info.getSurgeryHistory());
        }
        if (TextUtils.isEmpty(info.getAllergyHistory())) {
            tv_allergy_advice_v2.setHint(R.string.tv_please_inupt);
            tv_allergy_v2.setVisibility(View.GONE);
        } else {
            tv_allergy_advice_v2.setHint("");
            tv_allergy_v2.setVisibility(View.VISIBLE);
            tv_allergy_v2.setText(info.getAllergyHistory());
        }
        // The completion percentage comes from UserInfo.finishPersEnt and is formatted into
        // tv_info_finished_persent.
        infoCompletion.setText(String.format(getString(R.string.tv_info_finished_persent),info.finishPersEnt()));

    }


    //获取奖励钻石
    private void showRewardDialog() {
        // The message inserts user.sendDiamond, which showSetInfo filled from the account
        // presenter.
        diamondsdialog = new ToastDialogV2.Builder()
                .setContext(context)
                .setBtnStatus(ToastDialogV2.TOAST_SINGLE_BTN)
                .setContainsTitle(ToastDialogV2.TOAST_NOT_CONTAIN_TITLE)
                .setMessage(String.format(getString(R.string.tv_congratulate_you_get_20_diamonds), user.sendDiamond + ""))
                .setMainBtnText(context.getString(R.string.confirm))
                .setMainClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the flag first means the reload triggered here, and any later
                        // update, will not show the reward again.
                        isshowDialog = false;
                        BaseSubscriber.closeCurrentLoadingDialog();
                        userInfoPresenter.loadUserInfo(buildRequestParams(1));
                        diamondsdialog.dismiss();
                    }
                }).create();
        // The dialog is built fresh on each call, so this check applies to the new instance.
        if(!diamondsdialog.isShowing()){
            diamondsdialog.show();
        }
    }
    /**
     * Created in init and used here only for loadDetail with type 5. Its RechargeView callbacks
     * below, apart from showSetInfo, have empty bodies.
     */
    private AccountOperationPresenter rechargePresenter;
    @Override
    public void showRechargeDeal(BaseObjEntityV2<RechargeDeal> rechargeDealBaseObjEntityV2) {

    }
    @Override
    public void showSetInfo(BaseObjEntityV2<UserAccountInfo.SetInfo> setInfoBaseEntity) {
        // Null or message-less replies leave the stored diamond count unchanged.
        if(setInfoBaseEntity!=null&&setInfoBaseEntity.getMessage()!=null){
            // The voucher count is saved to the cached user right away, so the reward dialog can
            // read it after the next update.
            user.sendDiamond =setInfoBaseEntity.getMessage().getVoucherCount();
            Map<String ,String> map=new HashMap<>();
            map.put("user_key",gson.toJson(user));
            SPUtils.saveDatas(context,"user_file",Context.MODE_PRIVATE,map);
        }
    }
    @Override
    public void showRechargeResult(BaseObjEntityV2<AccountPayResult> accountPayResultBaseObjEntityV2) {

    }
    @Override
    public void onRechargeComplete() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is handled only on RESULT_OK. A cancelled result does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Crops the current head image. cropPicture returns the output path, and its
                // result comes back under request code 18.
                case 17:     //裁剪
                    path = AlbumContentUtil.cropPicture(this, Uri.parse(headurl), 400, 18);
                    break;
                case 233: {
                    List<String> resultList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (resultList.size() > 0)
                        path = AlbumContentUtil.cropPicture(this, Uri.parse("file://" + resultList.get(0)), 400, 18);
                }break;
                // Cropped image ready. Nothing happens if no path was recorded.
                case 18: {
                    if (!TextUtils.isEmpty(path)) {
                        String file_path =path.replace("file://", "");
                        // Shows the local crop right away, before the upload finishes.
                        ImageManager.loadUrlImageUser(context, path, userFigure,user.sex);
                        progressDialog.show();
                        new Upload(context, new ProgressListener(){
                            // 上传进度
                            @Override
                            public void onProgress(final long current, final long total, final boolean done) {
                                // A done report closes the progress dialog. Other reports are
                                // moved to the main thread before the dialog's progress is
                                // updated.
                                if(progressDialog != null){
                                    if(done){
                                        progressDialog.dismiss();
                                    }else{
                                        Observable.just("")
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<String>() {
                                                    @Override
                                                    public void call(String s) {
                                                        progressDialog.updateProgress(total, current);
                                                    }
                                                });
                                    }
                                }
                            }
                        }, new ImageFileUploadCompleteListener(){
                            @Override
                            public void onCompleted(BaseListEntityV2<ImageFileUploadResult> imageFileUploadResultBaseListEntityV2) {
                                // Only a NORMAL server code leads to a profile update. Other codes
                                // keep the old image path and send nothing.
                                if(imageFileUploadResultBaseListEntityV2.getCode() == ServerCode.NORMAL.code){
                                    if(imageFileUploadResultBaseListEntityV2 != null && imageFileUploadResultBaseListEntityV2.getMessage() != null && imageFileUploadResultBaseListEntityV2.getMessage().size() > 0){
                                        // Uses the first returned URL. If the list is empty,
                                        // headurl keeps its previous value and that value is sent.
                                        headurl = imageFileUploadResultBaseListEntityV2.getMessage().get(0).getImgUrl();
                                    }
                                    // Only headImageUrl is sent, with the companion slots cleared.
                                    keyOne = "headImageUrl";
                                    valueOne = headurl;
                                    keyTwo = "";
                                    keyThree = "";
                                    valueTwo = "";
                                    valueThree = "";
                                    userInfoPresenter.updateUserInfo(buildRequestParams(2));
                                }
                            }
                        }).uploadTarImage(new File[]{new File(file_path)});
                    }
                    break;
                }
                // Returned from the medical-history screen, which is reloaded so the illness list
                // is refreshed.
                case 19:
                    userInfoPresenter.loadUserInfo(buildRequestParams(1));
                    break;
                // Chosen-doctor result under result_doctor. A null doctor changes nothing.
                case 20:
                    doctorInfo = (DoctorInfo) data.getSerializableExtra("result_doctor");
                    if (doctorInfo != null) {
                        keyOne = "recommendDocId";
                        // The second pair tags the update with registerType type_doc. keyThree and
                        // valueThree are not set here.
                        keyTwo = "registerType";
                        valueOne = doctorInfo.getUserId();
                        valueTwo = "type_doc";
                        doctorName.setText(doctorInfo.getName());
                        doctorName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        // The name is shown before the request. A later reload runs fillUserInfo,
                        // which locks the view once recommendDocId is present.
                        userInfoPresenter.updateUserInfo(buildRequestParams(2));
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
