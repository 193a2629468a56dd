/*
 * Runs the settings screen. Once the views are bound it checks for a stored user and, if there is
 * one, shows the installed version and asks SettingsPresenter to check for a newer one. Most rows
 * open other screens through Navigator; the about, rating and agreement rows all open a web view,
 * given a title and URL in a Bundle. Clearing the cache asks for confirmation, then runs
 * DataCleanManager from a Handler message. Logout goes through the presenter, and onLoggedOut
 * rewrites the stored user record, opens login and finishes HomeActivityMvp_ and this activity.
 */
package com.obsavan.ui.usermvp.view.view.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.usermvp.presenter.SettingsPresenter;
import com.obsavan.ui.usermvp.view.view.interfaces.ComplainView;
import com.obsavan.widget.dialog.ConfirmDialog;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv1.User;
import com.rentaria.softwareupdate.bean.VersionInfoV2;
import com.rentaria.util.Utils;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;
import com.utils.DataCleanManager;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_center_setting_activity)
public class SettingActivityMvp extends BaseActivity implements ComplainView {
    @ViewById
    RelativeLayout aboutMeLayout;
    @ViewById
    RelativeLayout complaintLayout;
    @ViewById
    RelativeLayout goodReputationLayout;
    @ViewById
    RelativeLayout treatyLayout;
    @ViewById
    RelativeLayout clearCacheLayout;
    @ViewById
    Button logoutButton;
    @ViewById
    View appBarLayout;
    @ViewById
    TextView titleText;
    @ViewById
    TextView versionNowText;
    @ViewById
    TextView versionNewText;
    private SettingsPresenter presenter;


    /**
     * The presenter is created before the user check because loadVersionInfo calls it. With no
     * stored user the screen shows a toast, starts a fresh login and finishes without any version
     * lookup. currentUser, context, toastHelper and activityHelper are inherited fields.
     */
    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);
        presenter = new SettingsPresenter(context, this);
        titleText.setText(R.string.tv_setting);
        currentUser = SPUtils.getUserInfo(context);
        if (currentUser == null) {
            toastHelper.shortToast(R.string.tv_login_invalid);
            Navigator.reLogin(context, null);
            activityHelper.finishActivity(this);
        } else {
            loadVersionInfo();
        }
    }

    /**
     * Reads this app's own package info with flags 0, because only the version fields are needed.
     */
    private void loadVersionInfo() {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // tv_version_now is used as a format string; with versionName "2.3.1" the text shows it
        // filled with 2.3.1.
        versionNowText.setText(String.format(context.getString(R.string.tv_version_now), info.versionName));
        presenter.checkVersion(info.versionCode, info.versionName);
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        activityHelper.finishActivity(this);
    }

    @Click(R.id.rl_complaint)
    void openComplaint() {
        Navigator.openComplaint(this);
    }

    @Click(R.id.rl_change_pws)
    void openChangePassword() {
        Navigator.openChangePassword(context);
    }

    @Click(R.id.rl_face)
    void openFaceSettings() {
        Navigator.openFaceSettings(context);
    }

    @Click(R.id.rl_about_me)
    void openAboutMe() {
        // Each web-view click replaces the inherited extras with a new Bundle, so no keys carry
        // over between clicks.
        extras = new Bundle();
        extras.putString("web_title", getString(R.string.str_about_me));
        extras.putString("web_url", "http://app.example/about.html");
        Navigator.openWebView(context, extras);
    }

    @Click(R.id.rl_good_reputation)
    void rateApp() {
        extras = new Bundle();
        extras.putString("web_title", getString(R.string.str_good_reputation));
        extras.putString("web_url", "http://android.myapp.com/myapp/detail.htm?apkName=com.obsavan");
        Navigator.openWebView(context, extras);
    }

    @Click(R.id.btn_logout)
    void logout() {
        presenter.logout();
    }


    @Click(R.id.rl_clear_cache)
    void confirmClearCache() {
        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setConfrimText(getString(R.string.yes));
        builder.setCancelText(getString(R.string.no));
        builder.setMsg(R.string.tv_clear_cache_tips);
        builder.setCall(new ConfirmDialog.ConfirmBtnCall() {
            @Override
            public void onCall() {
                // The clean is queued rather than run here, so the dismiss below runs first and
                // the data is cleared on a later pass of the handler's queue.
                cleanHandler.sendEmptyMessage(0);
                builder.dismiss();
            }
        });
        builder.create().show();
    }

    @Click(R.id.rl_treaty)
    void openUserAgreement() {
        extras = new Bundle();
        extras.putString("web_title", getString(R.string.user_agreement));
        extras.putString("web_url", ApiConstants.getUserAgreementUrl("medcare/dest/client/userAgree.html"));
        Navigator.openWebView(this, extras);
    }

    @Override
    public void showComplainResult(String msg, boolean isSuccess) {

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Any
     * message, whatever its what value, clears the application data.
     */
    Handler cleanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DataCleanManager.cleanApplicationData(context);
        }
    };


    @Override
    public void onLoggedOut() {
        // Clear the stored session, keeping only account and avatar
        User user = new User();
        // With no stored user, or one whose account is null, the saved record is an empty User;
        // the avatar URL is kept only together with the account.
        if (SPUtils.getUserInfo(context) != null) {
            if (SPUtils.getUserInfo(context).account != null) {
                user.setAccount(SPUtils.getUserInfo(context).account);
                user.setHeadImageUrl(SPUtils.getUserInfo(context).headImageUrl);
            }

        }
        // user_key is first written as null and then overwritten with the reduced user as JSON, so
        // the record ends up holding at most the previous account and head image URL.
        Map<String, String> data = new HashMap<String, String>();
        data.put("user_key", null);
        SPUtils.saveDatas(context, "user_file", Context.MODE_PRIVATE,
                data);
        Map<String, String> data1 = new HashMap<String, String>();
        data1.put("user_key", new Gson().toJson(user));
        SPUtils.saveDatas(Utils.context, "user_file", Context.MODE_PRIVATE,
                data1);
        Bundle bundle = new Bundle();
        bundle.putString("from_type", "login_out");
        Navigator.openLoginAfterLogout(context, bundle);
        activityHelper.finishActivity(HomeActivityMvp_.class);
        activityHelper.finishActivity(this);
    }

    @Override
    public void showVersionInfo(VersionInfoV2 versionInfo) {
        // The new version is shown only when a latest version exists and its text is not blank
        // after trimming. For " " the text view is left unchanged; for "2.4.0" it shows the
        // tv_version_new format filled with 2.4.0.
        if (versionInfo.getLastestVersion() != null && !TextUtils.isEmpty(versionInfo.getLastestVersion().getVersion().trim())) {
            versionNewText.setText(String.format(context.getString(R.string.tv_version_new), versionInfo.getLastestVersion().getVersion()));
        }
    }

}
