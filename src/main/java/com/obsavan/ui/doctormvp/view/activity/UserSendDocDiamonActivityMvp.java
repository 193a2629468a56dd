/*
 * Lets the user choose how many diamonds to give a doctor, from 5 to 9000 in steps of 5, and sends
 * the gift through DiamondsPresenter. The amount lives in et_diamond: typing, the step buttons,
 * holding a step button and the warning dialog all change that text, and each change leads to
 * updatePriceDisplay. That method compares the amount with the cached balance myDiamonds and sets
 * needPay, payMoney and the labels. initViews runs first: it reads the doctor and the balance and
 * asks for set info, whose voucherCount divides any shortfall into a price. onSendResult then
 * either opens payment or deducts the diamonds locally and opens the deal detail.
 */
package com.obsavan.ui.doctormvp.view.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.doctormvp.entity.SendDiamondsInfo;
import com.obsavan.ui.doctormvp.presenter.DiamondsPresenter;
import com.obsavan.ui.doctormvp.view.callback.DiamondsView;
import com.obsavan.ui.homemvp.view.fragment.MyAccountFragment;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.doctor_send_diamonds_activity)
public class UserSendDocDiamonActivityMvp extends BaseActivity implements DiamondsView {

    @ViewById
    Button btn_sure, btn_tj, btn_js;

    @ViewById
    TextView tv_diamonds, tv_money, tv_title;
    @ViewById
    EditText et_diamond, et_words_to_doc;
    @ViewById
    RelativeLayout rl_change_diamons;
    @ViewById
    View app_bar_layout;

    /**
     * Runs once the views are bound. The launching intent must carry a DoctorInfo under
     * INTENT_DOC_INFO, since its name is read straight away.
     */
    @AfterViews
    void initViews() {
        setStatusBarPadding(app_bar_layout);
        presenter = new DiamondsPresenter(context, this);
        doctorInfo = (DoctorInfo) getIntent().getSerializableExtra("INTENT_DOC_INFO");
        tv_title.setText(String.format(getString(R.string.tv_send_doc_diamonds_to_someone), doctorInfo.getName()));
        userInfo = SPUtils.getUserInfo(context);
        myDiamonds = userInfo.diamonds;
        // Starts at 5; through the text watcher this also sets amount to 5 and needCheck to true,
        // so the first layout pass prices it.
        et_diamond.setText("5");
        tv_diamonds.setText(Html.fromHtml(String.format(getString(R.string.tv_diamonds_yue),
                "" + myDiamonds)));
        // On release the repeat timer stops and any steps it already queued are dropped, so a held
        // button stops stepping as soon as it is let go. Returning false lets tap and long-press
        // handling run as usual.
        btn_tj.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (timer != null) {
                        timer.cancel();
                        repeatHandler.removeCallbacksAndMessages(null);
                    }
                }
                return false;
            }
        });
        btn_js.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (timer != null) {
                        timer.cancel();
                        repeatHandler.removeCallbacksAndMessages(null);
                    }
                }
                return false;
            }
        });
        // The answer arrives in onSetInfoLoaded, which replaces the default voucherCount of 1 and
        // reprices the amount.
        presenter.loadSetInfo();
        // Each layout pass checks the amount only when the visible frame reaches near the bottom
        // of the root view. A value typed while the keyboard is open, such as 1 on the way to 15,
        // is therefore not judged until the frame grows back.
        et_diamond.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取屏幕的可见区域
                et_diamond.getWindowVisibleDisplayFrame(r);
                int screenHeight = et_diamond.getRootView().getHeight();
                // Example: with a root view 1920 px tall, a visible bottom of 1100 gives 820 and
                // skips the check, while a bottom of 1920 gives 0 and runs it.
                int heightDifference = screenHeight - r.bottom;
                //以200 作为界限 判定是否是键盘已经弹起，其中包括输入法开始的弹起和输入法候选词栏的弹起
                if (heightDifference <= 200 && needCheck) {
                    // Setting 9000 fires onAmountChanged, which sets amount to 9000 and needCheck
                    // back to true, so a later pass takes the else branch and prices 9000.
                    if (amount > 9000) {
                        et_diamond.setText("9000");
                    } else {
                        // An amount not divisible by 5, such as 12, hides the top-up price, resets
                        // the button label and opens the warning, whose button resets the amount
                        // to 5.
                        if (amount % 5 != 0) {
                            btn_sure.setText(R.string.confirm);
                            tv_money.setVisibility(View.GONE);
                            showMultipleWarning();
                        } else {
                            updatePriceDisplay(amount);
                        }
                        // Cleared so that later layout passes leave the amount alone until the
                        // text changes again.
                        needCheck = false;
                    }
                }
            }
        });
    }

    private ToastDialogV2 confirmDialog;
    private int amount;
    private boolean needCheck = false;

    @Click(R.id.btn_sure)
    void onConfirmClick() {
        // The amount must lie in 5..9000 and be a multiple of 5. The price is worked out again here.
        int num = Integer.valueOf(et_diamond.getText().toString());
        // Example: 7 or 9005 only shows the toast, while 15 is repriced and the confirm dialog
        // opens.
        if (num < 5 || num > 9000 || num % 5 != 0) {
            toast.shortToast(R.string.tv_the_num_must_best_in_multiples_of_5);
        } else {
            // Repricing here keeps needPay and payMoney in step with the text even if no layout
            // check has run since it changed, because the dialog sends those values.
            updatePriceDisplay(num);
            showConfirmDialog();
        }
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity(this);
    }

    @AfterTextChange(R.id.et_diamond)
    void onAmountChanged(Editable s) {
        String num = s.toString().trim();
        if (!TextUtils.isEmpty(num)) {
            amount = Integer.parseInt(num);
        } else {
            // Emptied text is replaced with 0, which calls this method again and sets amount to 0;
            // since 0 is a multiple of 5, the layout check prices it without a warning.
            et_diamond.setText("0");
        }
        needCheck = true;
    }

    // Steps the amount while a button is held: 0 lowers it by 5, 1 raises it by 5
    private Handler repeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int decreased = Integer.parseInt(et_diamond.getText().toString().trim()) - 5;
                    // Hitting a bound stops the timer and leaves the text unchanged: from 5 the
                    // next step, 0, is below 5, and from 9000 the next step, 9005, is above 9000.
                    if (decreased < 5) {
                        timer.cancel();
                        return;
                    }
                    et_diamond.setText("" + decreased);
                    updatePriceDisplay(decreased);
                    break;
                case 1:
                    int increased = Integer.parseInt(et_diamond.getText().toString().trim()) + 5;
                    if (increased > 9000) {
                        timer.cancel();
                        return;
                    }
                    et_diamond.setText("" + increased);
                    updatePriceDisplay(increased);
                    break;
            }

        }
    };

    /**
     * The repeat timer of the current long press; each long press replaces it, and it is cancelled
     * on release or at a bound.
     */
    private Timer timer;

    @LongClick({R.id.btn_js, R.id.btn_tj})
    void onAmountLongClick(View view) {
        switch (view.getId()) {
            case R.id.btn_js:
                // The first step comes 300 ms after the long press, then one every 300 ms; message
                // 0 lowers the amount and message 1 raises it, matching repeatHandler.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        repeatHandler.sendEmptyMessage(0);
                    }
                }, 300, 300);
                break;
            case R.id.btn_tj:
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        repeatHandler.sendEmptyMessage(1);
                    }
                }, 300, 300);
                break;
        }
    }


    @Click({R.id.btn_js, R.id.btn_tj})
    void onAmountClick(View view) {
        switch (view.getId()) {
            case R.id.btn_js:
                int decreased = Integer.parseInt(et_diamond.getText().toString().trim()) - 5;
                if (decreased >= 5) {
                    et_diamond.setText("" + decreased);
                    updatePriceDisplay(decreased);
                }
                break;
            case R.id.btn_tj:
                int increased = Integer.parseInt(et_diamond.getText().toString().trim()) + 5;
                if (increased <= 9000) {
                    et_diamond.setText("" + increased);
                    updatePriceDisplay(increased);
                }
                break;
        }
    }

    private void showMultipleWarning() {
        confirmDialog = new ToastDialogV2.Builder().setContext(context)
                .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                .setBtnStatus(ToastDialogV2.TOAST_SINGLE_BTN)
                .setTitle(getString(R.string.warm_prompt))
                .setMainBtnText(getString(R.string.confirm))
                .setMessage(getString(R.string.tv_the_num_must_best_in_multiples_of_5))
                .setMainClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resets the amount to 5; the text watcher also sets needCheck again, and
                        // amount is read back from the field before repricing.
                        et_diamond.setText("5");
                        String gap = et_diamond.getText().toString().trim();
                        amount = Integer.parseInt(gap);
                        updatePriceDisplay(amount);
                        if (confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                    }
                }).create();
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Branches on needPay as the last updatePriceDisplay call left it. A null message does
     * nothing, not even raising the reload flag.
     */
    @Override
    public void onSendResult(BaseObjEntityV2<SendDiamondsInfo> info) {
        sendInfo = info.getMessage();
        if (sendInfo != null) {
            if (needPay) {
                bundle = new Bundle();
                bundle.putSerializable("TYPE_FROM", "form_pay_account");
                bundle.putSerializable("order_id", sendInfo.getId());
                bundle.putSerializable("BUSNESS_TYPE", "type_give_doc");
                bundle.putSerializable("DIAMONDS_COUNT", Integer.valueOf(et_diamond.getText().toString()));
                bundle.putSerializable("DOCTOR_INFO", doctorInfo);
                Navigator.startPayment(context, bundle);
            } else {
                toast.shortToast(R.string.tv_send_diamonds_success);
                // Deducts the gift locally and saves the account as JSON under user_key in the
                // user_file preferences; for example, a balance of 100 and a gift of 20 leaves 80.
                userInfo.diamonds = myDiamonds - Integer.valueOf(et_diamond.getText().toString());
                Map<String, String> userData = new HashMap<>();
                userData.put("user_key", gson.toJson(userInfo));
                SPUtils.saveDatas(context, "user_file", Context.MODE_PRIVATE, userData);
                myDiamonds = userInfo.diamonds;
                tv_diamonds.setText(Html.fromHtml(String.format(getString(R.string.tv_diamonds_yue),
                        "" + myDiamonds)));
                // Reprices against the new balance: with 30 held and 20 sent, 10 are left, so the
                // same amount of 20 now needs payment.
                updatePriceDisplay(Integer.valueOf(et_diamond.getText().toString()));
                bundle = new Bundle();
                bundle.putSerializable("DEAL_ID", sendInfo.getId());
                Navigator.startDealDetail(context, bundle);
            }
            // A static flag on MyAccountFragment, raised in both branches.
            MyAccountFragment.needReload = true;
        }

    }

    /**
     * True while the amount exceeds myDiamonds; it decides both the send call and the branch taken
     * in onSendResult.
     */
    private boolean needPay = false;
    private SendDiamondsInfo sendInfo;
    private DoctorInfo doctorInfo;
    private UserAccountInfo.SetInfo setInfo;
    private DiamondsPresenter presenter;
    /**
     * The price of the shortfall, never below 0.01; it is written only while needPay is true and
     * keeps its last value otherwise.
     */
    private double payMoney = 0;
    private ToastDialogV2 payDialog = null;
    private int myDiamonds = 0;
    /**
     * The divisor for the shortfall; it stays 1 until onSetInfoLoaded supplies the loaded value.
     */
    private int voucherCount = 1;

    public void showConfirmDialog() {
        payDialog = new ToastDialogV2.Builder().setContext(context)
                .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                .setTitle(getString(R.string.tv_remind_title))
                .setMessage(getString(R.string.tv_where_send_this_doctor_digmonds))
                .setSecondaryBtnText(getString(R.string.cancel))
                .setMainBtnText(getString(R.string.confirm))
                .setSecondaryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        payDialog.dismiss();

                    }
                }).setMainClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the amount and the message as they stand when confirm is tapped,
                        // together with needPay and payMoney from the last repricing.
                        presenter.sendDiamonds(doctorInfo, needPay, payMoney,
                                Integer.valueOf(et_diamond.getText().toString()),
                                et_words_to_doc.getText().toString());
                        payDialog.dismiss();
                    }
                }).create();
        if (!payDialog.isShowing()) {
            payDialog.show();
        }
    }


    @Override
    public void onSetInfoLoaded(BaseObjEntityV2<UserAccountInfo.SetInfo> setInfo) {
        this.setInfo = setInfo.getMessage();
        if (this.setInfo == null) {
            toast.shortToast(R.string.tv_sorray_to_get_proporion_info);
            appManager.finishActivity(this);
        } else {
            voucherCount = this.setInfo.getVoucherCount();
            updatePriceDisplay(Integer.valueOf(et_diamond.getText().toString()));
        }
    }

    /**
     * The price is num minus myDiamonds, divided by voucherCount and floored at 0.01. Example: 50
     * wanted with 20 held and voucherCount 10 gives 30 / 10 = 3.0; with voucherCount 10000 it
     * gives 0.003, which is shown and charged as 0.01. An amount equal to the balance needs no
     * payment.
     */
    private void updatePriceDisplay(int num) {
        if (num > myDiamonds) {
            needPay = true;
            tv_money.setVisibility(View.VISIBLE);
            tv_money.setText(Html.fromHtml(String.format(getString(R.string.tv_need_recharge_money),
                    (double)(num - myDiamonds) / voucherCount < 0.01 ?0.01:""+(double) (num - myDiamonds) / voucherCount)));
            btn_sure.setText(String.format(getString(R.string.pay_pay_money),
                    (double)(num - myDiamonds) / voucherCount < 0.01 ?0.01:"" + (double) (num - myDiamonds) / voucherCount));
            payMoney = (double) (num - myDiamonds) / voucherCount<0.01?0.01:(double) (num - myDiamonds) / voucherCount;
        } else {
            needPay = false;
            btn_sure.setText(R.string.confirm);
            tv_money.setVisibility(View.GONE);
        }
    }
}
