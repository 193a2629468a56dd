// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): names shown for a session. Profiles change only on
// the vendor's server, so the registered observers are kept but not called here.
package com.netease.nim.uikit.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public final class UserInfoHelper {
    private static final List<UserInfoObservable.UserInfoObserver> observers = new ArrayList<>();

    private UserInfoHelper() {
    }

    /** The user's name, or the team's name; the id itself when no name is known. */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        String name = null;
        if (sessionType == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(id);
            name = team == null ? null : team.getName();
        } else {
            NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(id);
            name = info == null ? null : info.getName();
        }
        return TextUtils.isEmpty(name) ? id : name;
    }

    public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
        observers.add(observer);
    }

    public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
        observers.remove(observer);
    }
}
