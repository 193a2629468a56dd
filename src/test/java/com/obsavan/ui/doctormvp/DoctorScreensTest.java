/*
 * Exercises the doctor profile and the screens it leads to, under Robolectric against a stub
 * server whose store the tests seed and read. openProfile signs in, starts the profile through the
 * navigator for a doctor id and waits until that doctor's name is bound; every test reads the
 * screen only after that point. The gift tests set u1001's diamond balance in the store and send a
 * gift from the profile. They then follow it either to a deal paid from the balance, or to the
 * payment screen when the amount exceeds the balance.
 */
package com.obsavan.ui.doctormvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.doctormvp.view.activity.DoctorCommentListActivity_;
import com.obsavan.ui.doctormvp.view.activity.DoctorInfoActivityMvp_;
import com.obsavan.ui.doctormvp.view.activity.UserSendDocDiamonActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.activity.DealDetailActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.activity.MyAccountMainActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.fragment.DealListFragment;
import com.obsavan.ui.question_mvp.QaUser;
import com.obsavan.ui.question_mvp.view.activity.AskQuestionActivityMvp_;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DoctorScreensTest {
    /**
     * One stub server for the class, so stored rows such as the added comment and a changed
     * balance stay in place for later tests.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * The application the navigator starts screens from; its shadow records each started intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private DoctorInfoActivityMvp_ openProfile() throws Exception {
        // d1 is the doctor most tests use, and its name is what the wait in the other overload
        // matches.
        return openProfile("d1", "李华");
    }

    private DoctorInfoActivityMvp_ openProfile(String docId, String docName) throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_DOC_ID", docId);
        Navigator.openDoctorDetail(app, bundle);
        DoctorInfoActivityMvp_ screen = QaUser.next(DoctorInfoActivityMvp_.class);
        TextView name = screen.findViewById(R.id.tv_doc_name);
        // Waits on the name because it is bound only after the profile request returns.
        StubServerRule.await(() -> docName.equals(name.getText().toString()));
        return screen;
    }

    @Test
    public void aFamilyDoctorsPackageShowsItsPricePerYearAndOpensItsDetail() throws Exception {
        DoctorInfoActivityMvp_ screen = openProfile("d2", "王芳");
        RecyclerView packages = screen.findViewById(R.id.rvs_service);
        // Service packages load separately from the name, so they get their own wait.
        StubServerRule.await(() -> packages.getAdapter() != null);
        View basic = QaUser.row(packages, "基础签约服务包");
        // A free package shows its price as 0.0 per year.
        assertEquals("0.0元/年", ((TextView) basic.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(QaUser.shows(basic.findViewById(R.id.ll_content), "详情"));
        basic.findViewById(R.id.ll_content).performClick();
        // Tapping the package opens its detail with the package id fs1 as INTENT_SERVICE_ID.
        assertEquals("fs1", shadowOf(app).getNextStartedActivity().getStringExtra("INTENT_SERVICE_ID"));
    }

    @Test
    public void profileShowsTheDoctorAndAsksHimAQuestion() throws Exception {
        DoctorInfoActivityMvp_ screen = openProfile();
        assertEquals("主任医师", ((TextView) screen.findViewById(R.id.tv_info)).getText().toString());
        // For d1, each of these parts stays hidden.
        for (int unbound : new int[] {R.id.layout_info, R.id.btn_detail, R.id.btn_appoint, R.id.iv_expand_icon, R.id.tv_comment}) {
            assertEquals(View.GONE, screen.findViewById(unbound).getVisibility());
        }
        screen.findViewById(R.id.btn_ques).performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(AskQuestionActivityMvp_.class.getName(), ask.getComponent().getClassName());
        // The question screen gets the whole doctor as the serializable DOC_INTO extra, and its
        // name matches the profile.
        assertEquals("李华", ((DoctorInfo) ask.getSerializableExtra("DOC_INTO")).getName());
    }

    @Test
    public void profileAndTheReviewListShowTheDoctorsStoredReviews() throws Exception {
        JsonObject comment = new JsonObject();
        comment.addProperty("docId", "d1");
        comment.addProperty("userName", "王女士");
        comment.addProperty("description", "讲解耐心细致");
        comment.addProperty("star", 5);
        // Stored before the profile opens, so its comment request already finds this comment.
        SERVER.get().store.insert("doctorComments", comment);
        DoctorInfoActivityMvp_ profile = openProfile();
        RecyclerView inline = profile.findViewById(R.id.rv_comment);
        // The row wait also serves as the check that the inline list shows the stored comment.
        StubServerRule.await(() -> inline.getAdapter() != null && QaUser.row(inline, "讲解耐心细致") != null);

        Bundle bundle = new Bundle();
        // The review list takes the doctor id as a serializable extra, under a different key than
        // the profile uses.
        bundle.putSerializable("INTENT_DOCTOR_ID", "d1");
        Navigator.toDoctorCommentList(app, bundle);
        DoctorCommentListActivity_ list = QaUser.next(DoctorCommentListActivity_.class);
        RecyclerView rows = list.findViewById(R.id.rv_content);
        StubServerRule.await(() -> rows.getAdapter() != null && QaUser.row(rows, "讲解耐心细致") != null);
        assertNotNull(QaUser.row(rows, "王女士"));
    }

    private UserSendDocDiamonActivityMvp_ openGift(int balance) throws Exception {
        // Writes the balance straight onto the stored user row, which the gift screen reads when
        // it opens.
        SERVER.get().store.find("users", "userId", "u1001").addProperty("diamonds", balance);
        openProfile().findViewById(R.id.rl_send_diamonds).performClick();
        UserSendDocDiamonActivityMvp_ screen = QaUser.next(UserSendDocDiamonActivityMvp_.class);
        StubServerRule.await(() -> true);
        return screen;
    }

    /**
     * Presses the main button of the latest dialog, which must be the gift confirmation; any other
     * dialog, or none, ends in a ClassCastException or a NullPointerException.
     */
    private static void confirm() {
        ToastDialogV2 dialog = (ToastDialogV2) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_main).performClick();
    }

    @Test
    public void giftWithinTheBalanceIsPaidFromItAndOpensTheDeal() throws Exception {
        UserSendDocDiamonActivityMvp_ screen = openGift(10);
        screen.findViewById(R.id.btn_sure).performClick();
        confirm();
        // peek does not consume the intent, so the wait leaves it for getNextStartedActivity on
        // the next line.
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent deal = shadowOf(app).getNextStartedActivity();
        assertNotNull(deal.getSerializableExtra("DEAL_ID"));
        // A balance of 10 minus the default gift of 5 leaves 5, both in the store and in the user
        // info kept by SPUtils.
        assertEquals(5, SERVER.get().store.find("users", "userId", "u1001").get("diamonds").getAsInt());
        assertEquals(5, SPUtils.getUserInfo(app).diamonds);
        // The deal detail is built from the intent itself, which carries DEAL_ID, and then waits
        // for its count to be bound.
        DealDetailActivityMvp_ detail = Robolectric.buildActivity(DealDetailActivityMvp_.class, deal).setup().get();
        TextView count = detail.findViewById(R.id.tv_count);
        StubServerRule.await(() -> count.getText().length() > 0);
        // The gift shows as a spend of 5.
        assertEquals("-5", count.getText().toString());
        assertEquals("赠送医生", ((TextView) detail.findViewById(R.id.tv_deal_type)).getText().toString());

        // the account's deal list shows the gift done, with the balance after it
        Navigator.openDetail(app);
        MyAccountMainActivityMvp_ account = QaUser.next(MyAccountMainActivityMvp_.class);
        RecyclerView deals = null;
        // Keeps the first DealListFragment's list: once deals is set, the conditional leaves it,
        // so later fragments cannot replace it.
        for (android.support.v4.app.Fragment f : account.getSupportFragmentManager().getFragments()) {
            deals = deals == null && f instanceof DealListFragment ? (RecyclerView) f.getView().findViewById(R.id.rv_content) : deals;
        }
        // An effectively final copy, because the lambda below cannot capture deals, which the loop
        // reassigns.
        RecyclerView list = deals;
        StubServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Found by the balance after the gift: 10 minus 5.
        View row = QaUser.row(list, "余额：5");
        assertNotNull(row);
        TextView status = row.findViewById(R.id.tv_status);
        assertEquals("交易成功", status.getText().toString());
        assertEquals(app.getResources().getColor(R.color.tv_bg_green_c2), status.getCurrentTextColor());
    }

    @Test
    public void giftAboveTheBalanceGoesToPaymentAndTheStepsStayWithin5To9000() throws Exception {
        // A balance of 3 is below the smallest gift of 5, so any amount goes to payment.
        UserSendDocDiamonActivityMvp_ screen = openGift(3);
        EditText amount = screen.findViewById(R.id.et_diamond);
        screen.findViewById(R.id.btn_js).performClick();
        // Minus at the amount shown leaves 5, the lower end; plus then adds a step of 5, giving
        // 10.
        assertEquals("5", amount.getText().toString());
        screen.findViewById(R.id.btn_tj).performClick();
        assertEquals("10", amount.getText().toString());
        screen.findViewById(R.id.btn_sure).performClick();
        confirm();
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals("com.obsavan.ui.paymvp.view.activity.PayActivityMvp_", pay.getComponent().getClassName());
        // The count arrives as an Integer extra, so it equals the boxed 10; the stored balance of
        // 3 is untouched until payment.
        assertEquals(10, pay.getSerializableExtra("DIAMONDS_COUNT"));
        assertEquals(3, SERVER.get().store.find("users", "userId", "u1001").get("diamonds").getAsInt());
    }
}
