/*
 * The stub backend's in-memory store (part of the stand-in for the app's server): named tables of rows,
 * loaded from seed.json, and the image files served under /images/. Every row gets a numeric RID.
 */
package com.qualetro.stub;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /** A blank 1x1 PNG: the picture of each image named in the seed's "images" table. */
    private static final byte[] BLANK_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final Map<String, byte[]> images = new HashMap<>();
    private long nextRid = 1000;

    public static Store seeded() {
        Store store = new Store();
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            Map<String, List<Map<String, Object>>> seed = new GsonBuilder()
                    .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            store.tables.putAll(seed);
            for (Map<String, Object> image : store.table("images")) {
                store.images.put((String) image.get("NAME"), BLANK_PNG);
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        return store;
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /** The rows whose field equals the value (compared as text). */
    public synchronized List<Map<String, Object>> findAll(String table, String field, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public synchronized Map<String, Object> find(String table, String field, Object value) {
        List<Map<String, Object>> rows = findAll(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a copy of the row with a new RID, and returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, ?> values) {
        Map<String, Object> row = new LinkedHashMap<>(values);
        row.put("RID", nextRid++);
        table(table).add(row);
        return row;
    }

    public synchronized void remove(String table, Map<String, Object> row) {
        table(table).remove(row);
    }

    public synchronized byte[] image(String name) {
        return images.get(name);
    }

    public synchronized void putImage(String name, byte[] bytes) {
        images.put(name, bytes);
    }
}
