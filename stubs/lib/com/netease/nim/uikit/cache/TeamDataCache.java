// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): the cache of group chats the user belongs to. Teams
// live on the vendor's server, so none is cached here.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.HashMap;
import java.util.Map;

public class TeamDataCache {
    private static final TeamDataCache instance = new TeamDataCache();
    private final Map<String, Team> teams = new HashMap<>();

    public static TeamDataCache getInstance() {
        return instance;
    }

    public Team getTeamById(String teamId) {
        return teams.get(teamId);
    }
}
