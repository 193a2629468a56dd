/*
 * Backend stand-in, server module "core": picture and voice uploads (Upload: file/upload/image
 * takes a .tar.gz of pictures, file/upload/media one clip; multipart part "file"), SMS codes
 * (validcode/get makes one and prints it to the log; charge checks it), the SMS-code login and
 * face enrolment (comparing faces, the vendor's service, always refuses).
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;

final class CoreModule extends Module {
    private final Files files;

    CoreModule(Store store, Files files) {
        super(store);
        this.files = files;
    }

    @Override
    protected Object handle(Request req) throws IOException {
        switch (req.path) {
            case "file/upload/image":
            case "file/upload/media":
                return files.upload(req);
            case "validcode/get": {
                JsonObject error = missing(req, "tel");
                if (error != null) {
                    return error;
                }
                if (!req.get("tel").matches("1\\d{10}")) {
                    return error(1002, "手机号格式不正确");
                }
                JsonObject code = new JsonObject();
                code.addProperty("validCode", Rows.newCode(store, req.get("tel")));
                return ok(code);
            }
            case "validcode/charge": {
                String tel = req.get("tel").isEmpty() ? req.get("phone") : req.get("tel");
                return Rows.codeValid(store, tel, req.get("code")) ? ok(null) : error(1002, "验证码错误");
            }
            case "system/humanface/register": {
                // keeps the enrolled face picture of the account (the face SDK itself is a stand-in)
                JsonObject error = missing(req, "account", "base64image");
                if (error != null) {
                    return error;
                }
                JsonObject face = store.find("faces", "account", req.get("account"));
                face = face != null ? face : store.insert("faces", new JsonObject());
                face.addProperty("account", req.get("account"));
                face.addProperty("faceImageUrl", req.get("faceImageUrl"));
                face.addProperty("base64image", req.get("base64image"));
                JsonObject result = new JsonObject();
                result.addProperty("mesCode", String.valueOf(NORMAL));
                return ok(result);
            }
            case "system/humanface/authorityface": {
                // 1001 when the account has enrolled a face, so the face login is offered
                JsonObject result = new JsonObject();
                result.addProperty("mesCode", store.find("faces", "account", req.get("account")) == null ? "1002" : String.valueOf(NORMAL));
                return ok(result);
            }
            case "system/humanface/verify":
                // comparing faces is the vendor's service, which can't be had: it always refuses
                return error(1002, "人脸识别服务不可用");
            case "system/validcode/volidLogin": {
                JsonObject error = missing(req, "account", "validCode");
                if (error != null) {
                    return error;
                }
                if (!Rows.codeValid(store, req.get("account"), req.get("validCode"))) {
                    return error(1002, "验证码错误");
                }
                JsonObject user = store.find("users", "account", req.get("account"));
                user = user != null ? user : store.find("users", "phone", req.get("account"));
                if (user == null) {
                    // the app goes on to registration with this code
                    return error(1023, "该手机号未注册");
                }
                Rows.signIn(store, user);
                user.addProperty("deviceToken", req.get("token"));
                return ok(Rows.publicUser(user));
            }
            default:
                return null;
        }
    }
}
