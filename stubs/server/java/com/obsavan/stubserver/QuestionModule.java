/*
 * Backend stand-in, server module "question": paid questions to doctors (seed "questions" and
 * what the app submits). The chat checks that a question is still open (not ended, asked within
 * the last 48 hours), ends it and marks its notices read; all for the signed-in asker only.
 * Asking (the reward is taken from the asker's diamonds), answers and adopting one, the asker's
 * lists and history; and the public / private Q&A ("qa": submit, list, search, detail, answer, like).
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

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
            case "system/new/question/question/submit": {
                if (user == null) {
                    return loginFailed();
                }
                // no doctor (docId empty) when the asker doesn't know whom to ask
                JsonObject error = missing(req, "content");
                if (error != null) {
                    return error;
                }
                for (JsonObject open : store.where("questions", "submitUserId", Rows.str(user, "userId"))) {
                    if (!req.get("docId").isEmpty() && req.get("docId").equals(Rows.str(open, "docId"))
                            && !"status_end".equals(Rows.str(open, "status"))) {
                        return error(2097, "与该医生还有未结束的咨询");
                    }
                }
                int reward = req.getInt("rewardDiamond", 0);
                synchronized (store) {
                    int balance = user.has("diamonds") ? user.get("diamonds").getAsInt() : 0;
                    if (reward < 0 || reward > balance) {
                        return error(1002, "钻石余额不足");
                    }
                    user.addProperty("diamonds", balance - reward);
                }
                JsonObject q = Rows.save(store, "questions", req, user);
                q.addProperty("submitUserId", user.get("userId").getAsString());
                q.addProperty("questionType", "private_question");
                q.addProperty("status", "status_ing");
                return ok(asked(q));
            }
            case "system/new/question/list": {
                List<JsonObject> mine = new ArrayList<>();
                String userId = req.get("userId").isEmpty() ? Rows.str(user, "userId") : req.get("userId");
                for (JsonObject q : store.where("questions", "submitUserId", userId)) {
                    JsonObject item = asked(q);
                    item.addProperty("docAccid", "im" + Rows.str(q, "docId"));
                    item.addProperty("answerDocNum", store.where("answers", "questionId", Rows.str(q, "id")).size());
                    mine.add(0, item);
                }
                return page(mine, req);
            }
            case "new/question/answer/info": {
                JsonObject q = store.find("questions", "id", req.get("questionId"));
                if (q == null) {
                    return error(404, "问题不存在");
                }
                JsonObject detail = asked(q);
                JsonObject asker = store.find("users", "userId", Rows.str(q, "submitUserId"));
                detail.addProperty("submitUserName", Rows.str(asker, "realName"));
                detail.addProperty("submitUserSex", Rows.str(asker, "sex"));
                List<JsonObject> answers = store.where("answers", "questionId", Rows.str(q, "id"));
                detail.addProperty("answerNum", answers.size());
                detail.addProperty("allDoctor", answers.stream().filter(a -> "type_doc".equals(Rows.str(a, "answerUserType")))
                        .map(a -> Rows.str(a, "answerUserId")).distinct().count());
                return ok(detail);
            }
            case "new/question/answer/list": {
                List<JsonObject> answers = new ArrayList<>();
                for (JsonObject a : store.where("answers", "questionId", req.get("question_id"))) {
                    JsonObject item = a.deepCopy();
                    if ("type_doc".equals(Rows.str(a, "answerUserType"))) {
                        // a doctor's answer row names the doctor's hospital, section and title
                        JsonObject doc = store.find("doctors", "id", Rows.str(a, "answerUserId"));
                        item.addProperty("answerUserHospName", Rows.str(store.find("hospitals", "id", Rows.str(doc, "hospitalId")), "hospitalName"));
                        item.addProperty("answerUserSectionName", Rows.str(doc, "section"));
                        item.addProperty("answerUserJobTitle", Rows.str(doc, "title"));
                    }
                    answers.add(item);
                }
                return page(answers, req);
            }
            case "system/new/question/answer/submit": {
                JsonObject error = missing(req, "questionId", "content");
                if (error != null) {
                    return error;
                }
                if (store.find("questions", "id", req.get("questionId")) == null) {
                    return error(404, "问题不存在");
                }
                JsonObject answer = Rows.save(store, "answers", req, user);
                answer.addProperty("acceptStatus", 0);
                return ok(null);
            }
            case "system/new/question/question/adopt": {
                JsonObject answer = store.find("answers", "id", req.get("commentId"));
                JsonObject q = store.find("questions", "id", req.get("question_id"));
                if (answer == null || q == null) {
                    return error(404, "回答不存在");
                }
                answer.addProperty("acceptStatus", 1);
                q.addProperty("status", "status_end");
                return ok(null);
            }
            case "system/private/question/histroy": {
                List<JsonObject> history = new ArrayList<>();
                String userId = req.get("userId").isEmpty() ? Rows.str(user, "userId") : req.get("userId");
                for (JsonObject q : store.where("questions", "submitUserId", userId)) {
                    if (req.get("docId").isEmpty() || req.get("docId").equals(Rows.str(q, "docId"))) {
                        history.add(asked(q));
                    }
                }
                return list(history);
            }
            case "system/question/submit": {
                JsonObject error = missing(req, "userId", "content", "questionType");
                if (error != null) {
                    return error;
                }
                if ("private_question".equals(req.get("questionType")) && req.get("docId").isEmpty()) {
                    return error(400, "缺少参数: docId");
                }
                JsonObject q = Rows.save(store, "qa", req, user);
                q.addProperty("status", 1);
                q.addProperty("pageView", 0);
                q.addProperty("likeCount", 0);
                return ok(null);
            }
            case "system/question/list": {
                // getType 1: the public questions (searchable), 2: the user's own
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject q : Rows.search(store.table("qa"), req.get("searchText"), "content")) {
                    boolean mine = Rows.str(q, "userId").equals(req.get("userId"));
                    if (req.getInt("getType", 1) == 2 ? mine : "public_question".equals(Rows.str(q, "questionType"))) {
                        found.add(0, qa(q));
                    }
                }
                return page(found, req);
            }
            case "system/question/detail": {
                JsonObject q = store.find("qa", "id", req.get("questionId"));
                if (q == null) {
                    return error(404, "问题不存在");
                }
                q.addProperty("pageView", q.get("pageView").getAsInt() + 1);
                JsonObject detail = new JsonObject();
                detail.addProperty("like", store.find("qaLikes", "key", q.get("id").getAsString() + "/" + req.get("userId")) != null);
                // the follow-ups and replies (the app shows the question itself above them)
                com.google.gson.JsonArray items = new com.google.gson.JsonArray();
                for (JsonObject a : store.where("qaAnswers", "questionId", req.get("questionId"))) {
                    items.add(a);
                }
                detail.add("list", items);
                return ok(detail);
            }
            case "system/question/answer": {
                JsonObject error = missing(req, "questionId", "content");
                if (error != null) {
                    return error;
                }
                if (store.find("qa", "id", req.get("questionId")) == null) {
                    return error(404, "问题不存在");
                }
                Rows.save(store, "qaAnswers", req, user);
                return ok(null);
            }
            case "system/question/likeOrCancel": {
                JsonObject q = store.find("qa", "id", req.get("questionId"));
                if (q == null) {
                    return error(404, "问题不存在");
                }
                String key = req.get("questionId") + "/" + req.get("userId");
                synchronized (store) {
                    // actionType 1 likes, 2 takes the like back
                    JsonObject like = store.find("qaLikes", "key", key);
                    if (like == null && req.getInt("actionType", 1) == 1) {
                        like = new JsonObject();
                        like.addProperty("key", key);
                        store.insert("qaLikes", like);
                    } else if (like != null && req.getInt("actionType", 1) == 2) {
                        store.table("qaLikes").remove(like);
                    }
                    q.addProperty("likeCount", store.table("qaLikes").stream()
                            .filter(l -> Rows.str(l, "key").startsWith(req.get("questionId") + "/")).count());
                }
                return ok(null);
            }
            case "system/question/check":
                return store.find("qa", "id", req.get("questionId")) == null ? error(404, "问题不存在") : ok(null);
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

    /**
     * A paid question under the names of the app's question classes: status is the audit status
     * (2, passed: questions are not audited here), answerStatus 1 unanswered, 2 answered, 3 ended.
     */
    private JsonObject asked(JsonObject q) {
        if (!q.has("createTime")) {
            q.addProperty("createTime", System.currentTimeMillis()); // start time: when first seen, as in own()
        }
        JsonObject item = q.deepCopy();
        item.addProperty("questionId", Rows.str(q, "id"));
        if (!item.has("submitUserType")) {
            item.addProperty("submitUserType", "type_user");
        }
        item.addProperty("status", 2);
        item.addProperty("answerStatus", "status_end".equals(Rows.str(q, "status")) ? 3
                : store.where("answers", "questionId", Rows.str(q, "id")).isEmpty() ? 1 : 2);
        return item;
    }

    /** A public / private question under the names of QAInfoV3. */
    private JsonObject qa(JsonObject q) {
        JsonObject item = q.deepCopy();
        JsonObject asker = store.find("users", "userId", Rows.str(q, "userId"));
        JsonObject doc = store.find("doctors", "id", Rows.str(q, "docId"));
        item.addProperty("userHeadImg", Rows.str(asker, "headImageUrl"));
        item.addProperty("userGender", Rows.str(asker, "sex"));
        item.addProperty("docName", Rows.str(doc, "name"));
        item.addProperty("docTitle", Rows.str(doc, "title"));
        item.addProperty("docSectionName", Rows.str(doc, "section"));
        item.addProperty("docHospName", Rows.str(store.find("hospitals", "id", Rows.str(doc, "hospitalId")), "hospitalName"));
        item.addProperty("anwserDoc", store.where("qaAnswers", "questionId", Rows.str(q, "id")).size());
        return item;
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
