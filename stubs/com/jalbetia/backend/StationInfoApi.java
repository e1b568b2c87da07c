// Stand-in backend (see Backend): station information (main wiring and regulation images, electrician licences, safety tools).
package com.jalbetia.backend;

import static com.jalbetia.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class StationInfoApi {
    private static final AtomicInteger SUB_ID = new AtomicInteger();

    private StationInfoApi() {
    }

    static void register(Backend b) {
        b.route("WorkData/GetMainWiring", r -> images(r, "mainWiringImage"));
        b.route("WorkData/AddMainWiring", r -> addImages(r, "mainWiringImage", "userId", r.p("psId", "")));
        b.route("WorkData/DelMainWiring", r -> del(r, "mainWiringImage", "imgId"));
        b.route("WorkOther/GetInstitutionList", r -> images(r, "institutionImage"));
        b.route("WorkOther/AddInstitution", r -> addImages(r, "institutionImage", "createUid",
                str(r.json.getAsJsonObject("institutionData"), "psId")));
        b.route("WorkOther/DelInstitutionImg", r -> del(r, "institutionImage", "imgId"));
        b.route("WorkOther/GetElectrician", r -> paged(r, r.backend.store.where("electrician", "psId", r.p("psId", ""))));
        b.route("WorkOther/AddElectrician", StationInfoApi::addElectrician);
        b.route("WorkOther/DelElectrician", r -> del(r, "electrician", "ecId"));
        b.route("WorkOther/GetSecurityToolsList", StationInfoApi::getTools);
        b.route("WorkOther/AddSecurityTools", StationInfoApi::addTool);
    }

    private static void fill(JsonObject o, String key, String def) {
        if (str(o, key).isEmpty()) o.addProperty(key, def);
    }

    private static String nextSubId() {
        return String.valueOf(SUB_ID.incrementAndGet());
    }

    private static Object paged(Req r, List<JsonObject> rows) {
        JsonObject data = new JsonObject();
        data.add("pageData", Reply.GSON.toJsonTree(Store.page(rows, r.i("index", 1), 10)));
        return Reply.ok(data, rows.size());
    }

    private static Object images(Req r, String table) {
        return paged(r, r.backend.store.where(table, "psId", r.p("psId", "")));
    }

    private static Object addImages(Req r, String table, String userKey, String psId) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        JsonArray imgs = r.json.getAsJsonArray("imgData");
        if (imgs == null || imgs.size() == 0) return Reply.fail("请选择图片");
        for (JsonElement e : imgs) {
            JsonObject row = new JsonObject();
            row.addProperty("psId", psId);
            row.addProperty("imgPath", str(e.getAsJsonObject(), "imgPath"));
            row.addProperty(userKey, u.get("userId").getAsString());
            row.addProperty("createDate", Store.now());
            r.backend.store.insert(table, "imgId", row);
        }
        return Reply.flag(1);
    }

    private static Object del(Req r, String table, String key) {
        if (r.user() == null) return Reply.fail("请先登录");
        return r.backend.store.remove(table, key, r.p(key, "")) ? Reply.flag(1) : Reply.fail("记录不存在");
    }

    /** Finds the row with the id the app sent, or makes a new one; returns it with the data object stored under dataKey. */
    private static JsonObject upsert(Store s, String table, String idKey, String dataKey, JsonObject d) {
        JsonObject row = s.one(table, idKey, str(d, idKey));
        if (row == null) row = s.insert(table, idKey, new JsonObject());
        d.addProperty(idKey, row.get(idKey).getAsString());
        row.addProperty("psId", str(d, "psId"));
        row.add(dataKey, d);
        return row;
    }

    private static Object addElectrician(Req r) {
        JsonObject d = r.json.getAsJsonObject("electricianData");
        JsonArray imgs = r.json.getAsJsonArray("imgData");
        if (d == null || imgs == null || imgs.size() == 0) return Reply.fail("请上传电工证照片");
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        for (String k : new String[]{"fullName", "certificate", "certificateDate"}) fill(d, k, "");
        fill(d, "createDate", Store.now());
        fill(d, "createUid", u.get("userId").getAsString());
        JsonObject row = upsert(r.backend.store, "electrician", "ecId", "electricianData", d);
        for (JsonElement e : imgs) {
            JsonObject img = e.getAsJsonObject();
            fill(img, "imgId", nextSubId());
            img.addProperty("tgId", d.get("ecId").getAsString());
        }
        row.add("imgData", imgs);
        return Reply.flag(1);
    }

    private static Object getTools(Req r) {
        String key = r.p("keyWord", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : r.backend.store.where("safetyTool", "psId", r.p("psId", ""))) {
            if (str(t.getAsJsonObject("toolData"), "toolName").contains(key)) rows.add(t);
        }
        return paged(r, rows);
    }

    private static Object addTool(Req r) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        JsonObject d = r.json.getAsJsonObject("toolData");
        for (String k : new String[]{"toolName", "toolType", "manufactor", "number", "buyingTime", "toolImg"}) fill(d, k, "");
        fill(d, "createDate", Store.now());
        JsonObject row = upsert(r.backend.store, "safetyTool", "toolId", "toolData", d);
        JsonArray tests = r.json.getAsJsonArray("testData");
        for (JsonElement e : tests) {
            JsonObject t = e.getAsJsonObject();
            fill(t, "testId", nextSubId());
            fill(t, "createDate", Store.now());
            fill(t, "createUid", u.get("userId").getAsString());
            t.addProperty("toolsId", d.get("toolId").getAsString());
        }
        row.add("testData", tests);
        return Reply.flag(1);
    }
}
