/*
 * Backend stand-in, server module "circle": the IM account of a user (system/medcare/member/info,
 * made on first ask and kept on the user), chat groups for booked services, the chat service's
 * directories (doctors' chat profiles, teams), and the shared case book page (share/record).
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

final class CircleModule extends Module {
    CircleModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) throws java.io.IOException {
        switch (req.path) {
            case "system/medcare/member/info": {
                JsonObject error = missing(req, "userId");
                if (error != null) {
                    return error;
                }
                JsonObject member = store.find("users", "userId", req.get("userId"));
                if (member == null) {
                    return error(404, "用户不存在");
                }
                synchronized (store) {
                    if (!member.has("easeToken")) {
                        member.addProperty("accountId", "im" + Rows.str(member, "userId"));
                        member.addProperty("easeToken", "ease-" + store.newId());
                    }
                }
                JsonObject aip = new JsonObject();
                aip.addProperty("accountId", Rows.str(member, "accountId"));
                aip.addProperty("easeToken", Rows.str(member, "easeToken"));
                return ok(aip);
            }
            case "system/reservation/circle/group/create": {
                // one chat team for a user, doctor and service (tname), the same when asked again
                java.util.List<JsonObject> same = Rows.match(store.table("groups"), req, "userId", "docId", "tname");
                JsonObject group = same.isEmpty() ? Rows.save(store, "groups", req, user(req)) : same.get(0);
                group.addProperty("tid", Rows.str(group, "id"));
                return ok(group);
            }
            case "share/record": {
                // the H5 page of a user's case book, recorded as shared by shareUserId
                JsonObject error = missing(req, "userId");
                if (error != null) {
                    return error;
                }
                JsonObject share = Rows.save(store, "shares", req, user(req));
                JsonObject result = new JsonObject();
                result.addProperty("shareUrl", StubServer.serverUrl() + "corInterDetail/enterCase.html?userId=" + req.get("userId") + "&share=" + Rows.str(share, "id"));
                return ok(result);
            }
            case "im/teams": {
                // the chat service's teams, as group/create made them: id, name (the service's) and icon
                java.util.List<JsonObject> teams = new java.util.ArrayList<>();
                for (JsonObject g : store.table("groups")) {
                    JsonObject team = new JsonObject();
                    team.addProperty("tid", Rows.str(g, "id"));
                    team.addProperty("tname", Rows.str(g, "tname"));
                    team.addProperty("icon", Rows.str(g, "icon"));
                    teams.add(team);
                }
                return list(teams);
            }
            case "im/users": {
                // what the chat service holds of the doctors' chat accounts im<doctorId> (the chat
                // stand-in fills its user cache from it at login): the name, and as extension the
                // doctor's profile (the app reads it as IMAI: userId, name, account, hosp…, sec…)
                java.util.List<JsonObject> users = new java.util.ArrayList<>();
                for (JsonObject d : store.table("doctors")) {
                    JsonObject doc = AppointmentModule.doctor(store, d);
                    doc.addProperty("secId", Rows.str(doc, "sectionId"));
                    doc.addProperty("secName", Rows.str(doc, "section"));
                    JsonObject user = new JsonObject();
                    user.addProperty("accid", Rows.str(doc, "accountId"));
                    user.addProperty("name", Rows.str(doc, "name"));
                    user.addProperty("ex", doc.toString());
                    users.add(user);
                }
                return list(users);
            }
            default:
                return null;
        }
    }
}
