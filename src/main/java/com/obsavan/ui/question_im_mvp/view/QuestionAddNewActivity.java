/*
 * Lets the user write a new question, either public or aimed at one chosen doctor, and hands it to
 * the presenter set through setPresenter. initViews reads the intent to pick the starting type.
 * The radio listeners keep the doctor row, the intro text and questionType in step, and pickDoctor
 * with onActivityResult fills doctorId. submit validates the input and then calls
 * presenter.showProgress. buildParams builds the request map from questionType, doctorId, userInfo
 * and the typed content, and onSubmitResult closes the page or shows the review dialog on a normal
 * server code.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.question_im_mvp.contract.SimpleEntityContract;
import com.obsavan.ui.question_im_mvp.presenter.CodeCheckPresenter;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.statistics.entity.StatisticVo;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;
import com.utils.HTMLUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.question_add_new_activity)
public class QuestionAddNewActivity extends BaseActivity implements SimpleEntityContract.Presenter {

    @ViewById
    RadioButton publicRadio;
    @ViewById
    RadioButton doctorRadio;
    @ViewById
    TextView titleView;
    @ViewById
    TextView doctorNameView;
    @ViewById
    TextView introduceView;
    @ViewById
    EditText contentEdit;
    @ViewById
    RelativeLayout doctorLayout;
    /**
     * Only the starting type; once initViews has run, submit reads the radio buttons' checked
     * state instead.
     */
    private boolean isPublic;
    private String doctorName;
    private String doctorId;
    ToastDialogV2.Builder dialogBuilder;
    private SimpleEntityContract.View2 presenter;
    /**
     * 3 for public and 1 for a doctor question. onTypeChecked sets it and submit sets it again;
     * buildParams and onSubmitResult read it. It stays 0 until one of those runs.
     */
    private int questionType;

    @AfterViews
    void initViews() {
        // buildParams later reads the user id, name and use status from this.
        userInfo = SPUtils.getUserInfo(context);
        // The instance is not kept here; the presenter field is filled only through setPresenter,
        // and submit relies on it.
        new CodeCheckPresenter(this);
        // Defaults to false, so an intent without the extra opens in doctor mode.
        isPublic = getIntent().getBooleanExtra("is_public", false);
        doctorId = getIntent().getStringExtra("intent_doctor_id");
        doctorName = getIntent().getStringExtra("intent_doctor_name");
        // Having both doctor extras overrides is_public. With is_public true plus a name and an
        // id, the page still opens as a private question to that doctor, with the name already
        // shown.
        if (!TextUtils.isEmpty(doctorName) && !TextUtils.isEmpty(doctorId)) {
            isPublic = false;
            doctorNameView.setText(doctorName);
        }

        refreshTypeViews();
    }

    /**
     * When a checked state actually changes, setChecked here fires onTypeChecked, which applies
     * the button backgrounds and sets questionType. This method itself sets only the row
     * visibility, the intro text, the title and the HTML-styled radio labels.
     */
    private void refreshTypeViews() {
        if (isPublic) {
            publicRadio.setChecked(true);
            doctorLayout.setVisibility(View.GONE);
            introduceView.setText(R.string.publish_public_question_introduce);
        } else {
            doctorLayout.setVisibility(View.VISIBLE);
            doctorRadio.setChecked(true);
            introduceView.setText(R.string.publish_doctor_question_introduce);
        }
        titleView.setText(R.string.new_question);
        publicRadio.setText(HTMLUtils.HtmlToSp(R.string.publish_public_question));
        doctorRadio.setText(HTMLUtils.HtmlToSp(R.string.publish_private_question));
    }

    @Click(R.id.btn_to_add)
    void submit() {
        // Whitespace-only content counts as empty. The trimmed text is used only for this check;
        // buildParams sends the untrimmed text.
        if (contentEdit.getText().toString().trim().isEmpty()) {
            toastUtils.shortToast(R.string.question_content_empty);
        } else if (TextUtils.isEmpty(doctorId) && doctorRadio.isChecked()) {
            toastUtils.shortToast(R.string.doctor_content_empty);
        } else {
            // questionType is derived again from the radio state, so it matches what is on screen
            // at the moment of sending.
            if (publicRadio.isChecked()) {
                questionType = 3;
            } else {
                questionType = 1;
            }
            // Stores a statistic entry with count 1. It is typed public when doctorId is empty and
            // private otherwise.
            SPUtils.saveStatisticInfo(context, gson.toJson(new StatisticVo(TextUtils.isEmpty(doctorId) ? "type_question_public" : "type_question_private", 1L)));
            // Control passes to the presenter only after both checks pass; no other state changes
            // here.
            presenter.showProgress();
        }
    }

    @Click(R.id.rl_doctor)
    void pickDoctor() {
        // Request code 0 is the one onActivityResult matches.
        startActivityForResult(new Intent(context, PointDoctorActivity_.class), 0);

    }

    @Click(R.id.iv_back)
    void closePage() {
        activityUtils.finishActivity(this);
    }

    @CheckedChange({R.id.rb_public, R.id.rb_doctor})
    void onTypeChecked(CompoundButton button, boolean checkedId) {
        if (checkedId) {
            switch (button.getId()) {
                case R.id.rb_public:
                    doctorLayout.setVisibility(View.GONE);
                    introduceView.setText(R.string.publish_public_question_introduce);
                    publicRadio.setBackground(context.getResources().getDrawable(R.drawable.btn_c7_big_unpress_v3));
                    publicRadio.setTextColor(getResources().getColor(R.color.white));
                    doctorRadio.setBackground(context.getResources().getDrawable(R.drawable.btn_c3_round));
                    doctorRadio.setTextColor(getResources().getColor(R.color.tv_bg_green_c3));
                    questionType = 3;
                    break;
                case R.id.rb_doctor:
                    doctorLayout.setVisibility(View.VISIBLE);
                    introduceView.setText(R.string.publish_doctor_question_introduce);
                    doctorRadio.setBackground(context.getResources().getDrawable(R.drawable.btn_c3_big_unpress_v3));
                    doctorRadio.setTextColor(getResources().getColor(R.color.white));
                    publicRadio.setBackground(context.getResources().getDrawable(R.drawable.btn_c7_round));
                    publicRadio.setTextColor(getResources().getColor(R.color.tv_bg_yellow_c7));
                    questionType = 1;
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only result code 1 is handled; it carries the display name under "message" and
                // the id under "doctorId". Any other result keeps the doctor chosen earlier.
                switch (resultCode) {
                    case 1:
                        doctorNameView.setText(data.getStringExtra("message"));
                        doctorId = data.getStringExtra("doctorId");
                        break;
                }
                break;
        }
    }

    @Override
    public void setPresenter(@NonNull SimpleEntityContract.View2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubmitResult(BaseEntityV2 result) {
        // For a doctor question, a normal code just closes the page; any other code leaves the
        // page open with the content kept. Any other questionType value does nothing here.
        switch (questionType) {
            case 1:
                if (ServerCode.NORMAL.code == result.getCode())
                    activityUtils.finishActivity(QuestionAddNewActivity_.class);
                break;
            case 3:
                // Public questions show the under-review dialog only on a normal server code. The
                // builder is kept in a field so the click listener can close the dialog it built.
                if (ServerCode.NORMAL.code != result.getCode())
                    break;
                dialogBuilder = new ToastDialogV2.Builder()
                        .setContext(context)
                        .setBtnStatus(ToastDialogV2.TOAST_SINGLE_BTN)
                        .setContainsTitle(ToastDialogV2.TOAST_NOT_CONTAIN_TITLE)
                        .setMessage(getString(R.string.tv_question_examining))
                        .setMainClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The order is: open the question list, close this dialog, then
                                // finish this page.
                                Navigator.openQuestionList(context);
                                dialogBuilder.closeDialog();
                                activityUtils.finishActivity(QuestionAddNewActivity_.class);
                            }
                        });
                dialogBuilder.create().show();
                break;
        }
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        switch (questionType) {
            case 3:
                params.put("questionType", "public_question");
                params.put("docId", "");
                break;
            case 1:
                params.put("questionType", "private_question");
                params.put("docId", doctorId);
                break;
        }
        params.put("useStatus", userInfo.getUseStatus());
        params.put("userId", userInfo.getUserId());
        params.put("userName", userInfo.realName);
        params.put("content", contentEdit.getText().toString());
        LogUtils.e(params);
        return params;
    }

}
