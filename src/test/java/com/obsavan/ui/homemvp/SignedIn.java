/*
 * Logs the fixed demo account in through the app's LoginPresenter with a view whose every callback
 * is empty, then waits until a user is saved and returns it. Success is seen only through the
 * saved user, not through any callback.
 */
package com.obsavan.ui.homemvp;

import android.content.Context;

import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.loginmvp.entity.ACSManagerEntity;
import com.obsavan.ui.loginmvp.presenter.LoginPresenter;
import com.obsavan.ui.loginmvp.view.callback.LoginView;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;

import org.robolectric.RuntimeEnvironment;

/** Logs the stand-in's demo user in through the app's own LoginPresenter, as the login screens do. */
public final class SignedIn {
    /**
     * The same number LaunchActivityMvpV3Test looks up in the server's users store, so it has to
     * exist there.
     */
    public static final String ACCOUNT = "13800000001";
    public static final String PASSWORD = "123456";

    private SignedIn() {
    }

    /**
     * Returns the user read from SPUtils after the wait, so callers get what the app saved rather
     * than the server row.
     */
    public static User login() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        new LoginPresenter(new LoginView() {
            @Override public void onMessage(String msg) { }
            @Override public void onUserLoaded(User user) { }
            @Override public void onAcsManagerLoaded(ACSManagerEntity data) { }
            @Override public void onLoginFailed(BaseEntity result) { }
        }).login(ACCOUNT, PASSWORD);
        StubServerRule.await(() -> SPUtils.getUserInfo(context) != null);
        return SPUtils.getUserInfo(context);
    }
}
