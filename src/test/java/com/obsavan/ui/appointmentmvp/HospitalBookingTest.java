package com.obsavan.ui.appointmentmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.appointmentmvp.view_general.activity.DocListActiviytMvp_;
import com.obsavan.ui.appointmentmvp.view_general.activity.HospListActivityMvp_;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HospitalBookingTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        SignedIn.demoUser();
    }

    @Test
    public void hospitalListOpensTheChosenHospitalsDoctors() throws Exception {
        Activity activity = Robolectric.buildActivity(HospListActivityMvp_.class,
                new Intent(RuntimeEnvironment.getApplication(), HospListActivityMvp_.class)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_hospital);
        StubServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocListActiviytMvp_.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("hospitalId"));
    }
}
