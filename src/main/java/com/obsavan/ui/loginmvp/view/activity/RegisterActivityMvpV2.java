/*
 * Runs a two-step sign-up screen. The first panel takes a phone number, an SMS code and a
 * password; the second takes name, sex, birthday and an optional recommending doctor. A send-code
 * click checks the number, starts a one-second Timer that posts ticks to countdownHandler, and
 * asks the presenter for a code. buildParams assembles each request body from the current field
 * values, keyed by a type number, and the RegisterView callbacks update the screen and stored user
 * data from the replies. When the code_register extra is set, the screen opens on the second panel
 * and uses the phone and code passed in the Intent, taking the password from etPassword instead of
 * etPwd.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.homemvp.view.fragment.HomeFragment;
import com.obsavan.ui.loginmvp.entity.DoctorInfo;
import com.obsavan.ui.loginmvp.entity.RegisterInfo;
import com.obsavan.ui.loginmvp.entity.ValidateCode;
import com.obsavan.ui.loginmvp.presenter.AccountPresenter;
import com.obsavan.ui.loginmvp.view.callback.RegisterView;
import com.obsavan.widget.EdittextUtil;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.dao.CodeDao;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.LogUtils;
import com.rentaria.util.Utils;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.alert.AlertDialogUtils;
import com.google.gson.Gson;
import com.velnezo.im.config.preference.Preferences;
import com.velnezo.im.entity.IMAIP;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The view fields below are filled by the subclass's onViewChanged before initViews runs, so they
 * are still null during construction and field initialisation.
 */
@EActivity(R.layout.register_activity_mvp_v2)
public class RegisterActivityMvpV2 extends BaseActivity implements RegisterView {

    @ViewById
    View appBarLayout;

    @ViewById
    EditText etPhone, etCode, etPwd, etRealName, etRecommendDoc, etPassword;
    @ViewById
    TextView tvTitle, tvSex, tvBirthday, tvToLogin, tvSendCode;
    @ViewById
    LinearLayout lineFirst, lineSecond, llCodeRegister;
    @ViewById
    ImageView ivBack;

    /**
     * Holds the code from the last onValidateCodeLoaded; btn_next compares the untrimmed etCode
     * text to it for an exact match.
     */
    private String validateCode = "";
    /**
     * False while a countdown is running; sendValidateCode checks it so a second click does not
     * schedule a second task on the same Timer.
     */
    boolean canResendCode = true;
    /**
     * Replaced with a new Timer after each finished countdown, because a cancelled Timer cannot
     * take new tasks.
     */
    Timer countdownTimer = new Timer();
    /**
     * Seconds left before a resend; the handler lowers it by one per tick and puts it back to 60
     * when it reaches zero.
     */
    int countdownSeconds = 60;
    /**
     * Set to 0 once a countdown starts and back to 1 on reset, both in the handler.
     */
    int countdownState = 1;

    /**
     * Read from Intent extras in initViews; when true, tel and code come from the next two fields
     * rather than from the first panel.
     */
    private boolean isCodeRegister;
    private String codeRegisterTel;
    private String codeRegisterCode;

    /**
     * btn_next checks the first panel in order: phone present, exactly 11 characters, code present
     * and equal to validateCode, password 6 to 16 trimmed characters. Only when every check passes
     * does it switch to the second panel. btn_register checks the second panel and submits. Each
     * failure shows one toast and stops.
     */
    @Click({R.id.btn_register, R.id.btn_next})
    void onSubmitClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                // The extra password field is only required in code-register mode, where the first
                // panel is hidden from the start.
                if (isCodeRegister && TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    toastUtils.shortToast(R.string.login_input_pwd);
                    return;
                }
                if (TextUtils.isEmpty(etRealName.getText().toString().trim())) {
                    toastUtils.shortToast(R.string.tv_please_input_real_name);
                    return;
                }
                // The length is measured after trimming, so "ab" passes and "a" fails.
                if (etRealName.getText().toString().trim().length() < 2) {
                    toastUtils.shortToast(R.string.tv_please_input_real_name_2_4);
                    return;
                }
                if (TextUtils.isEmpty(tvSex.getText().toString().trim())) {
                    toastUtils.shortToast(R.string.tv_please_choice_your_sex);
                    return;
                }
                if (TextUtils.isEmpty(tvBirthday.getText().toString().trim())) {
                    toastUtils.shortToast(R.string.tv_please_choice_your_birthday);
                    return;
                }

                // Sends the type-4 body, built from both panels or from the Intent values, to the
                // presenter's resetPassword call.
                presenter.resetPassword(buildParams(4));
                break;

            case R.id.btn_next:
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    toastUtils.shortToast(R.string.p_input_phone);
                    return;
                }
                if (etPhone.getText().toString().trim().length() != 11) {
                    toastUtils.shortToast(R.string.p_input_right_phone);
                    return;
                }

                if(TextUtils.isEmpty(etCode.getText().toString().trim())){
                    toastUtils.shortToast(R.string.tv_please_input_your_code);
                    return;
                }
                // Unlike the emptiness check above, this comparison does not trim, so " 1234" is
                // non-empty but does not match "1234".
                if (!etCode.getText().toString().equals(validateCode)) {
                    toastUtils.shortToast(R.string.tv_r_input_validate_code_error);
                    return;
                }
                if(TextUtils.isEmpty(etPwd.getText().toString().trim())){
                    toastUtils.shortToast(R.string.p_input_pwd);
                    return;
                }

                // The bounds are inclusive on the trimmed text: lengths 6 and 16 pass, 5 and 17
                // fail.
                if(etPwd.getText().toString().trim().length()<6 || etPwd.getText().toString().trim().length()>16){
                    toastUtils.shortToast(R.string.p_input_pwd_6_16);
                    return;
                }

                // The back arrow is shown only when moving to the second panel through this
                // button.
                ivBack.setVisibility(View.VISIBLE);
                lineFirst.setVisibility(View.GONE);
                lineSecond.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Click(R.id.tv_send_code)
    void onSendCodeClick(){
        sendValidateCode();
    }

    /**
     * Checks the phone the same way btn_next does, starts the countdown only if none is running,
     * and then requests a code in either case. During a countdown the handler makes tvSendCode
     * unclickable, which keeps this path from being reached by a tap.
     */
    private void sendValidateCode() {
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            toastUtils.shortToast(R.string.p_input_phone);
            return;
        }
        if (etPhone.getText().toString().trim().length() != 11) {
            toastUtils.shortToast(R.string.p_input_right_phone);
            return;
        }

        if (canResendCode) {
            TimerTask countdown = new TimerTask() {

                @Override
                public void run() {
                    countdownHandler.sendEmptyMessage(0);
                }
            };

            // The zero delay makes the first tick fire at once, so the label drops from 60 to 59
            // right away. The task runs on the Timer's own thread, so it only posts to the
            // handler, which changes views on the thread that created it.
            countdownTimer.schedule(countdown, 0, 1000);
        }

        // The type-1 body carries the trimmed phone and a fixed userType.
        presenter.checkValidateCode(buildParams(1));
    }


    /**
     * tv_to_login opens the login screen and finishes this one. tv_agreement opens the
     * user-agreement web page, passing title, URL and a bottom-button flag in the args Bundle.
     */
    @Click({R.id.tv_to_login, R.id.tv_agreement})
    void onLinkClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_login:
                Navigator.openLogin(context, null);
                activityUtils.finishActivity(this);
                break;

            case R.id.tv_agreement:

                args = new Bundle();
                args.putString("web_title", getString(R.string.user_agreement));
                args.putString("web_url", ApiConstants.getUserAgreementUrl("medcare/dest/client/userAgree.html"));
                args.putSerializable("bottom_btn_status", true);
                Navigator.openWebPage(this, args);

                break;
        }
    }

    /**
     * Returns to login prefilled with codeRegisterTel, which is null unless the screen was opened
     * in code-register mode. Unlike tv_to_login, this does not finish the activity.
     */
    @Click(R.id.iv_back)
    void onBackClick(){
        args = new Bundle();
        args.putSerializable("account", codeRegisterTel);
        Navigator.openLoginWithAccount(context, args);
    }

    @Click({R.id.tv_sex, R.id.tv_birthday})
    void onPickerClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sex:
                showSexDialog();
                break;

            case R.id.tv_birthday:
                // Resets the picker to today each time it opens, so an earlier choice is not
                // preselected.
                birthdayPicker.setDate(Calendar.getInstance());
                birthdayPicker.show();
                break;
        }
    }
    private InputMethodManager imm;
    private AlertDialogUtils sexDialog;
    private com.bigkoo.pickerview.TimePickerView birthdayPicker;

    /**
     * Builds a picker that shows only year, month and day, since only the first three flags are
     * true, with empty unit labels. A selection writes the date to tvBirthday in
     * DateUtils.FORMAT_SHORT, the same format onRegisterResult parses back to compute the age.
     */
    private void initBirthdayPicker() {
        birthdayPicker = new com.bigkoo.pickerview.TimePickerView.Builder(context, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调

                tvBirthday.setText(DateUtils.format(date, DateUtils.FORMAT_SHORT));
            }
        }).setType(new boolean[]{true, true, true, false,
                false, false}).
                setTitleText(getString(R.string.tv_choice_date)).
                setTitleBgColor(Color.WHITE).setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).setTitleColor(getResources().getColor(R.color.tv_bg_blue_c1)).setLabel(
                        "", "", "", "", "", "").build();
    }

    /**
     * Configures the shared dialog again on every open with the sexlist array. The chosen string
     * goes into tvSex unchanged and is later sent as the sex parameter.
     */
    private void showSexDialog() {

        sexDialog.setItems(getResources().getStringArray(R.array.sexlist));
        sexDialog.setTitle(getString(R.string.tv_sex));
        sexDialog.setButtonText(R.string.confirm);
        sexDialog.setStrCall(new AlertDialogUtils.ADClickCall() {

            @Override
            public void pbBtnCall(String str) {
                tvSex.setText(str);
            }
        });
        sexDialog.createSingleDialog(tag);
    }

    @Click(R.id.et_recommend_doc)
    void onRecommendDocClick(){
        // Request code 12 is matched in onActivityResult to receive the chosen doctor.
        Navigator.openDoctorSearch(context, 12);
    }

    private DoctorInfo doctorInfo;

    /**
     * Creates the presenter, the sex dialog and the birthday picker before any click handler can
     * need them, then reads the code-register extras. In that mode it hides the first panel and
     * shows the extra password row, so the user starts on the second panel.
     */
    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        presenter = new AccountPresenter(this);
        tvTitle.setText(R.string.register);
        sexDialog = new AlertDialogUtils(context);
        tvToLogin.setText(Html.fromHtml(getString(R.string.tv_go_to_login)));
        EdittextUtil.setEditTextInhibitInputSpace(etRealName);
        EdittextUtil.setEditTextInhibitInputSpeChat(etRealName);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        initBirthdayPicker();

        isCodeRegister = getIntent().getBooleanExtra("code_register", false);
        codeRegisterTel = getIntent().getStringExtra("code_register_tel");
        codeRegisterCode = getIntent().getStringExtra("code_register_code");
        if(isCodeRegister){
            lineFirst.setVisibility(View.GONE);
            lineSecond.setVisibility(View.VISIBLE);
            llCodeRegister.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Colours the send-code label blue at exactly 11 characters and gray otherwise. It also resets
     * the label text, which replaces the countdown text until the next tick rewrites it.
     */
    @AfterTextChange(R.id.et_phone)
    void onPhoneChanged(Editable s) {

        if (etPhone.getText().toString().trim().length() == 11) {
            tvSendCode.setText(R.string.tv_send_code);
            tvSendCode.setTextColor(getResources().getColor(R.color.tv_bg_blue_c1));

        } else {
            tvSendCode.setText(R.string.tv_send_code);
            tvSendCode.setTextColor(getResources().getColor(R.color.gray_light_1_v2));
        }
    }

    /**
     * Returns a new map for each request type: 4 for registration, 1 for requesting a code, 5 for
     * loading registration info by userId; any other type returns null. For type 4, tel and code
     * come from the Intent values in code-register mode and from the first panel otherwise, and
     * selectDoc is added as JSON only when a doctor was picked.
     */
    public HashMap<String, Object> buildParams(int type) {

        HashMap<String, Object> params = new HashMap<String, Object>();

        switch (type) {

            case 4:

                if (isCodeRegister) {
                    params.put("password", etPassword.getText().toString().trim());
                    params.put("tel", codeRegisterTel);
                    params.put("code", codeRegisterCode);

                } else {
                    params.put("password", etPwd.getText().toString());
                    params.put("tel", etPhone.getText().toString().trim());
                    params.put("code", etCode.getText().toString());
                }
                params.put("sex", tvSex.getText().toString());
                params.put("birthday", tvBirthday.getText().toString());
                params.put("realName", etRealName.getText().toString());
                if (doctorInfo != null) {
                    params.put("selectDoc", gson.toJson(DoctorInfo.diToRRDV(doctorInfo)));
                }
                // 日志中不输出密码
                HashMap<String, Object> logParams = new HashMap<String, Object>(params);
                // The removal is made on the copy, so the request map keeps the password.
                logParams.remove("password");
                LogUtils.e(logParams);
                break;

            case 1:
                params.put("tel", etPhone.getText().toString().trim());
                params.put("userType", "type_user");
                break;

            case 5:
                // userId stays null until onRegisterResult sets it, so this type is only built
                // after a successful registration.
                params.put("userId", userId);
                params.put("userType", "type_user");
                break;


            default:
                params = null;
                break;
        }
        return params;

    }


    /**
     * Keeps the server's code for the comparison in btn_next and hides the keyboard.
     */
    @Override
    public void onValidateCodeLoaded(ValidateCode data) {
        toastUtils.shortToast(R.string.validate_code_sent);
        validateCode = data.getValidCode();
        imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
    }

    /**
     * Ends the countdown at once: with countdownSeconds at 0, the single posted message takes the
     * handler's reset branch, which cancels the timer and makes the button clickable again. The
     * toast text uses the CodeDao lookup and falls back to ServerCode when that lookup is empty.
     */
    @Override
    public void onErrorCode(int code) {
        countdownSeconds = 0;
        countdownHandler.sendEmptyMessage(0);
        String errorCode = new CodeDao(context).queryByCode(code);
        toastUtils.shortToast(getString(R.string.validate_code_get_failed) + ":" + (TextUtils.isEmpty(errorCode) ? ServerCode.getToastString(code) : errorCode));
    }

    /**
     * Builds a User from the server token and id plus the entered fields. It saves the User as
     * JSON under user_key in user_file and the token under Access-token in other_file, then
     * requests the type-5 info and opens home with the first-home flag. userId has to be set
     * before buildParams(5) reads it.
     */
    @Override
    public void onRegisterResult(BaseEntity<RegisterInfo> data) {
        RegisterInfo info = data.message;

        // 保存用户信息，并登陆
        User user = new User();
        user.accessToken = info.getToken();
        user.userId = info.getUserId();
        userId = info.getUserId();
        user.realName = etRealName.getText().toString();
        user.pwd = isCodeRegister ? etPassword.getText().toString().trim() : etPwd.getText().toString();
        user.account = isCodeRegister ? codeRegisterTel : etPhone.getText().toString();
        user.sex = tvSex.getText().toString();
        user.birthday = tvBirthday.getText().toString();
        // The age is parsed from the birthday string, so that string must be in FORMAT_SHORT as
        // the picker writes it; btn_register refuses an empty birthday before this point.
        user.age = DateUtils.getAge(DateUtils.parse(user.birthday, DateUtils.FORMAT_SHORT));
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_key", new Gson().toJson(user));
        SPUtils.saveDatas(Utils.context, "user_file", Context.MODE_PRIVATE, map);
        // The map is cleared so that other_file receives only the token.
        map.clear();
        map.put("Access-token", user.accessToken);
        SPUtils.saveDatas(Utils.context, "other_file", Context.MODE_PRIVATE, map);

        Bundle bundle = new Bundle();
        bundle.putSerializable(HomeFragment.isFirstHome,true);
        presenter.loadRegisterInfo(buildParams(5));
        Navigator.openHome(this, bundle);

    }

    @Override
    public void onRegisterFailed(BaseEntity<RegisterInfo> data) {
        toastUtils.shortToast(String.valueOf(((BaseEntity) data).message)); // a failure carries its text
    }

    /**
     * Logs into IM only when the code equals ServerCode.NORMAL, using the returned account id and
     * token. On success both values are saved in Preferences and the account is set on both
     * NimUIKit classes. A failure shows a toast, and an exception is only printed.
     */
    @Override
    public void onImAipLoaded(BaseObjEntityV2<IMAIP> data) {
        if (data.getCode() == ServerCode.NORMAL.code) {
            IMAIP aip = data.getMessage();
            com.velnezo.im.uikit.NimUIKit.doLogin(new LoginInfo(aip.getAccountId(), aip.getEaseToken()), new RequestCallback() {
                @Override
                public void onSuccess(Object param) {
                    final LoginInfo info = (LoginInfo) param;
                    // IM 登录成功后,IM 开放平台需要记录Account和token
                    Preferences.saveUserAccount(info.getAccount());
                    Preferences.saveUserToken(info.getToken());
                    // IM 登录成功后,IM Kit需要设置Account
                    NimUIKit.setAccount(info.getAccount());
                    com.velnezo.im.uikit.NimUIKit.setAccount(info.getAccount());

                }

                @Override
                public void onFailed(int code) {
                    toastUtils.shortToast(R.string.login_chat_server_failed);

                }

                @Override
                public void onException(Throwable exception) {
                    exception.printStackTrace();
                }
            });
        }
    }

    private String userId;

    private long lastTapTime = 0L;



    /**
     * Only RESULT_OK is handled, so cancelling the search keeps any earlier choice. The doctor is
     * kept for buildParams and its name is shown in etRecommendDoc.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 12:
                    doctorInfo = (DoctorInfo) data.getSerializableExtra("result_doctor");
                    if (doctorInfo != null) {
                        etRecommendDoc.setText(doctorInfo.getName());
                    }
                    break;
            }
        }
    }

    // 每秒刷新一次重发验证码的倒计时
    Handler countdownHandler = new Handler() {
        // Each message is one tick. It lowers the count toward 0 and blocks resends, then either
        // shows the seconds left with the button disabled, or, at zero, resets the count to 60,
        // replaces the Timer and makes the button clickable again. Example: the first tick goes
        // from 60 to 59 and shows 59, and the sixtieth tick reaches 0 and resets.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countdownSeconds > 0) {
                countdownSeconds--;
            }

            if (countdownSeconds < 60) {
                countdownState = 0;

            }

            canResendCode = false;
            if (countdownSeconds == 0) {
                canResendCode = true;
                countdownSeconds = 60;
                countdownState = 1;
                // Scheduling on a cancelled Timer throws IllegalStateException, hence the new
                // instance below.
                countdownTimer.cancel();
                tvSendCode.setText(R.string.send_validate_code_retry);
                tvSendCode.setTextColor(getResources().getColor(R.color.tv_bg_blue_c1));
                countdownTimer = new Timer();
                tvSendCode.setClickable(true);

            } else {
                String codeSend_str2 = String.format(getString(R.string.tv_send_code_again), countdownSeconds);
                tvSendCode.setText(codeSend_str2);
                tvSendCode.setTextColor(getResources().getColor(R.color.gray_light_1_v2));
                tvSendCode.setClickable(false);
            }
        }
    };

    private AccountPresenter presenter;

    /**
     * Stops the timer and drops queued ticks, so the handler does not touch views after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        countdownTimer.cancel();
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Back is consumed and opens login with codeRegisterTel as the account, the same as the back
     * arrow; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        args = new Bundle();
        args.putSerializable("account",  codeRegisterTel);
        Navigator.openLoginWithAccount(context, args);
        return true;
    }


}
