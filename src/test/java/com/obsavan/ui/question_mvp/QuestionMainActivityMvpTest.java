/*
 * Checks the list of the user's own doctor questions under Robolectric. openListRow stores an open
 * private question for doctor d4, signs in, opens the list through Navigator and returns the row
 * that shows the question's text. The first test logs the chat client in with NIMClient.onLogin
 * before that. A row click then starts the P2P chat with the doctor's account and the question's
 * id. The second test skips the chat login, and the same click only shows a toast and starts
 * nothing.
 */
package com.obsavan.ui.question_mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.question_mvp.view.activity.QuestionMainActivityMvp_;
import com.rentaria.base.entityv1.P2pParamInfo;
import com.velnezo.im.uikit.activity.P2PMessageActivityV2;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionMainActivityMvpTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Id of the question that openListRow stored, kept for comparison with the one carried by the
     * chat intent.
     */
    private String asked;

    private View openListRow() throws Exception {
        asked = QaUser.openQuestion(SERVER.get().store, "d4", "陈静", "夜里心慌是怎么回事");
        com.obsavan.ui.homemvp.SignedIn.login();
        Navigator.toQuestionList(app);
        QuestionMainActivityMvp_ screen = QaUser.next(QuestionMainActivityMvp_.class);
        RecyclerView list = screen.findViewById(R.id.rv_content);
        StubServerRule.await(() -> list.getAdapter() != null && QaUser.row(list, "夜里心慌是怎么回事") != null);
        return QaUser.row(list, "夜里心慌是怎么回事");
    }

    @Test
    public void myQuestionsAreListedAndAnOpenOneOpensTheChatWithItsDoctor() throws Exception {
        NIMClient.onLogin("im_u1001");
        View row = openListRow();
        assertEquals("陈静", ((android.widget.TextView) row.findViewById(R.id.tv_doc_name)).getText().toString());
        android.widget.TextView status = row.findViewById(R.id.tv_status);
        assertEquals(app.getString(R.string.tv_no_answer), status.getText().toString()); // and it reads on its white row
        // The status colour must reach a contrast ratio of at least 4.5 against white, the WCAG
        // level for normal text.
        assertTrue(com.obsavan.ui.appointmentservice.LoggedIn.contrast(status.getCurrentTextColor(), android.graphics.Color.WHITE) >= 4.5);
        row.performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(P2PMessageActivityV2.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the doctor's chat account, here "im" plus d4. Its P2pParamInfo extra
        // carries the stored question's id.
        assertEquals("imd4", chat.getStringExtra("account"));
        assertEquals(asked, ((P2pParamInfo) chat.getSerializableExtra("INTENT_QUESTION_INFO")).getQuestionId());
    }

    @Test
    public void withoutTheChatLoginTheRowOnlyTellsSo() throws Exception {
        View row = openListRow();
        row.performClick();
        // With no chat login, getNextStartedActivity finds nothing started, and the
        // login_chat_server_failed toast shows instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.login_chat_server_failed), ShadowToast.getTextOfLatestToast());
    }
}
