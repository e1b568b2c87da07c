/*
 * Robolectric tests for the community screens: browsing posts with paging and refresh, publishing
 * with photos, likes, reading, replying and @-replying, deleting one's own reply, the "my topics"
 * tabs, and empty-input checks. add() builds data by sending the post request through OkGo's own
 * OkHttpClient, then finds the new comment in TestBackend's store by title. Titles therefore need
 * to be unique. open() logs in before building the activity, so each screen runs as the given
 * account. row() lays a list out before fetching a row, because unbound positions have no view.
 * Expected counts come from posts() over the whole store and are capped at page sizes, since other
 * tests may also have added posts.
 */
package com.jalbetia.tubeassistantManage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbetia.tubeassistantManage.activity.CommentActivity;
import com.jalbetia.tubeassistantManage.activity.CommentDetailActivity;
import com.jalbetia.tubeassistantManage.activity.CommentEditActivity;
import com.jalbetia.tubeassistantManage.activity.MyToptipActivity;
import com.jalbetia.tubeassistantManage.fragment.MyToptipFragment;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import static com.jalbetia.tubeassistantManage.TestBackend.click;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Two seeded accounts. The assertions rely on the manager having userId "1" and the staff
     * member "2".
     */
    private static final String MANAGER = "13800000001", STAFF = "13800000002";

    /** Posts (link "") or replies through the stand-in as the given user; returns the new comment's id. */
    private static String add(String tell, String title, String link) throws Exception {
        // The token comes from the stored user, so the request acts as that account whoever is
        // logged in.
        JsonObject u = TestBackend.get().store.one("user", "tell", tell);
        // An empty linkCommentId makes a top-level post, and a comment id makes a reply to that
        // comment. The content is the title plus a fixed suffix, which readPostAndReplies checks.
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url("http://203.0.113.1:81/Community/CommentAdd")
                .post(new FormBody.Builder().add("token", u.get("token").getAsString()).add("title", title)
                        .add("content", title + "的内容").add("linkCommentId", link).build()).build()).execute().close();
        return comment(title).get("commentId").getAsString();
    }

    private static JsonObject comment(String title) {
        // one() gives null when nothing matches, which deleteMyReply relies on.
        return TestBackend.get().store.one("comment", "title", title);
    }

    private static <T extends Activity> T open(Class<T> c, String tell, Intent intent) {
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), tell);
        T a = Robolectric.buildActivity(c, intent).setup().get();
        TestBackend.settle();
        return a;
    }

    private static Intent detail(String id) {
        return new Intent().putExtra("comment_id", id);
    }

    private static View row(RecyclerView rv, int i) {
        // An exact 480 by 20000 size lets every row of these lists bind. findViewByPosition
        // returns null for positions that were not laid out.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Counts top-level posts, those with an empty linkCommentId. Passing null counts every user's
     * posts; otherwise only posts by that userId are counted.
     */
    private static int posts(String userId) {
        int n = 0;
        for (JsonObject c : TestBackend.get().store.table("comment")) {
            if (c.get("linkCommentId").getAsString().isEmpty() && (userId == null || userId.equals(c.get("userId").getAsString()))) n++;
        }
        return n;
    }

    @Test
    public void browsePostsRefreshAndLoadMore() throws Exception {
        // Twelve posts, one more page than the first load of 10. Newest comes first, so the
        // twelfth post is expected at row 0.
        for (int i = 1; i <= 12; i++) add(MANAGER, "浏览帖子" + i, "");
        CommentActivity a = open(CommentActivity.class, STAFF, new Intent());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycler);
        RefreshLayout refresh = (RefreshLayout) a.findViewById(R.id.smartLayout);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("浏览帖子12", text(row(rv, 0), R.id.tv_content));
        assertEquals("王经理", text(row(rv, 0), R.id.tv_name));
        // A load-more that fails on a dead network must stop the loading state without adding
        // rows. Only the retry with the network back brings the list up to min(total, 20).
        TestBackend.network(false);
        refresh.autoLoadmore();
        TestBackend.settle();
        TestBackend.network(true);
        assertFalse(refresh.isLoading());
        refresh.autoLoadmore();
        TestBackend.settle();
        assertEquals(Math.min(posts(null), 20), rv.getAdapter().getItemCount());
        assertFalse(refresh.isLoading());
        // Shrinking the list to 300 pixels and scrolling during the refresh exercises the list
        // while it reloads. After settling, it must be back to one page of 10 with refreshing
        // stopped.
        rv.layout(0, 0, 480, 300);
        refresh.autoRefresh();
        rv.scrollBy(0, 3000);
        TestBackend.settle();
        assertEquals(10, rv.getAdapter().getItemCount());
        assertFalse(refresh.isRefreshing());
        // Only the start of the edit screen is checked, so a plain performClick without settle is
        // enough.
        a.findViewById(R.id.tv_right).performClick();
        assertEquals(CommentEditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishPostWithPhoto() throws Exception {
        CommentEditActivity a = open(CommentEditActivity.class, STAFF, new Intent());
        ((EditText) a.findViewById(R.id.et_title)).setText("配电室照片");
        ((EditText) a.findViewById(R.id.et_content)).setText("今天巡检拍的");
        AbsListView grid = (AbsListView) a.findViewById(R.id.fgv_image);
        // Grid item 0 starts as the add tile. After a photo is picked, item 0 is that photo with a
        // delete control, and the add tile follows it.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_add).performClick();
        TestBackend.answerPhotoPicker(a, 1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        // An upload that fails on a dead network must not leave a photo in the grid, so the count
        // stays at 1 for the add tile alone.
        TestBackend.network(false);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_add).performClick();
        TestBackend.answerPhotoPicker(a, 1);
        TestBackend.network(true);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_add).performClick();
        TestBackend.answerPhotoPicker(a, 1);
        // One photo plus the add tile gives 2, and one image is stored.
        assertEquals(2, grid.getAdapter().getCount());
        click(a.findViewById(R.id.tv_published));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JsonObject post = comment("配电室照片");
        assertEquals("今天巡检拍的", post.get("content").getAsString());
        assertEquals(1, post.getAsJsonArray("imageList").size());
        String url = post.getAsJsonArray("imageList").get(0).getAsString();
        assertTrue(url.startsWith("http://"));

        RecyclerView rv = (RecyclerView) open(CommentActivity.class, MANAGER, new Intent()).findViewById(R.id.recycler);
        View first = row(rv, 0);
        assertEquals("配电室照片", text(first, R.id.tv_content));
        assertEquals(1, ((AbsListView) first.findViewById(R.id.gv_img)).getAdapter().getCount());
    }

    @Test
    public void likePost() throws Exception {
        String id = add(MANAGER, "点赞帖子", "");
        CommentActivity a = open(CommentActivity.class, STAFF, new Intent());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycler);
        click(row(rv, 0).findViewById(R.id.tv_zan));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The like is stored under the liker's userId, "2" for the staff account. The second click
        // undoes it, and the counter falls back to its label text.
        assertEquals("2", TestBackend.get().store.one("commentLike", "commentId", id).get("userId").getAsString());
        assertEquals("1", text(row(rv, 0), R.id.tv_zan));
        click(row(rv, 0).findViewById(R.id.tv_zan));
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.get().store.one("commentLike", "commentId", id));
        assertEquals("赞", text(row(rv, 0), R.id.tv_zan));
    }

    @Test
    public void readPostAndReplies() throws Exception {
        String id = add(MANAGER, "阅读帖子", "");
        add(STAFF, "第一条回复", id);
        CommentActivity list = open(CommentActivity.class, STAFF, new Intent());
        View first = row((RecyclerView) list.findViewById(R.id.recycler), 0);
        // The list row shows the reply count, 1 here.
        assertEquals("回复:1", text(first, R.id.tv_return));
        first.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(id, next.getStringExtra("comment_id"));
        CommentDetailActivity a = open(CommentDetailActivity.class, STAFF, next);
        assertEquals("王经理", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("阅读帖子的内容", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("第一条回复", text(row(rv, 0), R.id.tv_content));
        assertEquals("李电工", text(row(rv, 0), R.id.tv_name));
    }

    @Test
    public void replyAndAtReplyToAReply() throws Exception {
        String id = add(MANAGER, "回复帖子", "");
        String managerReply = add(MANAGER, "经理的回复", id);
        // The manager's inbox count is taken before replying. The test expects each of the two
        // replies below to add one message.
        int messages = TestBackend.get().store.where("message", "userId", "1").size();
        CommentDetailActivity a = open(CommentDetailActivity.class, STAFF, detail(id));
        EditText et = (EditText) a.findViewById(R.id.et_reply);
        et.setText("收到");
        click(a.findViewById(R.id.tv_reply));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals(id, comment("收到").get("linkCommentId").getAsString());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());

        // Replies are listed newest first, so after the new reply the manager's earlier reply sits
        // at row 1.
        View reply = row(rv, 1);
        assertEquals("经理的回复", text(reply, R.id.tv_content));
        // Tapping a reply's tv_return is expected to aim the next send at that reply, shown by an
        // @ hint, rather than at the post.
        reply.findViewById(R.id.tv_return).performClick();
        assertEquals("@王经理", et.getHint().toString());
        et.setText("明白");
        click(a.findViewById(R.id.tv_reply));
        assertEquals(managerReply, comment("明白").get("linkCommentId").getAsString());
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("明白", text(row(rv, 0), R.id.tv_content));
        List<JsonObject> inbox = TestBackend.get().store.where("message", "userId", "1");
        assertEquals(messages + 2, inbox.size());
        // The newest message has msgType 1 and points to the post id, even though it came from a
        // reply to a reply.
        assertEquals(1, inbox.get(inbox.size() - 1).get("msgType").getAsInt());
        assertEquals(id, inbox.get(inbox.size() - 1).get("tagId").getAsString());
    }

    @Test
    public void deleteMyReply() throws Exception {
        String id = add(MANAGER, "删除回复的帖子", "");
        add(MANAGER, "别人的回复", id);
        add(STAFF, "我的回复", id);
        CommentDetailActivity a = open(CommentDetailActivity.class, STAFF, detail(id));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        // The delete control is hidden on another user's reply and shown on one's own, which is
        // newest and so at row 0.
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_del).getVisibility());
        View mine = row(rv, 0);
        assertEquals("我的回复", text(mine, R.id.tv_content));
        click(mine.findViewById(R.id.tv_del));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(comment("我的回复"));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void myPostsAndRepliesToMe() throws Exception {
        // Ten filler posts plus "my topic" give the manager more than one page, so the later
        // load-more has a second page to fetch.
        for (int i = 1; i <= 10; i++) add(MANAGER, "话题分页" + i, "");
        String id = add(MANAGER, "我的话题", "");
        add(STAFF, "话题下的回复", id);
        MyToptipActivity a = open(MyToptipActivity.class, MANAGER, new Intent());
        List<RecyclerView> tabs = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Both tab fragments are collected in the fragment manager's order: the first holds my
            // posts and the second holds replies to me.
            if (f instanceof MyToptipFragment) tabs.add((RecyclerView) f.getView().findViewById(R.id.rv));
        }
        assertEquals(2, tabs.size());
        assertEquals(Math.min(posts("1"), 10), tabs.get(0).getAdapter().getItemCount());
        assertEquals("我的话题", text(row(tabs.get(0), 0), R.id.tv_title));
        // The list's direct parent is cast to the RefreshLayout that owns it.
        RefreshLayout refresh = (RefreshLayout) tabs.get(0).getParent();
        tabs.get(0).layout(0, 0, 480, 300);
        refresh.autoRefresh();
        tabs.get(0).scrollBy(0, 3000);
        TestBackend.settle();
        // The same fail-then-retry load-more check as in the browse test, applied to the my-posts
        // tab.
        TestBackend.network(false);
        refresh.autoLoadmore();
        TestBackend.settle();
        TestBackend.network(true);
        assertFalse(refresh.isLoading());
        refresh.autoLoadmore();
        TestBackend.settle();
        assertEquals(Math.min(posts("1"), 20), tabs.get(0).getAdapter().getItemCount());
        View toMe = row(tabs.get(1), 0);
        // Rows in the replies tab show who replied and which post the reply came from. Clicking a
        // row opens the parent post's id, not the reply's.
        assertEquals("李电工 回复了你", text(toMe, R.id.tv_name));
        assertEquals("话题下的回复", text(toMe, R.id.tv_content));
        assertEquals("来自：我的话题", text(toMe, R.id.tv_title));
        toMe.performClick();
        assertEquals(id, shadowOf(a).getNextStartedActivity().getStringExtra("comment_id"));
    }

    @Test
    public void checksBeforeSending() throws Exception {
        // Only the post made by add() may reach the store. Each blocked send (missing title,
        // missing content, empty reply) must leave the count unchanged.
        int before = TestBackend.get().store.table("comment").size();
        CommentEditActivity edit = open(CommentEditActivity.class, STAFF, new Intent());
        click(edit.findViewById(R.id.tv_published));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_title)).setText("只有标题");
        click(edit.findViewById(R.id.tv_published));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        CommentDetailActivity detail = open(CommentDetailActivity.class, STAFF, detail(add(MANAGER, "空回复帖子", "")));
        click(detail.findViewById(R.id.tv_reply));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, TestBackend.get().store.table("comment").size());
    }
}
