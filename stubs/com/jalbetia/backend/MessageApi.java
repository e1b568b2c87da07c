// Stand-in backend (see Backend): Message/* paths (the messages Store.message gave a user: list, mark read, delete).
package com.jalbetia.backend;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

final class MessageApi {
    private MessageApi() {
    }

    static void register(Backend b) {
        b.route("Message/GetMessage", MessageApi::list);
        b.route("Message/UpMsgRead", MessageApi::read);
        b.route("Message/DelSysMsg", MessageApi::del);
    }

    private static List<JsonObject> mine(Req r) {
        JsonObject u = r.user();
        return r.backend.store.where("message", "userId", u == null ? "" : u.get("userId").getAsString());
    }

    private static Object list(Req r) {
        List<JsonObject> rows = mine(r);
        Collections.reverse(rows);
        JsonObject d = new JsonObject();
        d.add("pageData", Reply.GSON.toJsonTree(Store.page(rows, r.i("index", 1), 10)));
        return Reply.ok(d, rows.size());
    }

    private static Object read(Req r) {
        for (JsonObject m : mine(r)) m.addProperty("isRead", 1);
        return Reply.ok(null);
    }

    private static Object del(Req r) {
        for (JsonObject m : mine(r)) {
            if (m.get("msgId").getAsString().equals(r.p("msgId"))) {
                r.backend.store.remove("message", "msgId", r.p("msgId"));
                return Reply.flag(1);
            }
        }
        return Reply.fail("消息不存在");
    }
}
