/*
 * Backend stand-in, server module "info": users and doctors. A user's profile (read and update),
 * linked family members (ask to link a registered user by phone, invite by SMS, accept / refuse,
 * rename, remove; the list starts with the user, status 0, then accepted 2 and waiting 1 links),
 * doctor details and the doctor search, a hospital's details, medication plans, the health
 * calendar (tasks made from the plans, appointments and diary notes of a day) and the health
 * butler (call-back requests, their count and the days served since the first). Family status: 0 self, 1 waiting, 2 accepted, 3 refused.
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
                        {"menstrualHistory", "menstruation"}};
                synchronized (store) {
                    for (String key : req.params.keySet()) {
                        // profile fields only: not the account, its password, token or diamonds
                        if (java.util.Arrays.asList("height", "weight", "waistline").contains(key)) {
                            // measures are numbers; an empty one (not chosen) keeps the stored value
                            if (!req.get(key).trim().isEmpty()) {
                                user.addProperty(key, Double.parseDouble(req.get(key).trim()));
                            }
                        } else if (!java.util.Arrays.asList("userId", "account", "password", "accessToken", "diamonds").contains(key)) {
                            user.add(key, req.params.get(key));
                        }
                    }
                    for (String[] pair : names) {
                        if (req.params.has(pair[0])) {
                            user.add(pair[1], req.params.get(pair[0]));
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
                java.util.Date birthday = Rows.birthday(user); // the app reads birthDayStr as milliseconds
                base.addProperty("birthDayStr", birthday == null ? "" : String.valueOf(birthday.getTime()));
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
                info.addProperty("register", other != null);
                info.addProperty("account", req.get("phone"));
                if (other != null) {
                    info.addProperty("name", Rows.str(other, "realName"));
                    info.addProperty("headImgUrl", Rows.str(other, "headImageUrl"));
                    JsonObject shown = Rows.publicUser(other);
                    shown.remove("accessToken");
                    shown.addProperty("name", Rows.str(other, "realName")); // FamilyInfo.UserInfo's names
                    shown.addProperty("headImgUrl", Rows.str(other, "headImageUrl"));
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
                if (other == user) {
                    return error(1002, "不能关联自己");
                }
                // an unregistered phone is the invite flow's add (after its SMS): the link waits without assId
                String assId = Rows.str(other, "userId");
                for (JsonObject link : store.where("relatives", "userId", userId)) {
                    boolean same = assId.isEmpty() ? Rows.str(link, "phone").equals(req.get("phone")) : Rows.str(link, "assId").equals(assId);
                    if (same && link.get("status").getAsInt() <= ACCEPTED) {
                        return error(1002, "已关联该家人");
                    }
                }
                JsonObject link = new JsonObject();
                link.addProperty("userId", userId);
                link.addProperty("assId", assId);
                link.addProperty("phone", req.get("phone"));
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
                String id = !req.get("hospitalId").isEmpty() ? req.get("hospitalId") : req.get("hospId").isEmpty() ? req.get("id") : req.get("hospId");
                JsonObject h = store.find("hospitals", "id", id);
                if (h == null) {
                    return error(404, "医院不存在");
                }
                JsonObject info = AppointmentModule.hospital(store, h);
                info.addProperty("informDesc", Rows.str(h, "hospitalName") + "，地址：" + Rows.str(h, "address"));
                return ok(info);
            }
            case "system/client/user/cause/logs/user/page": {
                // the plans of the patient asked for (a member's plans are saved under the owner's userId)
                List<JsonObject> plans = new ArrayList<>(store.where("ccmi", "patientId", userId));
                java.util.Collections.reverse(plans);
                return page(plans, req);
            }
            case "system/client/user/cause/logs/user/saveOrUpdate": {
                JsonObject error = missing(req, "userId", "medName", "rateTime");
                if (error != null) {
                    return error;
                }
                JsonObject plan = req.get("id").isEmpty() ? null : Rows.update(store, "ccmi", req, "id");
                if (plan == null) {
                    req.params.remove("id");
                    plan = Rows.save(store, "ccmi", req, me);
                    plan.addProperty("createUserId", Rows.str(me, "userId"));
                    plan.addProperty("createUserName", Rows.str(me, "realName"));
                    plan.addProperty("beginTime", today());
                }
                // the plan ends with its cycle: n 天 from beginTime ends n-1 days later, n 周 7n-1 days later
                int days = req.getInt("cycleTimeNum", 0) * ("周".equals(req.get("cycleTimeUnit")) ? 7 : "天".equals(req.get("cycleTimeUnit")) ? 1 : 0);
                if (days > 0) {
                    plan.addProperty("endTime", java.time.LocalDate.parse(Rows.str(plan, "beginTime")).plusDays(days - 1).toString());
                }
                return ok(plan);
            }
            case "system/client/user/cause/logs/user/delete": {
                JsonObject plan = store.find("ccmi", "id", req.get("id"));
                if (plan == null) {
                    return error(404, "用药计划不存在");
                }
                store.table("ccmi").remove(plan);
                return ok(null);
            }
            case "system/user/health/calendar/list": {
                String date = req.get("dateStr").isEmpty() ? today() : req.get("dateStr");
                return ok(tasks(userId, date));
            }
            case "system/user/health/calendar/status/list": {
                // the days of the asked month (yyyy-MM) that have tasks; status 1 when all are done
                String month = req.get("dateStr").isEmpty() ? today().substring(0, 7) : req.get("dateStr").substring(0, 7);
                List<JsonObject> days = new ArrayList<>();
                java.util.Calendar day = java.util.Calendar.getInstance();
                try {
                    day.setTime(new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.CHINA).parse(month));
                } catch (java.text.ParseException e) {
                    return error(400, "日期格式错误: " + month);
                }
                for (int i = day.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); i > 0; i--) {
                    String date = month + String.format("-%02d", day.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) - i + 1);
                    List<JsonObject> tasks = tasks(userId, date);
                    if (!tasks.isEmpty()) {
                        boolean done = true;
                        for (JsonObject t : tasks) {
                            done &= t.get("status").getAsInt() == 1;
                        }
                        JsonObject mark = new JsonObject();
                        mark.addProperty("date", date);
                        mark.addProperty("status", done ? 1 : 0);
                        days.add(mark);
                    }
                }
                return ok(days);
            }
            case "system/user/health/calendar/update/status": {
                JsonObject error = missing(req, "id");
                if (error != null) {
                    return error;
                }
                JsonObject done = store.find("calendarDone", "id", req.get("id"));
                if (done == null) {
                    done = new JsonObject();
                    done.addProperty("id", req.get("id"));
                    store.insert("calendarDone", done);
                }
                done.addProperty("status", req.getInt("status", 1));
                return ok(null);
            }
            case "client/health/butler/get": {
                String client = req.get("clientUserId").isEmpty() ? userId : req.get("clientUserId");
                List<JsonObject> calls = store.where("butlerCalls", "clientUserId", client);
                JsonObject services = new JsonObject();
                services.addProperty("serviceCount", calls.size());
                // days served: since the first call-back request
                services.addProperty("serviceDate", calls.isEmpty() ? 0
                        : (System.currentTimeMillis() - calls.get(0).get("createTime").getAsLong()) / (24 * 3600 * 1000L) + 1);
                return ok(services);
            }
            case "client/health/butler/getClientUserCallList":
                return list(store.table("butlerLines"));
            case "client/health/butler/call": {
                JsonObject error = missing(req, "clientUserId", "phone");
                if (error != null) {
                    return error;
                }
                JsonObject call = Rows.save(store, "butlerCalls", req, me);
                call.addProperty("callStatus", 0);
                System.out.println("[server] health butler: call back " + req.get("phone"));
                return ok(null);
            }
            default:
                return null;
        }
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
    }

    /**
     * The user's tasks of one day: each medication time of the plans (R0001), the appointments of
     * that day (R0003) and the diary notes written that day (R0006); status 1 once marked done.
     */
    private List<JsonObject> tasks(String userId, String date) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject plan : store.where("ccmi", "userId", userId)) {
            if (Rows.str(plan, "beginTime").compareTo(date) > 0
                    || !Rows.str(plan, "endTime").isEmpty() && Rows.str(plan, "endTime").compareTo(date) < 0) {
                continue;
            }
            for (com.google.gson.JsonElement time : com.google.gson.JsonParser.parseString(Rows.str(plan, "rateTime")).getAsJsonArray()) {
                tasks.add(task("R0001", Rows.str(plan, "id"), date, time.getAsString(), plan, Rows.str(plan, "medName")));
            }
        }
        for (JsonObject order : store.where("orders", "date", date)) {
            if (userId.equals(Rows.str(order, "executeUserId")) || userId.equals(Rows.str(order, "submitOrderUserId"))) {
                JsonObject patient = order.deepCopy();
                patient.addProperty("sectionName", Rows.str(order, "secName"));
                if (Rows.str(order, "amOrPm").isEmpty()) { // an online booking has no half-day; Patient reads a number
                    patient.remove("amOrPm");
                }
                tasks.add(task("R0003", Rows.str(order, "id"), date, "1".equals(Rows.str(order, "amOrPm")) ? "08:00" : "14:00",
                        patient, Rows.str(order, "docName")));
            }
        }
        for (JsonObject note : store.where("notes", "userId", userId)) {
            String written = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
                    .format(new java.util.Date(note.get("createTime").getAsLong()));
            if (written.startsWith(date)) {
                tasks.add(task("R0006", Rows.str(note, "id"), date, written.substring(11), note, Rows.str(note, "type")));
            }
        }
        return tasks;
    }

    private JsonObject task(String code, String dataId, String date, String time, JsonObject data, String title) {
        JsonObject task = new JsonObject();
        String id = code + "-" + dataId + "-" + date + "-" + time;
        JsonObject done = store.find("calendarDone", "id", id);
        task.addProperty("id", id);
        task.addProperty("code", code);
        task.addProperty("dataId", dataId);
        task.addProperty("dataJson", data.toString());
        task.addProperty("date", date);
        task.addProperty("time", time);
        task.addProperty("title", title);
        task.addProperty("status", done == null ? 0 : done.get("status").getAsInt());
        return task;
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
        // smoking and drinking: the app's codes as it sent them (1 = the first entry of its list, 0 = not given)
        p.addProperty("smoking", user.has("smoking") ? user.get("smoking").getAsInt() : 0);
        p.addProperty("drinking", user.has("drinking") ? user.get("drinking").getAsInt() : 0);
        p.addProperty("guardian", Rows.str(user, "guardian"));
        p.addProperty("guardianLinkphone", Rows.str(user, "guardianLinkphone"));
        com.google.gson.JsonArray illness = new com.google.gson.JsonArray();
        store.where("haveIllness", "clientUserId", Rows.str(user, "userId")).forEach(illness::add);
        p.add("illness", illness);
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
        m.addProperty("age", Rows.age(user));
        m.addProperty("gender", Rows.str(user, "sex"));
        // the member's illnesses by name, or none (null)
        List<String> illnesses = new ArrayList<>();
        for (JsonObject had : store.where("haveIllness", "clientUserId", Rows.str(user, "userId"))) {
            illnesses.add(Rows.str(had, "illnessName"));
        }
        m.addProperty("illness", illnesses.isEmpty() ? null : String.join(",", illnesses));
        m.addProperty("status", status);
        return m;
    }
}
