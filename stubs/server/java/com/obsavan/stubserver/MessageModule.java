/*
 * Backend stand-in, server module "message": the user's message centre. Messages come from the
 * seed and from what the other modules record as it happens (Rows.notify: a booked appointment, a
 * service order...); they are listed by type with the unread count, paged per type (read once
 * shown), and the newest system notices are the running notices.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageModule extends Module {
    MessageModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        JsonObject user = user(req);
        String userId = req.get("userId").isEmpty() ? Rows.str(user, "userId") : req.get("userId");
        switch (req.path) {
            case "system/message/type/list": {
                Map<String, JsonObject> types = new LinkedHashMap<>();
                for (JsonObject m : store.where("messages", "userId", userId)) {
                    JsonObject type = types.computeIfAbsent(Rows.str(m, "msgType"), t -> {
                        JsonObject row = new JsonObject();
                        row.addProperty("msgType", t);
                        row.addProperty("msgTypeId", t);
                        row.addProperty("msgTypeName", Rows.str(m, "msgTypeName"));
                        row.addProperty("count", 0);
                        return row;
                    });
                    type.addProperty("content", Rows.str(m, "content"));
                    type.add("timeStamp", m.get("timeStamp"));
                    if (!m.has("read")) {
                        type.addProperty("count", type.get("count").getAsInt() + 1);
                    }
                }
                return list(new ArrayList<>(types.values()));
            }
            case "system/message/page": {
                JsonObject error = missing(req, "msgType");
                if (error != null) {
                    return error;
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject m : store.where("messages", "userId", userId)) {
                    if (Rows.str(m, "msgType").equals(req.get("msgType"))) {
                        found.add(0, m);
                    }
                }
                JsonObject page = page(found, req);
                JsonObject shown = page.getAsJsonObject("message");
                int from = Math.min(found.size(), (shown.get("pageNum").getAsInt() - 1) * shown.get("pageSize").getAsInt());
                for (JsonObject m : found.subList(from, from + shown.getAsJsonArray("list").size())) {
                    m.addProperty("read", 1); // the stored row: page() answers with copies
                }
                return page;
            }
            case "system/message/notice/list": {
                // v1 list: the notices stand in "list" beside the wrapper's fields
                JsonArray notices = new JsonArray();
                for (JsonObject m : store.where("messages", "msgType", "type_system")) {
                    if (Rows.str(m, "userId").equals(userId) || Rows.str(m, "userId").equals("all")) {
                        notices.add(Rows.str(m, "content"));
                    }
                }
                JsonObject answer = ok(notices);
                answer.add("list", notices);
                return answer;
            }
            default:
                return null;
        }
    }
}
