/*
 * Backend stand-in, server module "core": picture and voice uploads (Upload: file/upload/image
 * takes a .tar.gz of pictures, file/upload/media one clip; multipart part "file"), SMS codes
 * (validcode/get makes one and prints it to the log; charge checks it) and the SMS-code login.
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
