/*
 * Backend stand-in, server module "appointment": hospitals (seed "hospitals") and their doctors
 * (seed "doctors") for registration, family-doctor and community lists and the doctor pickers;
 * a doctor's bookable half-days (the next 14 days, weekdays, DAY_LIMIT each, less what is booked in
 * the "orders" of module order); the user's own doctors ("joins": add, list, remove) and case
 * books (pictures of reports uploaded by the user, with a log of each change).
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Answers the appointment paths from the in-memory Store and returns null for any other path.
 * hospital() and doctor() copy seed rows into the field names the app reads, and the list paths
 * filter those views with Rows.search and Rows.match before paging. halfDays() counts the rows of
 * the orders table to fill each booking slot. Join rows link users to doctors, and joins() counts
 * only rows with status 1. Case books keep their picture items in a list array, and each change
 * adds a causeLogs row.
 */
final class AppointmentModule extends Module {
    static final int HALF_DAY_LIMIT = 10;

    AppointmentModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        switch (req.path) {
            case "system/client/hospital/inform/page":
            case "system/client/hospital/inform/page/list":
            case "system/client/hospital/inform/family/doctor/list": {
                // queryHospType: type_fd the hospitals with family doctors, else the hospitals of that type
                String type = req.get("queryHospType");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject h : Rows.match(Rows.search(store.table("hospitals"), req.get("searchText"), "hospitalName", "address"), req, "areaId")) {
                    JsonObject view = hospital(store, h);
                    if (type.isEmpty() || ("type_fd".equals(type) ? view.get("familyDoctorOpenStatus").getAsInt() == 1 : type.equals(Rows.str(h, "type")))) {
                        if (!req.path.endsWith("inform/page")) {
                            // the community lists show each hospital with its doctors (CommunityDocInfo)
                            com.google.gson.JsonArray docs = new com.google.gson.JsonArray();
                            for (JsonObject d : store.where("doctors", "hospitalId", Rows.str(h, "id"))) {
                                JsonObject doc = new JsonObject();
                                doc.addProperty("userId", Rows.str(d, "id"));
                                doc.addProperty("name", Rows.str(d, "name"));
                                doc.addProperty("jobTitle", Rows.str(d, "title"));
                                doc.addProperty("section", Rows.str(d, "section"));
                                doc.addProperty("tag", Rows.str(d, "introduce"));
                                doc.addProperty("treamentNum", store.where("orders", "docId", Rows.str(d, "id")).size());
                                doc.addProperty("familyDoc", !store.where("fdTeams", "hospitalId", Rows.str(h, "id")).isEmpty());
                                docs.add(doc);
                            }
                            view.add("hospitalUserList", docs);
                        }
                        found.add(view);
                    }
                }
                // by the patients' score, or by popularity: the family-doctor sign-ups at the hospital
                if ("type_sorce".equals(req.get("orderBy"))) {
                    found.sort(java.util.Comparator.comparingDouble((JsonObject v) -> v.has("avgSorce") ? -v.get("avgSorce").getAsDouble() : 0));
                } else if ("type_popular".equals(req.get("orderBy"))) {
                    found.sort(java.util.Comparator.comparingInt((JsonObject v) -> -store.where("fdOrders", "hospitalId", Rows.str(v, "id")).size()));
                }
                return page(found, req);
            }
            case "system/client/hospital/inform/name/list": {
                List<JsonObject> names = new ArrayList<>();
                for (JsonObject h : store.table("hospitals")) {
                    JsonObject view = hospital(store, h);
                    JsonObject name = new JsonObject();
                    for (String key : new String[]{"id", "name", "hospType", "lineType"}) {
                        name.add(key, view.get(key));
                    }
                    names.add(name);
                }
                return list(names);
            }
            case "system/hosp/user/page": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject d : Rows.search(store.table("doctors"), req.get("searchText"), "name", "section", "introduce")) {
                    JsonObject view = doctor(store, d);
                    if (Rows.match(java.util.Collections.singletonList(view), req, "hospId", "sectionId").size() == 1) {
                        view.addProperty("familyDoctorRealStatus", familyDoctorStatus(req.get("userId"), Rows.str(d, "id")));
                        view.addProperty("isMyDoc", joins(req.get("userId"), Rows.str(d, "id")).isEmpty() ? 0 : 1);
                        found.add(view);
                    }
                }
                return page(found, req);
            }
            case "system/register/setting/page": {
                JsonObject error = missing(req, "docId");
                if (error != null) {
                    return error;
                }
                if (store.find("doctors", "id", req.get("docId")) == null) {
                    return error(404, "医生不存在");
                }
                return page(halfDays(store, req.get("docId")), req);
            }
            case "system/join/check": {
                // [1] once the user has added the doctor, [0] while they may still add them
                boolean joined = !joins(req.get("userId"), req.get("docId")).isEmpty();
                com.google.gson.JsonArray can = new com.google.gson.JsonArray();
                can.add(joined ? 1 : 0);
                return ok(can);
            }
            case "system/join/save": {
                JsonObject error = missing(req, "userId", "docId");
                if (error != null) {
                    return error;
                }
                if (store.find("doctors", "id", req.get("docId")) == null) {
                    return error(404, "医生不存在");
                }
                if (!joins(req.get("userId"), req.get("docId")).isEmpty()) {
                    return error(1002, "已添加该医生");
                }
                JsonObject join = Rows.save(store, "joins", req, user(req));
                join.addProperty("status", 1);
                return ok(null);
            }
            case "system/join/status/update": {
                JsonObject error = missing(req, "ids", "status");
                if (error != null) {
                    return error;
                }
                for (com.google.gson.JsonElement id : com.google.gson.JsonParser.parseString(req.get("ids")).getAsJsonArray()) {
                    JsonObject join = store.find("joins", "id", id.getAsString());
                    if (join != null) {
                        join.addProperty("status", req.getInt("status", 1));
                    }
                }
                return ok(null);
            }
            case "system/join/mydoc/page": {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject join : store.where("joins", "userId", req.get("userId"))) {
                    JsonObject d = store.find("doctors", "id", Rows.str(join, "docId"));
                    if (d != null && join.get("status").getAsInt() == req.getInt("status", 1)) {
                        JsonObject view = doctor(store, d);
                        view.addProperty("joinId", Rows.str(join, "id"));
                        view.addProperty("hospUserId", Rows.str(d, "id"));
                        view.addProperty("clientUserId", req.get("userId"));
                        view.addProperty("jonTile", Rows.str(d, "title"));
                        // how the doctor came to the list: the join's type (a scanned code), else added by the user
                        view.addProperty("relationShip", Rows.str(join, "type").isEmpty() ? "type_sadd" : Rows.str(join, "type"));
                        if (Rows.match(java.util.Collections.singletonList(view), req, "sectionId").size() == 1) {
                            mine.add(view);
                        }
                    }
                }
                return page(mine, req);
            }
            case "system/join/doc/add/page": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject d : Rows.search(store.table("doctors"), req.get("searchText"), "name", "section")) {
                    JsonObject view = doctor(store, d);
                    if (joins(req.get("userId"), Rows.str(d, "id")).isEmpty()
                            && Rows.match(java.util.Collections.singletonList(view), req, "hospId", "sectionId").size() == 1) {
                        found.add(view);
                    }
                }
                return page(found, req);
            }
            case "system/cause/book/save": {
                JsonObject error = missing(req, "userId", "jsonArray");
                if (error != null) {
                    return error;
                }
                JsonObject doctor = store.find("doctors", "id", req.get("docId"));
                JsonObject book = new JsonObject();
                book.addProperty("userId", req.get("userId"));
                book.addProperty("docId", req.get("docId"));
                book.addProperty("docName", Rows.str(doctor, "name"));
                book.addProperty("hospId", Rows.str(doctor, "hospitalId"));
                book.addProperty("hospName", Rows.str(store.find("hospitals", "id", Rows.str(doctor, "hospitalId")), "hospitalName"));
                book.addProperty("appId", req.get("id"));
                book.addProperty("committerType", req.get("committerType"));
                book.addProperty("committerName", Rows.str(store.find("users", "userId", req.get("committerId")), "realName"));
                book.addProperty("status", 1);
                book.addProperty("timeStamp", System.currentTimeMillis());
                book.add("list", new com.google.gson.JsonArray());
                store.insert("causeBooks", book);
                book.addProperty("causeId", Rows.str(book, "id"));
                addItems(book, req.get("jsonArray"));
                log(book, "type_add", req.get("committerType"), Rows.str(book, "committerName"));
                return ok(book);
            }
            case "system/cause/book/page": {
                List<JsonObject> books = new ArrayList<>(store.where("causeBooks", "userId", req.get("userId")));
                java.util.Collections.reverse(books);
                return page(books, req);
            }
            case "system/cause/book/detail":
            case "system/cause/book/app/detail": {
                JsonObject book = req.path.contains("/app/") ? store.find("causeBooks", "appId", req.get("id")) : store.find("causeBooks", "id", req.get("id"));
                return book == null ? error(404, "病历不存在") : ok(book);
            }
            case "system/cause/book/logs":
                return list(store.where("causeLogs", "causeId", req.get("causeId").isEmpty() ? req.get("id") : req.get("causeId")));
            case "system/cause/book/item/save": {
                JsonObject book = store.find("causeBooks", "id", req.get("id"));
                if (book == null) {
                    return error(404, "病历不存在");
                }
                JsonObject me = user(req);
                if (!req.get("status").isEmpty()) {
                    // the pictures the json array names are deleted
                    for (com.google.gson.JsonElement gone : com.google.gson.JsonParser.parseString(req.get("jsonArray")).getAsJsonArray()) {
                        for (java.util.Iterator<com.google.gson.JsonElement> item = book.getAsJsonArray("list").iterator(); item.hasNext(); ) {
                            String url = gone.isJsonPrimitive() ? gone.getAsString() : Rows.str(gone.getAsJsonObject(), "imgUrl");
                            if (url.equals(Rows.str(item.next().getAsJsonObject(), "imgUrl"))) {
                                item.remove();
                            }
                        }
                    }
                    log(book, "type_delete", "type_user", Rows.str(me, "realName"));
                } else {
                    addItems(book, req.get("jsonArray"));
                    log(book, "type_add", "type_user", Rows.str(me, "realName"));
                }
                return list(store.where("causeLogs", "causeId", Rows.str(book, "id")));
            }
            default:
                return null;
        }
    }

    private List<JsonObject> joins(String userId, String docId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject join : store.where("joins", "userId", userId)) {
            if (Rows.str(join, "docId").equals(docId) && join.get("status").getAsInt() == 1) {
                found.add(join);
            }
        }
        return found;
    }

    /** 1 when the doctor is in the team of one of the user's family-doctor orders in service (orderStatus 2), else 0. */
    private int familyDoctorStatus(String userId, String docId) {
        for (JsonObject o : store.where("fdOrders", "userId", userId)) {
            JsonObject team = store.find("fdTeams", "id", Rows.str(o, "teamId"));
            if (Rows.str(o, "orderStatus").equals("2") && team != null && FdModule.members(team).contains(docId)) {
                return 1;
            }
        }
        return 0;
    }

    /** Adds the uploaded pictures (CauseUploadVo, as a JSON array) to a case. */
    private void addItems(JsonObject book, String json) {
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject upload = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("itemId", store.newId());
            item.addProperty("causeId", Rows.str(book, "id"));
            item.addProperty("imgUrl", Rows.str(upload, "imgUrl"));
            item.addProperty("status", 1);
            book.getAsJsonArray("list").add(item);
        }
    }

    private void log(JsonObject book, String type, String committerType, String committerName) {
        JsonObject log = new JsonObject();
        log.addProperty("causeId", Rows.str(book, "id"));
        log.addProperty("type", type);
        log.addProperty("status", 1);
        log.addProperty("committerType", committerType);
        log.addProperty("committerName", committerName);
        log.addProperty("timeStamp", System.currentTimeMillis());
        store.insert("causeLogs", log);
    }

    /** A seed hospital under the names the app's hospital classes read. */
    static JsonObject hospital(Store store, JsonObject h) {
        JsonObject view = h.deepCopy();
        String id = Rows.str(h, "id");
        view.addProperty("hospId", id);
        view.addProperty("name", Rows.str(h, "hospitalName"));
        view.addProperty("grade", Rows.str(h, "level"));
        view.addProperty("linkphone", Rows.str(h, "phone"));
        if (!view.has("hospType")) {
            view.addProperty("hospType", "type_cddermyy");
        }
        if (!view.has("lineType")) {
            view.addProperty("lineType", "type_offline");
        }
        int doctors = store.where("doctors", "hospitalId", id).size();
        view.addProperty("familyDoctorOpenStatus", Rows.str(h, "level").startsWith("一级") ? 1 : 0);
        view.addProperty("familyDoctorNum", doctors);
        view.addProperty("familyDoctorTeamNum", store.where("fdTeams", "hospitalId", id).size());
        view.addProperty("isOpenAppointment", 1);
        view.addProperty("isOpenAskQuestion", 1);
        view.addProperty("register", 1);
        view.addProperty("distance", 0);
        return view;
    }

    /** A seed doctor under the names the app's doctor classes read. */
    static JsonObject doctor(Store store, JsonObject d) {
        JsonObject view = d.deepCopy();
        JsonObject h = hospital(store, store.find("hospitals", "id", Rows.str(d, "hospitalId")));
        JsonObject section = store.find("sections", "name", Rows.str(d, "section"));
        view.addProperty("userId", Rows.str(d, "id"));
        view.addProperty("docId", Rows.str(d, "id"));
        view.addProperty("docName", Rows.str(d, "name"));
        view.addProperty("jobTitle", Rows.str(d, "title"));
        view.addProperty("jpbTitle", Rows.str(d, "title"));
        view.addProperty("hospId", Rows.str(h, "id"));
        view.addProperty("hospital", Rows.str(h, "name"));
        view.addProperty("hospName", Rows.str(h, "name"));
        view.addProperty("hospitalName", Rows.str(h, "name"));
        view.addProperty("address", Rows.str(h, "address"));
        view.addProperty("hospType", Rows.str(h, "hospType"));
        view.addProperty("lineType", Rows.str(h, "lineType"));
        view.addProperty("sectionId", Rows.str(section, "id"));
        view.addProperty("tag", Rows.str(d, "introduce"));
        view.addProperty("intro", Rows.str(d, "introduce"));
        view.addProperty("accountId", "im" + Rows.str(d, "id"));
        if (!view.has("price")) {
            view.addProperty("price", 20);
        }
        view.addProperty("isOpenAppointment", 1);
        view.addProperty("isOpenAskQuestion", 1);
        int booked = store.where("orders", "docId", Rows.str(d, "id")).size();
        view.addProperty("appCount", booked);
        return view;
    }

    /** The doctor's bookable half-days (amOrPm 1 / 2) over the next 14 days, weekdays only. */
    static List<JsonObject> halfDays(Store store, String docId) {
        List<JsonObject> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (int i = 1; i <= 14; i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            int week = day.get(Calendar.DAY_OF_WEEK);
            if (week == Calendar.SATURDAY || week == Calendar.SUNDAY) {
                continue;
            }
            for (int amOrPm = 1; amOrPm <= 2; amOrPm++) {
                String date = format.format(day.getTime());
                int taken = 0;
                for (JsonObject o : store.where("orders", "docId", docId)) {
                    if (date.equals(Rows.str(o, "date")) && String.valueOf(amOrPm).equals(Rows.str(o, "amOrPm"))
                            && o.get("status").getAsInt() <= 5) {
                        taken++;
                    }
                }
                JsonObject slot = new JsonObject();
                slot.addProperty("date", date);
                slot.addProperty("weekDay", week == Calendar.SUNDAY ? 7 : week - 1);
                slot.addProperty("amOrPm", amOrPm);
                slot.addProperty("totalCount", HALF_DAY_LIMIT);
                slot.addProperty("currentCount", taken);
                slot.addProperty("status", taken < HALF_DAY_LIMIT ? 2 : 1);
                days.add(slot);
            }
        }
        return days;
    }
}
