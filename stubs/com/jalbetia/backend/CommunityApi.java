// Stand-in backend (see Backend): Community/* paths (posts, replies, likes).
package com.jalbetia.backend;

import static com.jalbetia.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class CommunityApi {
    private CommunityApi() {
    }

    static void register(Backend b) {
        b.route("Community/GetCommentList", CommunityApi::list);
        b.route("Community/GetCommentDetail", CommunityApi::detail);
        b.route("Community/CommentAdd", CommunityApi::add);
        b.route("Community/CommentDel", CommunityApi::del);
        b.route("Community/CommentOperate", CommunityApi::operate);
    }

    private static JsonObject done(String message) {
        JsonObject o = Reply.ok(null);
        o.addProperty("message", message);
        return o;
    }

    /** Replies under a comment: its own children, and for a post every reply in its thread. */
    private static boolean under(JsonObject row, String id) {
        return id.equals(str(row, "linkCommentId")) || id.equals(str(row, "postId"));
    }

    /** A comment as the app reads it: author, counts and, for replies, the post they belong to. */
    private static JsonObject view(Store st, JsonObject row) {
        JsonObject o = row.deepCopy();
        String id = str(row, "commentId");
        JsonObject u = st.one("user", "userId", str(row, "userId"));
        o.addProperty("nickName", u == null ? "" : str(u, "userName"));
        o.addProperty("userHead", u == null ? "" : str(u, "headImg"));
        o.addProperty("zanCount", st.where("commentLike", "commentId", id).size());
        int replies = 0;
        synchronized (st) {
            for (JsonObject c : st.table("comment")) if (under(c, id)) replies++;
        }
        o.addProperty("replyCount", replies);
        if (!str(row, "postId").isEmpty()) {
            JsonObject post = st.one("comment", "commentId", str(row, "postId"));
            o.addProperty("parentId", post == null ? "" : str(post, "commentId"));
            o.addProperty("parentTitle", post == null ? "" : str(post, "title"));
        }
        return o;
    }

    private static Object list(Req r) {
        Store st = r.backend.store;
        String link = r.p("linkCommentId", ""), linkUser = r.p("linkUserId", ""), user = r.p("userId", ""), top = r.p("isTop", "");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (st) {
            for (JsonObject c : st.table("comment")) {
                boolean in = !linkUser.isEmpty() ? linkUser.equals(str(c, "linkUserId")) && !linkUser.equals(str(c, "userId"))
                        : link.isEmpty() ? str(c, "linkCommentId").isEmpty() : under(c, link);
                if (in && (user.isEmpty() || user.equals(str(c, "userId"))) && (top.isEmpty() || top.equals(str(c, "isTop")))) rows.add(c);
            }
        }
        Collections.reverse(rows);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.page(rows, r.i("pageIndex", 1), r.i("pageSize", 10))) out.add(view(st, c));
        return Reply.ok(out, rows.size());
    }

    private static Object detail(Req r) {
        JsonObject c = r.backend.store.one("comment", "commentId", r.p("id", ""));
        return c == null ? Reply.fail("帖子不存在") : Reply.ok(view(r.backend.store, c));
    }

    private static Object add(Req r) {
        Store st = r.backend.store;
        JsonObject u = r.user();
        if (u == null) return Reply.fail("请先登录");
        String title = r.p("title", ""), link = r.p("linkCommentId", "");
        if (title.isEmpty()) return Reply.fail("内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("userId", str(u, "userId"));
        c.addProperty("title", title);
        c.addProperty("content", r.p("content", ""));
        c.add("imageList", r.json != null && r.json.get("imageList") instanceof JsonArray ? r.json.get("imageList") : new JsonArray());
        c.addProperty("linkCommentId", link);
        c.addProperty("isTop", 0);
        c.addProperty("showTime", Store.now());
        if (!link.isEmpty()) {
            JsonObject parent = st.one("comment", "commentId", link);
            if (parent == null) return Reply.fail("帖子不存在");
            String post = str(parent, "postId").isEmpty() ? link : str(parent, "postId");
            c.addProperty("postId", post);
            c.addProperty("linkUserId", str(parent, "userId"));
            if (!str(parent, "userId").equals(str(u, "userId"))) {
                st.message(str(parent, "userId"), 1, str(u, "userName") + "回复了你", title, post, "");
            }
        }
        st.insert("comment", "commentId", c);
        return done(link.isEmpty() ? "发布成功" : "回复成功");
    }

    private static Object del(Req r) {
        JsonObject u = r.user();
        JsonObject c = r.backend.store.one("comment", "commentId", r.p("id", ""));
        if (c == null) return Reply.fail("帖子不存在");
        if (u == null || !str(c, "userId").equals(str(u, "userId"))) return Reply.fail("只能删除自己的内容");
        r.backend.store.remove("comment", "commentId", str(c, "commentId"));
        return done("删除成功");
    }

    private static Object operate(Req r) {
        Store st = r.backend.store;
        JsonObject u = r.user();
        String id = r.p("id", "");
        if (u == null) return Reply.fail("请先登录");
        if (st.one("comment", "commentId", id) == null) return Reply.fail("帖子不存在");
        synchronized (st) {
            for (JsonObject l : st.where("commentLike", "commentId", id)) {
                if (str(l, "userId").equals(str(u, "userId"))) {
                    st.table("commentLike").remove(l);
                    return done("已取消点赞");
                }
            }
            JsonObject l = new JsonObject();
            l.addProperty("userId", str(u, "userId"));
            l.addProperty("commentId", id);
            st.insert("commentLike", "id", l);
        }
        return done("点赞成功");
    }
}
