/*
 * Checks how the response converter maps server bodies to entity classes. Two tests go through
 * Retrofit to the stub server: a question check with no one signed in gives a LoginFailEntity, and
 * a version check missing fields gives a plain BaseEntity with the server's text. The third test
 * calls the converter directly on hand-written bodies. A false success flag yields a BaseEntity
 * whatever type was requested, and a true flag yields the requested BaseObjEntityV2 even without a
 * message. A JSON array is refused with an IOException.
 */
package com.rentaria.api.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.obsavan.devtools.StubServerRule;
import com.rentaria.api.ApiExecutor;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.LoginFailEntity;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.question.QuestionService;
import com.rentaria.softwareupdate.SoftApiManager;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GsonResponseBodyConverterTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void init() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void expiredLoginBecomesLoginFailEntity() {
        Map<String, Object> map = new HashMap<>();
        map.put("questionId", "q1");
        // nobody is signed in: the server refuses with code 1011
        Object answer = ApiExecutor.getInstance().getRetrofit("question").create(QuestionService.class)
                .checkQuestion(ParamUtils.convertParam(map)).toBlocking().first();

        // assertSame on the exact class rules out any subclass, not only checking that the answer
        // can be cast.
        assertSame(LoginFailEntity.class, answer.getClass());
        assertEquals(1011, (int) ((LoginFailEntity) answer).getCode());
        assertFalse(((LoginFailEntity) answer).isSuccess());
    }

    @Test
    public void serverErrorBecomesBaseEntityWithItsText() {
        Map<String, Object> map = new HashMap<>();
        map.put("devices", "client"); // code and type missing
        Object answer = ApiExecutor.getInstance().getRetrofit("dictionary").create(SoftApiManager.class)
                .checkVersion(ParamUtils.convertParam(map)).toBlocking().first();

        assertSame(BaseEntity.class, answer.getClass());
        assertFalse(((BaseEntity<?>) answer).isSuccess());
        // The server's text names code as the missing parameter, and it arrives unchanged as the
        // entity's message.
        assertEquals("缺少参数: code", ((BaseEntity<?>) answer).getMessage());
    }

    @Test
    public void failedSuccessFlagIsAnErrorAndOtherBodiesAreParsedOrRefused() throws Exception {
        // The default factory is asked for a converter to BaseObjEntityV2 of a map; the Retrofit
        // argument is null because the conversion here runs with no Retrofit instance.
        Converter<ResponseBody, ?> converter = GsonConverterFactory.createDefault().responseBodyConverter(
                new TypeToken<BaseObjEntityV2<Map<String, Object>>>() {}.getType(), new Annotation[0], null);
        MediaType json = MediaType.parse("application/json");

        // A false flag with a null message still becomes a BaseEntity, not the requested type.
        Object failed = converter.convert(ResponseBody.create(json, "{\"code\":1002,\"success\":false,\"message\":null}"));
        assertSame(BaseEntity.class, failed.getClass());
        // With a message present, the failure entity carries that text.
        Object named = converter.convert(ResponseBody.create(json, "{\"code\":400,\"success\":false,\"message\":\"缺少参数: signId\"}"));
        assertEquals("缺少参数: signId", ((BaseEntity<?>) named).getMessage());

        Object ok = converter.convert(ResponseBody.create(json, "{\"code\":1001,\"success\":true,\"message\":{\"id\":1}}"));
        assertSame(BaseObjEntityV2.class, ok.getClass());
        assertTrue(((BaseEntityV2) ok).isSuccess());

        // A body with no message field still converts and keeps its success flag.
        Object noMessage = converter.convert(ResponseBody.create(json, "{\"code\":1001,\"success\":true}"));
        assertTrue(((BaseEntityV2) noMessage).isSuccess());
        try {
            // A top-level array is refused; the empty catch is where the expected IOException
            // lands.
            converter.convert(ResponseBody.create(json, "[]"));
            fail("a body that is not a JSON object is an error");
        } catch (java.io.IOException expected) {
        }
    }
}
