/*
 * Runs a two-step password reset: the first panel takes a phone number and an SMS code, and the
 * second takes the new password twice. Tapping send-code checks the phone, starts a one-second
 * Timer whose ticks pass through countdownHandler to update the resend label, and asks
 * SettingsPresenter for a code; the error callbacks stop that countdown early. Next hands phone
 * and code to the presenter, onComplete swaps to the second panel, and Confirm submits the new
 * password. On success, onBaseResult either logs in through LoginPresenter, which leads to
 * onUserLoaded and the main screen, or just closes, depending on loginOut.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.loginmvp.entity.ACSManagerEntity;
import com.obsavan.ui.loginmvp.entity.ValidateCode;
import com.obsavan.ui.loginmvp.presenter.LoginPresenter;
import com.obsavan.ui.loginmvp.presenter.SettingsPresenter;
import com.obsavan.ui.loginmvp.view.callback.LoginView;
import com.obsavan.ui.loginmvp.view.callback.ValidateCodeView;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.servercode.dao.CodeDao;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.reset_pwd_activity_mvp)
public class ResetPwdActivityMvpV2 extends BaseActivity implements LoginView, ValidateCodeView {
    @ViewById
    View appBarLayout;
    @ViewById
    LinearLayout lineFirst;
    @ViewById
    LinearLayout lineSecond;
    @ViewById
    EditText etCode;
    @ViewById
    EditText etPhone;
    @ViewById
    EditText etNewPwd;
    @ViewById
    EditText etNewPwdConfirm;
    @ViewById
    TextView tvSendCode;
    @ViewById
    TextView tvTitle;
    /**
     * Used only to hide the keyboard once a code has been sent.
     */
    private InputMethodManager inputMethodManager;
    private SettingsPresenter resetPresenter;
    /**
     * When true, which is also the value if the login_out extra is missing, back goes to the login
     * screen and a successful reset logs in with the new password. When false, both just close
     * this screen.
     */
    private boolean loginOut;
    private LoginPresenter loginPresenter;

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        resetPresenter = new SettingsPresenter(this);
        loginPresenter = new LoginPresenter(this);
        etPhone.setText(getIntent().getStringExtra("phone"));
        loginOut = getIntent().getBooleanExtra("login_out", true);
        tvTitle.setText(R.string.reset_pwd);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        user = SPUtils.getUserInfo(context);
        // A non-empty phone extra wins. Otherwise the saved user's account fills the field, and
        // with neither the field stays blank.
        if (TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
            if (user != null && user.account != null) {
                etPhone.setText(user.account);
            }
        } else {
            etPhone.setText(getIntent().getStringExtra("phone"));
        }
    }


    @Click(R.id.iv_back)
    void onBackClicked() {
        if (loginOut) {
            Navigator.openLogin(context, null);
        } else {
            ActivityUtils.finishActivity(this);
        }
    }

    /**
     * Only the back key is intercepted. It follows the same rule as the back icon and returns true
     * so the key is consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (loginOut) {
            Navigator.openLogin(context, null);
        } else {
            ActivityUtils.finishActivity(this);
        }
        return true;
    }


    @Click({R.id.tv_to_register, R.id.btn_sure, R.id.btn_next})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_to_register:
                Navigator.openRegister(context, null);
                break;
            case R.id.btn_next: {
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    ToastUtils2.shortToast(R.string.p_input_phone);
                    return;
                }
                // The phone must be exactly 11 characters after trimming. Only the length is
                // checked, not the digits.
                if (etPhone.getText().toString().trim().length() != 11) {
                    ToastUtils2.shortToast(R.string.p_input_right_phone);
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    ToastUtils2.shortToast(R.string.tv_please_input_your_code);
                    return;
                }

                // This request uses the keys phone and code, while buildParams sends the same
                // number under tel.
                Map<String, Object> map = new HashMap<>();
                map.put("phone", etPhone.getText().toString().trim());
                map.put("code", etCode.getText().toString().trim());
                resetPresenter.loadAcsSettings(map);
            }
            break;
            case R.id.btn_sure:
                if (TextUtils.isEmpty(etNewPwd.getText().toString().trim())) {
                    ToastUtils2.shortToast(R.string.p_input_pwd);
                    return;
                }

                // Length is measured on the trimmed text, so "  abc12  " counts as 5 and is
                // rejected, while a 6 to 16 character password passes.
                if (etNewPwd.getText().toString().trim().length() < 6
                        || etNewPwd.getText().toString().trim().length() > 16) {
                    ToastUtils2.shortToast(R.string.p_input_pwd_6_16);
                    return;
                }

                // The two fields must match after trimming.
                if (!etNewPwd.getText().toString().trim().equals(etNewPwdConfirm.getText().toString().trim())) {
                    ToastUtils2.shortToast(R.string.tv_please_input_true_pwd);
                    return;
                }

                resetPresenter.submit(buildParams(2));

                break;
        }
    }


    @Click(R.id.tv_send_code)
    void onSendCodeClicked() {
        requestValidateCode();
    }


    /**
     * When the countdown ends it is cancelled and replaced with a fresh Timer, because a cancelled
     * java.util.Timer cannot schedule further tasks.
     */
    Timer countdownTimer = new Timer();
    /**
     * Seconds left before a resend is allowed; 60 means no countdown is running.
     */
    int countdownSeconds = 60;
    int countdownRunning = 1;
    /**
     * Gates scheduling a new countdown task. It is false from the first tick until the count
     * reaches zero.
     */
    boolean canSendCode = true;
    // Each message ticks the resend countdown; at zero the send button is restored.
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: the first tick takes 60 to 59, shows 59 and makes the label grey and
            // unclickable. The 60th tick reaches 0 and restores it.
            if (countdownSeconds > 0) {
                countdownSeconds--;
            }
            if (countdownSeconds < 60) {
                countdownRunning = 0;
            }
            canSendCode = false;
            // A caller that sets the count to 0 before sending a message lands here at once,
            // because the decrement is skipped at 0.
            if (countdownSeconds == 0) {
                canSendCode = true;
                countdownSeconds = 60;
                countdownRunning = 1;
                countdownTimer.cancel();
                tvSendCode.setText(R.string.send_validate_code_retry);
                tvSendCode.setTextColor(getResources().getColor(R.color.tv_bg_blue_c1));
                countdownTimer = new Timer();
                tvSendCode.setClickable(true);
            } else {
                String s = String.format(getString(R.string.tv_send_code_again), countdownSeconds);
                tvSendCode.setText(s);
                tvSendCode.setTextColor(getResources().getColor(R.color.gray_light_1_v2));
                tvSendCode.setClickable(false);
            }
        }
    };

    private void requestValidateCode() {
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtils2.shortToast(R.string.p_input_phone);
            return;
        }

        if (etPhone.getText().toString().trim().length() != 11) {
            ToastUtils2.shortToast(R.string.p_input_right_phone);
            return;
        }

        // The task posts a message every 1000 ms, starting immediately, so the label is changed on
        // the handler's thread and not on the Timer's background thread.
        if (canSendCode) {
            TimerTask task = new TimerTask() {
                public void run() {
                    countdownHandler.sendEmptyMessage(0);
                }
            };
            countdownTimer.schedule(task, 0, 1000);
        }

        // The code request is sent whether or not a new countdown was started.
        resetPresenter.checkValidateCode(buildParams(1));
    }


    @AfterTextChange(R.id.et_phone)
    void onPhoneTextChanged(Editable editable) {
        // Only the colour depends on the length: blue at 11 characters, grey otherwise. The text
        // is the same in both cases and clickability is not touched.
        if (etPhone.getText().toString().trim().length() == 11) {
            tvSendCode.setText(R.string.tv_send_code);
            tvSendCode.setTextColor(getResources().getColor(R.color.tv_bg_blue_c1));
        } else {
            tvSendCode.setText(R.string.tv_send_code);
            tvSendCode.setTextColor(getResources().getColor(R.color.gray_light_1_v2));
        }
    }


    // type 1: request a validate code, type 2: reset the password; other types give null
    public HashMap<String, Object> buildParams(int type) {

        // Code and password go out as typed, untrimmed, although the checks before submit look at
        // trimmed text.
        HashMap<String, Object> map = null;
        switch (type) {
            case 1:
                map = new HashMap<>();
                map.put("tel", etPhone.getText().toString().trim());
                break;
            case 2:
                map = new HashMap<>();
                map.put("tel", etPhone.getText().toString().trim());
                map.put("code", etCode.getText().toString());
                map.put("password", etNewPwd.getText().toString());
                break;
            default:
                break;
        }
        return map;
    }

    @Override
    public void onValidateCodeLoaded(ValidateCode code) {
        ToastUtils2.shortToast(R.string.validate_code_sent);
        inputMethodManager.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
    }

    @Override
    public void onErrorCode(int code) {
        // Setting the count to 0 and sending one tick stops the countdown and re-enables resend at
        // once. The message from CodeDao is shown if it is non-empty; otherwise ServerCode
        // supplies the text.
        countdownSeconds = 0;
        countdownHandler.sendEmptyMessage(0);
        String s = new CodeDao(context).queryByCode(code);
        ToastUtils2.shortToast((getString(R.string.validate_code_get_failed) + ":" + (TextUtils.isEmpty(s) ? ServerCode.getToastString(code) : s)));
    }


    @Override
    public void onBaseResult(BaseEntity baseEntity) {
        // After success with loginOut, the login result arrives in onUserLoaded.
        if (baseEntity.success) {
            if (loginOut) {
                ToastUtils2.shortToast(R.string.p_reset_pwd_success_and_jump_to_main);
                loginPresenter.login(etPhone.getText().toString().trim(), etNewPwd.getText().toString());
            } else {
                ToastUtils2.shortToast(baseEntity.message.toString());
                ActivityUtils.finishActivity(this);
            }
        } else {
            // A failed reset returns to the phone-and-code panel and stops the countdown, so a new
            // code can be requested immediately.
            lineFirst.setVisibility(View.VISIBLE);
            lineSecond.setVisibility(View.GONE);
            ToastUtils2.shortToast(baseEntity.message.toString());
            countdownSeconds = 0;
            countdownHandler.sendEmptyMessage(0);
        }
    }
    @Override
    public void onComplete() {
        // Switches from the phone-and-code panel to the new-password panel.
        lineFirst.setVisibility(View.GONE);
        lineSecond.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserLoaded(User user) {
        // Opens the main screen with the typed phone as account, then closes every activity,
        // including this one.
        Bundle bundle = new Bundle();
        bundle.putString("account", etPhone.getText().toString());
        Navigator.openMain(this, bundle);
        ActivityUtils.finishAllActivity();
    }




    @Override
    protected void onDestroy() {
        // Stopping the timer and dropping pending ticks keeps the handler from updating views
        // after the activity is gone.
        countdownTimer.cancel();
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onLoginFailed(BaseEntity baseEntity) {

    }


    @Override
    public void onAcsManagerLoaded(ACSManagerEntity entity) {

    }

    @Override
    public void onMessage(String message) {

    }

}
