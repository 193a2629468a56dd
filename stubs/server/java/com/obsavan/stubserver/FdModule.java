/*
 * Backend stand-in, server module "fd": family-doctor signing. Doctor teams of a hospital (seed
 * "fdTeams", members from the seed's doctors), the service packages they offer (seed
 * "fdServices"), the user's service orders (seed and stored "fdOrders") with their detail, payment
 * status (never paid here: the pay stand-ins answer "not paid") and share link.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class FdModule extends Module {
    FdModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        JsonObject user = user(req);
        String userId = req.get("userId").isEmpty() ? Rows.str(user, "userId") : req.get("userId");
        switch (req.path) {
            case "system/familydoctor/doc/team/getFamilyDoctorTeamList": {
                List<JsonObject> teams = new ArrayList<>();
                for (JsonObject t : store.where("fdTeams", "hospitalId", req.get("hospitalId"))) {
                    teams.add(team(t));
                }
                return list(teams);
            }
            case "system/familydoctor/doc/team/detailGroupByHospital": {
                JsonObject t = store.find("fdTeams", "id", req.get("id"));
                if (t == null) {
                    return error(404, "团队不存在");
                }
                JsonObject detail = team(t);
                JsonObject hosp = store.find("hospitals", "id", Rows.str(t, "hospitalId"));
                JsonObject group = new JsonObject();
                group.addProperty("hospitalName", Rows.str(hosp, "hospitalName"));
                group.add("teamMembers", detail.get("teamMembers"));
                JsonArray groups = new JsonArray();
                groups.add(group);
                detail.add("detailGroupByHospital", groups);
                return ok(detail);
            }
            case "medcare/familydoctor/recommend/services": {
                // the packages of the teams the doctor (or the team) belongs to
                List<JsonObject> services = new ArrayList<>();
                for (JsonObject t : store.table("fdTeams")) {
                    if (Rows.str(t, "id").equals(req.get("teamId")) || members(t).contains(req.get("docId"))) {
                        for (JsonElement id : t.getAsJsonArray("serviceIds")) {
                            JsonObject s = service(store.find("fdServices", "id", id.getAsString()), t);
                            if (s != null && !services.contains(s)) {
                                services.add(s);
                            }
                        }
                    }
                }
                return list(services);
            }
            case "system/familydoctor/user/order/list": {
                List<JsonObject> orders = new ArrayList<>();
                for (JsonObject o : store.where("fdOrders", "userId", userId)) {
                    if (req.get("status").isEmpty() || Rows.str(o, "orderStatus").equals(req.get("status"))) {
                        orders.add(0, o);
                    }
                }
                return list(orders);
            }
            case "system/familydoctor/user/service/detail": {
                JsonObject s = store.find("fdServices", "id", req.get("serviceId"));
                JsonObject t = store.find("fdTeams", "id", req.get("teamId"));
                if (s == null) {
                    return error(404, "服务包不存在");
                }
                JsonObject detail = service(s, t);
                JsonArray teams = new JsonArray();
                for (JsonObject team : store.table("fdTeams")) {
                    if (t == null ? team.getAsJsonArray("serviceIds").contains(s.get("id")) : team == t) {
                        teams.addAll(memberRows(team));
                    }
                }
                detail.add("teamList", teams);
                return ok(detail);
            }
            case "medcare/familydoctor/pay/status": {
                JsonObject o = store.find("fdOrders", "orderNo", req.get("orderNo"));
                JsonObject status = new JsonObject();
                status.addProperty("payStatus", o == null ? "1" : Rows.str(o, "payStatus"));
                return ok(status);
            }
            case "system/sharefamily/client/getShareUrl": {
                JsonObject error = missing(req, "serviceId");
                if (error != null) {
                    return error;
                }
                JsonObject share = new JsonObject();
                share.addProperty("url", "service/serviceUser.html?serviceId=" + req.get("serviceId") + "&teamId=" + req.get("teamId") + "&share=1");
                return ok(share);
            }
            case "system/familydoctor/user/doc/list": {
                List<JsonObject> docs = new ArrayList<>();
                for (JsonObject o : store.where("fdOrders", "userId", userId)) {
                    JsonObject d = store.find("doctors", "id", Rows.str(o, "signDocId"));
                    if (d != null) {
                        JsonObject doc = AppointmentModule.doctor(store, d);
                        doc.addProperty("realName", Rows.str(d, "name"));
                        doc.addProperty("relative", "家庭医生");
                        doc.addProperty("docId", Rows.str(d, "id"));
                        doc.addProperty("docName", Rows.str(d, "name"));
                        doc.addProperty("hospId", Rows.str(d, "hospitalId"));
                        docs.add(doc);
                    }
                }
                return list(docs);
            }
            default:
                return null;
        }
    }

    static List<String> members(JsonObject team) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : team.getAsJsonArray("memberIds")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    /** A team with its members under the names of FamilyDocTeamInfo / TeamHospInfo. */
    private JsonObject team(JsonObject t) {
        JsonObject view = t.deepCopy();
        JsonArray members = new JsonArray();
        for (String id : members(t)) {
            JsonObject d = store.find("doctors", "id", id);
            if (d != null) {
                JsonObject m = AppointmentModule.doctor(store, d);
                m.addProperty("memberType", members.size() == 0 ? "团队长" : "家庭医生"); // the label the app shows
                m.addProperty("firstName", Rows.str(d, "name").substring(0, 1));
                m.addProperty("adept", Rows.str(d, "introduce"));
                m.addProperty("score", "5"); // no ratings yet: full marks, as for service providers
                m.addProperty("patientNum", store.where("fdOrders", "teamId", Rows.str(t, "id")).size());
                // the doctor's rating: the mean of the scores patients gave, 5 before any
                double score = 0;
                List<JsonObject> comments = store.where("doctorComments", "docId", id);
                for (JsonObject c : comments) {
                    score += c.has("score") ? c.get("score").getAsDouble() : 5;
                }
                m.addProperty("score", String.valueOf(comments.isEmpty() ? 5 : score / comments.size()));
                members.add(m);
            }
        }
        view.add("teamMembers", members);
        view.addProperty("hospitalName", Rows.str(store.find("hospitals", "id", Rows.str(t, "hospitalId")), "hospitalName"));
        return view;
    }

    /** A team's members, one row each with their team's hospital (CDServiceEntity.TeamList). */
    private JsonArray memberRows(JsonObject t) {
        JsonObject h = store.find("hospitals", "id", Rows.str(t, "hospitalId"));
        JsonObject hosp = h == null ? new JsonObject() : AppointmentModule.hospital(store, h);
        JsonArray rows = new JsonArray();
        for (String id : members(t)) {
            JsonObject d = store.find("doctors", "id", id);
            if (d != null) {
                JsonObject m = new JsonObject();
                m.addProperty("userId", id);
                m.addProperty("realName", Rows.str(d, "name"));
                m.addProperty("section", Rows.str(d, "section"));
                m.addProperty("jobTitle", Rows.str(d, "title"));
                m.addProperty("gradeType", Rows.str(t, "gradeType").isEmpty() ? "type_team" : Rows.str(t, "gradeType"));
                m.addProperty("hospitalId", Rows.str(t, "hospitalId"));
                m.addProperty("hospName", Rows.str(h, "hospitalName"));
                m.addProperty("address", Rows.str(h, "address"));
                m.addProperty("hospType", Rows.str(hosp, "hospType"));
                m.addProperty("lineType", Rows.str(hosp, "lineType"));
                rows.add(m);
            }
        }
        return rows;
    }

    private JsonObject service(JsonObject s, JsonObject team) {
        if (s == null) {
            return null;
        }
        JsonObject view = s.deepCopy();
        view.addProperty("serviceId", Rows.str(s, "id"));
        if (team != null) {
            view.addProperty("teamId", Rows.str(team, "id"));
            view.addProperty("teamName", Rows.str(team, "teamName"));
            JsonObject h = store.find("hospitals", "id", Rows.str(team, "hospitalId"));
            view.addProperty("hospName", Rows.str(h, "hospitalName"));
            view.addProperty("hospitalId", Rows.str(h, "id"));
            view.addProperty("address", Rows.str(h, "address"));
        }
        return view;
    }
}
