/*
 * Backend stand-in: the in-memory store. Tables of JSON objects, filled from the seed file
 * (stubs/server/seed.json: arrays are tables, objects are settings) and from what the app posts;
 * files (uploads and generated ones) live in a temporary folder.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonObject> settings = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    public final File files;

    private Store(File files) {
        this.files = files;
    }

    static Store load(File seed) throws IOException {
        Store store = new Store(Files.createTempDirectory("stub-server").toFile());
        store.reset(seed);
        return store;
    }

    /** Back to the seed: what the app posted before is forgotten. */
    synchronized void reset(File seed) throws IOException {
        tables.clear();
        settings.clear();
        try (Reader in = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonArray()) {
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        table(e.getKey()).add(row.getAsJsonObject());
                    }
                } else {
                    settings.put(e.getKey(), e.getValue().getAsJsonObject());
                }
            }
        }
        com.obsavan.stubserver.Files.prepare(this);
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized JsonObject setting(String name) {
        return settings.computeIfAbsent(name, k -> new JsonObject());
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Adds row to table, giving it an "id" when it has none. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", newId());
        }
        table(table).add(row);
        return row;
    }

    /** Rows whose field key has the text value. */
    public synchronized List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            JsonElement e = row.get(key);
            if (e != null && e.isJsonPrimitive() && e.getAsString().equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    public JsonObject find(String table, String key, String value) {
        List<JsonObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }
}
