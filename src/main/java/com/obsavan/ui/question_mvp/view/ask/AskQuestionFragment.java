/*
 * Lets the user set a diamond amount for a question in steps of five, capped by their balance, and
 * attach photos. initViews creates the presenter, reads the cached balance, seeds the amount field
 * and sets up the photo grid. The presenter's loadAccountInfo later calls showAccount, which
 * replaces the balance and seeds the field again. The plus and minus buttons step the amount by
 * five per click; a long press starts a Timer whose ticks post messages to stepHandler until the
 * finger lifts or a limit is reached. Typed values land in diamondCount with amountChanged set,
 * and a layout listener checks them once the keyboard is judged closed.
 */
package com.obsavan.ui.question_mvp.view.ask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.casemanagementmvp.adapter.CausePictureAdapter;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.obsavan.ui.question_mvp.presenter.QuestionAskPresenter;
import com.obsavan.ui.question_mvp.entity.QuestionEntity;
import com.obsavan.ui.question_mvp.view.contract.QuestionSelectView;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.ask_question_first_fragment)
public class AskQuestionFragment extends BaseFragment implements QuestionSelectView {

    /**
     * Attaches an empty argument Bundle; the object built is an AskQuestionFirstFragment, returned
     * as this type.
     */
    public static AskQuestionFragment newInstance() {
        AskQuestionFragment fragment = new AskQuestionFirstFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @ViewById(R.id.btn_js)
    Button decreaseButton;
    @ViewById(R.id.btn_tj)
    Button increaseButton;
    @ViewById
    public EditText diamondsEdit;
    @ViewById
    public EditText questionEdit;
    @ViewById
    ImageView switchImage;
    @ViewById
    RecycleViewScroll photoRecycler;
    @ViewById
    TextView balanceText;
    @ViewById
    LinearLayout optionLayout;

    private QuestionAskPresenter presenter;
    /**
     * Mirrors the option switch; when false, the over-balance toast and the multiple-of-five
     * dialog are not shown, though an over-balance amount is still reset.
     */
    public boolean switchOn = false;
    public List<String> selectedPhotos = new ArrayList<>();
    /**
     * Set by every text change and cleared by the layout listener once the amount passes its
     * checks; while true, each layout pass with the keyboard closed repeats the checks.
     */
    public boolean amountChanged = false;
    /**
     * Last value successfully parsed from the amount text, read by the layout listener.
     */
    private int diamondCount;
    /**
     * Starts from the cached user info and is replaced by showAccount; it is the upper bound for
     * stepping up.
     */
    private int balance;

    private List<String> photoPaths = new ArrayList<>();
    private CausePictureAdapter photoAdapter;
    /**
     * A new Timer is made on each long press; it is cancelled on finger-up, on reaching a limit,
     * or in onDestroyView.
     */
    private Timer repeatTimer;
    /**
     * Created without a Looper, so it is bound to the thread that constructs the fragment; the
     * TimerTasks run on the Timer's own thread and only send what codes here, 0 to step down and 1
     * to step up, so the views are changed on the handler's thread.
     */
    private Handler stepHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Repeating stops once the next value would fall below 5: from 8 the result is
                    // 3, so the timer is cancelled and the field keeps 8.
                    int decreased = Integer.parseInt(diamondsEdit.getText().toString().trim()) - 5;
                    if (decreased < 5) {
                        repeatTimer.cancel();
                        return;
                    }
                    diamondsEdit.setText(decreased + "");
                    break;

                case 1:
                    int increased = Integer.parseInt(diamondsEdit.getText().toString().trim()) + 5;
                    // With a balance of 23 and a field of 20, 25 is over the balance, so a toast
                    // shows and repeating stops.
                    if (increased > balance) {
                        toast.shortToast(R.string.tv_diamonds_yue_bu_zhu);
                        repeatTimer.cancel();
                        return;
                    }
                    diamondsEdit.setText(increased + "");
                    break;
            }
        }
    };

    @AfterViews
    void initViews() {
        presenter = new QuestionAskPresenter(context, this);

        userInfo = SPUtils.getUserInfo(context);
        if (userInfo != null) {
            balance = userInfo.diamonds;
        }
        // For a balance of 0 to 4 the rounded-down value is 0, so the field shows "0"; for any
        // larger balance, e.g. 13 rounding to 10, it shows "5".
        diamondsEdit.setText(balance - balance % 5 < 5 ? balance - balance % 5 + "" : 5 + "");

        // The formatted string is parsed as HTML so markup in the resource is rendered.
        balanceText.setText(Html.fromHtml(String.format(getString(R.string.tv_your_diamonds_yue), balance + "")));

        photoRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        // The adapter is built over photoPaths; onActivityResult later clears and refills it from
        // selectedPhotos.
        photoAdapter = new CausePictureAdapter(context, photoPaths, false, 9, false);
        photoRecycler.setAdapter(photoAdapter);

        decreaseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Finger-up ends the long-press repeat and drops queued step messages so no extra
                // step lands after release; returning false still lets the button receive click
                // and long-click events.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (null != repeatTimer) {
                        repeatTimer.cancel();
                        stepHandler.removeCallbacksAndMessages(null);
                    }

                }
                return false;
            }
        });

        increaseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (null != repeatTimer) {
                        repeatTimer.cancel();
                        stepHandler.removeCallbacksAndMessages(null);
                    }

                }
                return false;
            }
        });

        diamondsEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                if (diamondsEdit != null) {
                    diamondsEdit.getWindowVisibleDisplayFrame(r);

                    // heightDiff is the part of the root view below the visible window frame; 200
                    // pixels or less is taken as the keyboard being closed.
                    int heightDiff = diamondsEdit.getRootView().getHeight() - r.bottom;
                    if (heightDiff <= 200 && amountChanged) {//键盘已收起
                        // With a balance of 40 and 57 typed, the field is reset to 40;
                        // amountChanged stays true here, and the setText also sets it again
                        // through onAmountTextChanged.
                        if (diamondCount > balance) {
                            if (switchOn)
                                toast.shortToast(R.string.tv_diamonds_yue_bu_zhu);
                            diamondsEdit.setText(balance + "");
                        } else {
                            // For example 12 with the switch on shows the dialog; amountChanged is
                            // cleared whether or not the dialog appears.
                            if (diamondCount % 5 != 0) {
                                if (switchOn)
                                    showAdjustDialog();
                            }

                            amountChanged = false;
                        }
                    }
                }
            }
        });
        BaseSubscriber.closeCurrentLoadingDialog();
        // The result comes back through showAccount, which overwrites the balance and the field.
        presenter.loadAccountInfo();
    }

    @Click(R.id.switchOptionMode)
    void toggleSwitch() {
        if (switchOn) {
            switchImage.setImageResource(R.mipmap.jc_switch_off);
            optionLayout.setVisibility(View.GONE);
            switchOn = false;
        } else {
            switchImage.setImageResource(R.mipmap.jc_switch_on);
            switchOn = true;
            optionLayout.setVisibility(View.VISIBLE);
        }
    }

    @AfterTextChange(R.id.amountEdit)
    void onAmountTextChanged(Editable editable) {
        String text = editable.toString().trim();

        // Non-digit text, values beyond int range and empty text leave diamondCount as it was.
        if (!TextUtils.isEmpty(text)) {
            try {
                diamondCount = Integer.parseInt(text);
            } catch (NumberFormatException e) {
            }
        } else {
            // Empty text is replaced by "0", which fires this method again and parses 0 into
            // diamondCount.
            diamondsEdit.setText(0 + "");
        }

        // Set for every change, including text set by code in the step, dialog and showAccount
        // paths.
        amountChanged = true;
    }

    @Click({R.id.btn_tj, R.id.btn_js})
    void onStepClick(View view) {
        switch (view.getId()) {

            case R.id.btn_js:
                // The step down applies only if the result is at least 5: 10 becomes 5, while 7
                // stays 7 because 2 is under 5.
                int decreased = Integer.parseInt(diamondsEdit.getText().toString().trim()) - 5;
                if (decreased >= 5) {
                    diamondsEdit.setText(decreased + "");
                }
                break;

            case R.id.btn_tj:
                int increased = Integer.parseInt(diamondsEdit.getText().toString().trim()) + 5;
                // The step up is refused with a toast when the result would exceed the balance,
                // leaving the field unchanged.
                if (increased > balance) {
                    toast.shortToast(R.string.tv_diamonds_yue_bu_zhu);
                    return;
                }
                diamondsEdit.setText(increased + "");
                break;
            default:

                break;
        }
    }

    @LongClick({R.id.btn_js, R.id.btn_tj})
    void onStepLongClick(View view) {
        switch (view.getId()) {

            case R.id.btn_js:
                // The first tick comes after 300 ms and then every 300 ms, until the touch
                // listener or the handler cancels it.
                repeatTimer = new Timer();
                repeatTimer.schedule(
                        new TimerTask() {

                            @Override
                            public void run() {
                                stepHandler.sendEmptyMessage(0);
                            }

                        }, 300, 300);

                break;

            case R.id.btn_tj:
                repeatTimer = new Timer();
                repeatTimer.schedule(
                        new TimerTask() {

                            @Override
                            public void run() {
                                stepHandler.sendEmptyMessage(1);
                            }

                        }, 300, 300);

                break;
            default:

                break;
        }
    }


    @Override
    public void onDestroyView() {
        // The timer and queued messages are cleared before the views go away so no later message
        // reaches diamondsEdit.
        if (null != repeatTimer) {
            repeatTimer.cancel();
        }
        stepHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private ToastDialogV2 dialog;

    /**
     * The dialog is kept in a field so its own button listener can dismiss it.
     */
    private void showAdjustDialog() {
        dialog = new ToastDialogV2.Builder()
                .setContext(context)
                .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                .setBtnStatus(ToastDialogV2.TOAST_SINGLE_BTN)
                .setTitle(getString(R.string.warm_prompt))
                .setMainBtnText(getString(R.string.confirm))
                .setMessage(getString(R.string.you_can_set_diamonds_with_five))
                .setMainClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm resets the field with the same rule as the seed in initViews and
                        // syncs diamondCount from it: a balance of 30 gives "5".
                        diamondsEdit.setText((balance - balance % 5 < 5 ? balance - balance % 5 : 5) + "");
                        String trim = diamondsEdit.getText().toString().trim();
                        diamondCount = Integer.parseInt(trim);

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }).create();
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 233:
                    // When nothing is selected yet, the returned list replaces selectedPhotos;
                    // otherwise each returned path is appended only if absent, so existing [a, b]
                    // plus returned [b, c] gives [a, b, c].
                    if (selectedPhotos == null || selectedPhotos.size() == 0) {
                        selectedPhotos = data
                                .getStringArrayListExtra("SELECTED_PHOTOS");
                    } else {
                        for (String photo : data
                                .getStringArrayListExtra("SELECTED_PHOTOS")) {
                            boolean isExist = false;
                            for (String path : selectedPhotos) {
                                if (photo.equals(path)) {
                                    isExist = true;
                                }
                            }
                            if (!isExist) {
                                selectedPhotos.add(photo);
                            }
                        }
                    }
                    // The adapter is emptied and refilled from the merged list so earlier photos
                    // are not shown twice.
                    photoAdapter.clearItems();
                    photoAdapter.appendItems(selectedPhotos, false);
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void showQuestion(QuestionEntity questionEntity) {

    }

    @Override
    public void showDoctor(DoctorInfo doctorInfo, int index) {

    }

    @Override
    public void showAccount(UserAccountInfo.AccountInfo accountInfo) {
        if (accountInfo != null) {
            // The balance is total vouchers minus spent ones, e.g. 120 - 35 = 85; a null account
            // keeps the cached balance, and the field below is seeded again, replacing any typed
            // value.
            balance = accountInfo.getTotalVoucher() - accountInfo.getExpenditureVoucher();
        }

        balanceText.setText(Html.fromHtml(String.format(getString(R.string.tv_your_diamonds_yue), balance + "")));
        diamondsEdit.setText(balance - balance % 5 < 5 ? balance - balance % 5 + "" : 5 + "");
    }
}
