/*
 * Runs the password login screen: it checks the typed phone and password, passes them to
 * LoginPresenter, and reacts to the presenter through the LoginView callbacks. initViews fills the
 * phone from the intent's account extra, or else from the stored user along with the stored
 * password. A phone that passes RegularUtils.checkMobilePhone starts a face check, and a 1001
 * message then reveals the AI-login link. onUserLoaded requests settings for the stored user's id,
 * and onAcsManagerLoaded opens the main screen and finishes this one.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.loginmvp.presenter.LoginPresenter;
import com.obsavan.ui.loginmvp.view.callback.LoginView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.servercode.ServerCodeUpdate;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.utils.RegularUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.login_activity_v2)
public class LoginActivityMvp extends BaseActivity implements LoginView {

    @ViewById
    View appBarLayout;
    @ViewById
    EditText etPhone;
    @ViewById
    EditText etPwd;
    @ViewById
    ImageView ivBack;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvAiLogin;

    /**
     * Set in initViews before the phone field is filled, so the text watcher fired by that fill
     * can already call it.
     */
    private LoginPresenter presenter;

    @Click(R.id.btn_login)
    void onLoginClick() {
        // Checks stop at the first failure with a toast: empty phone, phone not exactly 11
        // characters after trimming, empty password, password under 6 or over 16 characters after
        // trimming. A 10-digit phone, for example, shows p_input_right_phone and the password is
        // not examined.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim()))
            ToastUtils2.shortToast(R.string.p_input_phone);
        else {
            if (etPhone.getText().toString().trim().length() != 11) {
                ToastUtils2.shortToast(R.string.p_input_right_phone);
            } else {
                if (TextUtils.isEmpty(etPwd.getText().toString().trim()))
                    ToastUtils2.shortToast(R.string.p_input_pwd);
                else {
                    if (etPwd.getText().toString().trim().length() < 6 || etPwd.getText().toString().trim().length() > 16) {
                        ToastUtils2.shortToast(R.string.p_input_pwd_6_16);
                    } else {
                        // The phone is sent trimmed, but the password is sent as typed, while the
                        // length check counted its trimmed form.
                        presenter.login(etPhone.getText().toString().trim(), etPwd.getText().toString());
                    }
                }
            }
        }
    }

    @Click(R.id.btn_register)
    void onRegisterButtonClick() {
        Navigator.openRegister(context, null);
    }


    @Click(R.id.tv_to_reset_pwd)
    void onRegisterClick() {
        Navigator.openRegister(this);
    }

    @Click(R.id.tv_message_login)
    void onMessageLoginClick() {
        Bundle bundle = new Bundle();
        // The trimmed phone goes on under account unchecked, so it may be empty.
        bundle.putSerializable("account",etPhone.getText().toString().trim());
        Navigator.openCodeLogin(this, bundle);
    }

    @Click(R.id.tv_ai_login)
    void onAiLoginClick() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("isRegister", false);
        // Here the account is the untrimmed field text, not the trimmed one.
        bundle.putSerializable("account", etPhone.getText().toString());
        Navigator.toFaceLogin(this, bundle);
    }

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);

        ServerCodeUpdate serverCodeUpdate = new ServerCodeUpdate(context);
        serverCodeUpdate.checkServerCodeUpdate();

        presenter = new LoginPresenter(this);

        ivBack.setVisibility(View.GONE);
        tvTitle.setText(R.string.login);


        user = SPUtils.getUserInfo(this);
        String account = getIntent().getStringExtra("account");
        // An account extra takes precedence over the stored user, and in that case the password
        // field stays empty.
        if (account != null) {
            etPhone.setText(account);
        } else {
            if (user != null)
                etPhone.setText(user.account);
            if (user != null && user.pwd != null && !TextUtils.isEmpty(user.pwd))
                etPwd.setText(user.pwd);
        }
    }


    @AfterTextChange(R.id.et_phone)
    void onPhoneTextChanged(Editable text) {
        // A valid number closes any open loading dialog before the face check. Any other text
        // hides the AI-login link, so editing a valid number away from valid hides the link again.
        if (RegularUtils.checkMobilePhone(text.toString().trim())) {
            BaseSubscriber.closeCurrentLoadingDialog();
            presenter.verifyFace(etPhone.getText().toString().trim());
        } else {
            tvAiLogin.setVisibility(View.GONE);
        }
    }


    @Override
    public void onUserLoaded(User user) {
        // The User argument is not used; the parameters come from stored user info instead.
        presenter.loadAcsSettings(buildUserParams());
    }

    private Map<String, Object> buildUserParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userType", "type_user");
        // This reads the stored user again, so user info must already be saved when this runs.
        params.put("userId", SPUtils.getUserInfo(this).userId);
        LogUtils.e(params);
        return params;
    }

    @Override
    public void onLoginFailed(BaseEntity baseEntity) {
        ToastUtils2.shortToast(baseEntity.message.toString());
    }

    @Override
    public void onMessage(String message) {
        // Any other message leaves the link as it is.
        if ("1001".equals(message)) {
            tvAiLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAcsManagerLoaded(com.obsavan.ui.loginmvp.entity.ACSManagerEntity data) {
        Bundle bundle = new Bundle();
        bundle.putString("account", etPhone.getText().toString());
        Navigator.openMain(this, bundle);
        ActivityUtils.finishActivity(this);
    }

    /**
     * Time in milliseconds of the back press that last showed the exit toast; 0 until the first
     * press.
     */
    private long lastBackPressed = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press at 10000 ms sets the mark. A press at 11500 ms is 1500 ms later and exits
            // the app, while one at 12500 ms shows the toast again and moves the mark. Back is
            // always consumed here.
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
