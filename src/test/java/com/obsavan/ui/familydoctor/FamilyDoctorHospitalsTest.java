/*
 * Walks the family-doctor screens from the list of hospitals that offer family doctors to a
 * hospital's teams and a team's members, under Robolectric against a stub server. open signs in
 * and builds each screen straight from an intent with its extras, so each test starts at the
 * screen it checks instead of navigating there. Every test waits for the list adapter or the bound
 * text that the server reply fills. It then checks rows, hidden views and the extras of the intent
 * a click starts.
 */
package com.obsavan.ui.familydoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.appointmentmvp.SignedIn;
import com.obsavan.ui.familydoctor.view.activity.FamilyDocHospDetailActivity_;
import com.obsavan.ui.familydoctor.view.activity.FamilyDocHospListActivity_;
import com.obsavan.ui.familydoctor.view.activity.FamilyDocInputInfoActivityMvp_;
import com.obsavan.ui.familydoctor.view.activity.FamilyDocMainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Family doctors: the hospitals that offer them, a hospital's teams, a team's members. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDoctorHospitalsTest {
    /**
     * Shared by the class; these tests only read the store.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Signs in before building, and setClass points the given intent at the screen class, so
     * callers pass only the extras.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void hospitalsWithFamilyDoctorsOpenTheirDetail() throws Exception {
        Activity activity = open(FamilyDocMainActivity_.class, new Intent());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        StubServerRule.await(() -> list.getAdapter() != null);
        // The store has one hospital with family doctors, so the list has one row.
        assertEquals(1, list.getAdapter().getItemCount());
        for (int unseen : new int[] {R.id.tv_null, R.id.rl_none_data, R.id.et_hospital}) { // no 暂无数据 over a full list, no unread input
            assertEquals(View.GONE, activity.findViewById(unseen).getVisibility());
        }
        assertEquals("东城区社区卫生服务中心", text(SignedIn.row(list, 0), R.id.tv_hosp_name));
        // The team-count text fills the string resource's format with 1, this hospital's team
        // count.
        assertEquals(String.format(activity.getString(R.string.tv_family_doc_team), 1), text(SignedIn.row(list, 0), R.id.tv_team_count));
        SignedIn.row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamilyDocHospDetailActivity_.class.getName(), next.getComponent().getClassName());
        // The row's click passes the hospital id h2, which the detail test below opens directly.
        assertEquals("h2", next.getStringExtra("INTENT_HOSP_ID"));
    }

    @Test
    public void aSearchWithoutFamilyDoctorHospitalsShowsTheEmptyView() throws Exception {
        final Activity activity = open(FamilyDocMainActivity_.class, new Intent());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        StubServerRule.await(() -> list.getAdapter() != null);
        ((EditText) activity.findViewById(R.id.et_search_content)).setText("人民医院");
        // Waits on the empty view rather than on the adapter, which is already set from the first
        // load; typing alone starts the search.
        StubServerRule.await(() -> activity.findViewById(R.id.rl_none_data).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount()); // the earlier hospital is gone
    }

    @Test
    public void aHospitalsTeamLeadsToItsDoctor() throws Exception {
        Activity activity = open(FamilyDocHospDetailActivity_.class, new Intent().putExtra("INTENT_HOSP_ID", "h2"));
        final RecyclerView teams = (RecyclerView) activity.findViewById(R.id.rvs_content);
        // Waits for both the team adapter and the hospital name, so neither read below runs ahead
        // of the reply.
        StubServerRule.await(() -> teams.getAdapter() != null && text(activity.getWindow().getDecorView(), R.id.tv_hosp_name).length() > 0);
        assertEquals("东城区社区卫生服务中心", text(activity.getWindow().getDecorView(), R.id.tv_hosp_name));
        // Each team row holds its own RecyclerView of members under rv_content.
        View team = SignedIn.row(teams, 0);
        assertEquals("东城家庭医生团队", text(team, R.id.tv_team_name));
        assertEquals("团队成员", text(team, R.id.tv_content));
        assertEquals("团队长", text(SignedIn.row((RecyclerView) team.findViewById(R.id.rv_content), 0), R.id.tv_type));
        SignedIn.row((RecyclerView) team.findViewById(R.id.rv_content), 0).performClick();
        Intent doctor = shadowOf(activity).getNextStartedActivity();
        // The member's click passes both the doctor id and the team the doctor was picked from.
        assertEquals("d2", doctor.getStringExtra("INTENT_DOC_ID"));
        assertEquals("t1", doctor.getStringExtra("INTENT_TEAM_ID"));
    }

    @Test
    public void aTeamsMemberCanBeSignedWith() throws Exception {
        // The team id travels as INTENT_DOC_ITEM here, and the screen titles itself with the
        // team's name.
        Activity activity = open(FamilyDocHospListActivity_.class, new Intent().putExtra("INTENT_DOC_ITEM", "t1"));
        final RecyclerView hospitals = (RecyclerView) activity.findViewById(R.id.rcv_doc_list);
        StubServerRule.await(() -> hospitals.getAdapter() != null);
        assertEquals("东城家庭医生团队", text(activity.getWindow().getDecorView(), R.id.tv_title));
        View hospital = SignedIn.row(hospitals, 0);
        assertEquals("东城区社区卫生服务中心", text(hospital, R.id.tv_hosp_name));
        // Rows nest: each hospital row holds a member list under rv_contetn.
        View member = SignedIn.row((RecyclerView) hospital.findViewById(R.id.rv_contetn), 0);
        assertEquals("王芳", text(member, R.id.tv_name));
        assertEquals("团队长", text(member, R.id.tv_my_doctor));
        member.findViewById(R.id.btn_sign).performClick();
        Intent sign = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamilyDocInputInfoActivityMvp_.class.getName(), sign.getComponent().getClassName());
        // The sign button hands the same doctor and team ids to the signing form.
        assertEquals("d2", sign.getStringExtra("INTENT_DOC_ID"));
        assertEquals("t1", sign.getStringExtra("INTENT_TEAM_ID"));
    }
}
