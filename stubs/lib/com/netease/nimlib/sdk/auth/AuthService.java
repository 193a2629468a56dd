// Stand-in for the NetEase NIM SDK (its native code can't load on the JVM, and it only talks to the
// vendor's servers): login records the account locally; an account or token that is empty fails.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;

public class AuthService {
    /** Code answered for a refused account or token. */
    public static final int CODE_UNAUTHORIZED = 401;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return InvocationFuture.failure(CODE_UNAUTHORIZED);
        }
        NIMClient.onLogin(info.getAccount());
        return InvocationFuture.success(info);
    }
}
