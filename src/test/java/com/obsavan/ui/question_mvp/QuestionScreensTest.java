package com.obsavan.ui.question_mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.question_mvp.view.activity.AskQuestionActivityMvp_;
import com.obsavan.ui.question_mvp.view.activity.FollowUpWebActivity_;
import com.obsavan.ui.question_mvp.view.activity.QuestionDetailActivityMvp_;
import com.obsavan.ui.question_mvp.view.activity.QuestionHistoryActivityMvp_;
import com.rentaria.widget.ToastDialogV2;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The DoctorInfo goes under DOC_INTO with userId, name and an account made of "im" plus the
     * doctor id. The test goes on once the screen's et_content can be found.
     */
    private AskQuestionActivityMvp_ askDoctor(String docId, String name) throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DOC_INTO", new com.google.gson.Gson().fromJson(
                "{\"userId\":\"" + docId + "\",\"name\":\"" + name + "\",\"account\":\"im" + docId + "\"}", DoctorInfo.class));
        Navigator.toDoctorDetail(app, bundle);
        AskQuestionActivityMvp_ screen = QaUser.next(AskQuestionActivityMvp_.class);
        StubServerRule.await(() -> screen.findViewById(R.id.et_content) != null);
        return screen;
    }

    /**
     * Reads tv_title of the latest dialog. Callers compare it with ask_question_success or
     * ask_question_failed to tell the outcome of a submit.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void askingAChosenDoctorSubmitsTheQuestionAfterTheConfirmation() throws Exception {
        AskQuestionActivityMvp_ screen = askDoctor("d2", "王芳");
        ((EditText) screen.findViewById(R.id.et_content)).setText("血压偏高要换药吗？");
        // btn_next only opens the confirmation. The question is submitted when btn_main is
        // clicked, and success then shows in the dialog's title.
        screen.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_main).performClick();
        StubServerRule.await(() -> screen.getString(R.string.ask_question_success).equals(dialogTitle()));
        JsonObject stored = SERVER.get().store.find("questions", "content", "血压偏高要换药吗？");
        assertEquals("d2", stored.get("docId").getAsString());
        assertEquals("u1001", stored.get("submitUserId").getAsString());
    }

    @Test
    public void aTouchOnTheRewardWordTurnsTheRewardOnAndTheTypedRewardIsOffered() throws Exception {
        AskQuestionActivityMvp_ screen = askDoctor("d2", "王芳");
        View content = screen.findViewById(android.R.id.content);
        assertEquals("请输入悬赏钻石数", ((EditText) screen.findViewById(R.id.et_diamond)).getHint().toString()); // the amount field asks for the reward
        java.util.ArrayList<View> word = new java.util.ArrayList<>();
        // Every view containing "悬赏钻石" is collected, then hidden ones and those whose whole text
        // differs are dropped. The one left is tapped by its position within content.
        content.findViewsWithText(word, "悬赏钻石", View.FIND_VIEWS_WITH_TEXT);
        word.removeIf(v -> !v.isShown() || !"悬赏钻石".equals(((TextView) v).getText().toString()));
        com.obsavan.ui.appointmentservice.LoggedIn.tap(content, word.get(0)); // the word shown on the switch
        ((EditText) screen.findViewById(R.id.et_diamond)).setText("10");
        ((EditText) screen.findViewById(R.id.et_content)).setText("夜里胸闷要紧吗");
        screen.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_main).performClick();
        try {
            StubServerRule.await(() -> screen.getString(R.string.ask_question_success).equals(dialogTitle()));
            // The 10 typed into et_diamond must arrive as the stored question's rewardDiamond.
            assertEquals(10, SERVER.get().store.find("questions", "content", "夜里胸闷要紧吗").get("rewardDiamond").getAsInt());
        } finally { // the other asks here need 王芳 free and the diamonds back
            // The finally block removes this question and sets u1001's diamonds back to 10, even
            // when the checks above fail.
            SERVER.get().store.table("questions").removeIf(q -> "夜里胸闷要紧吗".equals(q.get("content").getAsString()));
            SERVER.get().store.find("users", "userId", "u1001").addProperty("diamonds", 10);
        }
    }

    @Test
    public void theDiamondStepsReadTheirStepAndAPickedPhotoShowsNoPlaceholder() throws Exception {
        AskQuestionActivityMvp_ screen = askDoctor("d2", "王芳");
        // The two diamond step buttons must read +5 and -5.
        assertEquals("+5", ((TextView) screen.findViewById(R.id.btn_tj)).getText().toString());
        assertEquals("-5", ((TextView) screen.findViewById(R.id.btn_js)).getText().toString());
        RecyclerView photos = screen.findViewById(R.id.rv_content);
        // row is called here only for its layout pass, so that the photo list has children. An
        // empty text matches any TextView, so its return value is ignored.
        QaUser.row(photos, "");
        // Camera and storage permissions are granted first, so the add button goes on to start the
        // album for a result.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photos.getChildAt(0).findViewById(R.id.iv_add).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // One path comes back under SELECTED_PHOTOS. After a second layout pass, the first row's
        // tv_cause_dic_name must have no hint.
        shadowOf(screen).receiveResult(album, android.app.Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new java.util.ArrayList<>(java.util.Arrays.asList("/sdcard/ecg.jpg"))));
        QaUser.row(photos, "");
        assertNull(((TextView) photos.getChildAt(0).findViewById(R.id.tv_cause_dic_name)).getHint());
    }

    @Test
    public void askingFromTheListWithoutChoosingADoctorSubmitsItToNoOne() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // u1001's fdOrders set to orderStatus 2 and a joins row to d1 with status 1 are what make
        // the doctor list mark 王芳 with 家庭医生 and 李华 with 我的医生.
        SERVER.get().store.where("fdOrders", "userId", "u1001").forEach(o -> o.addProperty("orderStatus", 2)); // 王芳's team serves the user
        JsonObject follows = new JsonObject();
        follows.addProperty("userId", "u1001");
        follows.addProperty("docId", "d1");
        follows.addProperty("status", 1);
        SERVER.get().store.insert("joins", follows);
        Navigator.toQuestionList(app);
        QaUser.next(com.obsavan.ui.question_mvp.view.activity.QuestionMainActivityMvp_.class).findViewById(R.id.btn_ask).performClick();
        AskQuestionActivityMvp_ screen = QaUser.next(AskQuestionActivityMvp_.class);
        StubServerRule.await(() -> screen.findViewById(R.id.et_content) != null);
        ((EditText) screen.findViewById(R.id.et_content)).setText("心电图报告怎么看");
        screen.findViewById(R.id.btn_next).performClick();
        // After the first btn_next, askWhoFragment must be resumed before its doctor list is read.
        StubServerRule.await(() -> screen.askWhoFragment.isResumed());
        RecyclerView doctors = screen.askWhoFragment.getView().findViewById(R.id.rv_content);
        StubServerRule.await(() -> QaUser.row(doctors, "赵强") != null);
        assertTrue(QaUser.shows(QaUser.row(doctors, "王芳"), "家庭医生"));
        assertTrue(QaUser.shows(QaUser.row(doctors, "李华"), "我的医生"));
        // 赵强 carries neither mark, so his tv_my_doctor is gone.
        assertEquals(View.GONE, QaUser.row(doctors, "赵强").findViewById(R.id.tv_my_doctor).getVisibility());
        // A second btn_next with no doctor chosen submits the question with an empty docId.
        screen.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_main).performClick();
        StubServerRule.await(() -> screen.getString(R.string.ask_question_success).equals(dialogTitle()));
        assertEquals("", SERVER.get().store.find("questions", "content", "心电图报告怎么看").get("docId").getAsString());
    }

    @Test
    public void anEmptyQuestionIsNotSentAndAnOpenOneWithTheSameDoctorIsRefused() throws Exception {
        // An open question with d3 already exists, so asking d3 again ends in ask_question_failed
        // and stores nothing.
        QaUser.openQuestion(SERVER.get().store, "d3", "张伟", "上次的检查结果出来了吗");
        AskQuestionActivityMvp_ screen = askDoctor("d3", "张伟");
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(screen.getString(R.string.tv_you_have_not_input_question), ShadowToast.getTextOfLatestToast());
        // The empty check shows its toast before any confirmation dialog, so getLatestDialog is
        // still null here.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) screen.findViewById(R.id.et_content)).setText("再问一次");
        screen.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_main).performClick();
        StubServerRule.await(() -> screen.getString(R.string.ask_question_failed).equals(dialogTitle()));
        assertNull(SERVER.get().store.find("questions", "content", "再问一次"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPlayingVoiceClipLooksUnlikeOneAtRest() {
        // Both the plain and the white clip are checked. Native graphics mode gives the frame
        // draws real pixels to compare.
        for (int clip : new int[] {R.drawable.anim_play_record, R.drawable.anim_play_record_white}) {
            AnimationDrawable frames = (AnimationDrawable) app.getDrawable(clip);
            int[] colours = new int[2];
            for (int i = 0; i < 2; i++) { // the first playing frame, then frame 2, the one at rest
                android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
                frames.getFrame(i * 2).setBounds(0, 0, 48, 48);
                frames.getFrame(i * 2).draw(new android.graphics.Canvas(b));
                colours[i] = b.getPixel(24, 24);
            }
            org.junit.Assert.assertNotEquals(colours[0], colours[1]);
        }
    }

    @Test
    public void questionDetailShowsTheQuestionAndPostsAnAnswer() throws Exception {
        String asked = QaUser.openQuestion(SERVER.get().store, "d6", "周敏", "运动后血压升高正常吗");
        JsonObject answer = new JsonObject(); // doctor d1 (李华) answered
        answer.addProperty("questionId", asked);
        answer.addProperty("answerUserId", "d1");
        answer.addProperty("answerUserType", "type_doc");
        answer.addProperty("answerUserName", "李华");
        answer.addProperty("content", "轻度升高属正常");
        SERVER.get().store.insert("answers", answer);
        // deepCopy keeps questionId and the author fields. Any id the first insert put on the
        // answer is removed. msgType 2, with a url and a 3000 ms duration, makes the copy a voice
        // answer.
        JsonObject voice = answer.deepCopy(); // and by voice
        voice.remove("id");
        voice.addProperty("msgType", 2);
        voice.addProperty("msgBody", "{\"url\":\"http://127.0.0.1:18080/resources/voice/a1.amr\",\"dur\":3000}");
        SERVER.get().store.insert("answers", voice);
        com.obsavan.ui.homemvp.SignedIn.login();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_QUESTION_ID", asked);
        Navigator.openQuestionDetailById(app, bundle);
        QuestionDetailActivityMvp_ screen = QaUser.next(QuestionDetailActivityMvp_.class);
        RecyclerView list = screen.findViewById(R.id.rv_content);
        StubServerRule.await(() -> list.getAdapter() != null && QaUser.row(list, "轻度升高属正常") != null);
        // The two answers inserted, both by d1, make the header count one doctor and two answers.
        assertNotNull(QaUser.row(list, "1位医生，2条回答"));
        assertEquals("市第一人民医院 心内科 主任医师", ((TextView) QaUser.row(list, "轻度升高属正常").findViewById(R.id.tv_job)).getText().toString());
        // The voice row is found by its duration text: 3000 ms shows as 3, then a tab and a double
        // quote.
        View spoken = QaUser.row(list, "3\t\"");
        com.obsavan.ui.appointmentservice.LoggedIn.tap(spoken, R.id.tv_record); // its length plays it
        assertTrue(((ImageView) spoken.findViewById(R.id.iv_record)).getDrawable() instanceof AnimationDrawable);
        com.obsavan.ui.appointmentservice.LoggedIn.tap(spoken, R.id.tv_record); // a second tap stops it on its resting frame
        assertNotNull(((ImageView) spoken.findViewById(R.id.iv_record)).getDrawable().getCurrent());
        assertFalse(QaUser.row(list, "轻度升高属正常").findViewById(R.id.tv_add_one).isShown()); // the +1 shows only as he is thanked
        // Thanking stores a deal with remark "感谢" for d1. After that, tv_add_one reads "+1".
        com.obsavan.ui.appointmentservice.LoggedIn.tap(QaUser.row(list, "轻度升高属正常"), R.id.iv_send_diamonds); // the diamond thanks him
        StubServerRule.await(() -> SERVER.get().store.find("deals", "remark", "感谢") != null);
        assertEquals("d1", SERVER.get().store.find("deals", "remark", "感谢").get("docId").getAsString());
        assertEquals("+1", ((TextView) QaUser.row(list, "轻度升高属正常").findViewById(R.id.tv_add_one)).getText().toString());

        // An empty comment is refused with a toast. A sent one appears in the list, is stored
        // under the question's id, and empties the input field.
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals(screen.getString(R.string.tv_please_input_comment), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_content)).setText("谢谢医生，我下周去复查");
        screen.findViewById(R.id.btn_send).performClick();
        StubServerRule.await(() -> QaUser.row(list, "谢谢医生，我下周去复查") != null);
        assertEquals(asked, SERVER.get().store.find("answers", "content", "谢谢医生，我下周去复查").get("questionId").getAsString());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void historyWithADoctorPagesThroughTheQuestionsAskedAndIsEmptyForAnother() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Intent intent = new Intent(app, QuestionHistoryActivityMvp_.class).putExtra("intent_doctor_id", "d1");
        QuestionHistoryActivityMvp_ screen = Robolectric.buildActivity(QuestionHistoryActivityMvp_.class, intent).setup().get();
        TextView page = screen.findViewById(R.id.tv_page);
        // The page label must start with "1/", and the first page's refresh text says it is
        // already the first page. Doctor d9, with no questions, gets the empty view instead.
        StubServerRule.await(() -> page.getText().toString().startsWith("1/"));
        StubServerRule.await(() -> QaUser.shows(screen.findViewById(R.id.vp_content), "最近活动后胸闷"));
        assertEquals("已经是第一页", ((TextView) screen.findViewById(R.id.tv_refresh_text)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_none_data).getVisibility());

        intent = new Intent(app, QuestionHistoryActivityMvp_.class).putExtra("intent_doctor_id", "d9");
        QuestionHistoryActivityMvp_ none = Robolectric.buildActivity(QuestionHistoryActivityMvp_.class, intent).setup().get();
        StubServerRule.await(() -> none.findViewById(R.id.rl_none_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followUpFormHandsTheSignedInUserAndTheFormToItsPageAndClosesOnItsSignal() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FOLLOW_ID", "f7");
        bundle.putSerializable("TABLE_ID", "t3");
        Navigator.toFollowUpTable(app, bundle);
        FollowUpWebActivity_ screen = QaUser.next(FollowUpWebActivity_.class);
        WebView web = screen.findViewById(R.id.wv_content);
        String url = shadowOf(web).getLastLoadedUrl();
        // The form is loaded from a fixed url on the local server port. The follow id and table id
        // are not in the url; they reach the page through the NATIVE bridge.
        assertEquals("http://127.0.0.1:18080/medcare/dest/client/followVisit/index.html", url);
        assertFalse(screen.findViewById(R.id.btn_finish).isShown() || screen.findViewById(R.id.tv_right).isShown()); // nothing here binds them
        // The bridge's call method is reached by reflection. It returns null until onPageStarted
        // runs, and then a JSON text holding userId, tableId and flowUpId from the signed-in user
        // and the bundle.
        Object bridge = shadowOf(web).getJavascriptInterface("NATIVE");
        Method call = bridge.getClass().getMethod("call");
        call.setAccessible(true);
        assertNull(call.invoke(bridge));
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        String handed = (String) call.invoke(bridge);
        assertTrue(handed, handed.contains("\"userId\":\"u1001\"") && handed.contains("\"tableId\":\"t3\"") && handed.contains("\"flowUpId\":\"f7\""));

        // The main looper is idled after followBack, so any work it queued there runs before the
        // screen is checked as finishing.
        Method back = bridge.getClass().getMethod("followBack");
        back.setAccessible(true);
        back.invoke(bridge);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
