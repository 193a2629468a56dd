// Stand-in for the NetEase NIM SDK (its native code can't load on the JVM, and it only talks to the
// vendor's servers): the user directory. Profiles live on the vendor's
// server, so an account is known here by its id alone (no name, no extension) once it is fetched.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserService {
    private final Map<String, NimUserInfo> users = new HashMap<>();

    /** The cached profile, or null before it is fetched. */
    public synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    public synchronized InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        for (String account : accounts) {
            if (account == null) {
                continue;
            }
            NimUserInfo info = users.get(account);
            if (info == null) {
                info = new NimUserInfo(account, null, null);
                users.put(account, info);
            }
            result.add(info);
        }
        return InvocationFuture.success(result);
    }
}
