/*
 * A single test drives the health butler popup from the home screen. It lays out the home menu,
 * taps the entry tagged 3 and checks the popup's hotline label, hidden phone button and digit-only
 * call count. It then closes the popup and checks that it is gone. Next it sets the default time
 * zone so the local clock reads 22:00, taps the hotline again and expects a refusal dialog. The
 * original zone is restored in a finally block.
 */
package com.obsavan.ui.healthbutler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.homemvp.SignedIn;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.homemvp.view.fragment.HomeFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HealthButlerPopupTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void homeMenuOpensTheButlerWithItsHotline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.login();
        Navigator.toMain(app, null);
        // Builds the home activity from the intent that Navigator.toMain queued.
        HomeActivityMvp_ home = Robolectric.buildActivity(HomeActivityMvp_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        StubServerRule.await(() -> true);
        View root = null;
        // Keeps the view of the last HomeFragment found. If there is none, root stays null and the
        // next line throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            root = f instanceof HomeFragment ? f.getView() : root;
        }
        RecyclerView menu = root.findViewById(R.id.rcv_menu);
        // Without a measure and layout pass the RecyclerView has no child rows, and
        // findViewWithTag would find nothing.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 400);
        // The tag is the boxed Integer 3, matched by equals against each row's tag.
        menu.findViewWithTag(3).performClick();
        StubServerRule.await(() -> shadowOf(app).getLatestPopupWindow() != null);

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("健康管家热线", ((TextView) content.findViewById(R.id.btn_call_fax)).getText().toString());
        assertEquals(View.GONE, content.findViewById(R.id.btn_call_phone).getVisibility());
        // The call count must consist of digits only.
        assertTrue(((TextView) content.findViewById(R.id.tv_call_counts)).getText().toString().matches("\\d+"));
        content.findViewById(R.id.ib_close).performClick();
        assertTrue(!popup.isShowing());

        TimeZone zone = TimeZone.getDefault();
        // The current UTC minute of the day, from 0 to 1439.
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        try {
            // the device's clock reads 22:00, outside the hotline's hours
            TimeZone.setDefault(new SimpleTimeZone((int) ((22 * 60 - utcMinute + 2160) % 1440 - 720) * 60000, "night"));
            menu.findViewWithTag(3).performClick();
            // The tap happens while the shifted zone is in effect, so the hours check sees 22:00.
            content.findViewById(R.id.btn_call_fax).performClick();
        } finally {
            // The zone is restored even if a click throws, so later code in the same JVM sees the
            // real zone.
            TimeZone.setDefault(zone);
        }
        Dialog told = ShadowDialog.getLatestDialog();
        assertEquals("拨打失败，当前不在服务时间内（工作日 9:00-17:00），请稍后再试", ((TextView) told.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("我知道了", ((TextView) told.findViewById(R.id.btn_main)).getText().toString());
        // The dialog's main button must dismiss it.
        told.findViewById(R.id.btn_main).performClick();
        assertTrue(!told.isShowing());
    }
}
