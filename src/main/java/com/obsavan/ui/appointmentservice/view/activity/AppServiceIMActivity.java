package com.obsavan.ui.appointmentservice.view.activity;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.entity.AppServiceMsgEvent;
import com.obsavan.ui.appointmentservice.view.fragment.ServiceMsgFragment;
import com.obsavan.ui.appointmentservice.view.fragment.ServiceMsgFragmentInjector;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.rentaria.rxbus.RxBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

/**
 * @desc 预约服务MSG页
 **/

@EActivity(R.layout.app_service_im_activity)
public class AppServiceIMActivity extends BaseFragmentActivity {
    /**
     * Filled by view binding before setupViews runs; each handler below relies on these being
     * non-null.
     */
    @ViewById(R.id.tv_title) TextView countView;
    @ViewById(R.id.tv_right) TextView readAllView;
    @ViewById(R.id.app_bar_layout) View appBarView;
    public ServiceMsgFragment imFragment;

    @AfterViews
    void setupViews() {
        setStatusBarPadding(appBarView);
        // Kept in a public field so onReadAllClick can reset its unreadCount directly. A fragment
        // restored into fl_msg is reused, and a new one is added only when fl_msg holds none.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fl_msg);
        imFragment = shown instanceof ServiceMsgFragment ? (ServiceMsgFragment) shown : new ServiceMsgFragmentInjector();
        if (shown == null) {
            addFragment(R.id.fl_msg, imFragment);
        }
        // The title changes only when a message event arrives; until then it shows whatever the
        // layout sets.
        subscribeMsgEvent();
        readAllView.setText(R.string.tv_read_all);
    }

    @Click(R.id.tv_right)
    void onReadAllClick() {
        // The count is zeroed before the reload so that the reload starts from no unread messages.
        imFragment.unreadCount = 0;
        imFragment.loadRecentContacts(true);
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity();
    }


    private void addFragment(@IdRes int id, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(id, fragment).commit();
    }


    // 标题显示消息数量
    private void subscribeMsgEvent() {
        subscription = RxBus.getDefault().toObservable(AppServiceMsgEvent.class)
                .subscribe(new Action1<AppServiceMsgEvent>() {
                    @Override
                    public void call(AppServiceMsgEvent event) {
                        // Null events are skipped and leave the last count showing.
                        if (event != null) {
                            // The format string takes one argument, the event's message number.
                            countView.setText(String.format(getString(R.string.tv_app_service_count), event.getMsgNum()));
                        }
                    }
                });

    }


}
