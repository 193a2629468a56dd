/*
 * Drives the visit-card screens under Robolectric against the class rule's server, and checks
 * results both on screen and in the server's store. openInsert logs in, opens the card list, taps
 * its add row and takes the insert screen that follows. It keeps the list controller in cards so a
 * test can bring the list back. It also writes an ID card number onto the demo user's row, and
 * forgetIdCard removes that number after each test. card() seeds rows for a family member, and
 * openList opens the list for that member through intent extras; the default-card test reads
 * status changes the server writes into those seeded rows.
 */
package com.obsavan.ui.appointmentmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.appointmentmvp.view_general.activity.VisitCardInserActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_general.activity.VisitCardListActivityMvp_;
import com.obsavan.ui.question_mvp.QaUser;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** A patient's visit (hospital) cards: binding a new card, choosing the default, removing one. */
@RunWith(RobolectricTestRunner.class)
public class VisitCardTest {
    /**
     * Shared by every test of the class; demoRow, card and the assertions all reach its store
     * through SERVER.get().
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * The demo user's row, found by account number; the ID card added here is what the bound card
     * later shows on the list.
     */
    private JsonObject demoRow() {
        return SERVER.get().store.find("users", "account", "13800000001");
    }

    /**
     * Runs after every test so the ID card that openInsert writes does not carry into later tests
     * of the class.
     */
    @After
    public void forgetIdCard() {
        demoRow().remove("idCard");
    }

    /** The demo user's card list, left for its add screen. */
    private ActivityController<VisitCardListActivityMvp_> cards;

    /**
     * Order matters: the ID card is set before login, and the list is paused and stopped after the
     * click, as leaving it for the add screen would. QaUser.next then takes the activity the click
     * started, and the await holds until the name field is filled, so callers get the screen with
     * the user's data loaded.
     */
    private Activity openInsert() throws Exception {
        demoRow().addProperty("idCard", "110101199001011234");
        com.obsavan.ui.homemvp.SignedIn.login();
        cards = Robolectric.buildActivity(VisitCardListActivityMvp_.class).setup();
        cards.get().findViewById(R.id.rl_add_card).performClick();
        cards.pause().stop();
        final Activity activity = QaUser.next(VisitCardInserActivityMvp_.class);
        StubServerRule.await(() -> ((EditText) activity.findViewById(R.id.et_insert_name)).getText().length() > 0);
        return activity;
    }

    @Test
    public void bindingACardForTheChosenHospitalStoresIt() throws Exception {
        final Activity activity = openInsert();
        assertEquals("张明", ((EditText) activity.findViewById(R.id.et_insert_name)).getText().toString());
        assertEquals("11010119900****1234", ((EditText) activity.findViewById(R.id.et_insert_number)).getText().toString()); // only its 12th to 14th digits hidden
        // Tapping the hospital row opens a choice dialog; confirming with the positive button
        // takes the preselected hospital, which the store check below expects to be h1.
        activity.findViewById(R.id.rela_hosp_title).performClick();
        StubServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog click before the hospital text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("市第一人民医院", ((TextView) activity.findViewById(R.id.tv_hosp)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_insert_cardnumber)).setText("A12345");
        // The title bar's right view submits; the test waits for the screen to finish, then checks
        // that the stored card carries hospital h1 and the demo user's id.
        activity.findViewById(R.id.tv_right).performClick();

        StubServerRule.await(activity::isFinishing);
        JsonObject card = SERVER.get().store.find("visitCards", "cardNo", "A12345");
        assertEquals("h1", card.get("hospId").getAsString());
        assertEquals("u1001", card.get("userId").getAsString());
        // Restarting the controller kept from openInsert brings the same list back to the front,
        // and the await below holds until the new card's row appears.
        cards.restart().start().resume(); // back on the list
        RecyclerView list = cards.get().findViewById(R.id.rv_visit_card);
        StubServerRule.await(() -> list.getAdapter() != null && QaUser.row(list, "A12345") != null);
        // On the list the card row shows the ID number unmasked, formatted through the
        // tv_user_id_card_number string.
        assertEquals(cards.get().getString(R.string.tv_user_id_card_number, "110101199001011234"),
                ((TextView) QaUser.row(list, "A12345").findViewById(R.id.tv_visit_numberperson)).getText().toString());
    }

    @Test
    public void aCardNeedsItsNumber() throws Exception {
        Activity activity = openInsert();
        // Submitting with the card number left empty gives a toast asking for it and leaves the
        // screen open.
        activity.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.tv_please_input_card_num), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    /**
     * Inserts a card for the family member fam-card, whose hospital id is built from the last
     * character of the number, so N1 gets h1 and N2 gets h2. The inserted object is returned so
     * tests can watch the status the server writes into it.
     */
    private static JsonObject card(String no, int status) {
        JsonObject card = new JsonObject();
        card.addProperty("userId", "fam-card");
        card.addProperty("hospId", "h" + no.charAt(no.length() - 1));
        card.addProperty("hospName", "医院" + no);
        card.addProperty("cardNo", no);
        card.addProperty("status", status);
        return SERVER.get().store.insert("visitCards", card);
    }

    /**
     * Opens the list for the family member through the FAMILY_ID and FAMILY_NAME extras instead of
     * for the signed-in user, and waits only until an adapter is set.
     */
    private RecyclerView openList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitCardListActivityMvp_.class)
                .putExtra("FAMILY_ID", "fam-card").putExtra("FAMILY_NAME", "李四");
        Activity activity = Robolectric.buildActivity(VisitCardListActivityMvp_.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_visit_card);
        StubServerRule.await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void theCardListChangesTheDefaultAndRemovesACard() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // N1 starts with status 2 and N2 with 1; picking N2 must move the 2 to it and drop N1 to
        // 1, so 2 marks the default card.
        JsonObject first = card("N1", 2);
        JsonObject second = card("N2", 1);
        RecyclerView list = openList();
        assertEquals(3, list.getAdapter().getItemCount()); // two cards and the end row
        assertTrue(((TextView) SignedIn.row(list, 1).findViewById(R.id.tv_visit_numbercard)).getText().toString().endsWith("N2"));

        // tap sends a down and an up touch through the row at the middle of the hospital view, so
        // the row's own touch handling decides which card is picked.
        com.obsavan.ui.appointmentservice.LoggedIn.tap(SignedIn.row(list, 1), R.id.tv_visit_hosp); // a card picked by its hospital
        StubServerRule.await(() -> second.get("status").getAsInt() == 2);
        assertEquals(1, first.get("status").getAsInt());

        // Row 0 is N1; its deletion is seen only as its status leaving 1, and a fresh openList
        // then shows one card plus the end row.
        SignedIn.row(list, 0).findViewById(R.id.rela_delete).performClick();
        StubServerRule.await(() -> first.get("status").getAsInt() != 1);
        assertEquals(2, openList().getAdapter().getItemCount()); // only N2 is listed again
    }
}
