/*
 * Backend stand-in, server module "medcare2": accounts (password login against the stored users,
 * registration and password reset with an SMS code from validcode/get, password change, logout),
 * the home page's index data and news, feedback, a user's basic health data and the chronic
 * illnesses a user has.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class Medcare2Module extends Module {
    Medcare2Module(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        JsonObject user = user(req);
        switch (req.path) {
            case "client/login": {
                JsonObject error = missing(req, "account", "password");
                if (error != null) {
                    return error;
                }
                JsonObject found = account(req.get("account"));
                if (found == null || !Rows.str(found, "password").equals(req.get("password"))) {
                    return error(1002, "账号或密码错误");
                }
                Rows.signIn(store, found);
                found.addProperty("deviceToken", req.get("token"));
                found.addProperty("isLogout", false);
                return ok(Rows.publicUser(found));
            }
            case "client/register/get/validate/codeandinfo": {
                JsonObject error = missing(req, "tel", "code", "password");
                if (error != null) {
                    return error;
                }
                if (!Rows.codeValid(store, req.get("tel"), req.get("code"))) {
                    return error(1023, "验证码错误");
                }
                if (account(req.get("tel")) != null) {
                    return error(1002, "该手机号已注册");
                }
                JsonObject row = new JsonObject();
                row.addProperty("userId", "u" + store.newId());
                row.addProperty("account", req.get("tel"));
                row.addProperty("phone", req.get("tel"));
                row.addProperty("linkphone", req.get("tel"));
                row.addProperty("password", req.get("password"));
                for (String key : new String[]{"realName", "sex", "birthday", "selectDoc"}) {
                    row.addProperty(key, req.get(key));
                }
                row.addProperty("register", System.currentTimeMillis());
                row.addProperty("diamonds", 0);
                Rows.signIn(store, row);
                store.insert("users", row);
                JsonObject info = new JsonObject();
                info.addProperty("userId", Rows.str(row, "userId"));
                info.addProperty("token", Rows.str(row, "accessToken"));
                return ok(info);
            }
            case "client/reset/password": {
                String tel = req.get("tel").isEmpty() ? req.get("phone") : req.get("tel");
                if (tel.isEmpty()) {
                    return missing(req, "tel");
                }
                JsonObject error = missing(req, "code", "password");
                if (error != null) {
                    return error;
                }
                JsonObject found = account(tel);
                if (found == null) {
                    return error(1002, "该手机号未注册");
                }
                if (!Rows.codeValid(store, tel, req.get("code"))) {
                    return error(1023, "验证码错误");
                }
                found.addProperty("password", req.get("password"));
                return ok("密码重置成功");
            }
            case "client/update/password": {
                if (user == null) {
                    return loginFailed();
                }
                JsonObject error = missing(req, "current_password", "password");
                if (error != null) {
                    return error;
                }
                if (!Rows.str(user, "password").equals(req.get("current_password"))) {
                    return error(1002, "原密码错误");
                }
                if (!req.get("confirm_password").isEmpty() && !req.get("confirm_password").equals(req.get("password"))) {
                    return error(1002, "两次输入的密码不一致");
                }
                user.addProperty("password", req.get("password"));
                return ok(Rows.publicUser(user));
            }
            case "client/logout2":
                if (user != null) {
                    user.remove("accessToken");
                    user.addProperty("isLogout", true);
                }
                return ok(null);
            case "client/basic/data/get": {
                JsonObject owner = store.find("users", "userId", owner(req, user));
                if (owner == null) {
                    return user == null ? loginFailed() : error(404, "用户不存在");
                }
                JsonObject data = new JsonObject();
                for (String[] pair : new String[][]{{"height", "height"}, {"weight", "weight"}, {"waistline", "waistline"},
                        {"allergyHistory", "allergy"}, {"surgeryHistory", "surgery"}, {"menstrualHistory", "menstruation"}}) {
                    if (owner.has(pair[1]) && !Rows.str(owner, pair[1]).isEmpty()) {
                        data.add(pair[0], owner.get(pair[1]));
                    }
                }
                // the app's codes as the profile keeps them (1 = the first entry of its list, 0 = not given)
                data.addProperty("smoking", owner.has("smoking") ? owner.get("smoking").getAsInt() : 0);
                data.addProperty("drinking", owner.has("drinking") ? owner.get("drinking").getAsInt() : 0);
                JsonArray ills = new JsonArray();
                illnessesOf(Rows.str(owner, "userId")).forEach(ills::add);
                data.add("haveIllness", ills);
                return ok(data);
            }
            case "client/basic/data/update": {
                JsonObject owner = store.find("users", "userId", owner(req, user));
                if (owner == null) {
                    return user == null ? loginFailed() : error(404, "用户不存在");
                }
                JsonObject error = missing(req, "height", "weight");
                if (error != null) {
                    return error;
                }
                synchronized (store) {
                    for (String[] pair : new String[][]{{"height", "height"}, {"weight", "weight"}, {"waistline", "waistline"},
                            {"allergyHistory", "allergy"}, {"surgeryHistory", "surgery"}, {"menstrualHistory", "menstruation"}}) {
                        if (req.params.has(pair[0])) {
                            owner.add(pair[1], req.params.get(pair[0]));
                        }
                    }
                    owner.addProperty("smoking", req.getInt("smoking", 0));
                    owner.addProperty("drinking", req.getInt("drinking", 0));
                }
                return ok("保存成功");
            }
            case "client/get/index/data":
                return user == null ? loginFailed() : ok(indexData(user));
            case "base/news/list": {
                List<JsonObject> news = Rows.match(store.table("news"), req, "newsTypeId");
                int rows = Math.max(1, req.getInt("rows", req.getInt("pageSize", 10)));
                int from = Math.min(news.size(), (Math.max(1, req.getInt("page", 1)) - 1) * rows);
                JsonObject list = new JsonObject();
                JsonArray items = new JsonArray();
                news.subList(from, Math.min(news.size(), from + rows)).forEach(items::add);
                list.add("list", items);
                return ok(list);
            }
            case "base/feedback/save": {
                // the app reads this answer as BaseEntity<String>
                JsonObject error = missing(req, "content");
                if (error != null) {
                    return error;
                }
                Rows.save(store, "feedback", req, user);
                return ok("提交成功");
            }
            case "base/chronic/illness/getAllChronicIllness": {
                JsonArray types = new JsonArray();
                for (JsonObject type : store.table("illnessTypes")) {
                    JsonObject t = type.deepCopy();
                    JsonArray data = new JsonArray();
                    store.where("illnesses", "typeId", Rows.str(type, "typeId")).forEach(data::add);
                    t.add("data", data);
                    types.add(t);
                }
                JsonObject all = new JsonObject();
                all.add("list", types);
                return ok(all);
            }
            case "base/chronic/illness/getCommonAll": {
                List<JsonObject> common = store.where("illnesses", "common", "1");
                return list(common.subList(0, Math.min(common.size(), req.getInt("illnessNum", common.size()))));
            }
            case "client/haveillness/find":
                return ok(illnessesOf(owner(req, user)));
            case "client/haveillness/update": {
                String userId = owner(req, user);
                JsonObject owner = store.find("users", "userId", userId);
                if (owner == null) {
                    return user == null ? loginFailed() : error(404, "用户不存在");
                }
                synchronized (store) {
                    for (JsonElement gone : array(req.get("deleteId"))) {
                        store.table("haveIllness").remove(store.find("haveIllness", "id", Rows.str(gone.getAsJsonObject(), "id")));
                    }
                    for (JsonElement added : array(req.get("addIllness"))) {
                        JsonObject row = added.getAsJsonObject();
                        row.addProperty("clientUserId", userId);
                        row.addProperty("isDelete", 0);
                        row.addProperty("createTime", System.currentTimeMillis());
                        store.insert("haveIllness", row);
                    }
                }
                List<String> names = new ArrayList<>();
                for (JsonObject ill : illnessesOf(userId)) {
                    names.add(Rows.str(ill, "illnessName"));
                }
                owner.addProperty("haveIllness", String.join(",", names));
                return ok(String.join(",", names));
            }
            default:
                return null;
        }
    }

    /** The stored user whose account or phone is this. */
    private JsonObject account(String account) {
        JsonObject found = store.find("users", "account", account);
        return found != null ? found : store.find("users", "phone", account);
    }

    /** The user a request is about: the asked-for relative or user, else the signed-in user. */
    private static String owner(Request req, JsonObject user) {
        for (String key : new String[]{"associatedUserId", "userId"}) {
            if (!req.get(key).isEmpty()) {
                return req.get(key);
            }
        }
        return Rows.str(user, "userId");
    }

    private List<JsonObject> illnessesOf(String userId) {
        return store.where("haveIllness", "clientUserId", userId);
    }

    private static JsonArray array(String json) {
        return json.trim().isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }

    /** Home page data: notices, the newest blood pressure / heart rate, the next appointments and the QRISK2 result. */
    private JsonObject indexData(JsonObject user) {
        String userId = Rows.str(user, "userId");
        JsonObject data = new JsonObject();
        JsonArray texts = new JsonArray();
        store.table("propagandaTexts").forEach(texts::add);
        data.add("propagandaTexts", texts);
        JsonObject check = null;
        List<JsonObject> measured = new ArrayList<>(store.where("healthData", "userId", userId));
        measured.sort((x, y) -> Rows.str(x, "createTime").compareTo(Rows.str(y, "createTime")));
        for (JsonObject row : measured) {
            for (JsonElement e : row.getAsJsonArray("data")) {
                String key = Rows.str(e.getAsJsonObject(), "key");
                String value = Rows.str(e.getAsJsonObject(), "value");
                if (!value.matches("\\d+(\\.\\d+)?") || !(key.equals("Sbp") || key.equals("Dbp") || key.equals("HeartRate"))) {
                    continue;
                }
                int v = (int) Double.parseDouble(value);
                boolean high = key.equals("Sbp") ? v >= 140 : key.equals("Dbp") ? v >= 90 : v > 100 || v < 60;
                String field = Character.toLowerCase(key.charAt(0)) + key.substring(1);
                check = check == null ? new JsonObject() : check;
                check.addProperty("current" + key, v);
                check.addProperty(field + "Status", 1);
                check.addProperty(field + "ExceedsStatus", high ? 1 : 0);
                check.addProperty("currentCheckTime", Rows.str(row, "createTime"));
            }
        }
        data.add("checkData", check);
        JsonArray registrations = new JsonArray();
        for (JsonObject order : store.where("orders", "userId", userId)) {
            JsonObject r = new JsonObject();
            r.addProperty("registrationId", Rows.str(order, "id"));
            r.addProperty("registrationTime", Rows.str(order, "date"));
            r.addProperty("doctorName", Rows.str(order, "docName"));
            r.addProperty("doctorDepartment", Rows.str(order, "section"));
            r.addProperty("hospitalName", Rows.str(order, "hospName"));
            registrations.add(r);
        }
        data.add("registrations", registrations);
        // the newest QRISK2 evaluation of the user ("qrisk", none until evaluated); -1: not evaluated yet
        List<JsonObject> evaluated = store.where("qrisk", "userId", userId);
        JsonObject qrisk = evaluated.isEmpty() ? new JsonObject() : evaluated.get(evaluated.size() - 1).deepCopy();
        if (!qrisk.has("qriskValue")) {
            qrisk.addProperty("qriskValue", -1);
        }
        data.add("qrisk2", qrisk);
        long since = user.has("register") ? user.get("register").getAsLong() : System.currentTimeMillis();
        data.addProperty("attendDate", (System.currentTimeMillis() - since) / (24 * 3600 * 1000L) + 1);
        return data;
    }
}
