/*
 * Backend stand-in, server module "statistics": counts the app's usage reports (module visits
 * posted as fields, app time / frequency sent as the type and increase-count headers) and answers
 * the count collection with the maintenance notice (seed setting "maintain").
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

final class StatisticsModule extends Module {
    StatisticsModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        switch (req.path) {
            case "statistics/module/count/save": {
                JsonObject error = missing(req, "type", "clientType");
                if (error != null) {
                    return error;
                }
                count(req.get("type"), req.get("clientType"), req.getInt("count", 1));
                return ok(null);
            }
            case "statistics/count/collection":
                if (!req.header("type").isEmpty()) {
                    int count;
                    try {
                        count = Integer.parseInt(req.header("increase-count"));
                    } catch (NumberFormatException e) {
                        count = 1;
                    }
                    count(req.header("type"), req.header("client-type"), count);
                }
                return ok(store.setting("maintain"));
            default:
                return null;
        }
    }

    private void count(String type, String clientType, int count) {
        synchronized (store) {
            JsonObject row = null;
            for (JsonObject r : store.where("statistics", "type", type)) {
                if (r.get("clientType").getAsString().equals(clientType)) {
                    row = r;
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("type", type);
                row.addProperty("clientType", clientType);
                row.addProperty("count", 0);
                store.insert("statistics", row);
            }
            row.addProperty("count", row.get("count").getAsInt() + count);
        }
    }
}
