/*
 * Entry login screen that offers SMS-code, password and face login. It does no login itself; each
 * choice opens the matching screen with the typed phone or account. initViews pads the app bar for
 * the status bar and calls checkServerCodeUpdate. It also hides the back button and prefills the
 * phone from the "account" extra or the saved user. The back key must be pressed twice within 2
 * seconds to exit the app.
 */
package com.obsavan.ui.loginmvp.view.activityv4;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.servercode.ServerCodeUpdate;
import com.rentaria.util.sp.SPUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 登录界面
 */
@EActivity(R.layout.login_activity_v4)
public class LoginActivityV4 extends BaseActivity {


    @ViewById
    View appBarLayout;
    @ViewById
    EditText phoneInput, pwdInput;
    @ViewById
    ImageView backButton;
    @ViewById
    TextView titleView, faceLoginView;
    /**
     * Time of the last accepted back press in milliseconds; starting at 0 makes the first press
     * always show the toast.
     */
    private long lastBackPressTime = 0;

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        new ServerCodeUpdate(context).checkServerCodeUpdate();
        backButton.setVisibility(View.GONE);
        titleView.setText(R.string.login);

        userInfo = SPUtils.getUserInfo(this);
        String accountExtra = getIntent().getStringExtra("account");
        // Only null is checked here, so an empty "account" extra still wins and leaves the field
        // blank.
        if (accountExtra != null) {
            phoneInput.setText(accountExtra);
        } else if (userInfo != null && userInfo.account != null) {
            phoneInput.setText(userInfo.account);
        }
    }

    @Click(resName = "btn_get_code")
    void onGetCodeClick() {
        // Requires exactly 11 trimmed characters; otherwise a toast is shown and nothing opens.
        if (!TextUtils.isEmpty(phoneInput.getText().toString().trim()) &&
                phoneInput.getText().toString().trim().length() == 11) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("phone", phoneInput.getText().toString().trim());
            Navigator.toCodeLogin(this, bundle);
        } else {
            toastUtil.shortToast(getString(R.string.tv_please_input_right_phonenumber));
        }
    }

    @Click(resName = "tv_pwd_login")
    void onPwdLoginClick() {
        Bundle bundle = new Bundle();
        // No validation here; an empty account is passed through to the password screen.
        bundle.putSerializable("account", phoneInput.getText().toString().trim());
        Navigator.toPwdLogin(this, bundle);
    }

    @Click(resName = "tv_face_login")
    void onFaceLoginClick() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("isRegister", false);
        // isRegister false, and the account is sent untrimmed.
        bundle.putSerializable("account", phoneInput.getText().toString());
        Navigator.toFaceLogin(this, bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: if the last press was at t, a press at t+1500 exits, while one at t+2500
            // toasts again and resets the clock. A gap of exactly 2000 exits.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                toastUtil.shortToast(getString(R.string.exit_app));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                appManager.AppExit(context);
            }
            // Back is always consumed, so the activity is never finished by the default handler.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
