/*
 * Backend stand-in, server module "appointment": hospitals (seed "hospitals") and their doctors
 * (seed "doctors") for registration, family-doctor and community lists and the doctor pickers;
 * a doctor's bookable half-days (the next 14 days, weekdays, DAY_LIMIT each, less what is booked in
 * the "orders" of module order).
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
                boolean family = req.path.endsWith("family/doctor/list");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject h : Rows.search(store.table("hospitals"), req.get("searchText"), "hospitalName", "address")) {
                    JsonObject view = hospital(store, h);
                    if (!family || view.get("familyDoctorOpenStatus").getAsInt() == 1) {
                        found.add(view);
                    }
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
            default:
                return null;
        }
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
