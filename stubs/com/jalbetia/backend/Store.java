// Stand-in backend (see Backend): in-memory tables of JSON rows, seeded from seed.json.
package com.jalbetia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int nextId = 1;

    synchronized void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
            List<JsonObject> rows = table(t.getKey());
            for (JsonElement e : t.getValue().getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                rows.add(row);
                for (Map.Entry<String, JsonElement> f : row.entrySet()) {
                    if ((f.getKey().equals("id") || f.getKey().endsWith("Id")) && f.getValue().isJsonPrimitive()) {
                        try {
                            nextId = Math.max(nextId, Integer.parseInt(f.getValue().getAsString()) + 1);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
        }
    }

    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized JsonObject insert(String table, String idKey, JsonObject row) {
        if (!row.has(idKey)) row.addProperty(idKey, nextId++);
        table(table).add(row);
        return row;
    }

    public synchronized JsonObject one(String table, String key, String value) {
        for (JsonObject row : table(table)) {
            if (matches(row, key, value)) return row;
        }
        return null;
    }

    public synchronized List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (matches(row, key, value)) out.add(row);
        }
        return out;
    }

    public synchronized boolean remove(String table, String key, String value) {
        boolean removed = false;
        for (Iterator<JsonObject> it = table(table).iterator(); it.hasNext(); ) {
            if (matches(it.next(), key, value)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** The users of a station: its staff (user.psId) and its manager (station.ownerUserId). */
    public synchronized List<JsonObject> members(String psId) {
        List<JsonObject> out = where("user", "psId", psId);
        JsonObject station = one("station", "psId", psId);
        JsonObject owner = station == null ? null : one("user", "userId", station.get("ownerUserId").getAsString());
        if (owner != null && !out.contains(owner)) out.add(owner);
        return out;
    }

    /** The stations a user works in: those they manage (ownerUserId) and the one they belong to (user.psId). */
    public synchronized List<JsonObject> stationsOf(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : table("station")) {
            if (str(st, "ownerUserId").equals(str(user, "userId")) || str(st, "psId").equals(str(user, "psId"))) out.add(st);
        }
        return out;
    }

    /** A field as text, "" when the row or the field is missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Gives a user a message, read back through Message/GetMessage (msgType: 1 comment, 3 work log, 4 handover, 5 prevention, 6/7 order). */
    public synchronized JsonObject message(String userId, int msgType, String title, String content, String tagId, String psId) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("msgType", msgType);
        m.addProperty("msgTitle", title);
        m.addProperty("msgContent", content);
        m.addProperty("tagId", tagId);
        m.addProperty("psId", psId);
        m.addProperty("createDate", now());
        m.addProperty("isRead", 0);
        return insert("message", "msgId", m);
    }

    public static List<JsonObject> page(List<JsonObject> rows, int index, int size) {
        int from = Math.min(Math.max(index - 1, 0) * size, rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size())));
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean matches(JsonObject row, String key, String value) {
        JsonElement e = row.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsString().equals(value);
    }
}
