// Stand-in backend (see Backend): WorkLog/* paths (daily work logs, their likes, comments and reminders).
package com.jalbetia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class WorkLogApi {
    private WorkLogApi() {
    }

    static void register(Backend b) {
        b.route("WorkLog/GetDayLogPage", WorkLogApi::getDayLogPage);
        b.route("WorkLog/GetDayLogInfo", WorkLogApi::getDayLogInfo);
        b.route("WorkLog/GetDayLogModel", WorkLogApi::getDayLogModel);
        b.route("WorkLog/AddDayLog", WorkLogApi::addDayLog);
        b.route("WorkLog/AddPraiseCount", WorkLogApi::addPraiseCount);
        b.route("WorkLog/AddDayLogComment", WorkLogApi::addDayLogComment);
        b.route("WorkLog/DelDayLogComment", WorkLogApi::delDayLogComment);
        b.route("WorkLog/GetSubmitUser", WorkLogApi::getSubmitUser);
        b.route("WorkLog/PushLogMsg", WorkLogApi::pushLogMsg);
    }

    private static String s(JsonObject row, String key) {
        return row.get(key).getAsString();
    }

    /** Staff see their own logs of that day; a manager sees the station's, unread (readState 0) or read (1). */
    private static Object getDayLogPage(Req r) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        boolean manager = u.get("userType").getAsInt() == 2;
        String keyWord = r.p("keyWord", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject log : r.backend.store.where("dayLog", "psId", r.p("psId", ""))) {
            if (!s(log, "createDate").startsWith(r.p("dateStr", ""))) continue;
            if (manager ? log.get("isRead").getAsInt() != r.i("readState", 0) : !s(log, "userId").equals(s(u, "userId"))) continue;
            if (s(log, "contents").contains(keyWord) || s(log, "userName").contains(keyWord)) rows.add(log);
        }
        Collections.reverse(rows);
        JsonObject data = new JsonObject();
        data.add("pageData", Reply.GSON.toJsonTree(Store.page(rows, r.i("index", 1), 10)));
        return Reply.ok(data, rows.size());
    }

    /** The log with its readers and comments; a viewer other than the author reads it. */
    private static Object getDayLogInfo(Req r) {
        Store st = r.backend.store;
        JsonObject log = st.one("dayLog", "dlId", r.p("dlId", ""));
        if (log == null) return Reply.fail("日志不存在");
        JsonObject u = r.user();
        JsonArray readers = log.getAsJsonArray("readers");
        if (u != null && !s(u, "userId").equals(s(log, "userId"))) {
            if (!readers.contains(u.get("userId"))) readers.add(u.get("userId"));
            log.addProperty("isRead", 1);
        }
        JsonArray userData = new JsonArray();
        for (JsonElement id : readers) {
            JsonObject reader = st.one("user", "userId", id.getAsString());
            JsonObject o = new JsonObject();
            o.add("headImg", reader.get("headImg"));
            o.add("userName", reader.get("userName"));
            userData.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("userData", userData);
        data.add("dayLogInfo", log);
        data.add("commentData", Reply.GSON.toJsonTree(st.where("dayLogComment", "dlId", s(log, "dlId"))));
        return Reply.ok(data);
    }

    private static Object getDayLogModel(Req r) {
        JsonObject log = r.backend.store.one("dayLog", "dlId", r.p("dlId", ""));
        return log == null ? Reply.fail("日志不存在") : Reply.ok(log);
    }

    /** Adds a log (dated the day it is for, dateStr) or edits an unread one of the user's; answers its id as tagId. */
    private static Object addDayLog(Req r) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        String contents = r.p("contents", "");
        if (contents.replace("\n", "").trim().isEmpty()) return Reply.fail("内容不能为空");
        JsonObject log;
        if (r.i("operType", 0) == 1) {
            log = r.backend.store.one("dayLog", "dlId", r.p("dlId", ""));
            if (log == null || !s(log, "userId").equals(s(u, "userId"))) return Reply.fail("日志不存在");
            if (log.get("isRead").getAsInt() == 1) return Reply.fail("对不起，已读的日志不能修改");
        } else {
            log = new JsonObject();
            log.add("psId", new JsonPrimitive(r.p("psId", "")));
            log.add("userId", u.get("userId"));
            log.add("userName", u.get("userName"));
            log.add("imgData", new JsonArray());
            log.addProperty("praiseCount", 0);
            log.addProperty("commentCount", 0);
            String now = Store.now();
            log.addProperty("createDate", r.p("dateStr", now.substring(0, 10)) + now.substring(10));
            log.addProperty("isRead", 0);
            log.add("readers", new JsonArray());
            log.add("praiseUsers", new JsonArray());
            r.backend.store.insert("dayLog", "dlId", log);
        }
        log.addProperty("contents", contents);
        log.addProperty("isMakeUp", r.i("isMakeUp", 0));
        JsonObject data = new JsonObject();
        data.addProperty("tagId", s(log, "dlId"));
        return Reply.ok(data);
    }

    private static Object addPraiseCount(Req r) {
        JsonObject log = r.backend.store.one("dayLog", "dlId", r.p("dlId", ""));
        JsonObject u = r.user();
        if (log == null || u == null) return Reply.fail("日志不存在");
        JsonArray praiseUsers = log.getAsJsonArray("praiseUsers");
        if (praiseUsers.contains(u.get("userId"))) return Reply.fail("您已经赞过了");
        praiseUsers.add(u.get("userId"));
        log.addProperty("praiseCount", praiseUsers.size());
        return Reply.ok(null);
    }

    private static Object addDayLogComment(Req r) {
        JsonObject log = r.backend.store.one("dayLog", "dlId", r.p("dlId", ""));
        JsonObject u = r.user();
        if (log == null || u == null) return Reply.fail("日志不存在");
        if (r.p("lcContent", "").trim().isEmpty()) return Reply.fail("评论不能为空");
        JsonObject c = new JsonObject();
        c.add("dlId", log.get("dlId"));
        c.add("psId", log.get("psId"));
        c.add("userId", u.get("userId"));
        c.add("userName", u.get("userName"));
        c.add("headImg", u.get("headImg"));
        c.addProperty("commentContent", r.p("lcContent"));
        c.addProperty("commentDate", r.p("createDate", Store.now()));
        r.backend.store.insert("dayLogComment", "lcId", c);
        log.addProperty("commentCount", log.get("commentCount").getAsInt() + 1);
        return Reply.flag(1);
    }

    private static Object delDayLogComment(Req r) {
        Store st = r.backend.store;
        JsonObject c = st.one("dayLogComment", "lcId", r.p("lcId", ""));
        if (c == null || !s(c, "userId").equals(r.p("userId"))) return Reply.fail("评论不存在");
        st.remove("dayLogComment", "lcId", s(c, "lcId"));
        JsonObject log = st.one("dayLog", "dlId", s(c, "dlId"));
        log.addProperty("commentCount", log.get("commentCount").getAsInt() - 1);
        return Reply.flag(1);
    }

    /** The station's staff who have written no log on that day, ten a page (index). */
    private static Object getSubmitUser(Req r) {
        Store st = r.backend.store;
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject u : st.members(r.p("psId", ""))) {
            if (u.get("userType").getAsInt() != 1) continue;
            boolean submitted = false;
            for (JsonObject log : st.where("dayLog", "userId", s(u, "userId"))) {
                submitted |= s(log, "psId").equals(r.p("psId")) && s(log, "createDate").startsWith(r.p("dateStr", ""));
            }
            if (submitted) continue;
            JsonObject o = new JsonObject();
            o.add("userId", u.get("userId"));
            o.add("userName", u.get("userName"));
            o.add("userTell", u.get("tell"));
            data.add(o);
        }
        return Reply.ok(Store.page(data, r.i("index", 1), 10), data.size());
    }

    private static Object pushLogMsg(Req r) {
        JsonObject u = r.backend.store.one("user", "userId", r.p("userId", ""));
        if (u == null) return Reply.fail("用户不存在");
        r.backend.store.message(s(u, "userId"), 3, "日志提醒", "请提交" + r.p("dateStr", "") + "的工作日志", "", r.p("psId", ""));
        return Reply.flag(1);
    }
}
