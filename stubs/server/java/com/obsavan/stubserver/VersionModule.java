/*
 * Backend stand-in, server module "version": the start video check (resource/video/version/check,
 * the newest of the seed's "videos" of the asked type, with the size of the file it names) and
 * whether a module's intro page is still to be shown to a user.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

import java.io.File;

final class VersionModule extends Module {
    VersionModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        switch (req.path) {
            case "resource/video/version/check": {
                JsonObject error = missing(req, "type", "terminalType");
                if (error != null) {
                    return error;
                }
                JsonObject latest = null;
                for (JsonObject v : store.where("videos", "type", req.get("type"))) {
                    if (v.get("terminalType").getAsString().equals(req.get("terminalType"))
                            && (latest == null || v.get("version").getAsInt() > latest.get("version").getAsInt())) {
                        latest = v;
                    }
                }
                if (latest == null) {
                    return error(1002, "暂无视频");
                }
                JsonObject video = latest.deepCopy();
                File file = new Files(store).find(video.get("videoUrl").getAsString());
                video.addProperty("fileSize", file == null ? 0 : file.length());
                return ok(video);
            }
            case "guide/page/content/status/get": {
                // a module's intro is shown once per user: its id the first time, then none
                JsonObject error = missing(req, "userId", "moduleType");
                if (error != null) {
                    return error;
                }
                JsonObject dialog = new JsonObject();
                String seen = req.get("userId") + "/" + req.get("moduleType");
                synchronized (store) {
                    if (store.find("introsSeen", "key", seen) == null) {
                        dialog.addProperty("id", req.get("moduleType"));
                        JsonObject row = new JsonObject();
                        row.addProperty("key", seen);
                        store.insert("introsSeen", row);
                    } else {
                        dialog.add("id", null);
                    }
                }
                return ok(dialog);
            }
            default:
                return null;
        }
    }
}
