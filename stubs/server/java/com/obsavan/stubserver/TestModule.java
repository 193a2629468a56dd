/*
 * Backend stand-in, server module "test": the health self-tests (seed "healthTests") with the
 * user's latest result for each ("testResults", none until the user has taken the test).
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class TestModule extends Module {
    TestModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        switch (req.path) {
            case "system/client/health/test/echo/getAllEvaluation": {
                JsonObject error = missing(req, "userId");
                if (error != null) {
                    return error;
                }
                List<JsonObject> tests = new ArrayList<>();
                for (JsonObject t : store.table("healthTests")) {
                    JsonObject item = t.deepCopy();
                    JsonObject result = null;
                    for (JsonObject r : store.where("testResults", "userId", req.get("userId"))) {
                        if (Rows.str(r, "healthTestTypeId").equals(Rows.str(t, "healthTestTypeId"))) {
                            result = r;
                        }
                    }
                    // as the home page's score tiles read them: "yes"/"no", and a result (empty: no score yet)
                    item.addProperty("isEvaluation", result == null ? "no" : "yes");
                    item.add("result", result == null ? new JsonObject() : result);
                    tests.add(item);
                }
                return list(tests);
            }
            default:
                return null;
        }
    }
}
