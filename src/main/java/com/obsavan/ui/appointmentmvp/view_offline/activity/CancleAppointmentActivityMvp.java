/*
 * Lets the user cancel an offline appointment by picking one of four preset reasons or typing
 * their own, then sends the cancellation through OfflineOrderPresenter. init must run first: it
 * reads the Patient from the intent, fills the radio list and attaches the text watcher that
 * submit and fetchReason depend on. submit checks that some reason exists, fetchReason turns the
 * input into a single string, and the presenter is handed this activity as its RefreshView.
 * refresh flags the appointment list for reload and closes both this screen and the offline detail
 * screen.
 */
package com.obsavan.ui.appointmentmvp.view_offline.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.entity.Patient;
import com.obsavan.ui.appointmentmvp.presenter.OfflineOrderPresenter;
import com.obsavan.ui.appointmentmvp.view_offline.contract.RefreshView;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.appointment.AppointmentListFragment;
import com.obsavan.ui.base.view.BaseActivity;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.cancle_appointment_activity)
public class CancleAppointmentActivityMvp extends BaseActivity implements RadioGroup.OnCheckedChangeListener, RefreshView {

    @ViewById
    View appBarLayout;
    @ViewById
    TextView titleView;
    @ViewById
    RadioButton firstRadio;
    @ViewById
    RadioButton secondRadio;
    @ViewById
    RadioButton thirdRadio;
    @ViewById
    RadioButton fourthRadio;
    @ViewById
    EditText contentEdit;
    /**
     * Holds the four preset buttons in on-screen order; it is built in init, so the watcher,
     * submit and fetchReason must not run before init.
     */
    private ArrayList<RadioButton> radioButtons;
    private OfflineOrderPresenter presenter;

    /**
     * Supplies the app id, doctor id and order id sent on submit, so the launching screen must put
     * a Patient under the "patient" extra.
     */
    private Patient patient;
    /**
     * Written only by fetchReason and read right after it by submit.
     */
    private String reason;


    @Click(R.id.btn_sure_cancle)
    void submit() {
        // Stops at the first checked button, so anyChecked ends true if any button is checked and
        // false if none is.
        for (RadioButton radioButton : radioButtons) {
            if (radioButton.isChecked()) {
                anyChecked = true;
                break;
            } else anyChecked = false;
        }
        // Trimmed text counts, so input of only spaces is treated as no reason and nothing is
        // sent.
        if (!anyChecked && TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            toastUtil.shortToast("请选择取消原因");
        } else {
            // Must run before the presenter call because it fills the reason field that the call
            // reads.
            fetchReason();
            presenter.submitComment(7, patient.getAppId(),
                    reason, patient.getDoctorId(), patient.getOrderId());
        }
    }

    @Click(R.id.iv_back)
    void goBack() {
        appManager.finishActivity(this);
    }

    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);
        presenter = new OfflineOrderPresenter(context, this);
        patient = (Patient) getIntent().getSerializableExtra("patient");
        titleView.setText(R.string.tv_cancel_appointment_now);
        // Preselects the first preset so a user who changes nothing still passes the check in
        // submit.
        firstRadio.setChecked(true);
        radioButtons = new ArrayList<>();
        radioButtons.add(firstRadio);
        radioButtons.add(secondRadio);
        radioButtons.add(thirdRadio);
        radioButtons.add(fourthRadio);
        // Attached after radioButtons is filled because onTextChanged iterates that list.
        contentEdit.addTextChangedListener(textWatcher);
    }

    // Picking a preset reason clears the custom reason text
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rb_1:
            case R.id.rb_2:
            case R.id.rb_3:
            case R.id.rb_4:
                contentEdit.setText("");
                break;
        }
    }

    /**
     * Used only inside submit, where it is recomputed on each call.
     */
    private boolean anyChecked;

    // Typing a custom reason unchecks every preset reason
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            for (RadioButton radioButton : radioButtons) {
                radioButton.setChecked(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Typed text wins over a checked preset: with the second button checked and "late" typed, the
     * reason sent is "late". The emptiness test trims, but the untrimmed text is what gets stored.
     */
    private void fetchReason() {
        for (RadioButton radioButton : radioButtons) {
            if (radioButton.isChecked()) {
                reason = radioButton.getText().toString();
                break;
            }
        }
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())){
            reason = contentEdit.getText().toString();
        }
    }

    @Override
    public void refresh() {
        // AppointmentListFragment reads this static flag in onResume and reloads its first page.
        AppointmentListFragment.needRefresh = true;
        // Also closes the detail screen so the user lands back on the list instead of on the
        // cancelled appointment.
        appManager.finishActivity(AppointmentDetailOfflineActivityMvp_.class);
        appManager.finishActivity(this);
    }
}
