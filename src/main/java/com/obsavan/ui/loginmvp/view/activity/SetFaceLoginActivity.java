/*
 * Confirms the user's password before face-login enrolment. The content starts hidden and the
 * title is set. Tapping btn_next checks that the trimmed input is non-empty and equals the
 * password stored with the saved user, then opens face enrolment with isRegister set and closes
 * this screen.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.util.sp.SPUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.set_face_login_activity)
public class SetFaceLoginActivity extends BaseActivity {
    @ViewById
    TextView tvTitle;
    @ViewById
    RelativeLayout contentLayout;
    @ViewById
    EditText pwdEdit;
    @ViewById
    Button confirmButton;


    @AfterViews
    void initViews() {
        // INVISIBLE hides the content but keeps its space in the layout.
        contentLayout.setVisibility(View.INVISIBLE);
        tvTitle.setText(getString(R.string.set_face_login));
    }

    @Click(R.id.btn_next)
    void onConfirmClicked() {
        if (TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
            ToastUtils2.shortToast(getString(R.string.p_input_pwd));
            return;
        }

        // The comparison is exact and case-sensitive against the saved user's password.
        if (!pwdEdit.getText().toString().trim().equals(SPUtils.getUserInfo(context).pwd)) {
            ToastUtils2.shortToast(getString(R.string.pwd_error));
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("isRegister", true);
        Navigator.openFaceEnrolment(context, bundle);
        ActivityUtils.finishActivity(this);
    }


}
