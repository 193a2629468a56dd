/*
 * Backend stand-in, server module "info": users and doctors. A user's profile (read and update),
 * linked family members (ask to link a registered user by phone, invite by SMS, accept / refuse,
 * rename, remove; the list starts with the user, status 0, then accepted 2 and waiting 1 links),
 * doctor details and the doctor search, a hospital's details, the health calendar, medication
 * plans and the health butler. Family status: 0 self, 1 waiting, 2 accepted, 3 refused.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class InfoModule extends Module {
    static final int WAITING = 1;
    static final int ACCEPTED = 2;

    InfoModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        JsonObject me = user(req);
        String userId = req.get("userId").isEmpty() ? Rows.str(me, "userId") : req.get("userId");
        JsonObject user = store.find("users", "userId", userId);
        switch (req.path) {
            case "system/client/user/info/get":
                return user == null ? error(404, "用户不存在") : ok(profile(user));
            case "system/client/user/info/update": {
                if (user == null) {
                    return me == null ? loginFailed() : error(404, "用户不存在");
                }
                String[][] names = {{"gender", "sex"}, {"allergyHistory", "allergy"}, {"surgeryHistory", "surgery"},
                        {"menstrualHistory", "menstruation"}, {"smoking", "historyOfSmoking"}, {"drinking", "historyOfDrinking"}};
                synchronized (store) {
                    for (String key : req.params.keySet()) {
                        if (!key.equals("userId") && !key.equals("password") && !key.equals("accessToken")) {
                            user.add(key, req.params.get(key));
                        }
                    }
                    for (String[] pair : names) {
                        if (req.params.has(pair[0])) {
                            user.add(pair[1], pair[0].equals("smoking") || pair[0].equals("drinking")
                                    ? new com.google.gson.JsonPrimitive("1".equals(req.get(pair[0]))) : req.params.get(pair[0]));
                        }
                    }
                }
                return ok(profile(user));
            }
            case "system/client/user/detail": {
                if (user == null) {
                    return error(404, "用户不存在");
                }
                JsonObject base = new JsonObject();
                base.addProperty("userId", userId);
                base.addProperty("account", Rows.str(user, "account"));
                base.addProperty("name", Rows.str(user, "realName"));
                base.addProperty("sex", Rows.str(user, "sex"));
                base.addProperty("idCard", Rows.str(user, "idCard"));
                base.addProperty("birthDayStr", Rows.str(user, "birthday"));
                return ok(base);
            }
            case "system/client/user/new/relative/list": {
                if (user == null) {
                    return error(404, "用户不存在");
                }
                List<JsonObject> family = new ArrayList<>();
                family.add(member(user, null, 0));
                for (JsonObject link : store.where("relatives", "userId", userId)) {
                    int status = link.get("status").getAsInt();
                    if (status == WAITING || status == ACCEPTED) {
                        family.add(member(store.find("users", "userId", Rows.str(link, "assId")), link, status));
                    }
                }
                return page(family, req);
            }
            case "system/client/user/relative/list/accept": {
                List<JsonObject> asks = new ArrayList<>();
                for (JsonObject link : store.where("relatives", "assId", userId)) {
                    JsonObject from = store.find("users", "userId", Rows.str(link, "userId"));
                    JsonObject ask = new JsonObject();
                    ask.addProperty("id", Rows.str(link, "id"));
                    ask.addProperty("name", Rows.str(from, "realName"));
                    ask.addProperty("headImgUrl", Rows.str(from, "headImageUrl"));
                    ask.addProperty("appSex", Rows.str(from, "sex"));
                    ask.add("status", link.get("status"));
                    asks.add(ask);
                }
                return page(asks, req);
            }
            case "system/client/user/relative/query/register": {
                JsonObject error = missing(req, "phone");
                if (error != null) {
                    return error;
                }
                JsonObject other = phone(req.get("phone"));
                JsonObject info = new JsonObject();
                info.addProperty("register", other == null ? 0 : 1);
                info.addProperty("account", req.get("phone"));
                if (other != null) {
                    info.addProperty("name", Rows.str(other, "realName"));
                    info.addProperty("headImgUrl", Rows.str(other, "headImageUrl"));
                    JsonObject shown = Rows.publicUser(other);
                    shown.remove("accessToken");
                    info.add("userInfo", shown);
                }
                return ok(info);
            }
            case "system/client/user/relative/send/sms": {
                JsonObject error = missing(req, "phone");
                if (error != null) {
                    return error;
                }
                System.out.println("[server] SMS to " + req.get("phone") + ": " + Rows.str(user, "realName") + " 邀请您注册并关联家人");
                return ok(null);
            }
            case "system/client/user/relative/add": {
                JsonObject error = missing(req, "phone");
                if (error != null || user == null) {
                    return error != null ? error : error(404, "用户不存在");
                }
                JsonObject other = phone(req.get("phone"));
                if (other == null) {
                    return error(1002, "该手机号未注册");
                }
                if (other == user) {
                    return error(1002, "不能关联自己");
                }
                for (JsonObject link : store.where("relatives", "userId", userId)) {
                    if (Rows.str(link, "assId").equals(Rows.str(other, "userId")) && link.get("status").getAsInt() <= ACCEPTED) {
                        return error(1002, "已关联该家人");
                    }
                }
                JsonObject link = new JsonObject();
                link.addProperty("userId", userId);
                link.addProperty("assId", Rows.str(other, "userId"));
                link.addProperty("remarkName", req.get("remarkName"));
                link.addProperty("status", WAITING);
                link.addProperty("createTime", System.currentTimeMillis());
                store.insert("relatives", link);
                return ok(null);
            }
            case "system/client/user/relative/update": {
                JsonObject link = store.find("relatives", "id", req.get("id"));
                if (link == null) {
                    return error(404, "关联不存在");
                }
                if (!req.get("status").isEmpty()) {
                    link.addProperty("status", req.getInt("status", WAITING));
                }
                if (!req.get("remarkName").isEmpty()) {
                    link.addProperty("remarkName", req.get("remarkName"));
                }
                return ok(null);
            }
            case "system/client/user/relative/delete": {
                JsonObject link = store.find("relatives", "id", req.get("id"));
                if (link == null) {
                    return error(404, "关联不存在");
                }
                store.table("relatives").remove(link);
                return ok(null);
            }
            case "system/hospital/user/detail": {
                String docId = req.get("docId").isEmpty() ? userId : req.get("docId");
                JsonObject doctor = store.find("doctors", "id", docId);
                return doctor == null ? error(404, "医生不存在") : ok(AppointmentModule.doctor(store, doctor));
            }
            case "hospital/user/search": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject d : Rows.search(store.table("doctors"), req.get("search"), "name", "section")) {
                    found.add(AppointmentModule.doctor(store, d));
                }
                return page(found, req);
            }
            case "medcare2/base/hospital/get": {
                String id = req.get("hospId").isEmpty() ? req.get("id") : req.get("hospId");
                JsonObject h = store.find("hospitals", "id", id);
                if (h == null) {
                    return error(404, "医院不存在");
                }
                JsonObject info = AppointmentModule.hospital(store, h);
                info.addProperty("informDesc", Rows.str(h, "hospitalName") + "，地址：" + Rows.str(h, "address"));
                return ok(info);
            }
            default:
                return null;
        }
    }

    private JsonObject phone(String phone) {
        JsonObject found = store.find("users", "account", phone);
        return found != null ? found : store.find("users", "phone", phone);
    }

    /** A user under the names of usermvp.entity.UserInfo. */
    private JsonObject profile(JsonObject user) {
        JsonObject p = Rows.publicUser(user);
        p.addProperty("gender", Rows.str(user, "sex"));
        p.addProperty("allergyHistory", Rows.str(user, "allergy"));
        p.addProperty("surgeryHistory", Rows.str(user, "surgery"));
        p.addProperty("menstrualHistory", Rows.str(user, "menstruation"));
        p.addProperty("smoking", "true".equals(Rows.str(user, "historyOfSmoking")) ? 1 : 0);
        p.addProperty("drinking", "true".equals(Rows.str(user, "historyOfDrinking")) ? 1 : 0);
        p.addProperty("illnessName", Rows.str(user, "haveIllness"));
        return p;
    }

    /** A family member under the names of ConnFamilyListData. */
    private JsonObject member(JsonObject user, JsonObject link, int status) {
        JsonObject m = new JsonObject();
        m.addProperty("id", link == null ? Rows.str(user, "userId") : Rows.str(link, "id"));
        m.addProperty("assId", Rows.str(user, "userId"));
        m.addProperty("userId", Rows.str(user, "userId"));
        m.addProperty("realName", Rows.str(user, "realName"));
        m.addProperty("remarkName", link == null ? Rows.str(user, "realName") : Rows.str(link, "remarkName"));
        m.addProperty("headImgUrl", Rows.str(user, "headImageUrl"));
        m.addProperty("birthday", Rows.str(user, "birthday"));
        m.addProperty("gender", Rows.str(user, "sex"));
        m.addProperty("illness", Rows.str(user, "haveIllness"));
        m.addProperty("status", status);
        return m;
    }
}
