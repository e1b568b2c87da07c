// Stand-in backend (see Backend): preventive tests (WorkOther/GetPreventionList, AddPrevention).
package com.jalbetia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class PreventionApi {
    private PreventionApi() {
    }

    static void register(Backend b) {
        b.route("WorkOther/GetPreventionList", PreventionApi::list);
        b.route("WorkOther/AddPrevention", PreventionApi::add);
    }

    private static String testDate(JsonObject row) {
        return row.getAsJsonObject("preventionData").get("testDate").getAsString();
    }

    /** The tests of the station in the month of dateStr, latest first. */
    private static Object list(Req r) {
        String dateStr = r.p("dateStr", "");
        String month = dateStr.length() > 7 ? dateStr.substring(0, 7) : dateStr;
        List<JsonObject> rows = r.backend.store.where("prevention", "psId", r.p("psId", ""));
        rows.removeIf(row -> !testDate(row).startsWith(month));
        rows.sort((a, b) -> testDate(b).compareTo(testDate(a)));
        JsonObject data = new JsonObject();
        data.add("pageData", Reply.GSON.toJsonTree(Store.page(rows, r.i("index", 1), 10)));
        return Reply.ok(data);
    }

    private static Object add(Req r) {
        Store store = r.backend.store;
        JsonObject u = r.user();
        if (u == null || r.json == null || !r.json.has("preventionData")) return Reply.fail("请先登录");
        JsonObject in = r.json.getAsJsonObject("preventionData");
        String id = in.has("preventionId") ? in.get("preventionId").getAsString() : "";
        JsonObject row = id.isEmpty() ? new JsonObject() : store.one("prevention", "preventionId", id);
        if (row == null) return Reply.fail("记录不存在");
        JsonObject data = new JsonObject();
        for (String k : new String[]{"testDate", "testPro", "remindDate", "conclusion"}) {
            data.addProperty(k, in.has(k) ? in.get(k).getAsString() : "");
        }
        row.addProperty("psId", in.has("psId") ? in.get("psId").getAsString() : "");
        row.add("preventionData", data);
        row.add("imgData", r.json.has("imgData") ? r.json.getAsJsonArray("imgData") : new JsonArray());
        if (id.isEmpty()) {
            row.addProperty("createUid", u.get("userId").getAsString());
            row.addProperty("createDate", Store.now());
            store.insert("prevention", "preventionId", row);
            String psId = row.get("psId").getAsString();
            for (JsonObject m : store.members(psId)) {
                if (m == u) continue;
                store.message(m.get("userId").getAsString(), 5, "预防性试验",
                        u.get("userName").getAsString() + "添加了预防性试验：" + data.get("testPro").getAsString(), row.get("preventionId").getAsString(), psId);
            }
        }
        data.add("preventionId", row.get("preventionId"));
        return Reply.flag(1);
    }
}
