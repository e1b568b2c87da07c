// Stand-in backend (see Backend): my profile, staff, stations, devices and aliases, alarm thresholds (MyAccount/*, some Index/*).
package com.jalbetia.backend;

import static com.jalbetia.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Registers account, staff, station-device and alarm-threshold routes on a Backend; each handler
 * reads request parameters through Req, changes rows of the shared Store and answers with a Reply.
 * Handlers edit rows returned by one() and where() in place and never write them back, so they
 * rely on those calls giving the stored objects. Device type 1, 2 or 3 indexes both ALIAS and
 * VALUES; an alias links to its device by deviceId, a low cabinet to its transformer by taId, and
 * a load circuit to its cabinet by lvaId. Every alias or circuit change ends with recount, because
 * the counts are stored fields rather than computed on read.
 */
final class AccountApi {
    /**
     * Indexed by device type minus one, so type 1 is highAlias, 2 transAlias and 3 lowAlias;
     * alias, recount and delAlias all rely on this order.
     */
    private static final String[] ALIAS = {"highAlias", "transAlias", "lowAlias"};
    /**
     * The first three are readings and the last three thresholds, in the same type order as ALIAS,
     * so delAlias uses VALUES[type - 1] and VALUES[type + 2]; for type 2 that gives transReading
     * and transThreshold.
     */
    private static final String[] VALUES = {"highReading", "transReading", "lowReading", "highThreshold", "transThreshold", "lowThreshold"};

    private AccountApi() {
    }

    static void register(Backend b) {
        b.route("Index/GetStation", AccountApi::getStation);
        b.route("Index/UserManager", AccountApi::userManager);
        b.route("Index/DelUser", AccountApi::delUser);
        b.route("Index/GetPositionByPsId", r -> Reply.ok(r.backend.store.where("position", "psId", r.p("psId", ""))));
        b.route("MyAccount/GetUserInfo", AccountApi::getUserInfo);
        b.route("MyAccount/UpUserInfo", AccountApi::upUserInfo);
        b.route("MyAccount/AddChildWorker", AccountApi::addChildWorker);
        b.route("MyAccount/GetDeviceInfoByPsId", AccountApi::getDeviceInfo);
        b.route("MyAccount/GetDeviceCountByPsId", AccountApi::getDeviceCount);
        b.route("MyAccount/DelDeviceValue", AccountApi::delDeviceValue);
        b.route("MyAccount/GetHighAlias", r -> Reply.ok(r.backend.store.where("highAlias", "psId", r.p("psId", ""))));
        b.route("MyAccount/GetTransAlias", r -> Reply.ok(r.backend.store.where("transAlias", "psId", r.p("psId", ""))));
        b.route("MyAccount/GetLowAlias", AccountApi::getLowAlias);
        b.route("MyAccount/AddOrUpHighAlias", r -> addOrUpAlias(r, 1, "hvaId", "highAliasData"));
        b.route("MyAccount/AddOrUpTransAlias", r -> addOrUpAlias(r, 2, "taId", "transAliasData"));
        b.route("MyAccount/AddOrUpLowAlias", AccountApi::addOrUpLowAlias);
        b.route("MyAccount/DelAliasByTagId", AccountApi::delAliasByTagId);
        b.route("MyAccount/DelLowAliasByIds", AccountApi::delLowAliasByIds);
        b.route("MyAccount/DelLoadElectricityById", r -> done(r.backend.store.remove("loadCircuit", "loadElectricityId", r.p("loadElectricityId", ""))));
        b.route("MyAccount/GetHighVoltageWarningById", r -> Reply.ok(r.backend.store.one("highThreshold", "hvaId", r.p("hvaId", ""))));
        b.route("MyAccount/GetTransformerWarningById", r -> Reply.ok(r.backend.store.one("transThreshold", "taId", r.p("taId", ""))));
        b.route("MyAccount/GetLowVoltageWarningById", r -> Reply.ok(r.backend.store.one("lowThreshold", "lvaId", r.p("lvaId", ""))));
        // The first name list is stored as doubles and the second rounded to whole numbers; see
        // addWarning.
        b.route("MyAccount/AddHighVoltageWarning", r -> addWarning(r, "highThreshold", "hvwId", "hvaId",
                new String[]{"volatageAB", "volatageBC", "volatageCA", "electricityA", "electricityB", "electricityC", "temperature", "humidity"},
                new String[]{"highWarning", "windownNormal"}));
        b.route("MyAccount/AddTransformerWarning", r -> addWarning(r, "transThreshold", "twId", "taId",
                new String[]{"temperature"}, new String[]{"voice", "isOil"}));
        b.route("MyAccount/AddLowVoltageWarning", r -> addWarning(r, "lowThreshold", "lvwId", "lvaId",
                new String[]{"volatageab", "volatagebc", "volatageca", "electricitya", "electricityb", "electricityc", "power"},
                new String[]{"temperature", "humidity"}));
    }

    /**
     * Turns a removal result into a reply: true gives flag 1, false gives a failure message.
     */
    private static Object done(boolean ok) {
        return ok ? Reply.flag(1) : Reply.fail("数据不存在");
    }

    /** A manager's own stations, and the station the user belongs to. */
    private static Object getStation(Req r) {
        // A null user means the request has no logged-in account.
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        JsonObject data = new JsonObject();
        data.add("stationData", Reply.GSON.toJsonTree(r.backend.store.stationsOf(u)));
        return Reply.ok(data);
    }

    private static Object userManager(Req r) {
        String key = r.p("keyWord", "");
        JsonArray out = new JsonArray();
        for (JsonObject u : r.backend.store.members(r.p("psId", ""))) {
            // An empty keyWord matches every member, because contains("") is true; the requesting
            // userId is always left out. With keyWord "138", only members whose name or phone
            // contains "138" remain.
            if (str(u, "userId").equals(r.p("userId")) || !(str(u, "userName").contains(key) || str(u, "tell").contains(key))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userId", str(u, "userId"));
            o.addProperty("userName", str(u, "userName"));
            o.addProperty("tell", str(u, "tell"));
            o.addProperty("userPost", str(u, "positionName"));
            o.addProperty("headImg", str(u, "headImg"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    private static Object delUser(Req r) {
        Store st = r.backend.store;
        String psId = r.p("psId", "");
        JsonObject ps = st.one("station", "psId", psId);
        JsonObject me = r.user();
        // Only the station's owner may detach staff; a missing station or user gives the same
        // refusal.
        if (ps == null || me == null || !str(ps, "ownerUserId").equals(str(me, "userId"))) return Reply.fail("没有权限");
        JsonObject u = st.one("user", "userId", r.p("delUserId", ""));
        // The identity check stops the owner from detaching his own account when r.user() and
        // one() return the same stored row; the account is kept and only unlinked from the
        // station.
        if (u == null || !psId.equals(str(u, "psId")) || u == me) return Reply.fail("员工不存在");
        u.addProperty("psId", "");
        u.addProperty("psText", "");
        return Reply.flag(1);
    }

    private static Object getUserInfo(Req r) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("用户不存在");
        // The deep copy lets pwd and token be dropped from the reply without removing them from
        // the stored user.
        JsonObject data = u.deepCopy();
        data.remove("pwd");
        data.remove("token");
        data.addProperty("userTell", str(u, "tell"));
        return Reply.ok(data);
    }

    private static Object upUserInfo(Req r) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("用户不存在");
        if (r.p("userName", "").isEmpty()) return Reply.fail("请输入姓名");
        u.addProperty("userName", r.p("userName"));
        // sex falls back to 1 when not sent, and headImg keeps its current value when not sent.
        u.addProperty("sex", r.i("sex", 1));
        u.addProperty("headImg", r.p("headImg", str(u, "headImg")));
        return Reply.flag(1);
    }

    /** Adds a staff account (no password yet: it registers later with its phone); flag is the new userId. */
    private static Object addChildWorker(Req r) {
        Store st = r.backend.store;
        String tell = r.p("userTell", "");
        if (r.user() == null) return Reply.fail("请先登录");
        if (tell.isEmpty() || r.p("userName", "").isEmpty()) return Reply.fail("信息不完善");
        // Phone numbers are unique across all users, not only within one station.
        if (st.one("user", "tell", tell) != null) return Reply.fail("该手机号已存在");
        JsonObject u = new JsonObject();
        u.addProperty("tell", tell);
        u.addProperty("userName", r.p("userName"));
        u.addProperty("userType", 1);
        u.addProperty("sex", r.i("sex", 1));
        // Fields the request leaves out are stored as empty strings.
        for (String k : new String[]{"headImg", "psId", "psText", "positionId", "positionName", "superUserId", "superUserName"}) {
            u.addProperty(k, r.p(k, ""));
        }
        u.addProperty("isElectricity", r.i("isElectricity", 1));
        u.addProperty("createTime", Store.now());
        st.insert("user", "userId", u);
        // The reply reads userId after insert, so insert must have set it, and getAsInt needs it
        // to be numeric.
        return Reply.flag(u.get("userId").getAsInt());
    }

    /**
     * Returns the station's device of this type, creating one with aliasCount 0 on first use, so
     * this path keeps at most one device per type per station.
     */
    private static JsonObject device(Store st, String psId, int type) {
        for (JsonObject d : st.where("device", "psId", psId)) {
            if (d.get("deviceType").getAsInt() == type) return d;
        }
        JsonObject d = new JsonObject();
        d.addProperty("psId", psId);
        d.addProperty("deviceType", type);
        d.addProperty("aliasCount", 0);
        return st.insert("device", "deviceId", d);
    }

    /**
     * Recomputes every stored count of one station: aliases per device, low cabinets per
     * transformer and load circuits per low cabinet.
     */
    private static void recount(Store st, String psId) {
        for (JsonObject d : st.where("device", "psId", psId)) {
            // deviceType must be 1 to 3 to index ALIAS.
            d.addProperty("aliasCount", st.where(ALIAS[d.get("deviceType").getAsInt() - 1], "deviceId", str(d, "deviceId")).size());
        }
        for (JsonObject t : st.where("transAlias", "psId", psId)) {
            t.addProperty("lowVoltageCount", st.where("lowAlias", "taId", str(t, "taId")).size());
        }
        for (JsonObject l : st.where("lowAlias", "psId", psId)) {
            l.addProperty("electricityCount", st.where("loadCircuit", "lvaId", str(l, "lvaId")).size());
        }
    }

    /** A low-voltage cabinet alias with its load circuits. */
    private static JsonObject low(Store st, JsonObject l) {
        // Works on a copy so the attached circuit list is not written into the stored alias.
        JsonObject o = l.deepCopy();
        o.add("loadElectricityAliasData", Reply.GSON.toJsonTree(st.where("loadCircuit", "lvaId", str(l, "lvaId"))));
        return o;
    }

    private static JsonArray lows(Store st, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject l : rows) out.add(low(st, l));
        return out;
    }

    private static Object getDeviceInfo(Req r) {
        Store st = r.backend.store;
        String psId = r.p("psId", "");
        List<JsonObject> devices = st.where("device", "psId", psId);
        // Orders devices by type, high-voltage (1) first.
        devices.sort(Comparator.comparingInt(d -> d.get("deviceType").getAsInt()));
        JsonObject data = new JsonObject();
        data.addProperty("psId", psId);
        data.addProperty("userId", r.p("userId", ""));
        data.add("deviceDataList", Reply.GSON.toJsonTree(devices));
        data.add("highVoltageData", Reply.GSON.toJsonTree(st.where("highAlias", "psId", psId)));
        data.add("transformerData", Reply.GSON.toJsonTree(st.where("transAlias", "psId", psId)));
        data.add("lowVoltageData", lows(st, st.where("lowAlias", "psId", psId)));
        return Reply.ok(data);
    }

    private static Object getDeviceCount(Req r) {
        Store st = r.backend.store;
        String psId = r.p("psId", "");
        JsonArray names = new JsonArray();
        // Alias names come out in ALIAS order: all high-voltage, then transformer, then
        // low-voltage ones.
        for (String t : ALIAS) {
            for (JsonObject a : st.where(t, "psId", psId)) {
                JsonObject o = new JsonObject();
                o.addProperty("aliasName", str(a, "aliasName"));
                names.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("employeeCount", st.members(psId).size());
        data.add("deviceAlias", names);
        return Reply.ok(data);
    }

    /** Clears the station's recorded values: readings and alarm thresholds (devices and aliases stay). */
    private static Object delDeviceValue(Req r) {
        // Removes rows of all six reading and threshold tables that carry this psId.
        for (String t : VALUES) r.backend.store.remove(t, "psId", r.p("psId", ""));
        return Reply.flag(1);
    }

    private static Object getLowAlias(Req r) {
        Store st = r.backend.store;
        JsonArray out = new JsonArray();
        for (JsonObject t : st.where("transAlias", "psId", r.p("psId", ""))) {
            List<JsonObject> rows = st.where("lowAlias", "taId", str(t, "taId"));
            // Transformers with no low cabinets are left out of the answer.
            if (rows.isEmpty()) continue;
            JsonObject g = new JsonObject();
            g.addProperty("psId", str(t, "psId"));
            g.addProperty("taId", str(t, "taId"));
            g.addProperty("transAliasName", str(t, "aliasName"));
            g.add("lowAliasData", lows(st, rows));
            out.add(g);
        }
        return Reply.ok(out);
    }

    /** A new alias row (empty id) or the stored one, attached to the station's device of that type. */
    private static JsonObject alias(Req r, Store st, int type, String idKey, String id) {
        String psId = r.p("psId");
        // When no row has this id a new one is inserted with the request's psId and userId; the
        // device link below is set on both new and existing rows.
        JsonObject a = st.one(ALIAS[type - 1], idKey, id);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("psId", psId);
            a.addProperty("userId", r.p("userId", ""));
            st.insert(ALIAS[type - 1], idKey, a);
        }
        a.addProperty("deviceId", str(device(st, psId, type), "deviceId"));
        return a;
    }

    private static Object addOrUpAlias(Req r, int type, String idKey, String listKey) {
        // A missing psId or JSON body stops before any row changes.
        if (r.p("psId", "").isEmpty() || r.json == null) return Reply.fail("请选择变电所");
        Store st = r.backend.store;
        for (JsonElement e : r.json.getAsJsonArray(listKey)) {
            JsonObject in = e.getAsJsonObject();
            JsonObject a = alias(r, st, type, idKey, str(in, idKey));
            a.addProperty("aliasName", str(in, "aliasName"));
            // Transformer entries must carry isOill; without it get(...) gives null and getAsInt
            // throws.
            if (type == 2) a.addProperty("isOill", in.get("isOill").getAsInt());
        }
        // Runs once after all entries, so the counts reflect the whole batch.
        recount(st, r.p("psId"));
        return Reply.flag(1);
    }

    /** Low cabinets hang off a transformer, found by taId or else by its name within the station. */
    private static Object addOrUpLowAlias(Req r) {
        if (r.p("psId", "").isEmpty() || r.json == null) return Reply.fail("请选择变电所");
        Store st = r.backend.store;
        String psId = r.p("psId");
        for (JsonElement e : r.json.getAsJsonArray("lowAliasData")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject t = st.one("transAlias", "taId", str(in, "taId"));
            // A taId from another station is treated as not found, and the search falls back to
            // the transformer name; with two same-named transformers the later one in the list
            // wins.
            if (t == null || !psId.equals(str(t, "psId"))) {
                t = null;
                for (JsonObject x : st.where("transAlias", "psId", psId)) {
                    if (str(x, "aliasName").equals(str(in, "transAliasName"))) t = x;
                }
            }
            // Entries earlier in the list have already been written when this returns, and recount
            // does not run.
            if (t == null) return Reply.fail("请先添加变压器");
            JsonObject l = alias(r, st, 3, "lvaId", str(in, "lvaId"));
            l.addProperty("aliasName", str(in, "aliasName"));
            l.addProperty("taId", str(t, "taId"));
            l.addProperty("transAliasName", str(t, "aliasName"));
            // Syncs the cabinet's circuits with the request: named circuits are updated by id or
            // inserted, and circuits left out or sent with an empty name are removed. If a cabinet
            // had A and B and the request sends A renamed plus a new C, then A is renamed, C is
            // added and B is deleted.
            List<JsonObject> keep = new ArrayList<>();
            for (JsonElement ce : in.getAsJsonArray("loadElectricityAliasData")) {
                JsonObject c = ce.getAsJsonObject();
                if (str(c, "electricityName").isEmpty()) continue;
                JsonObject row = st.one("loadCircuit", "loadElectricityId", str(c, "loadElectricityId"));
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("lvaId", str(l, "lvaId"));
                    row.addProperty("psId", psId);
                    st.insert("loadCircuit", "loadElectricityId", row);
                }
                row.addProperty("electricityName", str(c, "electricityName"));
                keep.add(row);
            }
            for (JsonObject c : st.where("loadCircuit", "lvaId", str(l, "lvaId"))) {
                if (!keep.contains(c)) st.remove("loadCircuit", "loadElectricityId", str(c, "loadElectricityId"));
            }
        }
        recount(st, psId);
        return Reply.flag(1);
    }

    /** Removes an alias with its thresholds and readings; a transformer takes its low cabinets, a low cabinet its load circuits. */
    private static boolean delAlias(Store st, int type, String id) {
        // Type 1, 2 or 3 selects the id field hvaId, taId or lvaId.
        String key = new String[]{"hvaId", "taId", "lvaId"}[type - 1];
        JsonObject a = st.one(ALIAS[type - 1], key, id);
        if (a == null) return false;
        if (type == 2) {
            // Low cabinets under a removed transformer go first, each through the same removal
            // with its circuits and values.
            for (JsonObject l : st.where("lowAlias", "taId", id)) delAlias(st, 3, str(l, "lvaId"));
        }
        st.remove(ALIAS[type - 1], key, id);
        // Only low cabinets own load circuits, which are linked by lvaId.
        if (type == 3) st.remove("loadCircuit", key, id);
        // For type 3 these remove lowReading (index 2) and lowThreshold (index 5).
        st.remove(VALUES[type - 1], key, id);
        st.remove(VALUES[type + 2], key, id);
        // The psId is read from the row fetched before removal.
        recount(st, str(a, "psId"));
        return true;
    }

    private static Object delAliasByTagId(Req r) {
        return done(delAlias(r.backend.store, r.i("devType", 0), r.p("tagId", "")));
    }

    private static Object delLowAliasByIds(Req r) {
        boolean ok = false;
        // Succeeds if at least one id was removed: for "a,b" with only b stored the reply is flag
        // 1.
        for (String id : r.p("lvaIds", "").split(",")) ok |= delAlias(r.backend.store, 3, id);
        return done(ok);
    }

    /** Alarm thresholds of one alias (one row per alias); ints are rounded because the app reads them as int. */
    private static Object addWarning(Req r, String table, String idKey, String aliasKey, String[] doubles, String[] ints) {
        String aliasId = r.p(aliasKey, "");
        if (aliasId.isEmpty() || r.json == null) return Reply.fail("请先添加设备");
        Store st = r.backend.store;
        // One threshold row per alias, so a repeat call overwrites the existing row's values.
        JsonObject w = st.one(table, aliasKey, aliasId);
        if (w == null) {
            w = new JsonObject();
            w.addProperty(aliasKey, aliasId);
            st.insert(table, idKey, w);
        }
        w.addProperty("psId", r.p("psId", ""));
        w.addProperty("userId", r.p("userId", ""));
        w.addProperty("createDate", r.p("createDate", Store.now()));
        // Missing values become 0; a non-numeric value makes parseDouble throw
        // NumberFormatException.
        for (String k : doubles) w.addProperty(k, Double.parseDouble(r.p(k, "0")));
        // Math.round rounds half up, so "2.5" becomes 3 and "-2.5" becomes -2.
        for (String k : ints) w.addProperty(k, Math.round(Double.parseDouble(r.p(k, "0"))));
        if (r.json.has("loadElecWarningData")) {
            JsonArray loads = r.json.getAsJsonArray("loadElecWarningData");
            // Each load warning item is stamped with this row's id under lvwId, and the array is
            // stored as sent.
            for (JsonElement e : loads) e.getAsJsonObject().addProperty("lvwId", str(w, idKey));
            w.add("loadElecWarningData", loads);
            w.addProperty("loadElectricity", 0);
        }
        return Reply.flag(1);
    }
}
