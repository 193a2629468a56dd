/*
 * Shows the user's profile and voucher account on the my_fragment layout and routes its menu
 * entries to other screens through Navigator. init runs once views are bound. It creates the
 * StatusPresenter with this fragment as its AccountView, fills the header from stored user info
 * and subscribes to ChangeDiamondsEvent so each such event rereads that info. onResume asks the
 * presenter to load status. showAccountInfo displays the balance and writes it back into stored
 * user info.
 */
package com.obsavan.ui.homemvp.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.homemvp.presenter.StatusPresenter;
import com.obsavan.ui.homemvp.view.contract.AccountView;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.statistics.Statistics;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastUtils;
import com.velnezo.im.entity.ChangeDiamondsEvent;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EFragment(R.layout.my_fragment)
public class MyAccountFragment extends BaseFragment implements AccountView {

    /**
     * Static, so other code can request a refresh without a reference to this fragment; onResume
     * rereads user info once and clears it.
     */
    public static boolean needReload = false;
    @ViewById(R.id.app_bar_layout)
    View appBar;
    @ViewById(R.id.ci_header)
    CircleImageView avatar;
    @ViewById(R.id.rl_my_qr_code)
    RelativeLayout qrCodeLayout;
    @ViewById(R.id.tv_name)
    TextView nameText;
    @ViewById(R.id.tv_accompany_day)
    TextView accompanyDayText;
    @ViewById(R.id.tv_my_question_count)
    TextView questionCountText;
    @ViewById(R.id.tv_sys_message_count)
    TextView systemMessageCountText;
    @ViewById(R.id.tv_yue)
    TextView balanceText;
    @ViewById(R.id.tv_getin)
    TextView inText;
    @ViewById(R.id.tv_getout)
    TextView outText;
    @ViewById(R.id.btn_detail)
    Button detailButton;
    private StatusPresenter presenter;
    private UserAccountInfo.AccountInfo accountInfo;

    @AfterViews
    void init() {
        // The presenter takes the fragment as its AccountView and is created only here, so
        // onResume skips loading until init has run.
        presenter = new StatusPresenter(context, this);
        refreshUserInfo();
        setStatusBarPadding(appBar);
        // The observable emits only ChangeDiamondsEvent, so the cast below holds; the handle is
        // kept in subscription so onDestroyView and onDestroy can release it.
        subscription = RxBus.getDefault().toObservable(ChangeDiamondsEvent.class).subscribe(new Action1<Object>() {

            @Override
            public void call(Object o) {
                onDiamondsChanged((ChangeDiamondsEvent) o);
            }

            public void onDiamondsChanged(ChangeDiamondsEvent event) {
                refreshUserInfo();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        Statistics.sendModuleStatistic("type_my_account");
        if (needReload) {
            refreshUserInfo();
            needReload = false;
        }
        if (presenter != null)
            presenter.loadStatus();
    }


    @Click(R.id.btn_detail)
    void onDetailClick() {
        Navigator.openDetail(context);
    }

    @Click(R.id.btn_recharge)
    void onRechargeClick() {
        Navigator.openRecharge(context);
    }

    @Click(R.id.ci_header)
    void onAvatarClick() {
        Navigator.openUserInformation(context);
    }

    @Click(R.id.rl_app_card)
    void onAppCardClick() {
        // userInfo is filled by refreshUserInfo; without stored user info there is no ID or name
        // to pass, and the click does nothing.
        if (null == userInfo) return;
        bundle = new Bundle();
        bundle.putSerializable("FAMILY_ID", userInfo.userId);
        bundle.putSerializable("FAMILY_NAME", userInfo.realName);
        Navigator.openFamily(context, bundle);
    }

    @Click({
            R.id.rl_pbe_bind, R.id.rl_user_information,
            R.id.rl_my_question, R.id.rl_setting, R.id.rl_sys_message, R.id.rl_my_qr_code})
    void onMenuClick(View view) {
        // All six IDs arrive here with the clicked view, and its ID picks the destination;
        // rl_pbe_bind only shows a short toast.
        switch (view.getId()) {
            case R.id.rl_user_information:
                Navigator.openUserInformation(context);
                break;
            case R.id.rl_pbe_bind:
                ToastUtils.getInstance(context).shortToast(R.string.please_wait_open);
                break;
            case R.id.rl_my_question:
                Navigator.openQuestions(context);
                break;
            case R.id.rl_sys_message:
                Navigator.openSysMessage(context);
                break;
            case R.id.rl_setting:
                Navigator.openSetting(context);
                break;
            case R.id.rl_my_qr_code:
                Navigator.openQrCode(context);
                break;
        }
    }

    private void refreshUserInfo() {
        // Reads the stored user on each call, so a value saved elsewhere shows on the next
        // refresh; a null result leaves the header as it was.
        userInfo = SPUtils.getUserInfo(context);
        if (null != userInfo) {
            ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(userInfo.getHeadImageUrl()),
                    avatar, userInfo.getSex());
            nameText.setText(userInfo.realName);
            accompanyDayText.setText(String.format(getString(R.string.accompany_day), userInfo.attendDate));
        }
    }

    @Override
    public void showAccountInfo(BaseObjEntityV2<UserAccountInfo.AccountInfo> entity) {
        accountInfo = entity.getMessage();
        if (null != accountInfo) {
            // Balance is total minus spent: with getTotalVoucher 120 and getExpenditureVoucher 45,
            // the three texts read 75, 120 and 45.
            balanceText.setText((accountInfo.getTotalVoucher() - accountInfo.getExpenditureVoucher()) + "");
            inText.setText(accountInfo.getTotalVoucher() + "");
            outText.setText(accountInfo.getExpenditureVoucher() + "");
            // The texts are updated even without stored user info; only the write-back below needs
            // it.
            if (null == userInfo) return;
            // Stores the same balance as diamonds, then saves the whole user as JSON under
            // user_key in the private user_file, where the next refreshUserInfo reads it.
            userInfo.diamonds = accountInfo.getTotalVoucher() - accountInfo.getExpenditureVoucher();
            Map<String, String> map = new HashMap<>();
            map.put("user_key", gson.toJson(userInfo));
            SPUtils.saveDatas(context, "user_file", Context.MODE_PRIVATE, map);
        }

    }

    @Override
    public void onDestroyView() {
        // The subscription is created again in init when the view is recreated.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isUnsubscribed makes this a no-op when onDestroyView has already released the
        // subscription.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
