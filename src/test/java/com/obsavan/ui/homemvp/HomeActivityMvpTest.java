package com.obsavan.ui.homemvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityMvpTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void mainShellShowsFourTabsAndSwitchesToMy() throws Exception {
        SignedIn.login();
        Application app = RuntimeEnvironment.getApplication();
        Navigator.toMain(app, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        HomeActivityMvp_ home = Robolectric.buildActivity(HomeActivityMvp_.class, intent).setup().get();
        StubServerRule.await(() -> true);
        BottomNavigationView nav = home.findViewById(R.id.bnv_home);
        assertEquals(4, nav.getMenu().size());
        nav.setSelectedItemId(R.id.item_my);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
    }
}
