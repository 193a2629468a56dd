/*
 * Runs P2PMessageActivityV2 under Robolectric against the StubServerRule server, which keeps
 * questions, users and deals as JSON rows, and the IM SDK's message service. Each test inserts a
 * question from user u1001 to a doctor and opens the chat through the activity's own start method.
 * It then drives views and checks the server store, the session's messages or the next started
 * activity. The tests cover sending text and pictures, ending a question and retrying after a
 * failure, the gift, the timeout dialog and follow-up cards.
 */
package com.velnezo.im.uikit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.question_mvp.QaUser;
import com.obsavan.ui.question_mvp.view.activity.FollowUpWebActivity_;
import com.obsavan.ui.question_mvp.view.activity.QuestionDetailActivityMvp_;
import com.rentaria.base.entityv1.P2pParamInfo;
import com.velnezo.im.helper.SessionHelper;
import com.velnezo.im.session.extension.CustomAttachParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class P2PMessageActivityV2Test {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * shadowOf(app) records activities started from the application context, and the tests read
     * the detail and form screens there.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A paid question of the demo user to doctor account im{docId}, asked createdAgo ms ago. */
    private static String question(String docId, long createdAgo) {
        // The row is built as JSON and inserted into the store's questions table; the id the store
        // returns is what the chat and the assertions use.
        JsonObject q = new JsonObject();
        q.addProperty("submitUserId", "u1001");
        q.addProperty("submitUserType", "type_user");
        q.addProperty("questionType", "private_question");
        q.addProperty("docId", docId);
        q.addProperty("content", "胸口偶尔刺痛");
        q.addProperty("status", "status_ing");
        // createTime is in epoch milliseconds, so a createdAgo of 49 * 3600 * 1000 places the
        // question 49 hours back.
        q.addProperty("createTime", System.currentTimeMillis() - createdAgo);
        return SERVER.get().store.insert("questions", q).get("id").getAsString();
    }

    private P2PMessageActivityV2 openChat(String docId, String questionId) throws Exception {
        // Both logins run first, so the chat opens as a signed-in user whose IM account is
        // im_u1001.
        com.obsavan.ui.homemvp.SignedIn.login();
        NIMClient.onLogin("im_u1001");
        Activity list = Robolectric.setupActivity(Activity.class);
        // The doctor's IM account is "im" + docId, and P2pParamInfo carries the question id, the
        // doctor id and the user id.
        P2PMessageActivityV2.start(list, "im" + docId, SessionHelper.getP2pCustomization(), null,
                new P2pParamInfo(questionId, 0, 0, docId, "u1001"));
        // start only records an intent on the launching activity; the chat is then built from that
        // intent, so it sees exactly the extras that start put in.
        Intent intent = shadowOf(list).getNextStartedActivity();
        P2PMessageActivityV2 chat = Robolectric.buildActivity(P2PMessageActivityV2.class, intent).setup().get();
        StubServerRule.await(() -> true);
        return chat;
    }

    private static View messages(P2PMessageActivityV2 chat) {
        // The message panel lives in the fragment inside message_fragment_container_new, and its
        // view is the root that find searches.
        return chat.getSupportFragmentManager().findFragmentById(R.id.message_fragment_container_new).getView();
    }

    /**
     * The search is depth-first and takes the first match in child order, or returns null if there
     * is none. The tests act on the first EditText, Button, RecyclerView or ImageButton of the
     * panel, so a view of that type placed earlier in the layout changes which one they hit.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<IMMessage> session(String account) {
        // The holder list lets the anonymous callback hand back its result. found.get(0) right
        // after the call needs onSuccess to have run before queryMessageList returns; otherwise it
        // throws IndexOutOfBoundsException.
        final List<List<IMMessage>> found = new java.util.ArrayList<>();
        // Messages come back oldest first, as the tests read the typed text at index 0 and the
        // later tip at index 1.
        NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, 0, 100)
                .setCallback(new com.netease.nimlib.sdk.RequestCallback<List<IMMessage>>() {
                    @Override public void onSuccess(List<IMMessage> messages) { found.add(messages); }
                    @Override public void onFailed(int code) { }
                    @Override public void onException(Throwable e) { }
                });
        return found.get(0);
    }

    @Test
    public void aTypedMessageIsKeptInTheSessionAndEndingTheQuestionOpensItsDetail() throws Exception {
        String id = question("d7", 0);
        P2PMessageActivityV2 chat = openChat("d7", id);
        View panel = messages(chat);
        find(panel, EditText.class).setText("今天又疼了一次");
        // The first Button in the panel is the one that sends the typed text.
        find(panel, Button.class).performClick();
        assertEquals("今天又疼了一次", session("imd7").get(0).getContent());
        // QaUser.row finds the list row showing the text, so the message must appear in the chat
        // list as well as in the session.
        assertNotNull(QaUser.row(find(panel, RecyclerView.class), "今天又疼了一次"));
        // the gift button is not named like sending; its +1 and the unwired 更多 stay out of sight
        assertNotEquals(find(panel, Button.class).getText().toString(), ((Button) chat.findViewById(R.id.btn_send)).getText().toString());
        // isShown is false when the view or any of its ancestors is not visible.
        assertFalse(chat.findViewById(R.id.tv_add_one).isShown());
        assertFalse(chat.findViewById(R.id.line_right).isShown());

        // Ending the question sets its status to status_end on the server and adds a tip message
        // after the text. It also closes the chat and opens the question detail with the id under
        // INTENT_QUESTION_ID.
        chat.findViewById(R.id.btn_finish).performClick();
        StubServerRule.await(chat::isFinishing);
        assertEquals("status_end", SERVER.get().store.find("questions", "id", id).get("status").getAsString());
        assertEquals(MsgTypeEnum.tip, session("imd7").get(1).getMsgType());
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(id, detail.getStringExtra("INTENT_QUESTION_ID"));
        // Resolving through the package manager checks that the intent reaches the generated
        // QuestionDetailActivityMvp_ class.
        ResolveInfo target = app.getPackageManager().resolveActivity(detail, 0);
        assertEquals(QuestionDetailActivityMvp_.class.getName(), target.activityInfo.name);
    }

    @Test
    public void aFailedEndLeavesTheFinishButtonToTryAgain() throws Exception {
        String id = question("d9", 0);
        P2PMessageActivityV2 chat = openChat("d9", id);
        // Taking the row out of the live table makes the end request fail for this question; the
        // same JsonObject is kept so it can be put back.
        List<JsonObject> questions = SERVER.get().store.table("questions");
        JsonObject q = SERVER.get().store.find("questions", "id", id);
        questions.remove(q);
        final View finish = chat.findViewById(R.id.btn_finish);
        finish.performClick();
        // The button stays unclickable while the request runs, which blocks a second end, and
        // becomes clickable again once the request has failed.
        assertFalse(finish.isClickable());
        StubServerRule.await(finish::isClickable);
        questions.add(q);
        finish.performClick();
        StubServerRule.await(chat::isFinishing);
        // q is the very object put back in the table, so the check reads the updated status from
        // it directly.
        assertEquals("status_end", q.get("status").getAsString());
    }

    @Test
    public void theChatNamesTheDoctorAndTheGiftGivesHimADiamond() throws Exception {
        P2PMessageActivityV2 chat = openChat("d1", question("d1", 0));
        assertEquals("李华", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // btn_send is the gift button; it must create a deal row for d1, after which the user's
        // diamonds read 9.
        chat.findViewById(R.id.btn_send).performClick();
        StubServerRule.await(() -> SERVER.get().store.find("deals", "docId", "d1") != null);
        assertEquals(9, SERVER.get().store.find("users", "userId", "u1001").get("diamonds").getAsInt());
    }

    @Test
    public void aQuestionPast48HoursIsReportedTimedOutAndTheChatCloses() throws Exception {
        // 49 hours lies past the 48-hour limit of a question.
        String id = question("d8", 49 * 3600 * 1000L);
        P2PMessageActivityV2 chat = openChat("d8", id);
        // The timeout dialog appears asynchronously, so the test waits until the latest dialog is
        // showing.
        StubServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals(chat.getString(R.string.tv_question_time_out), title.getText().toString());
        // The dialog's main button must also finish the chat.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_main).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aFollowUpCardShowsItsFormAndATapOpensTheForm() throws Exception {
        // The card is a custom message whose attachment is parsed from JSON of type 9 carrying the
        // follow-up id, table id, form name and end date.
        IMMessage card = new IMMessage("imd5", SessionTypeEnum.P2P, MsgTypeEnum.custom);
        card.setAttachment(new CustomAttachParser().parse("{\"type\":9,\"data\":{\"flowUpId\":\"f21\",\"flowUpTableId\":\"t4\","
                + "\"tableName\":\"心衰随访表\",\"flowUpEndDate\":\"2026-12-31 00:00:00\"}}"));
        P2PMessageActivityV2 chat = openChat("d5", question("d5", 0));
        // The card is sent after the chat is open, so it lands in the open panel's list.
        NIMClient.getService(MsgService.class).sendMessage(card, false);
        View row = QaUser.row(find(messages(chat), RecyclerView.class), "心衰随访表");
        // Tapping the card's top text opens the follow-up form with FOLLOW_ID and TABLE_ID taken
        // from the card.
        com.obsavan.ui.appointmentservice.LoggedIn.tap(row, R.id.tv_top_text);
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals("f21", form.getStringExtra("FOLLOW_ID"));
        assertEquals("t4", form.getStringExtra("TABLE_ID"));
        assertEquals(FollowUpWebActivity_.class.getName(), app.getPackageManager().resolveActivity(form, 0).activityInfo.name);
    }

    @Test
    public void aPickedPictureIsSentIntoTheChat() throws Exception {
        P2PMessageActivityV2 chat = openChat("d6", question("d6", 0));
        // The first ImageButton of the panel opens the picker, started for a result with
        // ACTION_GET_CONTENT.
        find(messages(chat), ImageButton.class).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked file holds three bytes, so the sent attachment's path must point to a file of
        // that length.
        File photo = new File(app.getCacheDir(), "ecg.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // receiveResult hands the file's Uri to the chat as if the picker had returned RESULT_OK.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IMMessage sent = session("imd6").get(0);
        assertTrue(sent.getAttachment() instanceof ImageAttachment);
        assertTrue(new File(((ImageAttachment) sent.getAttachment()).getPath()).length() == 3);
        assertFalse(session("imd6").isEmpty());
    }
}
