/*
 * Backend stand-in: helpers that the module handlers share for the store's rows: filtering by the
 * request's fields, text search, saving what the app posts, and the SMS codes that validcode/get
 * makes (printed to the server's log in place of a text message).
 */
package com.obsavan.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class Rows {
    static final long CODE_MILLIS = 10 * 60 * 1000L;
    private static final Random RANDOM = new Random();

    private Rows() {
    }

    static String str(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Rows whose fields equal the request's values for each key the request gives (non-empty). */
    static List<JsonObject> match(List<JsonObject> rows, Request req, String... keys) {
        List<JsonObject> found = new ArrayList<>();
        outer:
        for (JsonObject row : rows) {
            for (String key : keys) {
                String want = req.get(key);
                if (!want.isEmpty() && !want.equals(str(row, key))) {
                    continue outer;
                }
            }
            found.add(row);
        }
        return found;
    }

    /** Rows one of whose fields contains text (all rows when text is empty). */
    static List<JsonObject> search(List<JsonObject> rows, String text, String... fields) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            boolean hit = text.trim().isEmpty();
            for (int i = 0; !hit && i < fields.length; i++) {
                hit = str(row, fields[i]).contains(text.trim());
            }
            if (hit) {
                found.add(row);
            }
        }
        return found;
    }

    /** Inserts the request's fields (and userId of the signed-in user, if any) as a new row. */
    static JsonObject save(Store store, String table, Request req, JsonObject user) {
        JsonObject row = req.params.deepCopy();
        if (user != null && !row.has("userId")) {
            row.addProperty("userId", str(user, "userId"));
        }
        row.addProperty("createTime", System.currentTimeMillis());
        return store.insert(table, row);
    }

    /** Updates the row of table whose "id" the request names with the request's fields. */
    static JsonObject update(Store store, String table, Request req, String idKey) {
        JsonObject row = store.find(table, "id", req.get(idKey));
        if (row != null) {
            synchronized (store) {
                for (String key : req.params.keySet()) {
                    if (!key.equals(idKey)) {
                        row.add(key, req.params.get(key));
                    }
                }
            }
        }
        return row;
    }

    /** A new 6-digit SMS code for tel, kept in the store and printed to the log. */
    static String newCode(Store store, String tel) {
        String code = String.format("%04d", RANDOM.nextInt(10000)); // the app reads four digits
        JsonObject row = new JsonObject();
        row.addProperty("tel", tel);
        row.addProperty("code", code);
        row.addProperty("time", System.currentTimeMillis());
        store.insert("validcodes", row);
        System.out.println("[server] SMS code for " + tel + ": " + code);
        return code;
    }

    /** Whether code is the newest code sent to tel and still fresh. */
    static boolean codeValid(Store store, String tel, String code) {
        List<JsonObject> sent = store.where("validcodes", "tel", tel);
        if (sent.isEmpty() || code.isEmpty()) {
            return false;
        }
        JsonObject last = sent.get(sent.size() - 1);
        return str(last, "code").equals(code)
                && System.currentTimeMillis() - last.get("time").getAsLong() < CODE_MILLIS;
    }

    /** The user as the app reads it (com.rentaria.base.entityv1.User): all but the password; its age as of today. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.addProperty("age", age(user));
        return copy;
    }

    /** Full years from the user's stored birthday to today; null without one. */
    static Integer age(JsonObject user) {
        java.util.Date birth = birthday(user);
        return birth == null ? null
                : Math.max(0, java.time.Period.between(birth.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate(), java.time.LocalDate.now()).getYears());
    }

    /** The user's stored birthday (yyyy-MM-dd); null without one. */
    static java.util.Date birthday(JsonObject user) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).parse(str(user, "birthday").trim());
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** Records a message for the user's message centre (module message). */
    static void notify(Store store, String userId, String msgType, String msgTypeName, String content, JsonObject extras) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("msgType", msgType);
        m.addProperty("msgTypeName", msgTypeName);
        m.addProperty("content", content);
        m.addProperty("timeStamp", System.currentTimeMillis());
        m.add("exras", extras);
        store.insert("messages", m);
    }

    /** Gives user an access token when it has none. */
    static void signIn(Store store, JsonObject user) {
        synchronized (store) {
            if (str(user, "accessToken").isEmpty()) {
                user.addProperty("accessToken", "token-" + store.newId());
            }
        }
    }
}
