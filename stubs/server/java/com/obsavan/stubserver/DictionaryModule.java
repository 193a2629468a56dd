/*
 * Backend stand-in, server module "dictionary": the app's version check (version/info, from the
 * seed's "versions"), banners, hospital sections, areas and the code lists (dic/list) from the seed.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

final class DictionaryModule extends Module {
    DictionaryModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        switch (req.path) {
            case "version/info": {
                JsonObject error = missing(req, "code", "type", "devices");
                if (error != null) {
                    return error;
                }
                JsonObject latest = null;
                for (JsonObject v : store.where("versions", "devices", req.get("devices"))) {
                    if (v.get("type").getAsString().equals(req.get("type"))
                            && (latest == null || v.get("code").getAsInt() > latest.get("code").getAsInt())) {
                        latest = v;
                    }
                }
                JsonObject info = new JsonObject();
                info.add("lastestVersion", latest);
                return ok(info);
            }
            case "system/banner/applist": {
                java.util.List<JsonObject> banners = Rows.match(store.table("banners"), req, "appType");
                int limit = req.getInt("limit", banners.size());
                return list(banners.subList(0, Math.min(limit, banners.size())));
            }
            case "section/list":
            case "system/section/name/list":
                return list(store.table("sections"));
            case "dic/list":
                return list(Rows.match(store.table("dictionary"), req, "tableName", "fieldName", "type"));
            case "area/getaddress": {
                // the seed's areas, nearest first when the app sends where it is
                java.util.List<JsonObject> areas = new java.util.ArrayList<>(store.table("areas"));
                if (!req.get("latitude").isEmpty() && !req.get("longitude").isEmpty()) {
                    double lat = Double.parseDouble(req.get("latitude"));
                    double lng = Double.parseDouble(req.get("longitude"));
                    areas.sort(java.util.Comparator.comparingDouble(a -> Math.hypot(
                            a.get("latitude").getAsDouble() - lat, a.get("longitude").getAsDouble() - lng)));
                }
                return list(areas);
            }
            default:
                return null;
        }
    }
}
