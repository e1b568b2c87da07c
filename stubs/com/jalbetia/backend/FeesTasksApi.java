// Stand-in backend (see Backend): WorkData/* paths for electricity fees, generator checks and tasks.
package com.jalbetia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class FeesTasksApi {
    private static final String[] CAUSES = {"waterTankCause", "engineOilCause", "fuelCause", "batteryCause", "exteriorCause", "startsUpCause"};

    private FeesTasksApi() {
    }

    static void register(Backend b) {
        b.route("WorkData/GetElectricityFees", FeesTasksApi::getElectricityFees);
        b.route("WorkData/AddElectricityFees", FeesTasksApi::addElectricityFees);
        b.route("WorkData/GetAlternatoList", FeesTasksApi::getAlternatoList);
        b.route("WorkData/AddAlternato", FeesTasksApi::addAlternato);
        b.route("WorkData/DelAlternato", r -> del(r, "alternator", "alternatorId", "userId"));
        b.route("WorkData/GetTaskList", FeesTasksApi::getTaskList);
        b.route("WorkData/AddTask", FeesTasksApi::addTask);
        b.route("WorkData/GetTaskReplyList", FeesTasksApi::getTaskReplyList);
        b.route("WorkData/AddTaskReply", FeesTasksApi::addTaskReply);
        b.route("WorkData/DelTaskReply", r -> del(r, "taskReply", "trId", "createUserId"));
    }

    private static Object getElectricityFees(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : r.backend.store.where("electricityFee", "psId", r.p("psId", ""))) {
            if (f.get("year").getAsString().equals(r.p("dateStr"))) rows.add(f);
        }
        rows.sort(Comparator.comparingInt(f -> f.get("electricMonth").getAsInt()));
        return Reply.ok(rows);
    }

    private static Object addElectricityFees(Req r) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        String[] date = r.p("dateStr", "").split("-");
        double amount;
        int month;
        try {
            amount = Double.parseDouble(r.p("amount", ""));
            month = Integer.parseInt(date[1]);
        } catch (RuntimeException e) {
            return Reply.fail("月份或金额有误");
        }
        Store s = r.backend.store;
        String psId = r.p("psId", "");
        for (JsonObject f : s.where("electricityFee", "psId", psId)) {
            if (f.get("year").getAsString().equals(date[0]) && f.get("electricMonth").getAsInt() == month) {
                s.remove("electricityFee", "electricId", f.get("electricId").getAsString());
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("psId", psId);
        f.addProperty("year", date[0]);
        f.addProperty("electricMonth", month);
        f.addProperty("electricFees", amount);
        f.addProperty("electricImage", r.p("imgStr", ""));
        f.add("userId", u.get("userId"));
        s.insert("electricityFee", "electricId", f);
        return Reply.flag(1);
    }

    private static Object getAlternatoList(Req r) {
        String day = r.p("dateStr", "");
        String key = r.p("keyWord", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : r.backend.store.where("alternator", "psId", r.p("psId", ""))) {
            if (!a.get("createDate").getAsString().startsWith(day)) continue;
            boolean hit = a.get("userName").getAsString().contains(key);
            for (String c : CAUSES) hit |= a.get(c).getAsString().contains(key);
            if (hit) rows.add(a);
        }
        Collections.reverse(rows);
        return page(rows, r);
    }

    private static Object addAlternato(Req r) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        JsonObject a = new JsonObject();
        for (String k : new String[]{"psId", "waterTank", "engineOil", "fuel", "battery", "exterior", "startsUp", "runTime", "userName", "userTell"}) {
            a.add(k, r.json.get(k));
        }
        for (String c : CAUSES) a.addProperty(c, r.p(c, ""));
        a.add("userId", u.get("userId"));
        a.addProperty("createDate", Store.now());
        a.add("imgData", images(r.json));
        r.backend.store.insert("alternator", "alternatorId", a);
        return Reply.flag(1);
    }

    private static Object getTaskList(Req r) {
        List<JsonObject> rows = r.backend.store.where("task", "psId", r.p("psId", ""));
        Collections.reverse(rows);
        return page(rows, r);
    }

    private static Object addTask(Req r) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        JsonObject t = new JsonObject();
        t.addProperty("psId", r.p("psId", ""));
        t.addProperty("taskContent", r.p("taskContent"));
        t.add("createUserId", u.get("userId"));
        t.add("createUserName", u.get("userName"));
        t.add("createUserTell", u.get("tell"));
        t.addProperty("createDate", r.p("createDate", Store.now()));
        t.addProperty("correlationUser", r.p("correlationUser", ""));
        t.addProperty("correlationUserId", r.p("correlationUserId", ""));
        t.add("imgData", images(r.json));
        r.backend.store.insert("task", "taskId", t);
        return Reply.flag(1);
    }

    private static Object getTaskReplyList(Req r) {
        return Reply.ok(r.backend.store.where("taskReply", "taskId", r.p("taskId", "")));
    }

    private static Object addTaskReply(Req r) {
        Store s = r.backend.store;
        JsonObject u = s.one("user", "userId", r.p("createUserId", ""));
        if (u == null) return Reply.fail("请先登录");
        if (s.one("task", "taskId", r.p("taskId", "")) == null) return Reply.fail("任务不存在");
        JsonObject t = new JsonObject();
        t.addProperty("taskId", r.p("taskId"));
        t.addProperty("replyContent", r.p("replyContent", ""));
        t.add("createUserId", u.get("userId"));
        t.add("userName", u.get("userName"));
        t.add("headImg", u.get("headImg"));
        t.addProperty("createDate", Store.now());
        t.add("imgData", images(r.json));
        s.insert("taskReply", "trId", t);
        return Reply.flag(1);
    }

    private static Object del(Req r, String table, String idKey, String ownerKey) {
        JsonObject u = r.user();
        JsonObject row = r.backend.store.one(table, idKey, r.p(idKey, ""));
        if (row == null) return Reply.fail("记录不存在");
        if (u == null || !row.get(ownerKey).getAsString().equals(u.get("userId").getAsString())) return Reply.fail("只能删除自己的记录");
        r.backend.store.remove(table, idKey, r.p(idKey));
        return Reply.flag(1);
    }

    private static JsonArray images(JsonObject body) {
        JsonArray out = new JsonArray();
        if (body == null || !body.has("imgData")) return out;
        for (JsonElement e : body.getAsJsonArray("imgData")) {
            JsonObject img = new JsonObject();
            img.add("imgPath", e.getAsJsonObject().get("imgPath"));
            img.add("imgType", e.getAsJsonObject().get("imgType"));
            out.add(img);
        }
        return out;
    }

    private static Object page(List<JsonObject> rows, Req r) {
        JsonObject data = new JsonObject();
        data.add("pageData", Reply.GSON.toJsonTree(Store.page(rows, r.i("index", 1), 10)));
        return Reply.ok(data, rows.size());
    }
}
