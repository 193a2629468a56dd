/*
 * Backend stand-in, server module "note": the user's health diary (text or voice notes kept from
 * what the app posts; listed, searched, deleted) and the home page's running line of recent health
 * activity, made from the stored notes and measurements with the users' names masked.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NoteModule extends Module {
    NoteModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        JsonObject user = user(req);
        String userId = req.get("userId").isEmpty() ? Rows.str(user, "userId") : req.get("userId");
        switch (req.path) {
            case "system/health/note/list": {
                List<JsonObject> notes = Rows.search(store.where("notes", "userId", userId), req.get("searchText"), "content", "type");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject n : notes) {
                    String kind = req.get("contextType");
                    if ((kind.isEmpty() || kind.equals(Rows.str(n, "contentType")))
                            && (req.get("type").isEmpty() || req.get("type").equals(Rows.str(n, "type")))) {
                        found.add(0, n);
                    }
                }
                return page(found, req);
            }
            case "system/health/note/saveOrUpdate": {
                JsonObject error = missing(req, "userId", "type", "contentType");
                if (error != null) {
                    return error;
                }
                if ("type_text".equals(req.get("contentType")) && req.get("content").trim().isEmpty()) {
                    return error(400, "缺少参数: content");
                }
                JsonObject note = req.get("id").isEmpty() ? null : Rows.update(store, "notes", req, "id");
                if (note == null) {
                    req.params.remove("id");
                    note = Rows.save(store, "notes", req, user);
                }
                return ok(note);
            }
            case "system/health/note/delete": {
                JsonObject note = store.find("notes", "id", req.get("id"));
                if (note == null || !Rows.str(note, "userId").equals(userId)) {
                    return error(404, "日记不存在");
                }
                store.table("notes").remove(note);
                return list(store.where("notes", "userId", userId));
            }
            case "system/health/dynamic/list": {
                List<String> lines = new ArrayList<>();
                for (JsonObject d : store.table("healthData")) {
                    lines.add(masked(Rows.str(d, "userId")) + " 记录了" + Rows.str(d, "quotaName"));
                }
                for (JsonObject n : store.table("notes")) {
                    lines.add(masked(Rows.str(n, "userId")) + " 写了一篇" + Rows.str(n, "type") + "日记");
                }
                return ok(lines);
            }
            default:
                return null;
        }
    }

    private String masked(String userId) {
        String name = Rows.str(store.find("users", "userId", userId), "realName");
        return name.isEmpty() ? "用户**" : name.charAt(0) + "**";
    }
}
