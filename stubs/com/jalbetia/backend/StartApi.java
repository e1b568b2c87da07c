// Stand-in backend (see Backend): start-up ad, version and APK, dashboard, banners, QR web login, credits ranking, help pages.
package com.jalbetia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class StartApi {
    private StartApi() {
    }

    static void register(Backend b) throws IOException {
        JsonObject version = b.store.table("appVersion").get(0);
        // The update offered for download is 64 KB of zero bytes, not an installable APK.
        version.addProperty("url", b.saveUpload("203.0.113.10:81", "tubeassistant.apk", new byte[64 * 1024]));
        b.route("Home/GetAdInfo", r -> Reply.ok(r.backend.store.one("ad", "adType", r.p("adType", "1"))));
        b.route("Home/GetVersion", r -> Reply.ok(r.backend.store.table("appVersion").get(0)));
        b.route("Index/GetBanner", r -> Reply.ok(r.backend.store.where("banner", "type", r.p("type", "1"))));
        b.route("Index/GetIndex", StartApi::getIndex);
        b.route("Index/ScanLogin", StartApi::scanLogin);
        b.route("Study/GetScoreRank", StartApi::getScoreRank);
        b.route("Center/Helper/index", r -> r.backend.store.one("helpPage", "name", "index").get("html").getAsString());
        b.route("Center/Helper/SerShare", r -> r.backend.store.one("helpPage", "name", "SerShare").get("html").getAsString());
    }

    /** The ids of the stations a user works in. */
    private static List<String> stationIds(Store s, JsonObject user) {
        List<String> out = new ArrayList<>();
        for (JsonObject st : s.stationsOf(user)) out.add(st.get("psId").getAsString());
        return out;
    }

    private static int readings(Store s, List<String> stations, String day) {
        int n = 0;
        for (String table : new String[]{"highReading", "transReading", "lowReading"}) {
            for (JsonObject row : s.table(table)) {
                if (stations.contains(row.get("psId").getAsString()) && row.get("createDate").getAsString().startsWith(day)) n++;
            }
        }
        return n;
    }

    private static Object getIndex(Req r) {
        Store s = r.backend.store;
        JsonObject user = s.one("user", "userId", r.p("userId", ""));
        if (user == null) return Reply.fail("用户不存在");
        List<String> stations = stationIds(s, user);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String today = format.format(new Date());
        String yesterday = format.format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        Set<String> workers = new LinkedHashSet<>();
        int handovers = 0;
        for (JsonObject row : s.table("succession")) {
            if (!stations.contains(row.get("psId").getAsString()) || !row.get("createDate").getAsString().startsWith(today)) continue;
            handovers++;
            for (JsonElement t : row.getAsJsonArray("tagUserData")) workers.add(t.getAsJsonObject().get("userName").getAsString());
        }
        int todayCount = readings(s, stations, today);
        int yesterdayCount = readings(s, stations, yesterday);
        JsonObject data = new JsonObject();
        data.addProperty("worker", String.join("、", workers));
        data.addProperty("dayRunText", todayCount > 0 ? "今日已录入运行数据" + todayCount + "条" : "今日尚未录入运行数据");
        data.addProperty("dayState", todayCount > 0 ? 1 : 0);
        data.addProperty("yesterdayText", yesterdayCount > 0 ? "昨日已录入运行数据" + yesterdayCount + "条" : "昨日未录入运行数据");
        data.addProperty("yesterdayState", yesterdayCount > 0 ? 1 : 0);
        data.addProperty("evaluateText", "今日交接班" + handovers + "次");
        JsonObject station = stations.isEmpty() ? null : s.one("station", "psId", stations.get(0));
        data.addProperty("indexTell", station == null ? "" : station.get("indexTell").getAsString());
        JsonArray messages = new JsonArray();
        for (JsonObject m : s.where("message", "userId", user.get("userId").getAsString())) {
            if (m.get("isRead").getAsInt() == 0) messages.add(m);
        }
        data.add("mesageData", messages);
        return Reply.ok(data);
    }

    private static Object scanLogin(Req r) {
        if (r.p("key", "").isEmpty() || r.backend.store.one("user", "userId", r.p("userId", "")) == null) return Reply.fail("二维码无效");
        JsonObject row = new JsonObject();
        row.addProperty("key", r.p("key"));
        row.addProperty("userId", r.p("userId"));
        row.addProperty("time", Store.now());
        r.backend.store.insert("scanLogin", "id", row);
        return Reply.flag(1);
    }

    private static int score(Store s, String userId) {
        int score = 0;
        for (JsonObject a : s.where("answer", "userId", userId)) score += a.get("score").getAsInt();
        return score;
    }

    private static int rank(Store s, List<JsonObject> users, int score) {
        int rank = 1;
        for (JsonObject u : users) {
            if (score(s, u.get("userId").getAsString()) > score) rank++;
        }
        return rank;
    }

    private static Object getScoreRank(Req r) {
        Store s = r.backend.store;
        JsonObject user = s.one("user", "userId", r.p("userId", ""));
        if (user == null) return Reply.fail("用户不存在");
        int score = score(s, user.get("userId").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("score", score);
        data.addProperty("allRank", rank(s, s.table("user"), score));
        JsonArray stationRank = new JsonArray();
        for (JsonObject station : s.stationsOf(user)) {
            JsonObject row = new JsonObject();
            row.addProperty("stationName", station.get("powerStation").getAsString());
            row.addProperty("rank", rank(s, s.members(station.get("psId").getAsString()), score));
            stationRank.add(row);
        }
        data.add("stationRank", stationRank);
        return Reply.ok(data);
    }
}
