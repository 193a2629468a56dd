/*
 * Drives the family-member screens under Robolectric against a stub server whose in-memory store
 * the tests seed and read back. Each test logs in, puts rows into the users, relatives and
 * haveIllness tables, opens a screen from the intent the navigator starts, clicks through it, and
 * then checks the views, the toast and the rows the server wrote. forget runs before and after
 * every test, so the relatives, the illnesses of u1001 and the second user do not carry over
 * between tests. Adding a member goes through firstStep, whose next screen depends on whether the
 * phone belongs to a stored user.
 */
package com.obsavan.ui.connection_family_mvp.view;

import static com.obsavan.ui.appointmentservice.LoggedIn.open;
import static com.obsavan.ui.appointmentservice.LoggedIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.LoggedIn;
import com.obsavan.ui.connection_family_mvp.entity.FamilyInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Family members: the list with its requests, adding a registered member, inviting an unregistered one. */
@RunWith(RobolectricTestRunner.class)
public class FamilyScreensTest {
    /**
     * Declared once for the class, so one stub server and its store serve every test here; the
     * store is shared, which is why forget resets the tables these tests touch.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void login() throws Exception {
        // The tests treat u1001 as the signed-in user: relatives rows name it as owner or as the
        // asked party, and its illness rows are shown as the user's own.
        com.obsavan.ui.homemvp.SignedIn.login();
    }

    @Before
    @After
    public void forget() {
        // Clears the whole relatives table but removes only u1001's illness rows and only the
        // u2002 user, leaving the rest of the seeded data in place.
        SERVER.get().store.table("relatives").clear();
        SERVER.get().store.table("haveIllness").removeIf(row -> "u1001".equals(row.get("clientUserId").getAsString()));
        SERVER.get().store.table("users").remove(SERVER.get().store.find("users", "userId", "u2002"));
    }

    /**
     * Stores a second registered user, u2002, whose phone is the one the registered-phone test
     * enters; its realName is what the confirm screen and the request list show.
     */
    private void addUser() {
        JsonObject other = new JsonObject();
        other.addProperty("userId", "u2002");
        other.addProperty("account", "13800000002");
        other.addProperty("phone", "13800000002");
        other.addProperty("realName", "张丽");
        SERVER.get().store.insert("users", other);
    }

    /**
     * Goes through the first add-family screen with a nickname and a phone, and returns the intent
     * of whichever screen it starts once the server has answered.
     */
    private Intent firstStep(String nickname, String phone) throws Exception {
        Navigator.toAddFamily(RuntimeEnvironment.getApplication());
        // getNextStartedActivity consumes the intent, so this takes the add-family launch off the
        // queue and the await below only sees the screen started after Next.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = open(AddFamilyFirstActivityMvp_.class, started);
        ((EditText) activity.findViewById(R.id.et_nickname)).setText(nickname);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_next).performClick();
        // A one-element array because the polling lambda cannot assign a local; each poll also
        // consumes an intent, so the first one that is not null is the one kept.
        final Intent[] next = new Intent[1];
        StubServerRule.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aRegisteredPhoneIsLinkedAfterConfirming() throws Exception {
        // Without this stored user the same phone would lead to the invite screen instead, as in
        // the next test.
        addUser();
        Intent next = firstStep("妈妈", "13800000002");
        assertEquals(AddFamilyRegistActivityMvp_.class.getName(), next.getComponent().getClassName());
        // The found user reaches the confirm screen as a serializable UserInfo extra named
        // family_info.
        assertEquals("张丽", ((FamilyInfo.UserInfo) next.getSerializableExtra("family_info")).getName());
        Activity confirm = open(AddFamilyRegistActivityMvp_.class, next);
        assertEquals("妈妈", ((TextView) confirm.findViewById(R.id.tv_relative)).getText().toString());
        confirm.findViewById(R.id.btn_relevance).performClick();
        // The screen finishes only after the link request is sent, so awaiting isFinishing puts
        // the store and toast checks after the server reply.
        StubServerRule.await(confirm::isFinishing);
        // The new relatives row is keyed by assId, the linked user's id, and carries the nickname
        // typed on the first screen as its remarkName.
        JsonObject link = SERVER.get().store.find("relatives", "assId", "u2002");
        assertEquals("妈妈", link.get("remarkName").getAsString());
        assertEquals(confirm.getString(R.string.add_family_has_send), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnregisteredPhoneIsInvitedBySmsAndLinked() throws Exception {
        // No stored user has this phone, so the first step routes to the invite screen.
        Intent next = firstStep("爸爸", "13900000009");
        assertEquals(AddFamilyNoRegistActivityMvp_.class.getName(), next.getComponent().getClassName());
        Activity invite = open(AddFamilyNoRegistActivityMvp_.class, next);
        assertEquals("13900000009", ((TextView) invite.findViewById(R.id.tv_hone)).getText().toString());
        invite.findViewById(R.id.btn_invite_family).performClick();
        StubServerRule.await(invite::isFinishing);
        assertEquals(invite.getString(R.string.add_family_has_send), ShadowToast.getTextOfLatestToast());
        // An unregistered member is stored by phone rather than by assId, still with the nickname
        // as its remarkName.
        assertEquals("爸爸", SERVER.get().store.find("relatives", "phone", "13900000009").get("remarkName").getAsString());
    }

    @Test
    public void aShortPhoneIsRefusedBeforeAsking() {
        // Opened directly with an empty intent, since the check happens on the first screen before
        // any request.
        Activity activity = open(AddFamilyFirstActivityMvp_.class, new Intent());
        ((EditText) activity.findViewById(R.id.et_nickname)).setText("妈妈");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("1380000");
        activity.findViewById(R.id.btn_next).performClick();
        // Runs the main looper so the posted toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.p_input_right_phone), ShadowToast.getTextOfLatestToast());
        // No activity was started, so the seven-digit number never got past the first screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theListShowsMembersAndAcceptsARequest() throws Exception {
        addUser();
        // A pending request from u2002 to the signed-in user, with status 1; it is shown in the
        // request list rather than among the members.
        JsonObject ask = new JsonObject();
        ask.addProperty("userId", "u2002");
        ask.addProperty("assId", "u1001");
        ask.addProperty("remarkName", "儿子");
        ask.addProperty("status", 1);
        // Keeps the stored row that insert returns, so the status the server writes when the
        // request is agreed can be read at the end.
        ask = SERVER.get().store.insert("relatives", ask);
        JsonObject linked = new JsonObject(); // a member of mine already
        linked.addProperty("userId", "u1001");
        linked.addProperty("assId", "u2002");
        linked.addProperty("remarkName", "女儿");
        linked.addProperty("status", 2);
        SERVER.get().store.insert("relatives", linked);
        JsonObject illness = new JsonObject();
        illness.addProperty("clientUserId", "u1001");
        illness.addProperty("illnessName", "高血压");
        SERVER.get().store.insert("haveIllness", illness);
        Navigator.openRelevanceFamily(RuntimeEnvironment.getApplication());
        Activity activity = open(ConnectionFamilyActivityMvp_.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        final RecyclerView asks = (RecyclerView) activity.findViewById(R.id.conn_fam_agree_recycleview);
        // The request list's adapter is set once the list data has come back, and the member list
        // is read only after this wait.
        StubServerRule.await(() -> asks.getAdapter() != null);
        RecyclerView members = (RecyclerView) activity.findViewById(R.id.conn_fam_RecycleView);
        // Computed with the same date utility rather than fixed, so the expected age follows the
        // day the test runs.
        assertEquals(com.rentaria.util.date.DateUtils.getAge(com.rentaria.util.date.DateUtils.parse("1968-05-20", "yyyy-MM-dd")) + "岁",
                ((TextView) row(members, 0).findViewById(R.id.tv_age)).getText().toString()); // the seed's birthday
        // the members' illnesses by name; a member with none shows no line
        assertEquals("已患疾病: 高血压", ((TextView) row(members, 0).findViewById(R.id.tv_disease)).getText().toString());
        // Row 0 holds u1001 with the seeded illness, and row 1 holds the linked member whose row
        // has status 2.
        assertEquals("女儿", ((TextView) row(members, 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, row(members, 1).findViewById(R.id.tv_disease).getVisibility());
        assertEquals("张丽", ((TextView) row(asks, 0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(com.obsavan.ui.question_mvp.QaUser.shows(activity.findViewById(R.id.relativelayout_insert_fam), "添加家人")); // the add entry says what it does
        // Agreeing on the first request row updates that same relatives row in the store.
        row(asks, 0).findViewById(R.id.btn_agree).performClick();
        StubServerRule.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Agreeing moves the request from status 1 to 2, the status the linked member row above
        // already carries.
        assertEquals(2, ask.get("status").getAsInt());
    }

    @Test
    public void aHandledRequestLeavesTheOthersInTheirRows() throws Exception {
        addUser();
        // Three pending requests to the signed-in user: the first from u1001's own id and the
        // second from the stored user.
        for (String userId : new String[] {"u1001", "u2002", "u9999"}) { // the last from one the list has no name for
            JsonObject ask = new JsonObject();
            ask.addProperty("userId", userId);
            ask.addProperty("assId", "u1001");
            ask.addProperty("status", 1);
            SERVER.get().store.insert("relatives", ask);
        }
        Navigator.openRelevanceFamily(RuntimeEnvironment.getApplication());
        Activity activity = open(ConnectionFamilyActivityMvp_.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        final RecyclerView asks = (RecyclerView) activity.findViewById(R.id.conn_fam_agree_recycleview);
        // Waits for all three rows, not just the adapter, so the row reads below see the full
        // list.
        StubServerRule.await(() -> asks.getAdapter() != null && asks.getAdapter().getItemCount() == 3);
        // Row 1 is the request from u2002, the second one inserted.
        assertEquals("张丽", ((TextView) row(asks, 1).findViewById(R.id.tv_name)).getText().toString());
        ((com.obsavan.ui.connection_family_mvp.adapter.FamilyAgreeAdapter) asks.getAdapter()).removeItem(0); // as the activity does once the first is handled
        assertEquals("张丽", ((TextView) row(asks, 0).findViewById(R.id.tv_name)).getText().toString());
        // The request from u9999 moves up to row 1 and binds an empty name rather than keeping the
        // name of the row it replaced.
        assertEquals("", ((TextView) row(asks, 1).findViewById(R.id.tv_name)).getText().toString());
    }
}
