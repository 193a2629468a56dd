/*
 * Password login screen that acts as the LoginView for a LoginPresenter. It validates an
 * 11-character phone and a 6–16 character password, then hands them to the presenter. When the
 * presenter calls onUserLoaded, the screen requests ACS settings using the stored user id.
 * onAcsManagerLoaded then opens home with the typed account and finishes the activities tracked by
 * appManager. The phone field is prefilled from the "account" intent extra or, failing that, the
 * saved user. Both back paths reopen the login screen instead of closing this one.
 */
package com.obsavan.ui.loginmvp.view.activityv4;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.loginmvp.entity.ACSManagerEntity;
import com.obsavan.ui.loginmvp.presenter.LoginPresenter;
import com.obsavan.ui.loginmvp.view.callback.LoginView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 登录界面
 */
@EActivity(R.layout.activity_login_mvp_v4)
public class LoginActivityMvpV4 extends BaseActivity implements LoginView {

    /**
     * Bound to layout views before initViews runs, so they are non-null only from then on.
     */
    @ViewById
    EditText phoneInput, pwdInput;
    @ViewById
    TextView titleView;
    /**
     * Created in initViews; the click and callback methods below assume initViews has already run.
     */
    private LoginPresenter presenter;
    private String accountExtra;

    @AfterViews
    void initViews() {
        // Passing this as the view makes the presenter report results through the LoginView
        // methods below.
        presenter = new LoginPresenter(this);
        titleView.setText(getString(R.string.account_login));
        accountExtra = getIntent().getStringExtra("account");
        // userInfo is an inherited field, refreshed from saved preferences; it is null when no
        // user has been stored.
        userInfo = SPUtils.getUserInfo(context);

        // An empty extra counts as absent, so an empty "account" extra still falls back to the
        // stored account.
        if (TextUtils.isEmpty(accountExtra)) {
            if (userInfo != null && userInfo.account != null) {
                phoneInput.setText(userInfo.account);
            }
        } else {
            phoneInput.setText(accountExtra);
        }
    }

    /**
     * Runs after every edit of the phone field. When the trimmed text is exactly 11 characters,
     * any loading dialog open through BaseSubscriber is closed. Shorter or longer text leaves it
     * open.
     */
    @AfterTextChange(resName = "et_phone")
    void onAccountTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(phoneInput.getText().toString().trim()) &&
                phoneInput.getText().toString().trim().length() == 11) {
            BaseSubscriber.closeCurrentLoadingDialog();
        }
    }


    @Click(resName = "tv_to_reset_pwd")
    void onForgetPwdClick() {
        Bundle bundle = new Bundle();
        // The phone may be empty; the reset screen gets whatever is typed, trimmed, with login_out
        // false.
        bundle.putString("phone", phoneInput.getText().toString().trim());
        bundle.putBoolean("login_out", false);
        Navigator.toResetPwd(context, bundle);
    }

    @Click(resName = {"btn_login"})
    void onLoginClick() {
        // Checks run in order and only the first failure is shown. For example, a 10-digit phone
        // with an empty password toasts p_input_right_phone. Length is measured after trim, so "
        // abcde  " counts as 5 and is rejected.
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            toastUtil.shortToast(R.string.p_input_phone);
        } else if (phoneInput.getText().toString().trim().length() != 11) {
            toastUtil.shortToast(R.string.p_input_right_phone);
        } else if (TextUtils.isEmpty(pwdInput.getText().toString().trim())) {
            toastUtil.shortToast(R.string.p_input_pwd);
        } else if (pwdInput.getText().toString().trim().length() < 6 || pwdInput.getText().toString().trim().length() > 16) {
            toastUtil.shortToast(R.string.p_input_pwd_6_16);
        } else {
            // Reached only when all four checks pass; both values are sent trimmed.
            presenter.login(phoneInput.getText().toString().trim(), pwdInput.getText().toString().trim());
        }
    }

    @Click(resName = "btn_register")
    void onRegisterClick() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneInput.getText().toString().trim());
        Navigator.toRegister(context, bundle);
    }

    @Click(resName = "iv_back")
    void onBackClick() {
        Navigator.toLogin(context, null);
    }

    /**
     * Returning true for the back key stops the default handling from finishing the activity;
     * other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Navigator.toLogin(context, null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The user argument is not used; the second request relies on what the login stored.
     */
    @Override
    public void onUserLoaded(User user) {
        //获取用户绑定的acs Settings
        presenter.loadAcsSettings(buildLoginParams());
    }

    /**
     * Builds the ACS settings query from the stored user record, not from onUserLoaded's argument,
     * so that record must exist by now.
     */
    private Map<String, Object> buildLoginParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("userType", "type_user");
        map.put("userId", SPUtils.getUserInfo(this).userId);
        LogUtils.e(map);
        return map;
    }

    @Override
    public void onLoginFailed(BaseEntity result) {
        toastUtil.shortToast(result.message.toString());
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onAcsManagerLoaded(ACSManagerEntity entity) {
        Bundle bundle = new Bundle();
        // Unlike the login request, this account text is not trimmed.
        bundle.putString("account", phoneInput.getText().toString());
        Navigator.toHome(this, bundle);
        // Runs after starting home, so the new screen is already queued when the tracked
        // activities close.
        appManager.finishAllActivity();
    }
}
