/*
 * Backend stand-in, server module "cause": health data. The quotas a user can track (seed "quotas")
 * and the ones the user chose in the health guide, the user's measurements (seed and stored
 * "healthData", each a quota with its values, alone and under the user's illnesses it belongs to)
 * for the home page's newest data, and the search of chronic illnesses (seed "illnesses").
 */
package com.obsavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class CauseModule extends Module {
    CauseModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        JsonObject user = user(req);
        String userId = req.get("userId").isEmpty() ? Rows.str(user, "userId") : req.get("userId");
        switch (req.path) {
            case "system/healthData/user/lastData": {
                List<JsonObject> data = new ArrayList<>(store.where("healthData", "userId", userId));
                data.sort((a, b) -> Rows.str(b, "createTime").compareTo(Rows.str(a, "createTime")));
                int limit = req.getInt("limit", data.size());
                return list(data.subList(0, Math.min(limit, data.size())));
            }
            case "system/healthData/quota/getAll":
                return list(store.table("quotas"));
            case "system/healthData/user/qouta/save": {
                JsonObject error = missing(req, "userId", "quotaJson");
                if (error != null) {
                    return error;
                }
                synchronized (store) {
                    store.table("userQuotas").removeAll(store.where("userQuotas", "userId", userId));
                    for (JsonElement e : JsonParser.parseString(req.get("quotaJson")).getAsJsonArray()) {
                        JsonObject chosen = e.getAsJsonObject();
                        JsonObject quota = store.find("quotas", "id", Rows.str(chosen, "id").isEmpty()
                                ? Rows.str(chosen, "quotaId") : Rows.str(chosen, "id"));
                        if (quota != null) {
                            JsonObject row = new JsonObject();
                            row.addProperty("userId", userId);
                            row.addProperty("quotaId", Rows.str(quota, "id"));
                            row.addProperty("quotaName", Rows.str(quota, "name"));
                            row.addProperty("unit", Rows.str(quota, "unit"));
                            store.insert("userQuotas", row);
                        }
                    }
                }
                return ok(null);
            }
            case "system/healthData/user/quota/tab": {
                List<JsonObject> tabs = new ArrayList<>();
                for (JsonObject q : store.where("userQuotas", "userId", userId)) {
                    JsonObject tab = q.deepCopy();
                    tab.addProperty("isCheck", tabs.isEmpty());
                    tabs.add(tab);
                }
                return list(tabs);
            }
            case "system/healthData/user/quota/list": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject q : Rows.match(store.where("userQuotas", "userId", userId), req, "quotaId")) {
                    JsonObject item = q.deepCopy();
                    JsonObject newest = null;
                    for (JsonObject d : store.where("healthData", "userId", userId)) {
                        if (Rows.str(d, "quotaId").equals(Rows.str(q, "quotaId"))) {
                            item.add("value", d.getAsJsonArray("data").get(0).getAsJsonObject().get("value"));
                            newest = newest == null || Rows.str(d, "createTime").compareTo(Rows.str(newest, "createTime")) >= 0 ? d : newest;
                        }
                    }
                    // the newest reading, its values joined as the app shows them (132/85)
                    // and its entries {name, value} as quotaData
                    JsonArray data = newest == null ? new JsonArray() : newest.getAsJsonArray("data");
                    List<String> num = new ArrayList<>();
                    for (JsonElement e : data) {
                        num.add(Rows.str(e.getAsJsonObject(), "value"));
                    }
                    item.addProperty("num", String.join("/", num));
                    item.add("quotaData", data);
                    found.add(item);
                    // and once more under each of the user's illnesses that it belongs to (seed
                    // illnesses' quotaIds), as the Health tab's by-illness view groups them
                    for (JsonObject had : store.where("haveIllness", "clientUserId", userId)) {
                        JsonObject ill = store.find("illnesses", "illnessId", Rows.str(had, "illnessId"));
                        if (ill != null && ill.has("quotaIds") && ill.getAsJsonArray("quotaIds").contains(q.get("quotaId"))) {
                            JsonObject under = item.deepCopy();
                            under.addProperty("illnessId", Rows.str(ill, "illnessId"));
                            under.addProperty("illnessName", Rows.str(ill, "name"));
                            found.add(under);
                        }
                    }
                }
                return list(found);
            }
            case "system/guide/status": {
                JsonObject show = new JsonObject();
                show.addProperty("show", store.where("userQuotas", "userId", userId).isEmpty());
                return ok(show);
            }
            case "system/chronic/illness/search":
                return list(Rows.search(store.table("illnesses"), req.get("name"), "name"));
            default:
                return null;
        }
    }
}
