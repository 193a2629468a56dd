/*
 * Walks the consultation question screens under Robolectric with one StubServerRule for the class.
 * Screens are opened through Navigator or by clicks, and QaUser.next checks that each one is the
 * app's next started screen before building it. Questions are either typed into
 * QuestionAddNewActivity_ and then looked up in the server's qa table, or put straight into that
 * table by stored() to set up the search, like and follow-up cases. QaUser.row lays a RecyclerView
 * out at 1080 by 6000 and finds the child row showing a text. awaitRow waits until such a row
 * exists. The signed-in user shows up as u1001 in stored records.
 */
package com.obsavan.ui.question_im_mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.question_im_mvp.view.PointDoctorActivity_;
import com.obsavan.ui.question_im_mvp.view.QuestionAddNewActivity_;
import com.obsavan.ui.question_im_mvp.view.QuestionDetailActivity_;
import com.obsavan.ui.question_im_mvp.view.QuestionMainActivity_;
import com.obsavan.ui.question_im_mvp.view.QuestionRecordActivity_;
import com.obsavan.ui.question_im_mvp.view.QuestionSearchActivity_;
import com.obsavan.ui.question_mvp.QaUser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QaScreensTest {
    /**
     * Tests in this class share the rule, and they tell their records apart by distinct question
     * texts.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Signs in, asks Navigator for the question home, and lets QaUser.next fail unless
     * QuestionMainActivity_ is exactly the next screen started.
     */
    private QuestionMainActivity_ openHome() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Navigator.toConsultQuestions(app);
        QuestionMainActivity_ home = QaUser.next(QuestionMainActivity_.class);
        StubServerRule.await(() -> true);
        return home;
    }

    /** A question that passed the audit, as the backend holds it. */
    private static JsonObject stored(String userId, String content) {
        // The record is built as an audited public question: status 2, questionType
        // public_question, both counts at 0. The like test waits for "0" and then "1" from this
        // start. It also reads likeCount from the object insert returns, so it relies on that
        // object being the one the store holds.
        JsonObject q = new JsonObject();
        q.addProperty("userId", userId);
        q.addProperty("userName", "赵敏");
        q.addProperty("content", content);
        q.addProperty("questionType", "public_question");
        q.addProperty("status", 2);
        q.addProperty("pageView", 0);
        q.addProperty("likeCount", 0);
        return SERVER.get().store.insert("qa", q);
    }

    /**
     * QaUser.row gives null until a laid-out child contains the text, so the row is looked up once
     * more after the wait and returned.
     */
    private static View awaitRow(RecyclerView list, String text) throws Exception {
        StubServerRule.await(() -> list.getAdapter() != null && QaUser.row(list, text) != null);
        return QaUser.row(list, text);
    }

    @Test
    public void publicQuestionIsPublishedFromTheHomeAndListedInMyRecordsWhileExamined() throws Exception {
        // The public entry opens the publish screen. Once rb_public is picked, rl_doctor must be
        // gone, because a public question names no doctor here.
        openHome().findViewById(R.id.ll_pub_public_ques).performClick();
        QuestionAddNewActivity_ add = QaUser.next(QuestionAddNewActivity_.class);
        add.findViewById(R.id.rb_public).performClick();
        assertEquals(View.GONE, add.findViewById(R.id.rl_doctor).getVisibility());
        ((EditText) add.findViewById(R.id.et_content)).setText("运动后心跳很快正常吗");
        add.findViewById(R.id.btn_to_add).performClick();
        // The question must reach the qa table first. Then the latest dialog's decor view is
        // searched until it shows the tv_question_examining text.
        StubServerRule.await(() -> SERVER.get().store.find("qa", "content", "运动后心跳很快正常吗") != null);
        StubServerRule.await(() -> QaUser.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(R.string.tv_question_examining)));
        JsonObject q = SERVER.get().store.find("qa", "content", "运动后心跳很快正常吗");
        assertEquals("public_question", q.get("questionType").getAsString());
        assertEquals("u1001", q.get("userId").getAsString());

        // btn_main on that dialog leads on to the records screen, where the new question is
        // already listed while it is still being examined.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_main).performClick();
        QuestionRecordActivity_ records = QaUser.next(QuestionRecordActivity_.class);
        View row = awaitRow(records.findViewById(R.id.rv_content), "运动后心跳很快正常吗");
        for (int answerer : new int[] {R.id.tv_question_person, R.id.tv_question_dotor}) {
            TextView shown = (TextView) row.findViewById(answerer); // no one has answered yet, so nothing names one
            // Each answerer field is read by its text, or by its hint when the text is empty, and
            // both must come out as the empty string.
            assertEquals("", shown.getText().length() > 0 ? shown.getText().toString() : String.valueOf(shown.getHint() == null ? "" : shown.getHint()));
        }
        row.performClick();
        QuestionDetailActivity_ detail = QaUser.next(QuestionDetailActivity_.class);
        // The detail screen shows the examining text in tv_context in place of the question, and
        // rl_bottom stays gone.
        assertEquals(add.getString(R.string.tv_question_examining), ((TextView) detail.findViewById(R.id.tv_context)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void theHomesEntriesAndRecordsLinkAreNamedByTheirOwnWords() throws Exception {
        QuestionMainActivity_ home = openHome();
        // QaUser.shows walks the entry and every child below it, looking for a TextView whose text
        // contains the string resource.
        assertTrue(QaUser.shows(home.findViewById(R.id.ll_pub_public_ques), home.getString(R.string.publish_public_question)));
        assertTrue(QaUser.shows(home.findViewById(R.id.ll_pub_private_ques), home.getString(R.string.publish_private_question)));
        assertTrue(QaUser.shows(home.findViewById(R.id.ll_right), home.getString(R.string.question_record)));
        home.findViewById(R.id.ll_right).performClick();
        QaUser.next(QuestionRecordActivity_.class);
    }

    /**
     * Native graphics mode makes drawing into a bitmap produce real pixels. For each pair, the
     * first box is chosen. The centre pixel, at 24,24, of the other box's background drawn at
     * 48x48 must then differ from that box's text colour.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theKindNotChosenStaysReadableOnItsBox() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Navigator.openPublishPage(app, null);
        QuestionAddNewActivity_ add = QaUser.next(QuestionAddNewActivity_.class);
        for (int[] chosenAndOther : new int[][] {{R.id.rb_doctor, R.id.rb_public}, {R.id.rb_public, R.id.rb_doctor}}) {
            add.findViewById(chosenAndOther[0]).performClick();
            TextView other = add.findViewById(chosenAndOther[1]);
            Bitmap box = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            other.getBackground().setBounds(0, 0, 48, 48);
            other.getBackground().draw(new Canvas(box));
            assertNotEquals(other.getCurrentTextColor(), box.getPixel(24, 24));
        }
    }

    @Test
    public void publishingNeedsATextAndForADoctorQuestionADoctor() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Navigator.openPublishPage(app, null);
        QuestionAddNewActivity_ add = QaUser.next(QuestionAddNewActivity_.class);
        // The qa row count is taken before both refused attempts and compared after them, so
        // neither attempt may store anything.
        int before = SERVER.get().store.table("qa").size();
        add.findViewById(R.id.btn_to_add).performClick();
        // With no text, the empty content toast shows. With text but no doctor picked, the doctor
        // toast follows, which shows a doctor question is the kind preset on this screen.
        assertEquals(add.getString(R.string.question_content_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_content)).setText("请问李医生");
        add.findViewById(R.id.btn_to_add).performClick();
        assertEquals(add.getString(R.string.doctor_content_empty), ShadowToast.getTextOfLatestToast());
        StubServerRule.await(() -> true);
        assertEquals(before, SERVER.get().store.table("qa").size());
    }

    @Test
    public void aPickedDoctorGetsThePrivateQuestion() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Navigator.openPublishPage(app, null);
        QuestionAddNewActivity_ add = QaUser.next(QuestionAddNewActivity_.class);
        // rl_doctor starts the doctor picker for a result. The picker is built from that very
        // intent, so its result can be handed back to add afterwards.
        add.findViewById(R.id.rl_doctor).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        PointDoctorActivity_ doctors = Robolectric.buildActivity(PointDoctorActivity_.class, pick).setup().get();
        RecyclerView list = doctors.findViewById(R.id.rv_doctor);
        awaitRow(list, "李华");
        QaUser.chooseInDialog(doctors.findViewById(R.id.line_house), 3); // 神经内科, where no doctor works: the list empties under 暂无数据
        StubServerRule.await(() -> QaUser.row(list, "李华") == null);
        assertTrue(doctors.findViewById(R.id.rl_none_data).isShown());
        // chooseInDialog clicks the item at the given index and then the positive button. Index 1
        // brings 李华 back into the list.
        QaUser.chooseInDialog(doctors.findViewById(R.id.line_house), 1); // 心内科
        awaitRow(list, "李华").performClick();
        assertTrue(doctors.isFinishing());
        // Picking a row closes the picker with result code 1. That code and the picker's result
        // intent are handed back to add, which then shows the picked name.
        assertEquals(1, shadowOf(doctors).getResultCode());
        shadowOf(add).receiveResult(pick, shadowOf(doctors).getResultCode(), shadowOf(doctors).getResultIntent());
        assertEquals("李华", ((TextView) add.findViewById(R.id.tv_name)).getText().toString());

        ((EditText) add.findViewById(R.id.et_content)).setText("支架术后能停药吗");
        add.findViewById(R.id.btn_to_add).performClick();
        StubServerRule.await(() -> SERVER.get().store.find("qa", "content", "支架术后能停药吗") != null);
        // The publish screen closes once the question is stored. The stored question is private
        // and addressed to d1, the id behind 李华.
        StubServerRule.await(add::isFinishing);
        JsonObject q = SERVER.get().store.find("qa", "content", "支架术后能停药吗");
        assertEquals("private_question", q.get("questionType").getAsString());
        assertEquals("d1", q.get("docId").getAsString());
    }

    @Test
    public void searchFindsPublicQuestionsByTextAndALikeOnOneIsCounted() throws Exception {
        // Two public questions come from another user, and only the one whose text contains the
        // searched word may be listed.
        JsonObject asked = stored("u2000", "房颤患者可以喝咖啡吗");
        stored("u2000", "高血压饮食注意什么");
        openHome().findViewById(R.id.et_search).performClick();
        QuestionSearchActivity_ search = QaUser.next(QuestionSearchActivity_.class);
        ((EditText) search.findViewById(R.id.et_search_content)).setText("咖啡");
        search.findViewById(R.id.tv_right).performClick();
        RecyclerView list = search.findViewById(R.id.rv_content);
        View row = awaitRow(list, "房颤患者可以喝咖啡吗");
        assertNull(QaUser.row(list, "高血压饮食注意什么"));
        assertEquals("赵先生", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString()); // the asker's surname and 先生

        row.performClick();
        QuestionDetailActivity_ detail = QaUser.next(QuestionDetailActivity_.class);
        TextView praise = detail.findViewById(R.id.tv_praise);
        // The praise count is read from its shown text: it must show 0 before the like and 1
        // after, and the stored likeCount moves to 1 with it.
        StubServerRule.await(() -> praise.getText().toString().contains("0"));
        detail.findViewById(R.id.ll_praise).performClick();
        StubServerRule.await(() -> praise.getText().toString().contains("1"));
        assertEquals(1, asked.get("likeCount").getAsInt());

        ((EditText) search.findViewById(R.id.et_search_content)).setText("游泳"); // no question's text
        search.findViewById(R.id.tv_right).performClick();
        // A search for a word no question contains must clear the earlier match from the same
        // list.
        StubServerRule.await(() -> QaUser.row(list, "房颤患者可以喝咖啡吗") == null);
    }

    @Test
    public void onMyAuditedQuestionAFollowUpIsSentAndShown() throws Exception {
        // The question is stored as asked by u1001, the user that login signs in, so it appears
        // among that user's records.
        stored("u1001", "服药后头晕怎么办");
        com.obsavan.ui.homemvp.SignedIn.login();
        Navigator.openQuestionList(app);
        QuestionRecordActivity_ records = QaUser.next(QuestionRecordActivity_.class);
        awaitRow(records.findViewById(R.id.rv_content), "服药后头晕怎么办").performClick();
        QuestionDetailActivity_ detail = QaUser.next(QuestionDetailActivity_.class);
        RecyclerView list = detail.findViewById(R.id.rv_content);
        awaitRow(list, "服药后头晕怎么办");

        // An empty follow-up is refused with a toast. Once text is set and sent, its row shows
        // "我的提问" and "刚刚" joined by a tab, and an answer with that content is stored in qaAnswers.
        detail.findViewById(R.id.btn_send).performClick();
        assertEquals(detail.getString(R.string.tv_please_input_question_closely_content), ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_send_content)).setText("是早上服药后");
        detail.findViewById(R.id.btn_send).performClick();
        assertEquals("我的提问\t刚刚", ((TextView) awaitRow(list, "是早上服药后").findViewById(R.id.tv_time)).getText().toString());
        assertNotNull(SERVER.get().store.find("qaAnswers", "content", "是早上服药后"));
    }
}
