/*
 * Backend stand-in, server module "dictionary": the app's version check (version/info, from the
 * seed's "versions").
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
            default:
                return null;
        }
    }
}
