/*
 * Handles the verification-code step for the phone number passed in the intent. When a number is
 * present, it requests a code and starts a 60-second resend countdown. With SMS permission, an
 * SmsObserver given smsHandler watches the SMS provider, and message 1 fills the four digit boxes.
 * Finishing the code view calls loginByValidateCode, and the presenter answers through
 * LoginFlowView: a loaded user triggers an ACS settings request, loaded ACS settings open the main
 * screen, and hideLoading opens registration with the phone and code.
 */
package com.obsavan.ui.loginmvp.view.activityv4;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cjh.authnumberviewlibrary.AuthNumberView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.loginmvp.entity.ACSManagerEntity;
import com.obsavan.ui.loginmvp.entity.FaceEntity;
import com.obsavan.ui.loginmvp.entity.ValidateCode;
import com.obsavan.ui.loginmvp.presenter.ValidateLoginPresenter;
import com.obsavan.ui.loginmvp.view.callback.LoginFlowView;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.ServerCodeUpdate;
import com.rentaria.softwareupdate.SoftwareUpdate;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.utils.SmsObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 输入验证码界面
 */
@EActivity(R.layout.input_code_activity)
public class InputCodeActivity extends BaseActivity implements LoginFlowView {
    @ViewById
    View appBar;
    @ViewById
    TextView titleView;
    @ViewById
    TextView sendCodeView;
    @ViewById
    TextView sendCodeTitleView;
    @ViewById
    TextView connectManagerView;
    @ViewById
    ImageView backIcon;
    @ViewById
    AuthNumberView codeView;

    private ValidateLoginPresenter presenter;
    private String phone;
    private String code;

    private SmsObserver smsObserver;
    /**
     * Created while the activity is built, so it handles messages on that thread. Message 1
     * carries a code string whose first four characters go one per box, each box being the first
     * child of a LinearLayout child of codeView; for example, "4821" sets 4, 8, 2 and 1. Fewer
     * than four characters makes substring throw.
     */
    private Handler smsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String verifyCode = (String) msg.obj;
                    ((EditText) ((LinearLayout) codeView.getChildAt(0)).getChildAt(0)).setText(verifyCode.substring(0, 1));
                    ((EditText) ((LinearLayout) codeView.getChildAt(1)).getChildAt(0)).setText(verifyCode.substring(1, 2));
                    ((EditText) ((LinearLayout) codeView.getChildAt(2)).getChildAt(0)).setText(verifyCode.substring(2, 3));
                    ((EditText) ((LinearLayout) codeView.getChildAt(3)).getChildAt(0)).setText(verifyCode.substring(3, 4));
                    break;

            }

        }
    };

    @AfterViews
    void initViews() {

        setStatusBarPadding(appBar);
        presenter = new ValidateLoginPresenter(this, this);
        new SoftwareUpdate().checkVersion(context);
        new ServerCodeUpdate(context).checkServerCodeUpdate();
        titleView.setText(R.string.input_code);
        userInfo = SPUtils.getUserInfo(this);
        phone = getIntent().getStringExtra("phone");
        // Without a phone number no countdown starts and no code is requested, since
        // startCountdown is what calls checkValidateCode.
        if (!TextUtils.isEmpty(phone)) {
            startCountdown();
        }
        TedPermissionUtils.checkSMS(context, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                smsObserver = new SmsObserver(InputCodeActivity.this, smsHandler);
                Uri SMS_INBOX = Uri.parse("content://sms");
                getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        });

        codeView.setCodeTextColor("#000000");
        codeView.setEditTextWH(1, 40);
        codeView.setAutoTextSize(true);
        // The entered code is also kept in the code field so that hideLoading can pass it to
        // registration.
        codeView.addCodeFinishListene(new AuthNumberView.CodeFinishListener() {
            @Override
            public void addCodeFinishListener(String code) {
                presenter.loginByValidateCode(phone, code);
                InputCodeActivity.this.code = code;
            }
        });
    }

    @Click(R.id.rl_left)
    void onBackClick() {
        appManager.finishActivity();
    }

    /**
     * Clears all four boxes and restarts the countdown, which also requests a new code.
     */
    @Click(R.id.tv_send_code)
    void onResendClick() {
        ((EditText)((LinearLayout)codeView.getChildAt(0)).getChildAt(0)).setText("");
        ((EditText)((LinearLayout)codeView.getChildAt(1)).getChildAt(0)).setText("");
        ((EditText)((LinearLayout)codeView.getChildAt(2)).getChildAt(0)).setText("");
        ((EditText)((LinearLayout)codeView.getChildAt(3)).getChildAt(0)).setText("");
        startCountdown();
    }

    @Click(R.id.tv_connect_manager)
    void onConnectManagerClick() {
        TedPermissionUtils.checkCall(context, "000-55501234");
    }

    /**
     * countdownSeconds counts down from 60. countdownFlag becomes 0 once counting starts and 1 on
     * reset. canResend is false while a countdown runs.
     */
    boolean canResend = true;
    Timer countdownTimer = new Timer();
    int countdownSeconds = 60;
    int countdownFlag = 1;
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each message is one tick: starting at 60, the first tick shows 59, and the sixtieth
            // tick reaches 0, which resets the state and makes the button clickable again.
            if (countdownSeconds > 0) {
                countdownSeconds--;
            }
            if (countdownSeconds < 60) countdownFlag = 0;
            canResend = false;

            if (countdownSeconds == 0) {
                canResend = true;
                countdownSeconds = 60;
                countdownFlag = 1;
                countdownTimer.cancel();
                sendCodeView.setText(R.string.send_validate_code_retry);
                sendCodeView.setTextColor(getResources().getColor(R.color.tv_bg_blue_c1));

                // A cancelled java.util.Timer cannot schedule new tasks, so the next
                // startCountdown needs a fresh one.
                countdownTimer = new Timer();

                sendCodeView.setClickable(true);
            } else {
                String waiting = String.format(getString(R.string.send_code_again), countdownSeconds);
                sendCodeView.setText(waiting);
                sendCodeView.setTextColor(getResources().getColor(R.color.gray_light_1_v2));
                sendCodeView.setClickable(false);
            }
        }
    };

    private void startCountdown() {
        // While a countdown runs, no second task is scheduled, but the code request below is still
        // sent.
        if (canResend) {
            TimerTask tk = new TimerTask() {
                @Override
                public void run() {
                    countdownHandler.sendEmptyMessage(0);
                }
            };

            // The first tick fires at once and then every 1000 ms on the timer's thread. Posting
            // to countdownHandler moves the view updates onto the handler's thread.
            countdownTimer.schedule(tk, 0, 1000);
        }

        presenter.checkValidateCode(buildCodeParams());
    }

    private HashMap<String, Object> buildCodeParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tel", phone);
        return params;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering first keeps the observer from being registered twice when onResume runs
        // again; onPause removes it while the activity is paused.
        if (getContentResolver() != null && smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
            getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks and drops queued ones, so the handler does not touch views after
        // destruction.
        countdownTimer.cancel();
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getContentResolver() != null && smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    public void onValidateCodeLoaded(ValidateCode validateCode) {
        // Once a code is issued, the note shows the phone number in the code_note text, parsed as
        // HTML, and the contact link is hidden; onErrorCode shows it again.
        sendCodeTitleView.setText(Html.fromHtml(String.format(getString(R.string.code_note), phone)));
        connectManagerView.setVisibility(View.GONE);
    }

    @Override
    public void onErrorCode(int code) {
        connectManagerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFaceLoaded(BaseObjEntityV2<FaceEntity> entity) {
    }

    @Override
    public void onUserLoaded(User user) {
        // The user ID comes from the stored user info, not from the User argument.
        Map<String, Object> params = new HashMap<>();
        params.put("userType", "type_user");
        params.put("userId", SPUtils.getUserInfo(this).userId);
        presenter.loadAcsSettings(params);
    }

    @Override
    public void onUserInfoLoaded(BaseObjEntityV2<User> userBaseObjEntityV2) {
    }

    @Override
    public void hideLoading() {
        // Opens registration with the phone and the last entered code, flagged as a code-based
        // registration.
        Bundle bundle = new Bundle();
        bundle.putSerializable("code_register", true);
        bundle.putSerializable("code_register_tel", phone);
        bundle.putSerializable("code_register_code", code);
        Navigator.openRegister(context, bundle);
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onAcsManagerLoaded(ACSManagerEntity entity) {
        Navigator.openMain(this, null);
        appManager.finishAllActivity();
    }
}
