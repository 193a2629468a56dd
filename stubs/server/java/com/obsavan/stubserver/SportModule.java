/*
 * Backend stand-in, server module "sport": the user's daily step target and today's step count
 * (the distance and calories worked out from the steps and the user's weight).
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class SportModule extends Module {
    /** Metres per step, and kilocalories per step and kilogram. */
    static final double STEP_METRES = 0.7;
    static final double KCAL_PER_STEP_KG = 0.0005;

    SportModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        switch (req.path) {
            case "system/client/step/setting/save": {
                JsonObject error = missing(req, "executeUserId", "targetStepCount");
                if (error != null) {
                    return error;
                }
                if (req.getInt("targetStepCount", 0) <= 0) {
                    return error(1002, "目标步数不正确");
                }
                JsonObject setting = store.find("stepSettings", "executeUserId", req.get("executeUserId"));
                if (setting == null) {
                    setting = store.insert("stepSettings", req.params.deepCopy());
                }
                setting.addProperty("targetStepCount", String.valueOf(req.getInt("targetStepCount", 0)));
                return ok(setting);
            }
            case "system/client/step/count/save": {
                JsonObject error = missing(req, "executeUserId", "currentStepCount");
                if (error != null) {
                    return error;
                }
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                String key = req.get("executeUserId") + "/" + day;
                JsonObject steps = store.find("steps", "sharding", key);
                if (steps == null) {
                    steps = new JsonObject();
                    steps.addProperty("sharding", key);
                    steps.addProperty("executeUserId", req.get("executeUserId"));
                    steps.addProperty("executeUserType", req.get("executeUserType"));
                    steps.addProperty("executeUserName", req.get("executeUserName"));
                    store.insert("steps", steps);
                }
                int count = req.getInt("currentStepCount", 0);
                double weight;
                try {
                    weight = Double.parseDouble(req.get("weight"));
                } catch (NumberFormatException e) {
                    weight = 0;
                }
                JsonObject setting = store.find("stepSettings", "executeUserId", req.get("executeUserId"));
                steps.addProperty("currentStepCount", count);
                steps.addProperty("targetStepCount", setting == null ? 0 : Integer.parseInt(Rows.str(setting, "targetStepCount")));
                steps.addProperty("distance", count * STEP_METRES);
                steps.addProperty("cariello", count * KCAL_PER_STEP_KG * (weight > 0 ? weight : 60));
                steps.addProperty("timeStamp", System.currentTimeMillis());
                return ok(steps);
            }
            default:
                return null;
        }
    }
}
