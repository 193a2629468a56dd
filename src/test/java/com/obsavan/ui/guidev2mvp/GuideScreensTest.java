/*
 * Robolectric tests that walk a signed-in user through the guide screens, one step per test. Each
 * test signs in with SignedIn.login and opens a guide screen, either through Navigator or by
 * building the activity directly. It then drives the screen's widgets and checks two things: which
 * activity the app started next, and what the shared StubServerRule's store holds afterwards.
 * Screen work that finishes later is waited for with StubServerRule.await before anything is
 * asserted.
 */
package com.obsavan.ui.guidev2mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.guidev2mvp.view.activity.GuideFourthActivityMvp_;
import com.obsavan.ui.guidev2mvp.view.activity.GuideSecondActivityMvp_;
import com.obsavan.ui.guidev2mvp.view.activity.GuideThirdActivityMvp_;
import com.obsavan.ui.homemvp.SignedIn;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;
import com.wx.wheelview.widget.WheelView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next queued start intent, loads its class by name and runs the activity through
     * setup. An activity must already have been started, or the null intent throws here.
     */
    private Activity next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the row of the wheel that holds position, as a person picks a value. */
    private static void pick(WheelView wheel, int position) {
        // The clicked row is the position shifted by half the wheel size, using integer division.
        // For example, a wheel size of 5 and a position of 3 click row 3 + 2 = 5.
        wheel.performItemClick(null, position + wheel.getWheelSize() / 2, 0);
    }

    @Test
    public void stepTargetIsSavedAndLeadsToTheSecondStep() throws Exception {
        User user = SignedIn.login();
        Navigator.openStartPage(app);
        Activity first = next();
        WheelView wheel = first.findViewById(R.id.wv_step);
        // The wheel data must contain "8000". Otherwise indexOf gives -1, the tap lands on another
        // row and the next assertion fails.
        int position = wheel.getWheelData().indexOf("8000");
        pick(wheel, position);
        assertEquals("8000", ((TextView) first.findViewById(R.id.tv_step)).getText().toString());
        first.findViewById(R.id.btn_next).performClick();
        // Peek leaves the intent queued, so the following line can still pop it and read its
        // class.
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(GuideSecondActivityMvp_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // stepSettings rows are looked up by executeUserId, not by userId as in the other tables.
        JsonObject saved = SERVER.get().store.find("stepSettings", "executeUserId", user.userId);
        assertEquals("8000", saved.get("targetStepCount").getAsString());
    }

    @Test
    public void chosenIndicesAndIllnessesAreSavedThenHomeOpens() throws Exception {
        User user = SignedIn.login();
        Navigator.toGuideSecond(app);
        Activity second = next();
        ViewGroup indices = second.findViewById(R.id.fgl_index);
        ViewGroup illnesses = second.findViewById(R.id.fgl_disease);
        // Both flow layouts fill in later, so the test waits until each has at least one chip
        // before tapping.
        StubServerRule.await(() -> indices.getChildCount() > 0 && illnesses.getChildCount() > 0);
        TextView index = (TextView) indices.getChildAt(0);
        index.performClick();
        // The counter reads "1项" once one chip is selected.
        assertEquals("1项", ((TextView) second.findViewById(R.id.tv_index)).getText().toString());
        illnesses.getChildAt(0).performClick();
        assertEquals("1项", ((TextView) second.findViewById(R.id.tv_disease)).getText().toString());

        second.findViewById(R.id.btn_next).performClick();
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(HomeActivityMvp_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        JsonObject quota = SERVER.get().store.find("userQuotas", "userId", user.userId);
        // The chip's tag must equal the quotaId the server stored for this user.
        assertEquals(index.getTag(), quota.get("quotaId").getAsString());
    }

    @Test
    public void weightIsSavedToTheProfileAndTheLastStepOpens() throws Exception {
        User user = SignedIn.login();
        // The third step is built straight from a plain intent, without going through Navigator.
        Activity third = Robolectric.buildActivity(GuideThirdActivityMvp_.class, new Intent(app, GuideThirdActivityMvp_.class)).setup().get();
        // The weight row is tapped before a value is picked from wv_weight.
        third.findViewById(R.id.rl_weight_click).performClick();
        WheelView weights = third.findViewById(R.id.wv_weight);
        pick(weights, weights.getWheelData().indexOf("62"));
        assertEquals("62 kg", ((TextView) third.findViewById(R.id.tv_weight)).getText().toString());
        third.findViewById(R.id.btn_next).performClick();
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(GuideFourthActivityMvp_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Weight is stored as a number, so it is compared as a double within 0.01.
        assertEquals(62.0, SERVER.get().store.find("users", "userId", user.userId).get("weight").getAsDouble(), 0.01);
    }

    @Test
    public void lastStepMarksTheGuideDoneAndCloses() throws Exception {
        SignedIn.login();
        Navigator.toGuideFourth(app);
        Activity fourth = next();
        fourth.findViewById(R.id.btn_next).performClick();
        // No wait is used here, because the flag is expected in SPUtils as soon as the click
        // returns.
        assertEquals("is Guide = false", SPUtils.getDatas(app, "other_file", 0, "health_guide"));
        assertTrue(fourth.isFinishing());
    }
}
