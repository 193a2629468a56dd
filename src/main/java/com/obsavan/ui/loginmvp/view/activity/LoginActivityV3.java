/*
 * Runs the code login screen: the user enters a phone number, requests a verification code with a
 * 60-second resend countdown, and logs in through ValidateLoginPresenter.loginByValidateCode.
 * initViews creates the presenter, runs the software-update and server-code checks, and fills the
 * phone from the account extra or the stored user. A phone of 11 characters turns the send-code
 * text blue and starts a face check, and a 1001 message reveals the AI-login link. onUserLoaded
 * requests settings for the stored user's id, while onAcsManagerLoaded and onUserInfoLoaded open
 * the main screen and finish this one.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.loginmvp.entity.FaceEntity;
import com.obsavan.ui.loginmvp.entity.ValidateCode;
import com.obsavan.ui.loginmvp.presenter.ValidateLoginPresenter;
import com.obsavan.ui.loginmvp.view.callback.LoginFlowView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.ServerCodeUpdate;
import com.rentaria.softwareupdate.SoftwareUpdate;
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

@EActivity(R.layout.ai_login_activity)
public class LoginActivityV3 extends BaseActivity implements LoginFlowView {

    @ViewById
    View appBarLayout;

    @ViewById
    EditText etPhone;
    @ViewById
    EditText etCode;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvSendCode;
    @ViewById
    TextView tvToLogin;
    @ViewById
    TextView tvToResetPwd;
    @ViewById
    TextView tvAccountLogin;
    @ViewById
    TextView tvAiLogin;
    @ViewById
    TextView tvToRegister;
    @ViewById
    Button btnRegister;
    @ViewById
    ImageView ivBack;

    /**
     * Built with this activity as both arguments. It is set before the phone field is filled, so
     * the watcher triggered by that fill can use it.
     */
    private ValidateLoginPresenter presenter;

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);

        presenter = new ValidateLoginPresenter(this, this);
        SoftwareUpdate softwareUpdate = new SoftwareUpdate();
        softwareUpdate.checkVersion(context);

        ServerCodeUpdate serverCodeUpdate = new ServerCodeUpdate(context);
        serverCodeUpdate.checkServerCodeUpdate();


        ivBack.setVisibility(View.GONE);
        tvTitle.setText(R.string.login);

        user = SPUtils.getUserInfo(this);
        String account = getIntent().getStringExtra("account");
        // Only the phone is restored; there is no password field on this screen.
        if (account != null) {
            etPhone.setText(account);
        } else {
            if (user != null)
                etPhone.setText(user.account);
        }
    }

    @Click(R.id.btn_login)
    void onLoginClick() {
        // Validation stops at the first failure with a toast: empty phone, phone not 11 characters
        // after trimming, or empty code. The code has no length rule.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtils2.shortToast(R.string.p_input_phone);
        } else {
            if (etPhone.getText().toString().trim().length() != 11) {
                ToastUtils2.shortToast(R.string.p_input_right_phone);
            } else {
                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    ToastUtils2.shortToast(R.string.tv_please_input_code);
                } else {
                    presenter.loginByValidateCode(etPhone.getText().toString().trim(), etCode.getText().toString().trim());
                }
            }
        }
    }

    @Click(R.id.tv_to_reset_pwd)
    void onRegisterClick() {
        Navigator.openRegister(this);
    }

    @Click(R.id.btn_register)
    void onRegisterButtonClick() {

        Navigator.openRegister(context, null);

    }

    @Click(R.id.tv_account_login)
    void onAccountLoginClick() {
        Bundle bundle = new Bundle();
        // The trimmed phone goes on under account whatever its length.
        bundle.putSerializable("account", etPhone.getText().toString().trim());
        Navigator.openAccountLogin(context, bundle);
    }

    @Click(R.id.tv_ai_login)
    void onAiLoginClick() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("isRegister", false);
        bundle.putSerializable("account", etPhone.getText().toString().trim());
        Navigator.toFaceLogin(context, bundle);
    }

    @Click(R.id.tv_send_code)
    void onSendCodeClick() {
        sendValidateCode();
    }

    /**
     * Controls whether sending starts the timer. The first tick clears it, and reaching zero sets
     * it again.
     */
    boolean canSend = true;
    /**
     * Replaced with a fresh Timer after each finished countdown, because a cancelled
     * java.util.Timer rejects new schedules.
     */
    Timer timer = new Timer();
    /**
     * Seconds left, counting down from 60 and set back to 60 when it reaches zero.
     */
    int countdown = 60;
    int sendState = 1;//默认为1 发送验证码，发过为0

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on that
     * thread's looper. This lets ticks from the timer thread update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Trace: the first tick takes 60 to 59, sets sendState to 0 and canSend to false, and
            // shows the again-text with 59. The sixtieth tick takes 1 to 0 and runs the reset
            // branch.
            if (countdown > 0) {
                countdown--;

            }

            if (countdown < 60) {//设置状态值
                sendState = 0;
            }

            canSend = false;


            // At zero the timer is cancelled and swapped, the text becomes the retry string in
            // blue, and the view becomes clickable again.
            if (countdown == 0) {
                canSend = true;
                countdown = 60;
                sendState = 1;
                timer.cancel();
                tvSendCode.setText(R.string.send_validate_code_retry);
                tvSendCode.setTextColor(getResources().getColor(R.color.tv_bg_blue_c1));
                timer = new Timer();
                tvSendCode.setClickable(true);
            } else {
                // tv_send_code_again is formatted with the remaining seconds. Making the view
                // unclickable ignores taps until the countdown ends.
                String text = String.format(getString(R.string.tv_send_code_again), countdown);
                tvSendCode.setText(text);
                tvSendCode.setTextColor(getResources().getColor(R.color.gray_light_1_v2));
                tvSendCode.setClickable(false);
            }
        }
    };

    private void sendValidateCode() {
        //校验是否有phone
        if (TextUtils.isEmpty(etPhone.getText().toString().trim()//空
                )) {
            ToastUtils2.shortToast(R.string.p_input_phone);
        } else {//是否正确

            if (etPhone.getText().toString().trim().length() != 11) {
                ToastUtils2.shortToast(R.string.p_input_right_phone);
            } else {

                //倒计时
                if (canSend) {
                    // Ticks are scheduled only while canSend is true, but the code request below
                    // goes out whenever the phone passes both checks.
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {

                            handler.sendEmptyMessage(0);
                        }
                    };
                    // No delay and a 1000 ms period, so the first tick, 60 to 59, fires at once.
                    timer.schedule(timerTask, 0, 1000);

                }
                // The request carries only the trimmed phone under tel.
                presenter.checkValidateCode(buildTelParams());
            }
        }
    }

    private HashMap<String, Object> buildTelParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tel", etPhone.getText().toString().trim());
        return params;
    }

    @Override
    protected void onDestroy() {
        // Stops the tick thread and drops queued ticks before teardown, so no tick reaches views
        // after destruction.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @AfterTextChange(R.id.et_phone)
    void onPhoneTextChanged(Editable text) {
        // Both branches set the send-code text back to tv_send_code, even during a countdown. An
        // empty phone or one not 11 characters long gets gray text and a hidden AI link. Otherwise
        // the text turns blue, the loading dialog closes, and a face check is requested.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim()) || etPhone.getText().toString().trim().length() != 11) {
            tvSendCode.setText(R.string.tv_send_code);
            tvSendCode.setTextColor(getResources().getColor(R.color.gray_light_1_v2));
            tvAiLogin.setVisibility(View.INVISIBLE);
        } else {
            tvSendCode.setText(R.string.tv_send_code);
            tvSendCode.setTextColor(getResources().getColor(R.color.tv_bg_blue_c1));
            BaseSubscriber.closeCurrentLoadingDialog();
            presenter.verifyFace(etPhone.getText().toString().trim());

        }
    }


    @Override
    public void onValidateCodeLoaded(ValidateCode data) {
    }

    @Override
    public void onErrorCode(int code) {

    }

    @Override
    public void onUserLoaded(User user) {
        // The User argument is not used; the id comes from stored user info, which must be
        // present.
        Map<String, Object> params = new HashMap<>();
        params.put("userType", "type_user");
        params.put("userId", SPUtils.getUserInfo(this).userId);
        presenter.loadAcsSettings(params);
    }

    /**
     * Every hideLoading call opens the register screen, carrying the trimmed phone and code with the
     * code_register flag.
     */
    @Override
    public void hideLoading() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("code_register", true);
        bundle.putSerializable("code_register_tel", etPhone.getText().toString().trim());
        bundle.putSerializable("code_register_code", etCode.getText().toString().trim());
        Navigator.openRegister(context, bundle);
    }

    @Override
    public void onFaceLoaded(BaseObjEntityV2<FaceEntity> faceEntity) {
    }

    @Override
    public void onUserInfoLoaded(BaseObjEntityV2<User> user) {

        // Opens the main screen with no extras, so no account is passed on.
        Navigator.openMain(this, null);
        ActivityUtils.finishActivity(this);

    }

    @Override
    public void onMessage(String code) {
        // Other codes leave the link unchanged.
        if ("1001".equals(code)) {
            tvAiLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAcsManagerLoaded(com.obsavan.ui.loginmvp.entity.ACSManagerEntity data) {

        Navigator.openMain(this, null);
        ActivityUtils.finishActivity(this);

    }

    private long lastBackPressed = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Presses more than 2000 ms apart show the exit toast and move the mark; a second
            // press within 2000 ms exits the app. Back is always consumed, and other keys go to
            // super.
            if (System.currentTimeMillis() - lastBackPressed > 2000) {
                //toast
                ToastUtils2.shortToast(getString(R.string.exit_app));
                lastBackPressed = System.currentTimeMillis();
            } else {
                ActivityUtils.AppExit(context);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
