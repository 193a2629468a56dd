// Stand-in for the NetEase NIM SDK (its native code can't load on the JVM, and it only talks to the
// vendor's servers): the user directory. After a login it holds the profiles of the doctors' chat
// accounts, as the vendor's service does, asked of the backend stand-in at the app's setting
// server_url; any other account is known by its id alone (no name, no extension) once it is fetched.
package com.netease.nimlib.sdk.uinfo;

import android.content.Context;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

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

    /** Fills the directory with the doctors' profiles (login); when none answer, it stays as it is. */
    public synchronized void sync(Context context) {
        try {
            JSONArray list = NIMClient.directory(context, "circle/im/users");
            for (int i = 0; i < list.length(); i++) {
                JSONObject user = list.getJSONObject(i);
                users.put(user.getString("accid"), new NimUserInfo(user.getString("accid"), user.optString("name"), user.optString("ex")));
            }
        } catch (Exception e) {
            // no directory answers: accounts stay known by their id alone
        }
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
