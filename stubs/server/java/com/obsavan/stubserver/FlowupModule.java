/*
 * Backend stand-in, server module "flowup": the post-discharge cardiac follow-up (ACS). Whether a
 * user sees the ACS tab (system/acs/user/getSetting, seed "acsSettings", "0" when none), the
 * records doctors wrote for the user and their drug advice (seed "acsRecords", "acsAdvice").
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

import java.util.List;

final class FlowupModule extends Module {
    FlowupModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        switch (req.path) {
            case "system/acs/user/getSetting": {
                JsonObject error = missing(req, "userId");
                if (error != null) {
                    return error;
                }
                if (store.find("users", "userId", req.get("userId")) == null) {
                    return error(404, "用户不存在");
                }
                JsonObject setting = store.find("acsSettings", "userId", req.get("userId"));
                if (setting == null) {
                    setting = new JsonObject();
                    setting.addProperty("userId", req.get("userId"));
                    setting.addProperty("openAppAcsDisplay", "0");
                    setting.addProperty("openAppAcs", "0");
                }
                setting = setting.deepCopy();
                setting.addProperty("userType", req.get("userType").isEmpty() ? "type_user" : req.get("userType"));
                return ok(setting);
            }
            case "system/acs/medicalRecord/getAcsMedicalRecordList": {
                JsonObject error = missing(req, "recordTargetUserId");
                if (error != null) {
                    return error;
                }
                List<JsonObject> records = store.where("acsRecords", "recordTargetUserId", req.get("recordTargetUserId"));
                return list(Rows.match(records, req, "recordType"));
            }
            case "system/acs/drugTherapyDoctorAdvice/get": {
                JsonObject error = missing(req, "userId");
                return error != null ? error : list(Rows.match(store.where("acsAdvice", "userId", req.get("userId")), req, "category"));
            }
            default:
                return null;
        }
    }
}
