// Stand-in backend (see Backend): WorkOther/* paths for nameplates, equipment dictionaries, maintenance records and notices.
package com.jalbetia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class NameplateApi {
    private static final String[] TRANS = {"equType", "equValue", "equOtherValue", "capacity", "impedance", "coupling",
            "devWeight", "oilWeight", "allWeight", "serialNumber", "factoryTime", "manufactor", "imgOne", "imgTwo"};
    private static final String[] HIGH = {"equValue", "equOtherValue", "manufactor", "factoryTime", "smallEquValue",
            "smallEquOtherValue", "smallManufactor", "smallFactoryTime", "imgOne", "imgTwo"};
    private static final String[] LOW = {"equValue", "equOtherValue", "manufactor", "factoryTime", "imgOne", "imgTwo"};

    private NameplateApi() {
    }

    static void register(Backend b) {
        b.route("WorkOther/GetTransNameplateList", r -> list(r, "transNameplate"));
        b.route("WorkOther/GetHighNameplateList", r -> list(r, "highNameplate"));
        b.route("WorkOther/GetLowNameplateList", r -> list(r, "lowNameplate"));
        b.route("WorkOther/AddTransNameplate", r -> save(r, "transNameplate", "nameplateId", TRANS));
        b.route("WorkOther/AddHightNameplate", r -> save(r, "highNameplate", "hvnId", HIGH));
        b.route("WorkOther/AddLowNameplate", r -> save(r, "lowNameplate", "lvnId", LOW));
        b.route("WorkOther/GetHighLowDev", r -> dictionary(r.backend.store, r.p("devType", "1"), "型号"));
        b.route("WorkOther/GetTransformerDev", r -> dictionary(r.backend.store, "2", r.p("equType", "")));
        b.route("WorkOther/GetHighSmallDev", r -> dictionary(r.backend.store, "1", r.p("equType", "")));
        b.route("WorkOther/GetRepairList", NameplateApi::repairList);
        b.route("WorkOther/AddRepair", NameplateApi::addRepair);
        b.route("WorkOther/GetNoticeList", r -> list(r, "notice"));
        b.route("WorkOther/AddNotice", NameplateApi::addNotice);
    }

    /** A station's rows, newest first. */
    private static List<JsonObject> newest(Req r, String table) {
        List<JsonObject> rows = r.backend.store.where(table, "psId", r.p("psId", ""));
        Collections.reverse(rows);
        return rows;
    }

    private static JsonObject page(Req r, List<JsonObject> rows) {
        JsonObject data = new JsonObject();
        data.add("pageData", Reply.GSON.toJsonTree(Store.page(rows, r.i("index", 1), 10)));
        return Reply.ok(data, rows.size());
    }

    private static Object list(Req r, String table) {
        return page(r, newest(r, table));
    }

    /** Adds a nameplate, or updates the one whose id is sent; the author stays who created it. */
    private static Object save(Req r, String table, String idKey, String[] fields) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        Store s = r.backend.store;
        JsonObject row = s.one(table, idKey, r.p(idKey, ""));
        boolean added = row == null;
        if (added) {
            row = new JsonObject();
            row.addProperty("psId", r.p("psId", ""));
            row.addProperty("createUid", u.get("userId").getAsString());
            row.addProperty("userName", u.get("userName").getAsString());
            row.addProperty("createUserName", u.get("userName").getAsString());
            row.addProperty("createDate", Store.now());
        }
        for (String f : fields) row.addProperty(f, r.p(f, ""));
        if (added) s.insert(table, idKey, row);
        return Reply.flag(1);
    }

    /** Seeded equipment models of one kind (devType 1 高压柜, 2 变压器, 3 低压柜) and list (equType). */
    private static Object dictionary(Store s, String devType, String equType) {
        JsonArray data = new JsonArray();
        for (JsonObject d : s.where("dictionary", "devType", devType)) {
            if (d.get("equType").getAsString().equals(equType)) {
                JsonObject item = new JsonObject();
                item.add("equInfo", d.get("equInfo"));
                data.add(item);
            }
        }
        return Reply.ok(data);
    }

    private static Object repairList(Req r) {
        List<JsonObject> rows = newest(r, "repair");
        rows.sort(Comparator.comparing((JsonObject o) -> o.get("repairDate").getAsString()).reversed());
        return page(r, rows);
    }

    private static Object addRepair(Req r) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        JsonObject row = new JsonObject();
        row.addProperty("psId", r.p("psId", ""));
        row.addProperty("repairDate", r.p("repairDate", ""));
        row.addProperty("repairContent", r.p("repairContent", ""));
        row.addProperty("createUid", u.get("userId").getAsString());
        row.addProperty("userName", u.get("userName").getAsString());
        row.addProperty("createDate", Store.now());
        r.backend.store.insert("repair", "repairId", row);
        return Reply.flag(1);
    }

    private static Object addNotice(Req r) {
        JsonObject notice = r.json == null ? null : r.json.getAsJsonObject("noticeData");
        JsonObject u = notice == null ? null : r.backend.store.one("user", "userId", notice.get("createUid").getAsString());
        if (u == null) return Reply.fail("请先登录");
        notice.addProperty("userName", u.get("userName").getAsString());
        JsonObject row = new JsonObject();
        row.add("psId", notice.get("psId"));
        row.add("noticeData", notice);
        row.add("imgData", r.json.has("imgData") ? r.json.getAsJsonArray("imgData") : new JsonArray());
        String id = r.backend.store.insert("notice", "noticeId", row).get("noticeId").getAsString();
        notice.addProperty("noticeId", id);
        for (JsonElement img : row.getAsJsonArray("imgData")) img.getAsJsonObject().addProperty("tgId", id);
        return Reply.flag(1);
    }
}
