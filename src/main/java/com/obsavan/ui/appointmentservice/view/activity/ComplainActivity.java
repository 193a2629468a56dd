/*
 * Lets the user file a complaint about a service by picking one of four preset reasons or typing a
 * free-text reason, then submitting it. initViews reads the service id and name from the intent,
 * loads the stored user and creates the presenter. The checkbox listeners and the text-change
 * handler keep the four boxes and the text field mutually exclusive. The confirm click runs
 * resolveReason, passes the map from buildComplainParams to the presenter, and onComplete then
 * opens the result screen and closes this one.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.presenter.CommentPresenter;
import com.obsavan.ui.appointmentservice.view.callback.SimpleCallback;
import com.obsavan.ui.base.view.BaseActivity;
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
 * @description 投诉
 */
@EActivity(R.layout.complain_activity)
public class ComplainActivity extends BaseActivity implements SimpleCallback {
    @ViewById
    TextView titleView, wordCountView;
    @ViewById
    View appBarLayout;
    @ViewById
    CheckBox reason1CheckBox, reason2CheckBox, reason3CheckBox, reason4CheckBox;
    @ViewById
    EditText otherReasonEdit;
    private CommentPresenter presenter;
    private boolean comeFromFlag;
    /**
     * reason is written only by resolveReason and read by buildComplainParams; it is null when
     * nothing was chosen.
     */
    private String serviceId, serviceName, reason;

    @AfterViews
    void initViews() {
        // The extras are read under the keys "come_from", "service_id" and "service_NAME", so the
        // case of each key must match what the sender used; a missing string extra leaves its
        // field null, and that null goes into the complaint map as-is.
        comeFromFlag = getIntent().getBooleanExtra("come_from", true);
        serviceId = getIntent().getStringExtra("service_id");
        serviceName = getIntent().getStringExtra("service_NAME");
        // userInfo has to be loaded here, before any submit, because buildComplainParams
        // dereferences it for the user id, name and account.
        userInfo = SPUtils.getUserInfo(context);
        presenter = new CommentPresenter(context, this);
        setStatusBarPadding(appBarLayout);
        titleView.setText(R.string.complain);
        // Caps the field at 100 characters, which keeps the remaining count in
        // onOtherReasonChanged from going below zero.
        otherReasonEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)
        });
        bindReasonCheckListeners();
    }

    /**
     * Runs after every edit, including the setText("") calls in the checkbox listeners; in that
     * case the text is empty, so no box is unchecked and the counter goes back to 100.
     */
    @AfterTextChange(R.id.et_other_reason)
    void onOtherReasonChanged() {
        // Typing real text unchecks all four boxes; unchecking fires their listeners with
        // isChecked false, which do nothing, so the text is not cleared in return.
        if (!TextUtils.isEmpty(otherReasonEdit.getText().toString().trim())) {
            reason1CheckBox.setChecked(false);
            reason2CheckBox.setChecked(false);
            reason3CheckBox.setChecked(false);
            reason4CheckBox.setChecked(false);
        }
        // The counter uses the trimmed length, so leading and trailing spaces are not counted: "
        // late  " has 8 characters but trims to 4, so the view shows 96.
        int wordNum = 100 - otherReasonEdit.getText().toString().trim().length();
        wordCountView.setText(wordNum + "");
    }

    /**
     * 绑定checkBox监听
     */
    private void bindReasonCheckListeners() {
        // Each of the four listeners acts only when its box becomes checked: it unchecks the other
        // three and clears the text, so at most one reason source is active at a time.
        reason1CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reason2CheckBox.setChecked(false);
                    reason3CheckBox.setChecked(false);
                    reason4CheckBox.setChecked(false);
                    otherReasonEdit.setText("");
                }
            }
        });
        reason2CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reason1CheckBox.setChecked(false);
                    reason3CheckBox.setChecked(false);
                    reason4CheckBox.setChecked(false);
                    otherReasonEdit.setText("");
                }
            }
        });
        reason3CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reason1CheckBox.setChecked(false);
                    reason2CheckBox.setChecked(false);
                    reason4CheckBox.setChecked(false);
                    otherReasonEdit.setText("");
                }
            }
        });
        reason4CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reason1CheckBox.setChecked(false);
                    reason2CheckBox.setChecked(false);
                    reason3CheckBox.setChecked(false);
                    otherReasonEdit.setText("");
                }
            }
        });
    }

    @Click({R.id.rl_left, R.id.tv_sure})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                activityUtils.finishActivity();
                break;
            case R.id.tv_sure:
                // resolveReason sets reason to null and shows a toast when nothing is chosen, so
                // the empty check below stops a submit without a reason.
                resolveReason();
                if (!TextUtils.isEmpty(reason)) {
                    presenter.submitComplaint(buildComplainParams());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Typed text takes priority over every box, and the boxes are checked in order 1 to 4. If
     * there is no text and no box is checked, it shows a toast and clears reason.
     */
    private void resolveReason() {
        if (!TextUtils.isEmpty(otherReasonEdit.getText().toString().trim())) {
            reason = otherReasonEdit.getText().toString().trim();
        } else {
            if (reason1CheckBox.isChecked()) {
                reason = getString(R.string.complain_reason_1);
            } else if (reason2CheckBox.isChecked()) {
                reason = getString(R.string.complain_reason_2);
            } else if (reason3CheckBox.isChecked()) {
                reason = getString(R.string.complain_reason_3);
            } else if (reason4CheckBox.isChecked()) {
                reason = getString(R.string.complain_reason_4);
            } else {
                reason = null;
                toastUtils.shortToast(getString(R.string.please_choose_reason));
            }
        }
    }

    /**
     * Expects userInfo from initViews and reason from the resolveReason call just before; the map
     * is logged before it is returned.
     */
    private Map<String, Object> buildComplainParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userInfo.userId);
        map.put("userName", userInfo.realName);
        map.put("userAccount", userInfo.account);
        map.put("serviceId", serviceId);
        map.put("serviceName", serviceName);
        map.put("reason", reason);
        LogUtils.e(map);
        return map;
    }

    @Override
    public void onComplete() {
        // Passes the integer 2 under "come_from", then finishes this activity so that going back
        // does not return to the filled-in form.
        bundle = new Bundle();
        bundle.putSerializable("come_from", 2);
        Navigator.openComplainResult(context, bundle);
        activityUtils.finishActivity(this);
    }
}
