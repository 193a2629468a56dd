/*
 * Shows a full-screen popup that asks the user to rate a visit, then give reasons or a written
 * opinion, and sends the result through CommentPresenter. The constructor builds every view in
 * initViews, so showPopup can be called as soon as construction returns. Tapping a star hides the
 * first panel, shows the second and relabels the reason boxes for that score. The four reason
 * boxes and the opinion field clear each other, and together they decide whether submit is
 * enabled. Submit passes the patient, score, joined reasons and text to the presenter, and
 * onAction, the callback handed to that presenter, closes the popup.
 */
package com.obsavan.ui.appointmentmvp.view_general.evaluation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.presenter.CommentPresenter;
import com.obsavan.ui.appointmentmvp.entity.Patient;
import com.obsavan.ui.appointmentmvp.view_general.callback.ActionListener;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.appointment.ServiceDecodeFragment;
import com.obsavan.widget.RatingBarView;
import com.rentaria.widget.LoadingDialogV2;

import java.util.ArrayList;
import java.util.List;

public class EvaluationPopup implements  ActionListener  {
    private Context context;
    private View rootView;
    private PopupWindow popupWindow;
    private RelativeLayout firstPanel;
    private TextView gradeText;
    private TextView attitudeText;
    private RatingBarView ratingBar;
    //第二面板
    private RelativeLayout secondPanel;
    /**
     * Reason boxes whose labels setRatingTexts swaps between complaints (scores 1 to 4) and praise
     * (score 5); the reasons sent on submit are their current label texts.
     */
    private CheckBox notProfessionalBox;
    private CheckBox poorAttitudeBox;
    private CheckBox lineUpBox;
    private CheckBox effectBox;
    private EditText opinionEdit;
    /**
     * Kept out of checkBoxes, so it never affects whether submit is enabled and its label never
     * enters the reasons; only setRatingTexts changes its checked state.
     */
    private CheckBox otherBox;
    private Button submitButton;
    //评分
    private int rating ;
    /**
     * Labels of the checked reason boxes, rebuilt by collectSelectedReasons on each submit; stays
     * empty when no box is checked.
     */
    private String selectedReasons = "";
    /**
     * Opinion text, read from the field at submit time after the reasons are collected.
     */
    private String opinionText;
    /**
     * The four reason boxes in a fixed order, which sets both the order of labels in the reasons
     * string and the scan order of the submit-enable check.
     */
    private List<CheckBox> checkBoxes;
    /**
     * Created with this popup as its ActionListener, so its callback arrives in onAction.
     */
    private CommentPresenter presenter;
    private Patient patient;
    /**
     * Notified from onAction before the popup is dismissed.
     */
    private SubmitListener listener;
    /**
     * Built anew from loadingBuilder each time onAction runs.
     */
    private LoadingDialogV2 loadingDialog;
    private LoadingDialogV2.Builder loadingBuilder;
    public interface SubmitListener {
        void onSuccess();
    }
    /**
     * Builds the presenter first and then every view, so the popup is ready to show when this
     * returns; the patient is kept for every later submit.
     */
    public EvaluationPopup(Context context, Patient patient ,SubmitListener listener) {
        this.context = context;
        presenter = new CommentPresenter(context,this);
        this.listener =  listener;
        this.patient = patient;
        initViews();
    }
    /**
     * Dims the screen with a half-transparent black background and shows the popup with its
     * animation, anchored to the bottom of parent's window.
     */
    public void showPopup(View parent){
        ColorDrawable color = new ColorDrawable(0x80000000);
        popupWindow.setBackgroundDrawable(color);
        //popupWindow 弹出时动画
        popupWindow.setAnimationStyle(R.style.style_pupwindow_anim);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
    /**
     * popypwindow初始化控件
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the MATCH_PARENT size given to the PopupWindow sets the
        // size, not the root's own layout params.
        rootView = inflater.inflate(R.layout.evaluation_pupwindow, null);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus lets the opinion EditText receive keyboard input, and ADJUST_RESIZE resizes the
        // popup's window when the soft keyboard opens.
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //第一界面
        firstPanel = rootView.findViewById(R.id.rl_first);
        secondPanel = rootView.findViewById(R.id.rl_second);
        gradeText = rootView.findViewById(R.id.tv_grade);
        attitudeText = rootView.findViewById(R.id.tv_attitude);
        submitButton = rootView.findViewById(R.id.btn_submit);
        notProfessionalBox = rootView.findViewById(R.id.cb_1);
        poorAttitudeBox = rootView.findViewById(R.id.cb_2);
        lineUpBox = rootView.findViewById(R.id.cb_3);
        effectBox = rootView.findViewById(R.id.cb_4);
        otherBox = rootView.findViewById(R.id.cb_5);
        opinionEdit = rootView.findViewById(R.id.et_opinion);
        ratingBar = rootView.findViewById(R.id.rb_star);
        // Starts on the rating panel; the reason panel appears only after the rating bar reports a
        // score.
        firstPanel.setVisibility(View.VISIBLE);//第一评分界面可见
        secondPanel.setVisibility(View.GONE);

        checkBoxes = new ArrayList<>();

        //提交评论,获取
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reasons are rebuilt on every click because box states may have changed since the
                // last one; rating stays 0 until the rating bar reports a score.
                collectSelectedReasons();
                opinionText = opinionEdit.getText().toString();
                presenter.submitComment(patient,rating,selectedReasons,opinionText);
            }
        });
        //参与联动的复选框(不含cb_5)
        checkBoxes.add(notProfessionalBox);
        checkBoxes.add(poorAttitudeBox);
        checkBoxes.add(lineUpBox);
        checkBoxes.add(effectBox);

        //获取评分情况
        ratingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object sender, int score) {
                // Any reported score swaps the panels and is stored, even one that setRatingTexts
                // has no case for; for example, a tap of 5 shows the praise labels and sets rating
                // to 5.
                firstPanel.setVisibility(View.GONE);
                secondPanel.setVisibility(View.VISIBLE);
                setRatingTexts(score);
                rating = score;
            }
        });
        bindCheckListeners();
    }
    //绑定复选框
    private void bindCheckListeners() {
        // All four reason listeners follow one rule: checking a box clears the opinion text, and
        // the loop then leaves submit enabled exactly when at least one of the four boxes is
        // checked.
        notProfessionalBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    opinionEdit.setText("");
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
                // The loop sets the final state: it enables and stops at the first checked box,
                // and if none is checked every pass disables. For example, with only effectBox
                // checked, three passes disable and the fourth enables.
                for (CheckBox cb : checkBoxes) {
                    if (cb.isChecked()) {
                        submitButton.setEnabled(true);
                        break;
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
            }
        });
        // Same rule as the notProfessionalBox listener.
        poorAttitudeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    opinionEdit.setText("");
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
                for (CheckBox cb : checkBoxes) {
                    if (cb.isChecked()) {
                        submitButton.setEnabled(true);
                        break;
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
            }
        });
        // Same rule as the notProfessionalBox listener.
        lineUpBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    opinionEdit.setText("");
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
                for (CheckBox cb : checkBoxes) {
                    if (cb.isChecked()) {
                        submitButton.setEnabled(true);
                        break;
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
            }
        });
        // Same rule as the notProfessionalBox listener.
        effectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    opinionEdit.setText("");
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
                for (CheckBox cb : checkBoxes) {
                    if (cb.isChecked()) {
                        submitButton.setEnabled(true);
                        break;
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
            }
        });
        // Empty listener, so toggling this box changes neither submit nor the opinion text.
        otherBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // Text and reasons clear each other; when a box listener clears the text, this watcher
        // runs and takes the empty branch.
        opinionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text unchecks all four boxes. Each uncheck runs that box's listener,
                // which disables submit, so submit has to be enabled after the loop, not before
                // it.
                if (!TextUtils.isEmpty(opinionEdit.getText().toString())) {
                    for (CheckBox cb : checkBoxes) {
                        cb.setChecked(false);
                    }
                    submitButton.setEnabled(true);
                } else {
                    // With empty text, submit follows the boxes and is enabled only if one of them
                    // is checked, as in the box listeners.
                    for (CheckBox cb : checkBoxes) {
                        if (cb.isChecked()) {
                            submitButton.setEnabled(true);
                            break;
                        } else {
                            submitButton.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Maps a score of 1 to 5 to a grade label and relabels the reason boxes; any other score
     * leaves every text unchanged. Scores 1 to 4 share the complaint labels and check otherBox,
     * and differ only in the grade text.
     */
    private void setRatingTexts(int score) {
        switch(score){
            case 1:
                attitudeText.setText(R.string.point_out_not_good);
                gradeText.setText(R.string.very_terable);
                //改复选框字样
                notProfessionalBox.setText(R.string.not_professional);
                poorAttitudeBox.setText(R.string.poor_attitude);
                lineUpBox.setText(R.string.line_up_a_long_time);
                effectBox.setText(R.string.effect_is_not_obvious);
                otherBox.setChecked(true);
                break;
            case 2:
                attitudeText.setText(R.string.point_out_not_good);
                gradeText.setText(R.string.little_terable);
                //改复选框字样
                notProfessionalBox.setText(R.string.not_professional);
                poorAttitudeBox.setText(R.string.poor_attitude);
                lineUpBox.setText(R.string.line_up_a_long_time);
                effectBox.setText(R.string.effect_is_not_obvious);
                otherBox.setChecked(true);
                break;
            case 3:
                attitudeText.setText(R.string.point_out_not_good);
                gradeText.setText(R.string.just_so_so);
                //改复选框字样
                notProfessionalBox.setText(R.string.not_professional);
                poorAttitudeBox.setText(R.string.poor_attitude);
                lineUpBox.setText(R.string.line_up_a_long_time);
                effectBox.setText(R.string.effect_is_not_obvious);
                otherBox.setChecked(true);
                break;
            case 4:
                attitudeText.setText(R.string.point_out_not_good);
                gradeText.setText(R.string.satisfied);
                //改复选框字样
                notProfessionalBox.setText(R.string.not_professional);
                poorAttitudeBox.setText(R.string.poor_attitude);
                lineUpBox.setText(R.string.line_up_a_long_time);
                effectBox.setText(R.string.effect_is_not_obvious);
                otherBox.setChecked(true);
                break;
            // Only the top score switches the boxes to praise labels and unchecks otherBox.
            case 5:
                attitudeText.setText(R.string.praise_doctor);
                gradeText.setText(R.string.very_good);
                //改复选框字样
                notProfessionalBox.setText(R.string.professional);
                poorAttitudeBox.setText(R.string.good_attitude);
                lineUpBox.setText(R.string.convenient);
                effectBox.setText(R.string.obvious_effects);
                otherBox.setChecked(false);
                break;
        }
    }
    /**
     * Visits the boxes in checkBoxes order and leaves selectedReasons empty when none is checked.
     */
    private void collectSelectedReasons() {
        // Example: with boxes labelled A and C checked, the result is
        // "A、C、", including the trailing separator.
        StringBuilder content = new StringBuilder();
        for (CheckBox cb : checkBoxes) {
            if (cb.isChecked()){
                content.append(cb.getText().toString()+"、");
            }
        }
        selectedReasons = content.toString();
    }
    /**
     * ActionListener callback from the presenter: it shows a success dialog, notifies the
     * listener, sets ServiceDecodeFragment.needRefresh and then closes the popup.
     */
    @Override
    public void onAction() {
        loadingBuilder = new LoadingDialogV2.Builder().setLoadingSuccessText("评论成功").setContext(context).setLoadStatus(LoadingDialogV2.STATUS_LOAD_SUCCESS);
        loadingDialog = loadingBuilder.create();
        loadingDialog.show();
        listener.onSuccess();
        // Static flag set before dismissing; the popup reloads nothing itself.
        ServiceDecodeFragment.needRefresh = true;
        popupWindow.dismiss();
    }

}
