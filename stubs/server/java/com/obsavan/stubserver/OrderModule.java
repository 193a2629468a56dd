/*
 * Backend stand-in, server module "order": orders the app places (system/order/save; "type_app"
 * is a doctor's appointment, "type_check" / "type_medical" checks and prescriptions), kept in the
 * store's "orders" and answered under the names of the app's order classes (AppOrder, AppDetail,
 * Patient, CheckOrder, OrderDetail, AppointmentIndexVo): lists and pages of the user's orders,
 * details, status changes (cancel, finish), ratings and the doctors' rating pages, queue numbers.
 * Payment is never confirmed here: the pay stand-ins answer "not paid", so payStatus stays 1.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class OrderModule extends Module {
    /** Appointment status: waiting for the visit (AppointmentStatus.WAITING_FOR_TREATMENT). */
    static final int WAITING = 2;
    static final int CANCELLED = 7;
    static final int UNPAID = 1;

    OrderModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        JsonObject user = user(req);
        String userId = req.get("userId").isEmpty() ? Rows.str(user, "userId") : req.get("userId");
        switch (req.path) {
            case "system/order/save": {
                if (user == null) {
                    return loginFailed();
                }
                JsonObject error = missing(req, "orderType", "docId", "executeUserId");
                if (error != null) {
                    return error;
                }
                JsonObject doctor = store.find("doctors", "id", req.get("docId"));
                if (doctor == null) {
                    return error(404, "医生不存在");
                }
                if ("type_app".equals(req.get("orderType"))) {
                    // a hospital's own (his) slot is named by regSourceid, with amOrPm left empty
                    error = missing(req, "date", req.get("regSourceid").isEmpty() ? "amOrPm" : "regSourceid");
                    if (error != null) {
                        return error;
                    }
                    for (JsonObject slot : AppointmentModule.halfDays(store, req.get("docId"))) {
                        if (Rows.str(slot, "date").equals(req.get("date")) && Rows.str(slot, "amOrPm").equals(req.get("amOrPm"))
                                && slot.get("status").getAsInt() != 2) {
                            return error(1002, "该时段已约满");
                        }
                    }
                    for (JsonObject o : store.where("orders", "executeUserId", req.get("executeUserId"))) {
                        if (Rows.str(o, "docId").equals(req.get("docId")) && Rows.str(o, "date").equals(req.get("date"))
                                && o.get("status").getAsInt() == WAITING) {
                            return error(1002, "您已预约该医生当天的号");
                        }
                    }
                }
                JsonObject order = Rows.save(store, "orders", req, user);
                String id = Rows.str(order, "id");
                order.addProperty("orderNo", "O" + id);
                order.addProperty("appId", id);
                order.addProperty("orderId", id);
                order.addProperty("appNo", String.valueOf(store.where("orders", "docId", req.get("docId")).size()));
                // a check or prescription starts unpaid (status 1); an appointment waits for the visit
                int status = "type_app".equals(req.get("orderType")) ? WAITING : UNPAID;
                order.addProperty("status", status);
                order.addProperty("orderStatus", status);
                order.addProperty("payStatus", UNPAID);
                order.addProperty("processType", "process_app");
                if ("type_app".equals(req.get("orderType"))) {
                    JsonObject extras = new JsonObject();
                    extras.addProperty("type", "type_app");
                    extras.addProperty("lineType", Rows.str(view(order), "lineType"));
                    extras.addProperty("hospType", req.get("hospType"));
                    extras.addProperty("id", id);
                    Rows.notify(store, req.get("executeUserId"), "type_app", "预约消息",
                            "您已预约" + req.get("date") + ("1".equals(req.get("amOrPm")) ? "上午" : "下午") + req.get("docName") + "医生的号", extras);
                }
                return ok(view(order));
            }
            case "system/order/app/page":
            case "system/order/medical/or/treament/page": {
                String type = req.path.equals("system/order/app/page") && req.get("type").isEmpty() ? "type_app" : req.get("type");
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject o : store.where("orders", "orderType", type)) {
                    if (userId.equals(Rows.str(o, "submitOrderUserId")) || userId.equals(Rows.str(o, "executeUserId"))) {
                        mine.add(0, view(o));
                    }
                }
                return page(mine, req);
            }
            case "system/order/item/app/old/index": {
                List<JsonObject> coming = new ArrayList<>();
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                for (JsonObject o : store.where("orders", "orderType", "type_app")) {
                    if ((userId.equals(Rows.str(o, "submitOrderUserId")) || userId.equals(Rows.str(o, "executeUserId")))
                            && o.get("status").getAsInt() == WAITING && Rows.str(o, "date").compareTo(today) >= 0) {
                        coming.add(view(o));
                    }
                }
                coming.sort((a, b) -> (Rows.str(a, "date") + Rows.str(a, "amOrPm")).compareTo(Rows.str(b, "date") + Rows.str(b, "amOrPm")));
                int limit = req.getInt("limit", coming.size());
                return list(coming.subList(0, Math.min(limit, coming.size())));
            }
            case "system/order/item/app/detail":
            case "system/order/item/app/old/detail":
            case "system/order/inner/detail": {
                JsonObject order = order(req);
                return order == null ? error(404, "订单不存在") : ok(view(order));
            }
            case "system/order/item/app/old/status/update":
            case "system/order/item/app/old/failed/status/update": {
                JsonObject order = order(req);
                if (order == null) {
                    return error(404, "订单不存在");
                }
                int status = req.getInt("status", req.path.contains("failed") ? CANCELLED : order.get("status").getAsInt());
                order.addProperty("status", status);
                order.addProperty("orderStatus", status);
                if (!req.get("description").isEmpty()) {
                    order.addProperty("reason", req.get("description"));
                }
                return ok(view(order));
            }
            case "system/order/item/app/comment/save": {
                JsonObject order = order(req);
                if (order == null) {
                    return error(404, "订单不存在");
                }
                JsonObject comment = Rows.save(store, "doctorComments", req, user);
                comment.addProperty("userName", Rows.str(user, "realName"));
                comment.addProperty("docId", Rows.str(order, "docId"));
                if (!req.get("status").isEmpty()) {
                    order.addProperty("status", req.getInt("status", order.get("status").getAsInt()));
                }
                return ok(comment);
            }
            case "system/order/item/app/comment/page":
                return page(store.where("doctorComments", "docId", req.get("docId")), req);
            case "system/order/searchPayStatus": {
                JsonObject order = store.find("orders", "orderNo", req.get("orderNo"));
                JsonObject result = new JsonObject();
                result.addProperty("payStatus", order == null ? String.valueOf(UNPAID) : Rows.str(order, "payStatus"));
                result.addProperty("isSign", 0);
                result.addProperty("isRecommend", 0);
                return ok(result);
            }
            case "system/order/item/app/wait/doctor/get":
            case "system/order/item/app/wait/doctor/set": {
                JsonObject order = order(req);
                if (order == null) {
                    return error(404, "订单不存在");
                }
                if (req.path.endsWith("set")) {
                    order.addProperty("checkedIn", 1);
                }
                int ahead = 0;
                for (JsonObject o : store.where("orders", "docId", Rows.str(order, "docId"))) {
                    if (o == order) {
                        break;
                    }
                    if (Rows.str(o, "date").equals(Rows.str(order, "date")) && o.get("status").getAsInt() == WAITING) {
                        ahead++;
                    }
                }
                JsonObject wait = new JsonObject();
                wait.addProperty("is_checkin", order.has("checkedIn") ? 1 : 0);
                wait.addProperty("wait_num", ahead);
                wait.addProperty("row_number_count", ahead + 1);
                wait.addProperty("is_after", 0);
                wait.addProperty("department_address", Rows.str(order, "hospAddress"));
                return ok(wait);
            }
            case "system/order/item/app/payfees/info":
            case "system/order/item/app/local/payfees/info": {
                JsonObject order = order(req);
                if (order == null) {
                    return error(404, "订单不存在");
                }
                JsonObject fees = new JsonObject();
                fees.addProperty("id", Rows.str(order, "id"));
                fees.addProperty("price", Rows.str(order, "totalPrice"));
                fees.addProperty("department_address", Rows.str(order, "hospAddress"));
                fees.addProperty("address", Rows.str(order, "hospAddress"));
                // PayDetail reads its charged items from "medicina", a JSON text of {id, name, price}:
                // the items the order was placed with, else one fee named after the order's type
                String posted = Rows.str(order, "medicina");
                JsonArray items = posted.startsWith("[") ? com.google.gson.JsonParser.parseString(posted).getAsJsonArray() : new JsonArray();
                String type = Rows.str(order, "orderType");
                boolean placed = items.size() > 0;
                if (!placed) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Rows.str(order, "id"));
                    item.addProperty("name", "type_check".equals(type) ? "检查费" : "type_medical".equals(type) ? "药费" : "挂号费");
                    item.addProperty("price", Rows.str(order, "totalPrice").isEmpty() ? "0" : Rows.str(order, "totalPrice"));
                    items.add(item);
                }
                fees.addProperty("medicina", items.toString());
                fees.addProperty("medcareOrderId", Rows.str(order, "id"));
                // PayDetailThere: the order's own medicines or treatments (content: the same JSON text)
                JsonArray own = new JsonArray();
                if (placed) {
                    JsonObject list = new JsonObject();
                    list.addProperty("content", posted);
                    list.addProperty("address", Rows.str(order, "hospAddress"));
                    own.add(list);
                }
                fees.add("medicalList", "type_medical".equals(type) ? own : new JsonArray());
                fees.add("treatmentList", "type_check".equals(type) ? own : new JsonArray());
                return ok(fees);
            }
            case "system/order/item/app/report/address": {
                JsonObject order = order(req);
                JsonObject address = new JsonObject();
                address.addProperty("type", "type_report");
                address.addProperty("department_address", Rows.str(order, "hospAddress"));
                JsonArray list = new JsonArray();
                if (order != null) {
                    list.add(address);
                }
                return ok(list);
            }
            case "system/order/item/app/sync/other/hosp/order": {
                JsonObject order = order(req);
                if (order == null) {
                    return error(404, "订单不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("processType", Rows.str(order, "processType"));
                data.addProperty("appStatus", Rows.str(order, "status"));
                data.addProperty("order_no", Rows.str(order, "orderNo"));
                data.addProperty("pay_fees_state", Rows.str(order, "payStatus"));
                data.addProperty("is_finish", order.get("status").getAsInt() >= 4 ? "1" : "0");
                return ok(data);
            }
            default:
                return null;
        }
    }

    /** The order that the request names by appId, orderId, id or orderNo. */
    private JsonObject order(Request req) {
        for (String key : new String[]{"appId", "orderId", "id"}) {
            JsonObject o = store.find("orders", "id", req.get(key));
            if (o != null) {
                return o;
            }
        }
        return store.find("orders", "orderNo", req.get("orderNo"));
    }

    /** An order under the names of all the app's order classes. */
    private JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonObject doctor = store.find("doctors", "id", Rows.str(o, "docId"));
        v.addProperty("name", Rows.str(o, "docName"));
        v.addProperty("doctorName", Rows.str(o, "docName"));
        v.addProperty("doctorId", Rows.str(o, "docId"));
        v.addProperty("jobTitle", Rows.str(doctor, "title"));
        v.addProperty("docJobTitle", Rows.str(doctor, "title"));
        v.addProperty("section", Rows.str(o, "secName"));
        v.addProperty("sectionId", Rows.str(o, "secId"));
        v.addProperty("sectionName", Rows.str(o, "secName"));
        v.addProperty("price", Rows.str(o, "totalPrice"));
        v.addProperty("appUserId", Rows.str(o, "executeUserId"));
        v.addProperty("appUserName", Rows.str(o, "executeUserName"));
        v.addProperty("appUserSex", Rows.str(o, "executetOrderUserSex"));
        v.addProperty("appUserIdCard", Rows.str(o, "executeOrderUserIdCard"));
        v.addProperty("appUserAccount", Rows.str(o, "executeOrderUserAccount"));
        v.addProperty("appUserBirthday", Rows.str(o, "executeOrderUserBirthday"));
        v.addProperty("birthdayStr", Rows.str(o, "executeOrderUserBirthday"));
        v.addProperty("appUserAge", java.util.Objects.toString(Rows.age(store.find("users", "userId", Rows.str(o, "executeUserId"))), ""));
        v.addProperty("address", Rows.str(o, "hospAddress"));
        v.addProperty("lineType", "type_htyy".equals(Rows.str(o, "hospType")) ? "type_online" : "type_offline");
        v.addProperty("itemId", Rows.str(o, "id"));
        if (Rows.str(o, "realTotalPrice").isEmpty()) {
            v.add("realTotalPrice", o.get("totalPrice")); // placed without one (a check or prescription): its price
        }
        // numbers of the app's classes: an empty form value would not parse as one
        for (String key : new String[]{"amOrPm", "weekDay", "price", "totalPrice", "realTotalPrice"}) {
            if (Rows.str(v, key).isEmpty()) {
                v.remove(key);
            }
        }
        return v;
    }
}
