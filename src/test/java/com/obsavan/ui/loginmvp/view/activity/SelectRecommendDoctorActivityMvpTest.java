/*
 * Checks the round trip between the register form and SelectRecommendDoctorActivityMvp_. Tapping
 * the recommending-doctor field starts the search screen for a result. A name typed into the
 * search box lists one matching doctor from the StubServerRule server, and tapping it returns a
 * DoctorInfo under result_doctor. The result is then fed back to the register activity with
 * receiveResult, and the field must show the picked name.
 */
package com.obsavan.ui.loginmvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.loginmvp.entity.DoctorInfo;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The register form's recommending doctor: searched by name, picked, shown on the form. */
@RunWith(RobolectricTestRunner.class)
public class SelectRecommendDoctorActivityMvpTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theSearchedDoctorIsPickedForTheRegisterForm() throws Exception {
        // Built from a plain Intent with no extras rather than through Navigator, so the form
        // opens with default values.
        Activity register = Robolectric.buildActivity(RegisterActivityMvpV2_.class, new Intent(app, RegisterActivityMvpV2_.class)).setup().get();
        register.findViewById(R.id.et_recommend_doc).performClick();
        // Robolectric records the startActivityForResult call instead of launching anything. The
        // recorded intent is used to build the search screen and again when the result is handed
        // back.
        ShadowActivity.IntentForResult request = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(SelectRecommendDoctorActivityMvp_.class.getName(), request.intent.getComponent().getClassName());

        Activity search = Robolectric.buildActivity(SelectRecommendDoctorActivityMvp_.class, request.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("李华");
        RecyclerView list = (RecyclerView) search.findViewById(R.id.rcv_content);
        // Waits until the server's search answer has filled the adapter.
        StubServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The RecyclerView gets a manual measure and a 1000 by 2000 layout so it creates its rows
        // and getChildAt(0) returns one to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();

        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("李华", ((DoctorInfo) result.getSerializableExtra("result_doctor")).getName());
        // The result is delivered to the register screen by hand through receiveResult.
        shadowOf(register).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("李华", ((TextView) register.findViewById(R.id.et_recommend_doc)).getText().toString());
    }
}
