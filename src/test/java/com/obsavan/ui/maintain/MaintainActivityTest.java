package com.obsavan.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.loginmvp.LoginTestUsers;
import com.obsavan.ui.loginmvp.view.activity.LoginActivityV3_;
import com.obsavan.ui.loginmvp.view.activityv4.LoginActivityV4_;
import com.rentaria.statistics.Statistics;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The maintenance page: Refresh leaves it once the server answers again. */
@RunWith(RobolectricTestRunner.class)
public class MaintainActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open() {
        Navigator.openMaintenance(app);
        Activity screen = Robolectric.buildActivity(MaintainActivity_.class, LoginTestUsers.nextScreen(app)).setup().get();
        assertEquals(app.getString(R.string.server_maintain), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        return screen;
    }

    @Test
    public void refreshAfterMaintenanceGoesHomeForALoggedInUser() throws Exception {
        LoginTestUsers.save(app, SERVER.get().store.find("users", "account", "13800000001"), "123456", true);
        open().findViewById(R.id.btn_refresh).performClick();
        assertEquals(HomeActivityMvp_.class.getName(), LoginTestUsers.awaitNextScreen(app).getComponent().getClassName());
        // the end of maintenance is broadcast too, and its receiver opens home as well: both end here
        assertEquals(HomeActivityMvp_.class.getName(), LoginTestUsers.awaitNextScreen(app).getComponent().getClassName());
        StubServerRule.await(() -> SPUtils.getNetworkStatus(app));
    }

    @Test
    public void refreshAfterMaintenanceGoesToLoginWithoutAUser() throws Exception {
        open().findViewById(R.id.btn_refresh).performClick();
        // the end of maintenance is broadcast too, and the receiver opens its own login screen: both end here
        Set<String> opened = new HashSet<>();
        StubServerRule.await(() -> {
            Intent next = LoginTestUsers.nextScreen(app);
            if (next != null) {
                opened.add(next.getComponent().getClassName());
            }
            return opened.contains(LoginActivityV4_.class.getName()) && opened.contains(LoginActivityV3_.class.getName());
        });
    }

    @Test
    public void refreshDuringMaintenanceStays() throws Exception {
        JsonObject maintain = SERVER.get().store.setting("maintain");
        JsonObject before = maintain.deepCopy();
        try {
            maintain.addProperty("status", "status_ing");
            maintain.addProperty("startTime", "2020-01-01 00:00:00");
            LoginTestUsers.save(app, SERVER.get().store.find("users", "account", "13800000001"), "123456", true);
            Activity screen = open();
            Statistics.sendCountCollection(); // the page's own poll: the app learns of the maintenance
            StubServerRule.await(() -> SPUtils.getMaintainInfo(app) != null && SPUtils.getMaintainInfo(app).contains("status_ing"));
            SPUtils.saveNetworkStatus(app, true);
            screen.findViewById(R.id.btn_refresh).performClick();
            StubServerRule.await(() -> !SPUtils.getNetworkStatus(app));
            Thread.sleep(300);
            StubServerRule.await(() -> true);
            assertNull(LoginTestUsers.nextScreen(app));
        } finally {
            for (String key : before.keySet()) {
                maintain.add(key, before.get(key));
            }
            // a poll that saw the maintenance rechecks each second until an Activity is current:
            // let it end here, not in a later test
            Thread.sleep(1500);
        }
    }
}
