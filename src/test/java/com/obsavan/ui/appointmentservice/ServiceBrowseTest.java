/*
 * Exercises the service-finding screens under Robolectric against a stub server, signed in before
 * each test. Each test opens a screen, either through Navigator and the intent it starts or
 * directly, and waits with StubServerRule.await until the asynchronous load has set an adapter. It
 * then checks rows, labels and colours, and follows a tap to the next screen's intent. The
 * provider test chains two screens by feeding the captured intent into the provider detail
 * activity. The search test checks that the typed words reach the service history before the
 * provider list opens.
 */
package com.obsavan.ui.appointmentservice;

import static com.obsavan.ui.appointmentservice.LoggedIn.open;
import static com.obsavan.ui.appointmentservice.LoggedIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.entity.ServiceOrgEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.appointmentservice.view.activity.SearchActivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceDetailActivity_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceOrgAvtivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceOrgDetailActivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceTypeInfoActivityMvp_;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding a health service: providers and a provider's services, services of one type, search. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBrowseTest {
    /**
     * One stub server serves every test in the class, so the counts and names asserted below
     * depend on the data it holds.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Started intents are read back from this application's shadow, and each
     * getNextStartedActivity call takes the intent the preceding action launched.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so each screen opens with a signed-in user; the sign-in helper lives
     * in the home package.
     */
    @Before
    public void login() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
    }

    /**
     * With id 0 it reads the first child of row, which must then be a ViewGroup, for labels with
     * no id of their own. Any other id is searched from row down. Because findViewById also
     * matches the view itself, passing a TextView with its own id returns its own text.
     */
    private static String text(View row, int id) {
        return ((TextView) (id == 0 ? ((android.view.ViewGroup) row).getChildAt(0) : row.findViewById(id))).getText().toString();
    }

    @Test
    public void providersListOpensAProviderWithItsServices() throws Exception {
        Bundle extras = new Bundle();
        // Type 1 opens the plain provider list; the search test expects type 2 on the list it
        // opens.
        extras.putInt("type", 1);
        Navigator.openServiceOrgList(app, extras);
        Activity orgs = open(ServiceOrgAvtivityMvp_.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = (RecyclerView) orgs.findViewById(R.id.rcv_ser_org);
        // The adapter is only set once the stub response has been bound, so counting rows before
        // this wait would fail.
        StubServerRule.await(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount()); // the seed's four hospitals
        assertEquals("市第一人民医院", text(row(list, 0), R.id.tv_org_name));
        // isShown is false when the view or any ancestor is not visible, so each of these controls
        // stays off screen.
        for (int unbound : new int[] {R.id.btn_back, R.id.btn_group_cancel, R.id.btn_location, R.id.btn_search_filter}) {
            assertFalse(orgs.findViewById(unbound).isShown());
        }
        assertEquals("附近", text(orgs.findViewById(R.id.tv_first), R.id.tv_first)); // the district list starts there
        assertEquals("返回", text(orgs.findViewById(R.id.rl_service_org_left), 0)); // the head reads as what each part is
        assertEquals("搜索服务机构", ((TextView) orgs.findViewById(R.id.et_service_org_search_content)).getHint().toString());
        assertEquals("搜索", text(orgs.findViewById(R.id.head_service_org), R.id.tv_service_org_right));
        // Opening the third filter tab fills rcv_third with its options; row 1 is the second
        // option.
        orgs.findViewById(R.id.tv_third).performClick();
        View sort = row((RecyclerView) orgs.findViewById(R.id.rcv_third), 1);
        assertEquals(sort.findViewById(R.id.rl_main), sort.findViewById(R.id.tv_name).getParent()); // the name takes the tap
        // The opened tab's colour is compared with an unselected option's colour: both must reach
        // a 4.5 contrast ratio on white, and they must differ. The untouched second tab shares the
        // unselected colour.
        int chosen = ((TextView) orgs.findViewById(R.id.tv_third)).getCurrentTextColor();
        int unchosen = ((TextView) sort.findViewById(R.id.tv_name)).getCurrentTextColor();
        assertTrue(LoggedIn.contrast(unchosen, android.graphics.Color.WHITE) >= 4.5); // words read on their white rows
        assertTrue(LoggedIn.contrast(chosen, android.graphics.Color.WHITE) >= 4.5);
        assertEquals(unchosen, ((TextView) orgs.findViewById(R.id.tv_second)).getCurrentTextColor());
        assertNotEquals(chosen, unchosen);
        // Tapping the first provider starts the detail screen, with the provider passed as a
        // serialized ServiceOrgEntity under "entity".
        row(list, 0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("h1", ((ServiceOrgEntity) next.getSerializableExtra("entity")).getHospitalId());

        Activity org = open(ServiceOrgDetailActivityMvp_.class, next);
        RecyclerView services = (RecyclerView) org.findViewById(R.id.rcv_service);
        RecyclerView types = (RecyclerView) org.findViewById(R.id.rcv_service_type);
        // The header name loads separately from the two lists, so the wait also covers tv_name.
        StubServerRule.await(() -> services.getAdapter() != null && types.getAdapter() != null
                && "市第一人民医院".equals(((TextView) org.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals(1, services.getAdapter().getItemCount());
        assertEquals("心电图检查", text(row(services, 0), R.id.tv_name));
        row(types, 2).performClick(); // 上门服务: none at this provider
        StubServerRule.await(() -> org.findViewById(R.id.tv_no_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void servicesOfOneTypeAreListedAndOpen() throws Exception {
        Bundle extras = new Bundle();
        // Gson builds the type entity from JSON, setting only its id and name.
        extras.putSerializable("entity", new Gson().fromJson("{\"id\":\"visit\",\"name\":\"上门服务\"}", ServiceTypeEntity.class));
        Navigator.openServiceType(app, extras);
        Activity typed = open(ServiceTypeInfoActivityMvp_.class, shadowOf(app).getNextStartedActivity());
        RecyclerView services = (RecyclerView) typed.findViewById(R.id.rcv_service);
        StubServerRule.await(() -> services.getAdapter() != null);
        assertEquals(1, services.getAdapter().getItemCount());
        assertEquals("上门随访", text(row(services, 0), R.id.tv_name));
        for (int unbound : new int[] {R.id.rl_list, R.id.rl_im, R.id.head_service_type}) {
            assertEquals(View.GONE, typed.findViewById(unbound).getVisibility());
        }
        // A service row starts ServiceDetailActivity_, carrying only the service id under
        // "service_id".
        row(services, 0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceDetailActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("s2", next.getStringExtra("service_id"));
    }

    @Test
    public void searchShowsMatchesAndRemembersTheWords() throws Exception {
        Activity search = open(SearchActivityMvp_.class, new Intent());
        ((EditText) search.findViewById(R.id.et_search_content)).setText("心电");
        RecyclerView services = (RecyclerView) search.findViewById(R.id.rcv_service);
        StubServerRule.await(() -> services.getAdapter() != null);
        assertEquals(1, services.getAdapter().getItemCount());
        assertEquals("心电图检查", text(row(services, 0), R.id.tv_service_name));

        // The bottom bar saves the words at the head of the history, then opens the provider list
        // in type 2 mode with the words as the entity's name.
        search.findViewById(R.id.ll_search_bottom).performClick();
        assertEquals("心电", SPUtils.getServiceHistory(app).get(0));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceOrgAvtivityMvp_.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals("心电", ((ServiceTypeEntity) next.getSerializableExtra("entity")).getName());

        Activity found = open(ServiceOrgAvtivityMvp_.class, next);
        found.findViewById(R.id.et_search_content).performClick(); // a touch on the words to change them
        // The tap must leave the result screen open rather than finish it.
        assertFalse(found.isFinishing());
    }
}
