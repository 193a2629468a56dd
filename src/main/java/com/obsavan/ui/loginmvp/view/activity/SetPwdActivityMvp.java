/*
 * Lets the signed-in user change the password. initViews caps the three inputs, onCommitClick
 * checks them locally and sends them through ValidateCodePresenter, and onBaseResult, called back
 * through BaseResultView, writes the new password into the stored user record and leaves via
 * onBackClick. The user info loaded in initViews is both the source for the old-password check and
 * the object saved on success.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.loginmvp.presenter.ValidateCodePresenter;
import com.obsavan.ui.loginmvp.view.callback.BaseResultView;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.util.Utils;
import com.rentaria.util.sp.SPUtils;
import com.utils.LengthFilter;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.set_pwd_activity_v2)
public class SetPwdActivityMvp extends BaseActivity implements BaseResultView {

    @ViewById
    TextView titleView;

    @ViewById
    EditText oldPwdInput, newPwdInput, confirmPwdInput;

    private ValidateCodePresenter presenter;

    @AfterViews
    void initViews() {
        presenter = new ValidateCodePresenter(this);
        titleView.setText(R.string.tv_update_pwd);
        userInfo = SPUtils.getUserInfo(Utils.context);
        // Each field gets a LengthFilter with a limit of 20 and a message built by putting "20"
        // into the you_can_input_most_count format string.
        confirmPwdInput.setFilters(new InputFilter[]{new LengthFilter(20, context,
                String.format(getString(R.string.you_can_input_most_count), "20"))});
        newPwdInput.setFilters(new InputFilter[]{new LengthFilter(20, context,
                String.format(getString(R.string.you_can_input_most_count), "20"))});
        oldPwdInput.setFilters(new InputFilter[]{new LengthFilter(20, context,
                String.format(getString(R.string.you_can_input_most_count), "20"))});
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity(this);
    }

    @Click(R.id.tv_update_commit)
    void onCommitClick() {
        // The checks run in order and stop at the first failure with a toast. The old password
        // must equal the stored one exactly, then both new fields must be non-empty, then they
        // must match. For example, a correct old password with new "abc" and confirm "abd" fails
        // only at the third check.
        if (!userInfo.pwd.equals(oldPwdInput.getText().toString())) {
            toast.shortToast(R.string.tv_p_input_true_old_pwd);
            return;
        }
        if (newPwdInput.getText().length() <= 0 || confirmPwdInput.getText().length() <= 0) {
            toast.shortToast(R.string.tv_please_input_new_pwd);
            return;
        }
        if (!newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())) {
            toast.shortToast(R.string.tv_input_content_not_matching_confirm);
            return;
        }

        presenter.requestValidateCode(buildPasswordParams());
    }

    public Map<String, Object> buildPasswordParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("current_password", oldPwdInput.getText().toString());
        params.put("password", newPwdInput.getText().toString());
        params.put("confirm_password", confirmPwdInput.getText().toString());
        return params;
    }

    @Override
    public void onBaseResult(BaseEntity baseEntity) {
        // A failed result does nothing. On success the in-memory user gets the new password, is
        // serialized with gson under "user_key" into the private "user_file" preferences, and the
        // screen closes.
        if (baseEntity.success) {
            toast.shortToast(R.string.password_success);
            userInfo.pwd = newPwdInput.getText().toString();
            Map<String, String> userInfoMap = new HashMap<>();
            userInfoMap.put("user_key", gson.toJson(userInfo));
            SPUtils.saveDatas(context, "user_file", Context.MODE_PRIVATE, userInfoMap);
            onBackClick();
        }
    }
}
