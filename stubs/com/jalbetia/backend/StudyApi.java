// Stand-in backend (see Backend): Study/* paths (channels, articles, votes, quiz answers, video comments, orders).
package com.jalbetia.backend;

import static com.jalbetia.backend.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StudyApi {
    private static final String[] STATES = {"", "待支付", "已支付", "已取消"};

    private StudyApi() {
    }

    static void register(Backend b) {
        b.route("Study/GetStudyChannel", r -> Reply.ok(r.backend.store.table("studyChannel")));
        b.route("Study/GetStudyArticleList", StudyApi::list);
        b.route("Study/GetStudyArticleDetail", StudyApi::detail);
        b.route("Study/ArticleOperate", StudyApi::operate);
        b.route("Study/ArticleAnswer", StudyApi::answer);
        b.route("Study/GetArticleCommentList", StudyApi::comments);
        b.route("Study/ArticleCommentAdd", StudyApi::commentAdd);
        b.route("Study/OrderAdd", StudyApi::orderAdd);
        b.route("Study/OrderPay", StudyApi::orderPay);
        b.route("Study/OrderCancel", StudyApi::orderCancel);
        b.route("Study/GetOrderList", StudyApi::orders);
    }

    private static JsonObject done(String message) {
        JsonObject o = Reply.ok(null);
        o.addProperty("message", message);
        return o;
    }

    private static int votes(Store st, String articleId, int type) {
        int n = 0;
        for (JsonObject v : st.where("articleVote", "articleId", articleId)) if (v.get("type").getAsInt() == type) n++;
        return n;
    }

    private static boolean bought(Store st, String userId, String articleId) {
        for (JsonObject o : st.where("order", "articleId", articleId)) {
            if (str(o, "userId").equals(userId) && o.get("state").getAsInt() == 2) return true;
        }
        return false;
    }

    /** An article as the app reads it: counts from the votes and, for the asking user, whether it is bought. */
    private static JsonObject view(Store st, JsonObject a, JsonObject u) {
        JsonObject o = a.deepCopy();
        String id = str(a, "articleId");
        o.addProperty("zanCount", votes(st, id, 2));
        o.addProperty("caiCount", votes(st, id, 3));
        o.addProperty("isBuy", u != null && bought(st, str(u, "userId"), id) ? 1 : 0);
        return o;
    }

    private static Object list(Req r) {
        Store st = r.backend.store;
        String key = r.p("key", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.where("studyArticle", "channelId", r.p("channelId", ""))) {
            if (str(a, "title").contains(key)) rows.add(a);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Store.page(rows, r.i("pageIndex", 1), r.i("pageSize", 10))) out.add(view(st, a, r.user()));
        return Reply.ok(out, rows.size());
    }

    private static Object detail(Req r) {
        JsonObject a = r.backend.store.one("studyArticle", "articleId", r.p("id", ""));
        return a == null ? Reply.fail("文章不存在") : Reply.ok(view(r.backend.store, a, r.user()));
    }

    private static Object operate(Req r) {
        Store st = r.backend.store;
        JsonObject u = r.user();
        String id = r.p("articleId", "");
        if (u == null) return Reply.fail("请先登录");
        if (st.one("studyArticle", "articleId", id) == null) return Reply.fail("文章不存在");
        synchronized (st) {
            for (JsonObject v : st.where("articleVote", "articleId", id)) {
                if (str(v, "userId").equals(str(u, "userId"))) return Reply.fail("您已经评价过了");
            }
            JsonObject v = new JsonObject();
            v.addProperty("userId", str(u, "userId"));
            v.addProperty("articleId", id);
            v.addProperty("type", r.i("type", 2));
            st.insert("articleVote", "id", v);
        }
        return done("操作成功");
    }

    /** Grades the chosen options against the article's right ones; a right answer earns 10 credits once. */
    private static Object answer(Req r) {
        Store st = r.backend.store;
        JsonObject u = r.user();
        String id = r.p("articleId", "");
        JsonObject a = st.one("studyArticle", "articleId", id);
        if (u == null) return Reply.fail("请先登录");
        if (a == null) return Reply.fail("文章不存在");
        for (JsonObject row : st.where("answer", "articleId", id)) {
            if (str(row, "userId").equals(str(u, "userId")) && row.get("correct").getAsInt() == 1) return Reply.fail("您已答对过此题");
        }
        Set<String> right = new HashSet<>();
        for (JsonElement e : a.getAsJsonArray("optionList")) {
            if (e.getAsJsonObject().get("isAnswer").getAsInt() == 1) right.add(str(e.getAsJsonObject(), "optionId"));
        }
        boolean correct = right.equals(new HashSet<>(Arrays.asList(r.p("optionId", "").split(","))));
        JsonObject row = new JsonObject();
        row.addProperty("userId", str(u, "userId"));
        row.addProperty("articleId", id);
        row.addProperty("score", correct ? 10 : 0);
        row.addProperty("correct", correct ? 1 : 0);
        st.insert("answer", "id", row);
        return correct ? done("回答正确") : Reply.fail("回答错误，正确答案已标红");
    }

    private static Object comments(Req r) {
        Store st = r.backend.store;
        List<JsonObject> rows = st.where("articleComment", "articleId", r.p("articleId", ""));
        Collections.reverse(rows);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.page(rows, r.i("pageIndex", 1), r.i("pageSize", 10))) {
            JsonObject o = c.deepCopy();
            JsonObject u = st.one("user", "userId", str(c, "userId"));
            o.addProperty("nickName", u == null ? "" : str(u, "userName"));
            o.addProperty("userHead", u == null ? "" : str(u, "headImg"));
            o.addProperty("linkWaterId", str(c, "waterId"));
            out.add(o);
        }
        return Reply.ok(out, rows.size());
    }

    private static Object commentAdd(Req r) {
        Store st = r.backend.store;
        JsonObject u = r.user();
        String orderId = r.p("orderId", "");
        if (u == null) return Reply.fail("请先登录");
        if (r.p("content", "").isEmpty()) return Reply.fail("评论内容不能为空");
        JsonObject order = orderId.isEmpty() ? null : own(st, u, orderId);
        if (!orderId.isEmpty() && (order == null || order.get("state").getAsInt() != 2)) return Reply.fail("订单未支付");
        JsonObject c = new JsonObject();
        c.addProperty("articleId", r.p("articleId", ""));
        c.addProperty("userId", str(u, "userId"));
        c.addProperty("content", r.p("content"));
        c.addProperty("linkWaterId", r.p("linkWaterId", ""));
        c.addProperty("orderId", orderId);
        c.addProperty("strTime", Store.now());
        st.insert("articleComment", "waterId", c);
        if (order != null) order.addProperty("isComment", 1);
        return done("评论成功");
    }

    private static JsonObject own(Store st, JsonObject u, String orderId) {
        JsonObject o = st.one("order", "orderId", orderId);
        return o != null && str(o, "userId").equals(str(u, "userId")) ? o : null;
    }

    private static void state(JsonObject o, int state) {
        o.addProperty("state", state);
        o.addProperty("stateName", STATES[state]);
        o.addProperty("operTime", Store.now());
    }

    /** What the payment SDK is handed: an Alipay order string, or WeChat's APP pay parameters. */
    private static JsonObject payBody(JsonObject o, String payType) {
        o.addProperty("payType", payType);
        // Neither body carries a real signature: the WeChat sign is fixed text and the Alipay
        // string has no app id or sign, so a live payment cannot complete with them.
        String body = "2".equals(payType)
                ? "{\"appid\":\"wx0000000000000000\",\"partnerid\":\"1900000001\",\"prepayid\":\"wx" + str(o, "orderNo")
                + "\",\"package\":\"Sign=WXPay\",\"noncestr\":\"" + str(o, "orderId") + "\",\"timestamp\":\""
                + System.currentTimeMillis() / 1000 + "\",\"sign\":\"UNSIGNED\"}"
                : "out_trade_no=" + str(o, "orderNo") + "&total_amount=" + str(o, "price") + "&subject=" + str(o, "title");
        JsonObject d = new JsonObject();
        d.addProperty("payBody", body);
        return Reply.ok(d);
    }

    /** Creates (or takes up again) the user's pending order for a paid article. */
    private static Object orderAdd(Req r) {
        Store st = r.backend.store;
        JsonObject u = r.user();
        String id = r.p("articleId", "");
        JsonObject a = st.one("studyArticle", "articleId", id);
        if (u == null) return Reply.fail("请先登录");
        if (a == null) return Reply.fail("视频不存在");
        synchronized (st) {
            if (bought(st, str(u, "userId"), id)) return Reply.fail("您已购买该视频");
            for (JsonObject o : st.where("order", "articleId", id)) {
                if (str(o, "userId").equals(str(u, "userId")) && o.get("state").getAsInt() == 1) return payBody(o, r.p("payType", "1"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", str(u, "userId"));
            o.addProperty("articleId", id);
            for (String k : new String[]{"title", "imagePath", "articleType"}) o.addProperty(k, str(a, k));
            o.add("articleTypeId", a.get("articleTypeId"));
            o.add("price", a.get("price"));
            o.addProperty("tradeNo", "");
            o.addProperty("isComment", 0);
            state(o, 1);
            st.insert("order", "orderId", o);
            o.addProperty("orderNo", Store.now().replaceAll("\\D", "") + str(o, "orderId"));
            return payBody(o, r.p("payType", "1"));
        }
    }

    private static Object orderPay(Req r) {
        JsonObject u = r.user();
        JsonObject o = u == null ? null : own(r.backend.store, u, r.p("orderId", ""));
        if (o == null) return Reply.fail("订单不存在");
        if (o.get("state").getAsInt() == 2) return Reply.fail("订单已支付");
        state(o, 1);
        return payBody(o, r.p("payType", "1"));
    }

    private static Object orderCancel(Req r) {
        JsonObject u = r.user();
        JsonObject o = u == null ? null : own(r.backend.store, u, r.p("orderId", ""));
        if (o == null) return Reply.fail("订单不存在");
        if (o.get("state").getAsInt() != 1) return Reply.fail("只能取消待支付的订单");
        state(o, 3);
        return done("取消成功");
    }

    private static Object orders(Req r) {
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.backend.store.where("order", "userId", str(u, "userId"))) {
            if (str(o, "state").equals(r.p("orderState"))) rows.add(o);
        }
        Collections.reverse(rows);
        return Reply.ok(Store.page(rows, r.i("pageIndex", 1), r.i("pageSize", 15)), rows.size());
    }

    /** The payment provider's notice that an order is paid (no provider here: only a test calls this). */
    public static void paid(Store st, String orderId) {
        JsonObject o = st.one("order", "orderId", orderId);
        state(o, 2);
        o.addProperty("tradeNo", "T" + str(o, "orderNo"));
        st.message(str(o, "userId"), 6, "订单支付成功", "您购买的《" + str(o, "title") + "》已支付成功", orderId, "");
    }
}
