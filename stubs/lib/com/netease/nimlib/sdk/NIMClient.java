// Stand-in for the NetEase NIM SDK (its native code can't load on the JVM, and it only talks to the
// vendor's servers). NIMClient hands out local services: the logged-in account, a user directory
// and each session's messages are kept in memory for the life of the process.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public final class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static String account;
    private static StatusCode status = StatusCode.UNLOGIN;
    private static SDKOptions options;
    private static Context appContext;
    private static boolean notificationEnabled;

    private NIMClient() {
    }

    /**
     * Starts the client with empty stores; saved login info logs the account straight in, as
     * there is no server to refuse it.
     */
    public static synchronized void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
        services.clear();
        appContext = context.getApplicationContext();
        options = sdkOptions;
        account = null;
        status = StatusCode.UNLOGIN;
        if (info != null) {
            onLogin(info.getAccount());
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            if (clazz == MsgService.class) {
                service = new MsgService();
            } else if (clazz == MsgServiceObserve.class) {
                service = new MsgServiceObserve();
            } else if (clazz == UserService.class) {
                service = new UserService();
            } else if (clazz == AuthService.class) {
                service = new AuthService();
            } else {
                throw new IllegalArgumentException("no such service: " + clazz.getName());
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    public static StatusCode getStatus() {
        return status;
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    /** The account messages are sent from; null before login. */
    public static String getAccount() {
        return account;
    }

    /** The list that the chat service's directory at path answers (asked of the backend stand-in at the app's setting server_url). */
    public static JSONArray directory(Context context, String path) throws Exception {
        String server = context.getString(context.getResources().getIdentifier("server_url", "string", context.getPackageName()));
        HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
        c.setConnectTimeout(2000);
        c.setReadTimeout(5000);
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next()).getJSONArray("message");
        }
    }

    /** The application, once init ran; null before. */
    public static Context getContext() {
        return appContext;
    }

    /** Records a login (AuthService, or init with saved login info); the user directory syncs. */
    public static void onLogin(String loginAccount) {
        account = loginAccount;
        status = StatusCode.LOGINED;
        if (appContext != null) {
            getService(UserService.class).sync(appContext);
        }
    }
}
