// Stand-in backend (see Backend): device readings (WorkData/*Value*, WorkData/GetDataReport), the voltage range and the device tree of a station.
package com.jalbetia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ReadingApi {
    private static final String[] HIGH = {"volatageAB", "volatageBC", "volatageCA", "electricityA", "electricityB", "electricityC", "temperature", "humidity"};
    private static final String[] LOW = {"volatageab", "volatagebc", "volatageca", "electricitya", "electricityb", "electricityc", "power", "temperature", "humidity"};

    private ReadingApi() {
    }

    static void register(Backend b) {
        b.route("Index/GetVoltageRange", ReadingApi::getVoltageRange);
        b.route("WorkData/GetHighVoltageValueById", r -> list(r, "highReading", "hvaId"));
        b.route("WorkData/GetTransformerValueById", r -> list(r, "transReading", "taId"));
        b.route("WorkData/GetLowVoltageValueById", r -> list(r, "lowReading", "lvaId"));
        b.route("WorkData/AddHighVoltageValue", ReadingApi::addHigh);
        b.route("WorkData/AddTransformerValue", ReadingApi::addTrans);
        b.route("WorkData/AddLowVoltageValue", ReadingApi::addLow);
        b.route("WorkData/GetDataReport", ReadingApi::getDataReport);
    }

    private static Object getVoltageRange(Req r) {
        JsonObject v = r.backend.store.one("voltageRange", "psId", r.p("psId", ""));
        return v == null ? Reply.fail("该变电所没有电压范围") : Reply.ok(v);
    }

    /** Sorts by createDate; rows of the same second keep the order they were stored in (newest = reversed). */
    private static List<JsonObject> byDate(List<JsonObject> rows, boolean newest) {
        Comparator<JsonObject> c = Comparator.comparing(o -> o.get("createDate").getAsString());
        if (newest) Collections.reverse(rows);
        rows.sort(newest ? c.reversed() : c);
        return rows;
    }

    private static Object list(Req r, String table, String aliasKey) {
        JsonObject data = new JsonObject();
        List<JsonObject> rows = byDate(r.backend.store.where(table, aliasKey, r.p(aliasKey, "")), true);
        data.add("pageData", Reply.GSON.toJsonTree(Store.page(rows, r.i("index", 1), 10)));
        return Reply.ok(data);
    }

    /** Finds the reading to correct (id given) or makes a new one for an existing alias, filled in by the request's user. */
    private static JsonObject upsert(Req r, String table, String idKey, String aliasTable, String aliasKey) {
        Store s = r.backend.store;
        String id = r.p(idKey, "");
        if (!id.isEmpty()) return s.one(table, idKey, id);
        if (s.one(aliasTable, aliasKey, r.p(aliasKey, "")) == null) return null;
        JsonObject u = r.user();
        JsonObject row = new JsonObject();
        row.addProperty(aliasKey, r.p(aliasKey));
        row.addProperty("psId", r.p("psId", ""));
        row.addProperty("userId", u != null ? u.get("userId").getAsString() : r.p("userId", ""));
        row.addProperty("userName", u != null ? u.get("userName").getAsString() : r.p("userName", ""));
        row.addProperty("createDate", Store.now());
        return s.insert(table, idKey, row);
    }

    private static void numbers(Req r, JsonObject row, String... keys) {
        for (String k : keys) row.addProperty(k, Double.parseDouble(r.p(k, "0")));
    }

    private static Object addHigh(Req r) {
        JsonObject row = upsert(r, "highReading", "hvvId", "highAlias", "hvaId");
        if (row == null) return Reply.fail("没有这个高压柜或记录");
        numbers(r, row, HIGH);
        row.addProperty("highWarning", r.i("highWarning", 0));
        row.addProperty("windownNormal", r.i("windownNormal", 0));
        row.addProperty("hvState", r.i("hvState", 1));
        row.addProperty("updateDate", Store.now());
        return Reply.flag(1);
    }

    private static Object addTrans(Req r) {
        JsonObject row = upsert(r, "transReading", "tvId", "transAlias", "taId");
        if (row == null) return Reply.fail("没有这个变压器或记录");
        numbers(r, row, "temperature");
        row.addProperty("voice", r.i("voice", 0));
        row.addProperty("isOil", r.i("isOil", 0));
        row.addProperty("tvState", r.i("hvState", 1));
        row.addProperty("updateDate", Store.now());
        return Reply.flag(1);
    }

    private static Object addLow(Req r) {
        JsonObject row = upsert(r, "lowReading", "lvvId", "lowAlias", "lvaId");
        if (row == null) return Reply.fail("没有这个低压柜或记录");
        numbers(r, row, LOW);
        row.addProperty("loadElectricity", r.i("loadElectricity", 0));
        row.addProperty("lvState", r.i("lvState", 1));
        row.addProperty("updateDate", Store.now());
        String lvvId = row.get("lvvId").getAsString();
        JsonArray values = new JsonArray();
        for (JsonElement e : r.json.getAsJsonArray("loadElecValueData")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("lvvId", lvvId);
            v.addProperty("levId", lvvId + "-" + v.get("loadElectricityId").getAsString());
            values.add(v);
        }
        row.add("loadElecValueData", values);
        return Reply.flag(1);
    }

    /** Voltage and current of the high (devType 1) or low (3) readings of the user's stations, oldest first. */
    private static Object getDataReport(Req r) {
        Store s = r.backend.store;
        JsonObject u = r.user();
        boolean high = r.i("devType", 1) == 1;
        List<String> stations = new ArrayList<>();
        if (u != null) {
            for (JsonObject st : s.stationsOf(u)) stations.add(st.get("psId").getAsString());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : new ArrayList<>(s.table(high ? "highReading" : "lowReading"))) {
            if (stations.contains(row.get("psId").getAsString())) rows.add(row);
        }
        String[] k = high ? HIGH : LOW;
        JsonArray volatage = new JsonArray();
        JsonArray electricity = new JsonArray();
        for (JsonObject row : byDate(rows, false)) {
            String date = row.get("createDate").getAsString().substring(5, 16);
            JsonObject v = new JsonObject();
            v.add("ab", row.get(k[0]));
            v.add("bc", row.get(k[1]));
            v.add("ca", row.get(k[2]));
            v.addProperty("dateStr", date);
            volatage.add(v);
            JsonObject c = new JsonObject();
            c.add("a", row.get(k[3]));
            c.add("b", row.get(k[4]));
            c.add("c", row.get(k[5]));
            c.addProperty("dateStr", date);
            electricity.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("volatageData", volatage);
        data.add("electricityData", electricity);
        return Reply.ok(data);
    }
}
