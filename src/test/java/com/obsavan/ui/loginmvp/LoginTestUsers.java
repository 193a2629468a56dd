package com.obsavan.ui.loginmvp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.stubserver.StubServer;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

/** Shared setup of the login tests: users in the stand-in and a saved session on the device. */
public final class LoginTestUsers {
    private static int next = 0;

    private LoginTestUsers() {
    }

    /** A new account in the stand-in (tests that change a password use their own). */
    public static JsonObject create(StubServer server, String password) {
        JsonObject row = new JsonObject();
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + next++) % 100000000);
        row.addProperty("userId", "t" + server.store.newId());
        row.addProperty("account", phone);
        row.addProperty("phone", phone);
        row.addProperty("password", password);
        row.addProperty("realName", "测试用户");
        row.addProperty("accessToken", "token-" + row.get("userId").getAsString());
        return server.store.insert("users", row);
    }

    /** Stores the user as LoginPresenter.login does after a successful login. */
    public static User save(Context context, JsonObject row, String password, boolean withToken) {
        User user = new Gson().fromJson(row, User.class);
        user.pwd = password;
        user.accessToken = withToken ? user.accessToken : null;
        user.isLogout = false; // as the login answer has it, whatever the stand-in's row says now
        Map<String, String> values = new HashMap<>();
        values.put("user_key", new Gson().toJson(user));
        SPUtils.saveDatas(context, "user_file", 0, values);
        values.clear();
        values.put("Access-token", user.accessToken);
        SPUtils.saveDatas(context, "other_file", 0, values);
        return user;
    }

    /** The launcher has run once before: the first-start and guide markers are set. */
    public static void notFirstStart(Context context) {
        SPUtils.getIsFirstStart(context);
        SPUtils.getIsNeedGuide(context);
    }

    /** The next screen of the app that was started, past the system's permission requests; or null. */
    public static Intent nextScreen(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** Runs the main looper until the app starts its next screen (answers come from the stand-in). */
    public static Intent awaitNextScreen(Application app) throws Exception {
        final Intent[] next = {null};
        StubServerRule.await(() -> (next[0] = nextScreen(app)) != null);
        return next[0];
    }
}
