/*
 * Shows a maintenance screen, titled from R.string.server_maintain, and waits there until the
 * server answers over HTTP. initViews runs once the views are bound and starts a 30-second timer
 * that sends statistics on each tick. The refresh button sends statistics with true and probes
 * connectivity on an io thread. A successful probe stops the timer and routes to home or login by
 * the stored user's logout flag; a failed probe only records the status and leaves the screen
 * open. onDestroy also stops the timer, and the back key needs two presses within two seconds to
 * exit.
 */
package com.obsavan.ui.maintain;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.statistics.Statistics;
import com.rentaria.util.sp.SPUtils;
import com.utils.NetUtil;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 系统维护界面
 */
@EActivity(R.layout.maintain_layout)
public class MaintainActivity extends BaseActivity {
    @ViewById
    View appBarLayout;
    @ViewById
    ImageView backButton;
    @ViewById
    TextView checkNetworkConnection;

    /**
     * Timer handle from initViews, kept so that both a successful probe and onDestroy can stop the
     * periodic statistics.
     */
    private Subscription refreshSubscription;
    /**
     * Starts at 0, so the first back press always falls outside the two-second window and only
     * shows the toast.
     */
    private long lastBackPressTime = 0;

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        backButton.setVisibility(View.GONE);
        checkNetworkConnection.setText(R.string.server_maintain);

        // interval emits 0, 1, 2 and so on every 30,000 ms, with the first tick after 30 s, until
        // unsubscribed.
        refreshSubscription = Observable.interval(30 * 1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        Statistics.sendCountCollection();
                    }
                });
    }

    @Click(R.id.btn_refresh)
    void onRefreshClicked() {
        Statistics.sendCountCollection(true);
        checkConnection();
    }

    private void checkConnection() {
        // Both the map and onNext run on an io thread, because subscribeOn applies to the whole
        // chain and no observeOn follows.
        Observable.just((Object) null).subscribeOn(Schedulers.io()).map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object aVoid) {
                return NetUtil.isConnByHttp(context);
            }
        }).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean connected) {
                // The result is saved whether it is true or false; only true leaves this screen.
                SPUtils.saveNetworkStatus(context, connected);

                if (connected) {
                    if (refreshSubscription != null) {
                        refreshSubscription.unsubscribe();
                    }
                    userInfo = SPUtils.getUserInfo(context);
                    if (userInfo != null && !userInfo.isLogout) {
                        Navigator.toHome(context, null);
                    } else {
                        Navigator.toLogin(context, null);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10,000 ms with last at 0 shows the toast and stores 10,000. A
            // press at 11,500 (gap 1,500) exits, while one at 12,500 (gap 2,500) would toast
            // again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                toastUtils.shortToast(getString(R.string.exit_app));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                appManager.AppExit(context);
            }
            // Returning true consumes the back key, so the default handling that finishes the
            // activity never runs.
            value = true;
        } else {
            value = super.onKeyDown(keyCode, event);
        }
        return value;
    }
}
