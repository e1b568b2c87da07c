// Stand-in backend (see Backend): the {codeState, message, total, data} envelope every reply uses.
package com.jalbetia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

public final class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Reply() {
    }

    public static JsonObject ok(Object data) {
        int total = 0;
        if (data instanceof List) total = ((List<?>) data).size();
        if (data instanceof JsonArray) total = ((JsonArray) data).size();
        return ok(data, total);
    }

    public static JsonObject ok(Object data, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("codeState", 1);
        o.addProperty("message", "成功");
        o.addProperty("total", total);
        o.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("codeState", 0);
        o.addProperty("message", message);
        o.addProperty("total", 0);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    public static JsonObject flag(int flag) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        return ok(o);
    }
}
