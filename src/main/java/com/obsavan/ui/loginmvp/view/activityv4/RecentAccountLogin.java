/*
 * Quick re-login screen for the last saved account. It shows the avatar and account, asks only for
 * the password, and logs in through LoginPresenter as its LoginView. One click handler routes five
 * views by id. Going back or choosing another account writes a null user_key to preferences and
 * opens the login screen. After onUserLoaded it requests ACS settings with the stored user id, and
 * onAcsManagerLoaded opens home and finishes the tracked activities.
 */
package com.obsavan.ui.loginmvp.view.activityv4;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.loginmvp.entity.ACSManagerEntity;
import com.obsavan.ui.loginmvp.presenter.LoginPresenter;
import com.obsavan.ui.loginmvp.view.callback.LoginView;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recent_account_login)
public class RecentAccountLogin extends BaseActivity implements LoginView {
    @ViewById
    CircleImageView avatarView;
    @ViewById
    TextView phoneView;
    @ViewById
    EditText passwordInput;
    @ViewById
    TextView titleView;
    /**
     * Snapshot of the stored user taken in initViews; when null, the avatar, account and password
     * stay empty.
     */
    private User user;
    private LoginPresenter presenter;
    /**
     * Read from the "from_type" intent extra; it decides whether the password is prefilled.
     */
    private String fromType;

    @AfterViews
    void initViews() {
        fromType = getIntent().getStringExtra("from_type");
        user = SPUtils.getUserInfo(context);
        presenter = new LoginPresenter(this);
        titleView.setText(R.string.tv_recent_account_login);
        if (user != null) {
            ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(user.getHeadImageUrl()), avatarView, user.getSex());
            phoneView.setText(user.getAccount());
            // The saved password is filled in only when from_type equals "offline_exit"; any other
            // value leaves the field empty.
            if (fromType.equals("offline_exit")) {
                passwordInput.setText(user.getPwd());
            }
        }
    }

    /**
     * One handler covers all five views, so each click is told apart by its id below.
     */
    @Click({R.id.btn_login, R.id.tv_message_login, R.id.tv_forget_your_password, R.id.tv_login_other_account, R.id.iv_back})
    void onItemClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                logoutUser();
                break;
            case R.id.btn_login:
                // The same emptiness and 6–16 length checks as the password screen. The account
                // comes from the displayed label, not from an input.
                if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    toastUtil.shortToast(R.string.tv_input_pwd);
                } else if (passwordInput.getText().toString().trim().length() < 6 || passwordInput.getText().toString().trim().length() > 16) {
                    toastUtil.shortToast(R.string.p_input_pwd_6_16);
                } else {
                    presenter.login(phoneView.getText().toString().trim(), passwordInput.getText().toString().trim());
                }
                break;
            // Same effect as back: the stored user entry is cleared and the login screen opens.
            case R.id.tv_login_other_account:
                logoutUser();
                break;
            case R.id.tv_message_login:
                Bundle bundle = new Bundle();
                bundle.putString("phone", phoneView.getText().toString().trim());
                Navigator.toCodeLogin(context, bundle);
                break;
            case R.id.tv_forget_your_password:
                Bundle bundle2 = new Bundle();
                bundle2.putString("phone", phoneView.getText().toString().trim());
                bundle2.putBoolean("login_out", false);
                Navigator.toResetPwd(context, bundle2);
                break;
            default:
                break;
        }
    }


    /**
     * Writes a null under user_key in the user_file preferences, then opens login with no extras.
     */
    private void logoutUser() {
        Map<String, String> map = new HashMap<>();
        map.put("user_key", null);
        SPUtils.saveDatas(context, "user_file", Context.MODE_PRIVATE, map);
        Navigator.toLogin(context, null);
    }

    /**
     * Ignores the user argument and reads userId from storage, so the stored record must exist
     * here.
     */
    @Override
    public void onUserLoaded(User user) {
        Map<String, Object> map = new HashMap<>();
        map.put("userType", "type_user");
        map.put("userId", SPUtils.getUserInfo(this).userId);
        presenter.loadAcsSettings(map);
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
        // No account bundle is passed, unlike the password login screen.
        Navigator.toHome(this, null);
        appManager.finishAllActivity();
    }
}
