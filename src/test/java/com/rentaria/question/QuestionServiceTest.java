/*
 * Runs a signed-in user's calls against the stub server. The user info and access token are saved
 * to preferences first, and a presenter built afterwards sees that user id. Through the question
 * module, a question is checked, ended and checked again. The account module then accepts a small
 * diamond gift and refuses a large one.
 */
package com.rentaria.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.obsavan.devtools.StubServerRule;
import com.rentaria.api.ApiExecutor;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionServiceTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The chat's calls for the signed-in asker: question still open, ended, then no longer open; a thank-you diamond. */
    @Test
    public void signedInAskerChecksEndsAndRewardsHisQuestion() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // The user JSON and the Access-token map go to separate stores, and both are written
        // before any request is made.
        SPUtils.saveUserInfo(app, "{\"userId\":\"u1001\",\"account\":\"13800000001\",\"accessToken\":\"token-u1001\"}");
        Map<String, String> token = new HashMap<>();
        token.put("Access-token", "token-u1001");
        SPUtils.saveDatas(app, "other_file", Context.MODE_PRIVATE, token);
        // The anonymous BasePresenterV2 subclass exists only to read the protected mUser field, so
        // the test sees the user the presenter loaded.
        String userId = new BasePresenterV2(app) {
            String user() {
                return mUser.userId;
            }
        }.user();
        assertEquals("u1001", userId);

        QuestionService question = ApiExecutor.getInstance().getRetrofit("question").create(QuestionService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("questionId", "q1");
        params.put("userId", userId);
        params.put("userType", "type_user");
        // The first check succeeds while the question is open; after endQuestion the same
        // parameters fail with the server's timeout text.
        assertTrue(question.checkQuestion(ParamUtils.convertParam(params)).toBlocking().first().isSuccess());
        Map<String, Object> end = new HashMap<>();
        end.put("id", "q1");
        assertTrue(question.endQuestion(ParamUtils.convertParam(end)).toBlocking().first().isSuccess());
        BaseEntityV2 closed = question.checkQuestion(ParamUtils.convertParam(params)).toBlocking().first();
        assertFalse(closed.isSuccess());
        assertEquals("问题已超时", ((BaseEntity<?>) closed).getMessage());

        QuestionService account = ApiExecutor.getInstance().getRetrofit("account").create(QuestionService.class);
        Map<String, Object> gift = new HashMap<>();
        gift.put("tradeVoucher", 1);
        gift.put("docId", "d1");
        // A voucher of 1 is accepted, and the same gift with 100 is refused, judged by the success
        // flag alone.
        assertTrue(account.saveDiamonds(ParamUtils.convertParam(gift)).toBlocking().first().isSuccess());
        gift.put("tradeVoucher", 100);
        assertFalse(account.saveDiamonds(ParamUtils.convertParam(gift)).toBlocking().first().isSuccess());
    }
}
