/*
 * Backend stand-in, server module "reservation": booking of paid health services. Service types and
 * services (seed "serviceTypes", "services", offered by the seed's "hospitals"), their comments and
 * contacts; the user's orders (submitted, updated, listed, the last one for the home page), booked
 * numbers per day, favourites, comments and complaints, all kept from what the app posts.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ReservationModule extends Module {
    /** Bookings a service takes on one day. */
    static final int DAY_LIMIT = 10;
    /** Bookings a service takes in all. */
    static final int TOTAL_LIMIT = 100;
    /** The order state of a booking the user cancelled (OrderDetailActivity). */
    static final int CANCELLED = 4;

    ReservationModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        JsonObject user = user(req);
        String userId = req.get("userId").isEmpty() ? Rows.str(user, "userId") : req.get("userId");
        switch (req.path) {
            case "medcare/reservation/service/type/list":
                return page(Rows.search(store.table("serviceTypes"), req.get("searchText"), "name"), req);
            case "medcare/reservation/service/search/list": {
                // providers and services whose names hold the text
                JsonObject found = new JsonObject();
                JsonArray hosps = new JsonArray();
                for (JsonObject h : Rows.search(store.table("hospitals"), req.get("searchText"), "hospitalName")) {
                    JsonObject hosp = new JsonObject();
                    hosp.addProperty("hospitalId", Rows.str(h, "id"));
                    hosp.addProperty("hospitalName", Rows.str(h, "hospitalName"));
                    hosps.add(hosp);
                }
                JsonArray services = new JsonArray();
                for (JsonObject s : Rows.search(store.table("services"), req.get("searchText"), "name")) {
                    services.add(service(s, userId));
                }
                found.add("hospList", hosps);
                found.add("serviceList", services);
                return ok(found);
            }
            case "medcare/reservation/service/list": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject s : Rows.search(store.table("services"), req.get("searchText"), "name")) {
                    JsonObject view = service(s, userId);
                    if (Rows.match(java.util.Collections.singletonList(view), req, "serviceTypeId", "hospitalId", "bodyId").size() == 1) {
                        found.add(view);
                    }
                }
                return page(found, req);
            }
            case "medcare/reservation/service/detail": {
                JsonObject s = store.find("services", "id", req.get("serviceId").isEmpty() ? req.get("id") : req.get("serviceId"));
                return s == null ? error(404, "服务不存在") : ok(service(s, userId));
            }
            case "medcare/reservation/service/comment/list":
                return page(store.where("serviceComments", "serviceId", req.get("serviceId")), req);
            case "medcare/reservation/service/contact/list": {
                JsonObject s = store.find("services", "id", req.get("serviceId"));
                return s == null ? error(404, "服务不存在") : ok(contacts(s));
            }
            case "medcare/reservation/service/hosp/list": {
                List<JsonObject> orgs = new ArrayList<>();
                for (JsonObject h : Rows.search(store.table("hospitals"), req.get("searchText"), "hospitalName")) {
                    JsonObject org = new JsonObject();
                    org.addProperty("hospitalId", Rows.str(h, "id"));
                    org.addProperty("hospitalName", Rows.str(h, "hospitalName"));
                    org.addProperty("address", Rows.str(h, "address"));
                    org.addProperty("serviceNum", store.where("services", "hospitalId", Rows.str(h, "id")).size());
                    org.addProperty("orderNum", 0);
                    org.addProperty("score", 5);
                    orgs.add(org);
                }
                return page(orgs, req);
            }
            case "system/reservation/order/submit": {
                if (user == null) {
                    return loginFailed();
                }
                JsonObject error = missing(req, "serviceId", "serviceDate");
                if (error != null) {
                    return error;
                }
                JsonObject s = store.find("services", "id", req.get("serviceId"));
                if (s == null) {
                    return error(404, "服务不存在");
                }
                if (booked(req.get("serviceId"), req.get("serviceDate")) >= DAY_LIMIT) {
                    return error(1002, "当日预约已满");
                }
                if (booked(req.get("serviceId")).size() >= TOTAL_LIMIT) {
                    return error(1002, "预约名额已满");
                }
                JsonObject order = Rows.save(store, "serviceOrders", req, user);
                order.addProperty("orderNo", "R" + Rows.str(order, "id"));
                order.addProperty("serviceName", Rows.str(s, "name"));
                order.addProperty("servicePrice", s.get("price").getAsDouble());
                order.addProperty("serviceLogo", Rows.str(s, "serviceLogo"));
                order.addProperty("hospitalName", hospitalName(s));
                order.addProperty("bodyName", hospitalName(s));
                order.addProperty("status", 1); // not yet confirmed: the app's order states run 1..7
                order.addProperty("commentFlag", 0);
                order.add("contacts", contacts(s));
                JsonObject extras = new JsonObject();
                extras.addProperty("type", "type_reservation_order");
                extras.addProperty("id", Rows.str(order, "orderNo"));
                Rows.notify(store, Rows.str(user, "userId"), "type_reservation_order", "服务预约",
                        "您已预约" + Rows.str(s, "name") + "，服务日期 " + req.get("serviceDate"), extras);
                return ok(order);
            }
            case "system/reservation/order/detail": {
                JsonObject order = store.find("serviceOrders", "orderNo", req.get("orderNo"));
                if (order == null) {
                    return error(404, "订单不存在");
                }
                // whether its service is on sale now (3), which re-booking asks
                JsonObject s = store.find("services", "id", Rows.str(order, "serviceId"));
                order.addProperty("serviceStatus", s == null ? 0 : s.get("status").getAsInt());
                return ok(order);
            }
            case "system/reservation/order/update": {
                JsonObject order = store.find("serviceOrders", "orderNo", req.get("orderNo"));
                if (order == null) {
                    return error(404, "订单不存在");
                }
                for (String key : new String[]{"status", "failReason", "reason", "remark", "serviceDate", "serviceTime"}) {
                    if (!req.get(key).isEmpty()) {
                        order.add(key, req.params.get(key));
                    }
                }
                return ok(order);
            }
            case "system/reservation/order/num": {
                JsonObject error = missing(req, "serviceId");
                if (error != null) {
                    return error;
                }
                JsonObject num = new JsonObject();
                JsonArray days = new JsonArray();
                int total = 0;
                for (JsonObject order : booked(req.get("serviceId"))) {
                    total++;
                    String date = Rows.str(order, "serviceDate");
                    JsonObject day = null;
                    for (int i = 0; i < days.size(); i++) {
                        if (Rows.str(days.get(i).getAsJsonObject(), "date").equals(date)) {
                            day = days.get(i).getAsJsonObject();
                        }
                    }
                    if (day == null) {
                        day = new JsonObject();
                        day.addProperty("date", date);
                        day.addProperty("num", 0);
                        days.add(day);
                    }
                    day.addProperty("num", day.get("num").getAsInt() + 1);
                }
                num.add("list", days);
                num.addProperty("totalNum", total);
                num.addProperty("dayNumLimit", DAY_LIMIT);
                num.addProperty("totalNumLimit", TOTAL_LIMIT);
                num.addProperty("appLimitFlag", 1);
                return ok(num);
            }
            case "system/user/reservation/service/order/list": {
                List<JsonObject> orders = Rows.match(store.where("serviceOrders", "userId", userId), req, "status");
                if ("0".equals(req.get("type"))) {
                    orders.removeIf(o -> o.get("status").getAsInt() > 2); // "to be served": unconfirmed or booked
                }
                return page(orders, req);
            }
            case "system/user/reservation/service/order/last": {
                List<JsonObject> orders = store.where("serviceOrders", "userId", userId);
                return ok(orders.isEmpty() ? null : orders.get(orders.size() - 1));
            }
            case "system/user/reservation/service/collection/save": {
                JsonObject error = missing(req, "serviceId");
                if (error != null) {
                    return error;
                }
                JsonObject found = collection(userId, req.get("serviceId"));
                return ok(found != null ? found : Rows.save(store, "collections", req, user));
            }
            case "system/user/reservation/service/collection/delete": {
                JsonObject found = collection(userId, req.get("serviceId"));
                if (found != null) {
                    store.table("collections").remove(found);
                }
                // the collection list's multi-delete names its entries' ids, comma-separated
                for (String id : req.get("id").isEmpty() ? new String[0] : req.get("id").split(",")) {
                    store.table("collections").remove(store.find("collections", "id", id));
                }
                JsonObject gone = new JsonObject();
                gone.addProperty("serviceId", req.get("serviceId"));
                return ok(gone);
            }
            case "system/user/reservation/service/collection/list": {
                List<JsonObject> services = new ArrayList<>();
                for (JsonObject c : store.where("collections", "userId", userId)) {
                    JsonObject s = store.find("services", "id", Rows.str(c, "serviceId"));
                    if (s != null) {
                        JsonObject view = service(s, userId);
                        view.addProperty("id", Rows.str(c, "id")); // the entry's id, which the delete names
                        services.add(view);
                    }
                }
                return page(services, req);
            }
            case "system/user/reservation/service/comment/submit": {
                JsonObject order = store.find("serviceOrders", "orderNo", req.get("orderNo"));
                if (order == null) {
                    return error(404, "订单不存在");
                }
                JsonObject comment = Rows.save(store, "serviceComments", req, user);
                comment.addProperty("serviceId", Rows.str(order, "serviceId"));
                comment.addProperty("userName", Rows.str(user, "realName"));
                comment.addProperty("totalAvgScore", (req.getInt("attitudeScore", 0) + req.getInt("responseScore", 0)
                        + req.getInt("qualityScore", 0) + req.getInt("serviceScore", 0)) / 4.0);
                order.addProperty("commentFlag", 1);
                return ok(comment);
            }
            case "system/user/reservation/service/complaint/submit": {
                JsonObject error = missing(req, "serviceId", "reason");
                return error != null ? error : ok(Rows.save(store, "complaints", req, user));
            }
            default:
                return null;
        }
    }

    /** A seed service as the app reads it (ServiceEntity / ServiceDetailEntity). */
    private JsonObject service(JsonObject s, String userId) {
        JsonObject view = s.deepCopy();
        view.addProperty("serviceId", Rows.str(s, "id"));
        view.addProperty("serviceName", Rows.str(s, "name"));
        view.addProperty("serviceTypeId", Rows.str(s, "type"));
        view.addProperty("bodyId", Rows.str(s, "hospitalId"));
        view.addProperty("bodyType", "type_hosp");
        view.addProperty("bodyName", hospitalName(s));
        List<JsonObject> comments = store.where("serviceComments", "serviceId", Rows.str(s, "id"));
        view.addProperty("commentNum", String.valueOf(comments.size()));
        double score = 0;
        for (JsonObject c : comments) {
            score += c.has("serviceScore") ? c.get("serviceScore").getAsDouble() : 5;
        }
        view.addProperty("score", comments.isEmpty() ? 5 : score / comments.size());
        view.addProperty("collectFlag", collection(userId, Rows.str(s, "id")) == null ? 0 : 1);
        JsonArray prices = new JsonArray();
        JsonObject price = new JsonObject();
        price.add("price", s.get("price"));
        prices.add(price);
        view.add("prices", prices); // the detail's price list
        view.add("contacts", contacts(s));
        return view;
    }

    private String hospitalName(JsonObject s) {
        return Rows.str(store.find("hospitals", "id", Rows.str(s, "hospitalId")), "hospitalName");
    }

    /** The doctors of the service's hospital, as contacts. */
    private JsonArray contacts(JsonObject s) {
        JsonArray contacts = new JsonArray();
        for (JsonObject d : store.where("doctors", "hospitalId", Rows.str(s, "hospitalId"))) {
            JsonObject c = new JsonObject();
            c.addProperty("docId", Rows.str(d, "id"));
            c.addProperty("docName", Rows.str(d, "name"));
            c.addProperty("docAccount", Rows.str(d, "account"));
            c.addProperty("jobTitle", Rows.str(d, "title"));
            c.addProperty("docSectionName", Rows.str(d, "section"));
            c.addProperty("docHosppitalName", hospitalName(s));
            contacts.add(c);
        }
        return contacts;
    }

    private int booked(String serviceId, String date) {
        return (int) booked(serviceId).stream().filter(o -> Rows.str(o, "serviceDate").equals(date)).count();
    }

    /** The service's bookings that take a place: all but the cancelled ones. */
    private List<JsonObject> booked(String serviceId) {
        List<JsonObject> orders = store.where("serviceOrders", "serviceId", serviceId);
        orders.removeIf(o -> o.get("status").getAsInt() == CANCELLED);
        return orders;
    }

    private JsonObject collection(String userId, String serviceId) {
        for (JsonObject c : store.where("collections", "userId", userId)) {
            if (Rows.str(c, "serviceId").equals(serviceId)) {
                return c;
            }
        }
        return null;
    }
}
