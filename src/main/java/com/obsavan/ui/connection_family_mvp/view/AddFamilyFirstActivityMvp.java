/*
 * First step of adding a family member: the user types a nickname and a phone number. Text
 * watchers keep the next button enabled only while both fields hold non-blank text. A tap
 * re-validates the input and calls presenter.onAction, and getRequestParams supplies userId and
 * the trimmed phone. showFamilyInfo then opens either the registered-member screen or the
 * not-registered screen and closes this one. userInfo, bundle, context, appManager and toastUtils
 * are inherited from BaseActivity.
 */
package com.obsavan.ui.connection_family_mvp.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.connection_family_mvp.contract.FamilyInfoContract;
import com.obsavan.ui.connection_family_mvp.presenter.FamilyInfoPresenter;
import com.obsavan.ui.connection_family_mvp.entity.FamilyInfo;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.conn_family_add)
public class AddFamilyFirstActivityMvp extends BaseActivity implements FamilyInfoContract.View2{

    @ViewById(R.id.tv_title)
    TextView titleView;
    @ViewById(R.id.iv_back)
    ImageView backImage;
    @ViewById(R.id.btn_next)
    Button nextButton;
    @ViewById(R.id.et_phone)
    EditText phoneEdit;
    @ViewById(R.id.et_nickname)
    EditText nicknameEdit;

    /**
     * Set only by setPresenter. The FamilyInfoPresenter built in initView is not stored here, so
     * onNextClicked depends on setPresenter having already run.
     */
    private FamilyInfoContract.Presenter presenter;
    private boolean phoneFilled;
    private boolean nicknameFilled;

    @AfterViews
    void initView() {
        new FamilyInfoPresenter(this);
        // getRequestParams reads userInfo.userId, so this must be loaded before any request is
        // built.
        userInfo = SPUtils.getUserInfo(context);
        titleView.setText(R.string.conn_addfam_title);
    }

    @Click(R.id.iv_back)
    void onBackClicked(){
        appManager.finishActivity(this);
    }
    /**
     * Runs three checks in order: nickname empty, phone empty, then phone length. Only the first
     * failure shows a toast. Only leading and trailing blanks are trimmed, so " 12345678901 "
     * passes as 11 characters, while "123 4567 8901" has 13 and is rejected.
     */
    @Click(R.id.btn_next)
    void onNextClicked(){
        if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
            toastUtils.shortToast(R.string.tv_please_input_appellation);
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            toastUtils.shortToast(R.string.p_input_phone);
        } else if (phoneEdit.getText().toString().trim().length() != 11) {
            toastUtils.shortToast(R.string.p_input_right_phone);
        } else {
            presenter.onAction();
        }
    }

    /**
     * Both fields share this handler. The view's id picks which flag to update, and the button
     * state is then recomputed from both flags. Input made only of spaces counts as empty, so "
     * " leaves the flag false.
     */
    @AfterTextChange({R.id.et_phone,R.id.et_nickname})
    void onInputTextChanged(Editable editable,TextView view){
        switch (view.getId()) {
            case R.id.et_phone:
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    phoneFilled = true;
                } else {
                    phoneFilled = false;
                }
                break;
            case R.id.et_nickname:
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    nicknameFilled = true;
                } else {
                    nicknameFilled = false;
                }
                break;
        }

        if (phoneFilled && nicknameFilled) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.btn_blue_bg_180);
        } else {
            nextButton.setBackgroundResource(R.drawable.btn_gray_bg_180);
            nextButton.setEnabled(false);
        }
    }


    @Override
    public void setPresenter(@NonNull FamilyInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userInfo.userId);
        map.put("phone", phoneEdit.getText().toString().trim());
        return map;
    }

    /**
     * Acts only when the code equals ServerCode.NORMAL; any other code leaves this screen open
     * with no message. On success, either branch starts the next screen and then finishes this
     * activity.
     */
    @Override
    public void showFamilyInfo(BaseObjEntityV2<FamilyInfo> response) {
        if (ServerCode.NORMAL.code == response.getCode()) {

            // Registered: passes the trimmed phone, the nickname and the returned user info to the
            // family info screen.
            if (response.getMessage().isRegister()) {
                bundle = new Bundle();
                bundle.putString("phone", phoneEdit.getText().toString().trim());
                bundle.putSerializable("family_name", nicknameEdit.getText().toString());
                bundle.putSerializable("family_info", response.getMessage().getUserInfo());
                Navigator.openFamilyInfo(context, bundle);
            } else {
                // Not registered: AddFamilyNoRegistActivityMvp reads the keys family_name and
                // family_number in its initView.
                bundle = new Bundle();
                bundle.putSerializable("family_name", nicknameEdit.getText().toString());
                bundle.putSerializable("family_number", phoneEdit.getText().toString());
                Navigator.openNoRegistFamily(context, bundle);
            }
            appManager.finishActivity(this);
        }
    }

}
