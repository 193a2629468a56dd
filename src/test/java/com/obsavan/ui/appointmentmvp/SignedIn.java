package com.obsavan.ui.appointmentmvp;

import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.loginmvp.presenter.LoginPresenter;
import com.obsavan.ui.loginmvp.view.callback.LoginView;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** Logs the seed's demo user in through the app's own LoginPresenter (which stores the User and token). */
public final class SignedIn {
    private SignedIn() {
    }

    public static User demoUser() throws Exception {
        LoginView view = (LoginView) Proxy.newProxyInstance(LoginView.class.getClassLoader(),
                new Class<?>[]{LoginView.class}, (proxy, method, args) -> null);
        new LoginPresenter(view).login("13800000001", "123456");
        StubServerRule.await(() -> SPUtils.getUserInfo(RuntimeEnvironment.getApplication()) != null);
        return SPUtils.getUserInfo(RuntimeEnvironment.getApplication());
    }
}
