/*
 * Backend stand-in: base of the handlers, one per server module. handle() answers a path of its
 * module or returns null when it doesn't know it. The helpers write the wrappers that the app's
 * BaseEntity / BaseEntityV2 / BaseObjEntityV2 / BaseListEntityV2 / BasePagerListEntityV2 read:
 * {"code", "success", "message"}; a success carries its payload (never a string) as "message",
 * a failure carries its text as "message" (what GsonResponseBodyConverter takes for an error).
 */
package com.obsavan.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

public abstract class Module {
    /** The app's ServerCode.NORMAL and its login-failure code. */
    public static final int NORMAL = 1001;
    public static final int LOGIN_FAILED = 1011;
    /** Nulls are written: the converter needs the "message" key even when it is empty. */
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    protected final Store store;

    protected Module(Store store) {
        this.store = store;
    }

    /** The answer to req (req.path is the path after the module), or null for an unknown path. */
    protected abstract Object handle(Request req) throws IOException;

    public static JsonObject ok(Object payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", NORMAL);
        answer.addProperty("success", true);
        answer.add("message", payload == null ? JsonNull.INSTANCE : GSON.toJsonTree(payload));
        return answer;
    }

    public static JsonObject list(Collection<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return ok(array);
    }

    /** One page of all (request fields page, 1-based, and pageSize; or current_page and page_size). */
    public static JsonObject page(List<? extends JsonElement> all, Request req) {
        int size = Math.max(1, req.getInt("pageSize", req.getInt("rows", req.getInt("page_size", 10))));
        int page = Math.max(1, req.getInt("page", req.getInt("current_page", 1)));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        int pages = (all.size() + size - 1) / size;
        JsonObject pager = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement item : all.subList(from, to)) {
            list.add(item);
        }
        pager.add("list", list);
        pager.addProperty("allRow", all.size());
        pager.addProperty("pageNum", page);
        pager.addProperty("pageSize", size);
        pager.addProperty("pages", pages);
        pager.addProperty("hasPreviousPage", page > 1);
        pager.addProperty("hasNextPage", page < pages);
        pager.addProperty("isFirstPage", page == 1);
        pager.addProperty("isLastPage", page >= pages);
        return ok(pager);
    }

    public static JsonObject error(int code, String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("success", false);
        answer.addProperty("message", text);
        return answer;
    }

    /** An error naming the first missing field, or null when all are there. */
    protected static JsonObject missing(Request req, String... names) {
        for (String name : names) {
            if (req.get(name).trim().isEmpty()) {
                return error(400, "缺少参数: " + name);
            }
        }
        return null;
    }

    /** The answer to a request whose access token names no signed-in user. */
    public static JsonObject loginFailed() {
        return error(LOGIN_FAILED, "登录已失效，请重新登录");
    }

    /** The signed-in user that the request's access-token header names, or null. */
    protected JsonObject user(Request req) {
        return store.find("users", "accessToken", req.header("access-token"));
    }
}
