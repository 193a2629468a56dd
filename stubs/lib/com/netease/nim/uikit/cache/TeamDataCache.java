// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): the cache of group chats the user belongs to. A team
// not cached yet is asked of the chat service's team directory (the backend stand-in's chat teams, at the app's setting server_url).
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.model.Team;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class TeamDataCache {
    private static final TeamDataCache instance = new TeamDataCache();
    private final Map<String, Team> teams = new HashMap<>();

    public static TeamDataCache getInstance() {
        return instance;
    }

    public synchronized void clear() {
        teams.clear();
    }

    /** The team, or null when the directory knows no such team. */
    public synchronized Team getTeamById(String teamId) {
        if (!teams.containsKey(teamId) && NIMClient.getContext() != null) {
            try {
                JSONArray list = NIMClient.directory(NIMClient.getContext(), "circle/im/teams");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject team = list.getJSONObject(i);
                    teams.put(team.getString("tid"), new Team(team.getString("tid"), team.optString("tname"), team.optString("icon")));
                }
            } catch (Exception e) {
                // no directory answers: the team stays unknown
            }
        }
        return teams.get(teamId);
    }
}
