/*
 * Backend stand-in, server module "question": paid questions to doctors (seed "questions" and
 * what the app submits). The chat checks that a question is still open (not ended, asked within
 * the last 48 hours), ends it and marks its notices read; all for the signed-in asker only.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

final class QuestionModule extends Module {
    static final long OPEN_MILLIS = 48 * 3600 * 1000L;

    QuestionModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        JsonObject user = user(req);
        switch (req.path) {
            case "system/new/question/check": {
                if (user == null) {
                    return loginFailed();
                }
                JsonObject q = own(user, req.get("questionId"));
                if (q == null) {
                    return error(404, "问题不存在");
                }
                if ("status_end".equals(q.get("status").getAsString())
                        || System.currentTimeMillis() - q.get("createTime").getAsLong() > OPEN_MILLIS) {
                    return error(1002, "问题已超时");
                }
                return ok(q);
            }
            case "system/new/question/end": {
                if (user == null) {
                    return loginFailed();
                }
                JsonObject q = own(user, req.get("id"));
                if (q == null) {
                    return error(404, "问题不存在");
                }
                q.addProperty("status", "status_end");
                q.addProperty("endTime", System.currentTimeMillis());
                return ok(q);
            }
            case "system/new/question/read/notify": {
                if (user == null) {
                    return loginFailed();
                }
                JsonObject q = own(user, req.get("questionId"));
                if (q == null) {
                    return error(404, "问题不存在");
                }
                q.addProperty("readStatus", req.getInt("status", 1));
                return ok(null);
            }
            case "system/private/question/last": {
                // the newest open private question of the user, for the home page (null when none)
                JsonObject last = null;
                String userId = req.get("userId").isEmpty() ? (user == null ? "" : user.get("userId").getAsString()) : req.get("userId");
                for (JsonObject q : store.where("questions", "submitUserId", userId)) {
                    if (!"status_end".equals(Rows.str(q, "status"))) {
                        last = q.deepCopy();
                        last.addProperty("questionId", Rows.str(q, "id"));
                        JsonObject doc = store.find("doctors", "id", Rows.str(q, "docId"));
                        last.addProperty("docAccid", "im" + Rows.str(q, "docId"));
                        last.addProperty("docHospName", Rows.str(store.find("hospitals", "id", Rows.str(doc, "hospitalId")), "hospitalName"));
                    }
                }
                return ok(last);
            }
            default:
                return null;
        }
    }

    /** The question with this id when user asked it; its start time is set when first seen. */
    private JsonObject own(JsonObject user, String id) {
        JsonObject q = store.find("questions", "id", id);
        if (q == null || !q.get("submitUserId").getAsString().equals(user.get("userId").getAsString())) {
            return null;
        }
        if (!q.has("createTime")) {
            q.addProperty("createTime", System.currentTimeMillis());
        }
        return q;
    }
}
