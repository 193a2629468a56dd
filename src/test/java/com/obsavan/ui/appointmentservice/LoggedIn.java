package com.obsavan.ui.appointmentservice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.loginmvp.presenter.LoginPresenter;
import com.obsavan.ui.loginmvp.view.callback.LoginView;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** The seed's demo user logged in through the app's own LoginPresenter (which stores the User and token), and screen helpers. */
public final class LoggedIn {
    private LoggedIn() {
    }

    public static User demoUser() throws Exception {
        LoginView view = (LoginView) Proxy.newProxyInstance(LoginView.class.getClassLoader(),
                new Class<?>[]{LoginView.class}, (proxy, method, args) -> null);
        new LoginPresenter(view).login("13800000001", "123456");
        StubServerRule.await(() -> SPUtils.getUserInfo(RuntimeEnvironment.getApplication()) != null);
        return SPUtils.getUserInfo(RuntimeEnvironment.getApplication());
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The row at index of a bound list, laid out as on a phone screen. */
    public static View row(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(index);
    }
}
