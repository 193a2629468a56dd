/*
 * Backend stand-in, server module "his": the hospital's side of registration. A doctor's visiting
 * days (the bookable half-days of AppointmentModule, as a day with its morning and afternoon) and
 * the patients' visit cards (saved, listed, made default, removed; one default card per user).
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HisModule extends Module {
    /** Visit card status: 2 = the default card, 1 = another card, 0 or 3 (the app's delete) = removed. */
    static final int DEFAULT_CARD = 2;

    HisModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        JsonObject user = user(req);
        switch (req.path) {
            case "system/his/appointment/date": {
                JsonObject error = missing(req, "docId");
                if (error != null) {
                    return error;
                }
                JsonObject doctor = store.find("doctors", "id", req.get("docId"));
                if (doctor == null) {
                    return error(404, "医生不存在");
                }
                Map<String, JsonObject> days = new LinkedHashMap<>();
                for (JsonObject slot : AppointmentModule.halfDays(store, req.get("docId"))) {
                    JsonObject day = days.computeIfAbsent(Rows.str(slot, "date"), date -> {
                        JsonObject d = new JsonObject();
                        d.addProperty("date", date);
                        d.add("weekDay", slot.get("weekDay"));
                        d.addProperty("am_subscribe", 0);
                        d.addProperty("pm_subscribe", 0);
                        d.addProperty("price", AppointmentModule.doctor(store, doctor).get("price").getAsDouble());
                        d.addProperty("regSourceID", req.get("docId") + "-" + date);
                        return d;
                    });
                    boolean open = slot.get("status").getAsInt() == 2;
                    day.addProperty(slot.get("amOrPm").getAsInt() == 1 ? "am_subscribe" : "pm_subscribe", open ? 1 : 0);
                    day.addProperty("is_subscribe", day.get("am_subscribe").getAsInt() + day.get("pm_subscribe").getAsInt() > 0 ? 1 : 0);
                }
                return list(new ArrayList<>(days.values()));
            }
            case "system/his/appointment/visiting/card/save": {
                JsonObject error = missing(req, "cardNo", "hospId", "userId");
                if (error != null) {
                    return error;
                }
                for (JsonObject c : cards(req.get("userId"))) {
                    if (Rows.str(c, "cardNo").equals(req.get("cardNo")) && Rows.str(c, "hospId").equals(req.get("hospId"))) {
                        return error(1002, "该就诊卡已绑定");
                    }
                }
                boolean first = cards(req.get("userId")).isEmpty();
                JsonObject card = Rows.save(store, "visitCards", req, user);
                card.addProperty("status", first ? DEFAULT_CARD : 1);
                return ok(card);
            }
            case "system/his/appointment/visiting/card/page": {
                // each card with its owner's ID card number (type 1)
                List<JsonObject> shown = new ArrayList<>();
                for (JsonObject c : cards(req.get("userId").isEmpty() ? Rows.str(user, "userId") : req.get("userId"))) {
                    JsonObject card = c.deepCopy();
                    card.addProperty("patientIdentityCardNumber", Rows.str(store.find("users", "userId", Rows.str(c, "userId")), "idCard"));
                    card.addProperty("patientIdentityCardType", 1);
                    shown.add(card);
                }
                return page(shown, req);
            }
            case "system/his/appointment/visiting/card/status/update": {
                JsonObject card = store.find("visitCards", "id", req.get("id"));
                if (card == null) {
                    return error(404, "就诊卡不存在");
                }
                int status = req.getInt("status", 1);
                if (status == DEFAULT_CARD) {
                    for (JsonObject c : cards(Rows.str(card, "userId"))) {
                        c.addProperty("status", 1);
                    }
                }
                card.addProperty("status", status);
                return ok(card);
            }
            case "system/his/appointment/visiting/card/default": {
                String userId = req.get("userId").isEmpty() ? Rows.str(user, "userId") : req.get("userId");
                for (JsonObject c : Rows.match(cards(userId), req, "hospId")) {
                    if (c.get("status").getAsInt() == DEFAULT_CARD) {
                        return ok(c);
                    }
                }
                return ok(null);
            }
            default:
                return null;
        }
    }

    /** The user's cards that are not removed. */
    private List<JsonObject> cards(String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : store.where("visitCards", "userId", userId)) {
            if (c.get("status").getAsInt() != 0 && c.get("status").getAsInt() != 3) {
                found.add(c);
            }
        }
        return found;
    }
}
