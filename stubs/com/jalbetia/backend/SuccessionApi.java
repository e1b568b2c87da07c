// Stand-in backend (see Backend): station contacts (Index/MailList) and shift handovers (WorkData/*Succession*, HandOver).
package com.jalbetia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SuccessionApi {
    private static final String[] CHECKS = {"high", "transformer", "low", "tool", "health", "other"};

    private SuccessionApi() {
    }

    static void register(Backend b) {
        b.route("Index/MailList", SuccessionApi::mailList);
        b.route("WorkData/GetSuccessionList", SuccessionApi::list);
        b.route("WorkData/AddSuccession", SuccessionApi::add);
        b.route("WorkData/HandOver", SuccessionApi::handOver);
        b.route("WorkData/DelSuccession", SuccessionApi::del);
    }

    private static Object mailList(Req r) {
        String key = r.p("keyWord", "");
        JsonArray out = new JsonArray();
        for (JsonObject u : r.backend.store.members(r.p("psId", ""))) {
            if (!u.get("userName").getAsString().contains(key) && !u.get("tell").getAsString().contains(key)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"userId", "userName", "tell", "headImg"}) o.add(k, u.get(k));
            o.add("userPost", u.get("positionName"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    private static Object list(Req r) {
        String key = r.p("keyWord", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : r.backend.store.where("succession", "psId", r.p("psId", ""))) {
            StringBuilder text = new StringBuilder(s.get("userName").getAsString());
            for (String c : CHECKS) text.append(s.get(c + "Cause").getAsString());
            for (JsonElement t : s.getAsJsonArray("tagUserData")) text.append(t.getAsJsonObject().get("userName").getAsString());
            if (s.get("createDate").getAsString().startsWith(r.p("dateStr", "")) && text.indexOf(key) >= 0) rows.add(0, s);
        }
        JsonObject data = new JsonObject();
        data.add("pageData", Reply.GSON.toJsonTree(Store.page(rows, r.i("index", 1), 10)));
        return Reply.ok(data);
    }

    private static Object add(Req r) {
        Store store = r.backend.store;
        JsonObject j = r.json, row = store.one("succession", "sId", r.p("sId", ""));
        if (j == null) return Reply.fail("参数错误");
        if (row == null && !r.p("sId", "").isEmpty()) return Reply.fail("记录不存在");
        if (row == null) row = new JsonObject();
        for (String k : new String[]{"createDate", "createUid", "psId", "userName", "userTell"}) row.addProperty(k, r.p(k, ""));
        for (String c : CHECKS) {
            row.addProperty(c + "Run", r.i(c + "Run", 1));
            row.addProperty(c + "Cause", r.p(c + "Cause", ""));
        }
        row.addProperty("scuState", 1);
        row.add("imgData", j.has("imgData") ? j.get("imgData") : new JsonArray());
        JsonArray tags = j.has("tagUserData") ? j.getAsJsonArray("tagUserData") : new JsonArray();
        for (JsonElement t : tags) t.getAsJsonObject().addProperty("state", 0);
        row.add("tagUserData", tags);
        if (!row.has("sId")) store.insert("succession", "sId", row);
        for (JsonElement t : tags) {
            store.message(t.getAsJsonObject().get("userId").getAsString(), 4, "交接班",
                    row.get("userName").getAsString() + "向您交接班，请确认", row.get("sId").getAsString(), row.get("psId").getAsString());
        }
        return Reply.flag(1);
    }

    private static Object handOver(Req r) {
        JsonObject row = r.backend.store.one("succession", "sId", r.p("sId", ""));
        JsonObject u = r.user();
        if (row == null || u == null) return Reply.fail("记录不存在");
        boolean mine = false, all = true;
        for (JsonElement e : row.getAsJsonArray("tagUserData")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("userId").getAsString().equals(u.get("userId").getAsString())) {
                t.addProperty("state", 1);
                mine = true;
            }
            all &= t.get("state").getAsInt() == 1;
        }
        if (!mine) return Reply.fail("您不是被交接人");
        if (all) row.addProperty("scuState", 2);
        return Reply.flag(1);
    }

    private static Object del(Req r) {
        return Reply.flag(r.backend.store.remove("succession", "sId", r.p("sId", "")) ? 1 : 0);
    }
}
