/*
 * Robolectric tests that drive the study screens against the backend reached through TestBackend:
 * the article lists, article votes and quiz, the video list, buying a video, playback, video
 * comments, and the order list with its pay, cancel and review actions. Each test logs a user in,
 * builds an activity through its whole start-up lifecycle, lays out its window so RecyclerView
 * rows exist, then clicks views and checks toasts, view text and the rows written to the shared
 * Store. Tests that count orders first create an account of their own with newUser, so earlier
 * tests cannot add to the counts. The others use the fixed MANAGER and STAFF numbers and the
 * article ids already present in the store. open() calls loginAs before building the activity, so
 * the session exists by the time the activity is created.
 */
package com.jalbetia.tubeassistantManage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.androidkun.xtablayout.XTabLayout;
import com.dl7.player.media.IjkPlayerView;
import com.google.gson.JsonObject;
import com.jalbetia.backend.StudyApi;
import com.jalbetia.backend.Store;
import com.jalbetia.tubeassistantManage.activity.EvaluateActivity;
import com.jalbetia.tubeassistantManage.activity.MyOrderActivity;
import com.jalbetia.tubeassistantManage.activity.StudyEleBaseDetailActivity;
import com.jalbetia.tubeassistantManage.activity.StudyListActivity;
import com.jalbetia.tubeassistantManage.activity.VedioPayActivity;
import com.jalbetia.tubeassistantManage.activity.VideoActivity;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.selvenor.mvp.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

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
public class StudyTest {
    /**
     * Fixed seeded accounts. The tests expect rows written while STAFF is logged in to carry
     * userId "2".
     */
    private static final String MANAGER = "13800000001", STAFF = "13800000002";

    /** Hears the in-app common broadcasts, as MainActivity does. */
    public static class Listener extends BaseActivity {
        /**
         * Last code passed to onCommonBroadcastReceive, or null if none has arrived. Each new
         * broadcast overwrites the previous one.
         */
        String heard;

        /**
         * Uses an empty layout because this activity only needs to exist to receive broadcasts.
         */
        protected int getLayoutId() {
            return R.layout.empty_view;
        }

        protected void initViews(Bundle b) {
        }

        protected void initData() {
        }

        protected void initEvent() {
        }

        public void onClick(View v) {
        }

        /**
         * BaseActivity calls this for each common broadcast. Only the latest code is kept.
         */
        public void onCommonBroadcastReceive(Intent intent, String code) {
            heard = code;
        }
    }

    /**
     * Shared store that the tests both seed and inspect.
     */
    static Store st() {
        return TestBackend.get().store;
    }

    /** A new account of its own, so its orders start empty. */
    static String newUser() {
        // For a non-negative nanoTime, the remainder lies in 0..89999999 and the sum in
        // 10000000..99999999, so the number has 11 digits. For example, 1234567890123 % 90000000 =
        // 37890123, plus 10000000 gives 13947890123.
        String tell = "139" + (10000000 + System.nanoTime() % 90000000);
        JsonObject u = new JsonObject();
        u.addProperty("tell", tell);
        // order() sends "t" + tell as the token, so these two forms must stay in step.
        u.addProperty("token", "t" + tell);
        u.addProperty("userName", "学员" + tell);
        u.addProperty("userType", 1);
        // Inserted keyed on userId. buyPaidVideo later finds this row by tell to learn the userId
        // it was given.
        st().insert("user", "userId", u);
        return tell;
    }

    /** Creates the user's pending order through the stand-in, as VedioPayActivity would; returns its id. */
    private static String order(String tell, String articleId) throws Exception {
        // Posts the same form fields the pay screen sends, directly on OkGo's client. The response
        // is closed unread, and the effect is checked in the store below.
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url("http://203.0.113.10:81/Study/OrderAdd")
                .post(new FormBody.Builder().add("token", "t" + tell).add("articleId", articleId).add("payType", "1").build())
                .build()).execute().close();
        JsonObject o = null;
        // Walks every order for the article and keeps the last one with state 1, the pending
        // state. Across these tests, 2 means paid and 3 means cancelled. If there is no pending
        // row, o stays null and the next line throws.
        for (JsonObject r : st().where("order", "articleId", articleId)) if (r.get("state").getAsInt() == 1) o = r;
        return o.get("orderId").getAsString();
    }

    /**
     * Logs in first so the activity sees this user while it is created. setup() runs create, start
     * and resume, and then the window is laid out and TestBackend is settled before the activity
     * is returned.
     */
    static <T extends Activity> T open(Class<T> c, String tell, Intent intent) {
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), tell);
        T a = Robolectric.buildActivity(c, intent).setup().get();
        layout(a.getWindow().getDecorView());
        TestBackend.settle();
        return a;
    }

    private static void layout(View v) {
        // EXACTLY specs force a 480 by 20000 window whatever the content asks for. The tall height
        // lets many list rows be laid out at once.
        v.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        v.layout(0, 0, 480, 20000);
    }

    private static View page(FragmentActivity a, int pager, int i) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". A page
        // that has not been created yet gives null here, and getView then fails.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + i);
        return f.getView();
    }

    static View row(RecyclerView rv, int i) {
        // Lays the list out again so rows added since the last layout exist. findViewByPosition
        // returns null for positions that have not been laid out.
        layout(rv);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 200 times with 10 ms pauses, about 2 s in total, and idles the main looper
        // each time so posted callbacks run. A timeout returns quietly, so the caller's assert
        // reports it.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void search(Activity a, String key) {
        EditText et = (EditText) a.findViewById(R.id.et_search);
        et.setText(key);
        // Fires the search action the soft keyboard would send, then settles so the filtered
        // results arrive.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.settle();
    }

    @Test
    public void browseAndSearchChannelArticles() {
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), STAFF);
        // This first instance is only created before it searches and is then dropped. The asserts
        // read the second instance opened below, which still lists both articles of tab 0.
        search(Robolectric.buildActivity(StudyListActivity.class, new Intent().putExtra("study_type", 1)).create().get(), "电流");
        StudyListActivity a = open(StudyListActivity.class, STAFF, new Intent().putExtra("study_type", 1).putExtra("study_position", 0));
        // Channel type 1 gives two tabs. Tab 0 holds two articles and tab 1 holds one.
        assertEquals(2, ((XTabLayout) a.findViewById(R.id.tab_view)).getTabCount());
        RecyclerView rv = (RecyclerView) page(a, R.id.vp_study, 0).findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("电流的单位是什么", text(row(rv, 0), R.id.tv_content));
        assertEquals(1, ((RecyclerView) page(a, R.id.vp_study, 1).findViewById(R.id.rv)).getAdapter().getItemCount());
        // Narrows tab 0 to one row. Clicking that row must start the detail screen with the
        // article id and the tab's channel name as extras.
        search(a, "绝缘");
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudyEleBaseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("322", next.getStringExtra("artId"));
        assertEquals("基础知识", next.getStringExtra("channelName"));
    }

    @Test
    public void likeAndDislikeArticle() {
        StudyListActivity list = open(StudyListActivity.class, MANAGER, new Intent().putExtra("study_type", 1).putExtra("study_position", 0));
        RecyclerView rv = (RecyclerView) page(list, R.id.vp_study, 1).findViewById(R.id.rv);
        // MANAGER likes the first article on tab 1, and the row's up count becomes 1.
        click(row(rv, 0).findViewById(R.id.ll_zan));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(row(rv, 0), R.id.tv_up));
        StudyEleBaseDetailActivity a = open(StudyEleBaseDetailActivity.class, STAFF,
                new Intent().putExtra("artId", "323").putExtra("channelName", "行业资讯"));
        // tv is hidden for article 323, which has no quiz.
        assertEquals(View.GONE, a.findViewById(R.id.tv).getVisibility());
        click(a.findViewById(R.id.ll_down));
        assertEquals("1", text(a, R.id.tv_down));
        // The dislike is stored as an articleVote row of type 3 for STAFF. Once a vote exists, a
        // later up-vote is refused with a toast and the up count is not changed.
        assertEquals(3, st().one("articleVote", "userId", "2").get("type").getAsInt());
        click(a.findViewById(R.id.ll_up));
        assertEquals("您已经评价过了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(a, R.id.tv_up));
    }

    @Test
    public void readArticleAndAnswerQuiz() {
        // Built before the detail screen so it is alive to receive the broadcast sent when the
        // quiz is answered correctly.
        Listener main = Robolectric.buildActivity(Listener.class).setup().get();
        StudyEleBaseDetailActivity a = open(StudyEleBaseDetailActivity.class, STAFF,
                new Intent().putExtra("artId", "321").putExtra("channelName", "基础知识"));
        assertEquals("电流的单位是什么", text(a, R.id.tv_top_title));
        // The body text is hidden for quiz article 321, which shows its three options in flv
        // instead.
        assertEquals(View.GONE, a.findViewById(R.id.tv_content).getVisibility());
        ListView options = (ListView) a.findViewById(R.id.flv);
        assertEquals(3, options.getAdapter().getCount());
        // Submitting with nothing selected is rejected with a toast.
        click(a.findViewById(R.id.tv_comit));
        assertEquals("抱歉，你还未选择答案", ShadowToast.getTextOfLatestToast());
        // getView with a null convertView builds a fresh option row. Option 1 is the wrong answer.
        options.getAdapter().getView(1, null, options).findViewById(R.id.checkbox).performClick();
        click(a.findViewById(R.id.tv_comit));
        assertEquals("回答错误，正确答案已标红", ShadowToast.getTextOfLatestToast());
        CheckBox right = (CheckBox) options.getAdapter().getView(0, null, options).findViewById(R.id.checkbox);
        // After a wrong answer, the correct option 0 is drawn in check_box_red.
        assertEquals(ContextCompat.getColor(a, R.color.check_box_red), right.getCurrentTextColor());
        right.performClick();
        click(a.findViewById(R.id.tv_comit));
        assertEquals("回答正确增加10学分", ShadowToast.getTextOfLatestToast());
        // A correct answer finishes the screen and broadcasts "study".
        assertTrue(a.isFinishing());
        assertEquals("study", main.heard);
        int credits = 0;
        // Adds up every answer row of STAFF, so the wrong attempt may also be stored as long as
        // the total is 10.
        for (JsonObject r : st().where("answer", "userId", "2")) credits += r.get("score").getAsInt();
        assertEquals(10, credits);
    }

    @Test
    public void browseAndSearchVideoCourses() {
        StudyListActivity a = open(StudyListActivity.class, STAFF, new Intent().putExtra("study_type", 2));
        // Video type 2 hides the tab bar and shows a single page that uses the recycler id.
        assertEquals(View.GONE, a.findViewById(R.id.tab_view).getVisibility());
        RecyclerView rv = (RecyclerView) page(a, R.id.vp_study, 0).findViewById(R.id.recycler);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("￥9.9", text(row(rv, 0), R.id.tv_price));
        // Shrinks the list to 100 px so that scrolling 3000 px reaches its end after the refresh.
        // The count staying at 3 shows that the refresh and any load at the end add no duplicate
        // rows.
        rv.layout(0, 0, 480, 100);
        ((RefreshLayout) page(a, R.id.vp_study, 0).findViewById(R.id.smartLayout)).autoRefresh();
        rv.scrollBy(0, 3000);
        TestBackend.settle();
        assertEquals(3, rv.getAdapter().getItemCount());
        search(a, "安全");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("安全工器具使用", text(row(rv, 0), R.id.tv_title));
    }

    @Test
    public void buyPaidVideo() throws Exception {
        // Uses a fresh account so the later single-order checks see only this user's order.
        String tell = newUser();
        StudyListActivity list = open(StudyListActivity.class, tell, new Intent().putExtra("study_type", 2));
        RecyclerView rv = (RecyclerView) page(list, R.id.vp_study, 0).findViewById(R.id.recycler);
        row(rv, 0).performClick();
        // Tapping a video that has not been bought opens a confirm dialog, and confirming starts
        // the pay screen for article 324.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("324", next.getStringExtra("article_id"));
        final VedioPayActivity pay = open(VedioPayActivity.class, tell, next);
        assertEquals("9.9元", text(pay, R.id.tv_money));
        pay.findViewById(R.id.ll_wx).performClick();
        // Paying through ll_wx records an order with payType 2 but leaves the screen open.
        click(pay.findViewById(R.id.btn_sure));
        JsonObject o = st().one("order", "userId", st().one("user", "tell", tell).get("userId").getAsString());
        assertEquals("2", o.get("payType").getAsString());
        assertFalse(pay.isFinishing());
        pay.findViewById(R.id.ll_alipay).performClick();
        click(pay.findViewById(R.id.btn_sure));
        // Gives the Alipay attempt time to return on its own thread before the looper runs its
        // reply. The user still has exactly one order, which stays in state 1.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, o.get("state").getAsInt());
        assertEquals(1, st().where("order", "userId", o.get("userId").getAsString()).size());
        assertFalse(pay.isFinishing());
        row(rv, 0).performClick();
        // The video is still unpaid, so tapping it shows the buy dialog again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Queues the pay result that makes the pay screen finish.
        PayTask.setNextResultForTest("9000");
        click(pay.findViewById(R.id.btn_sure));
        await(pay::isFinishing);
        assertTrue(pay.isFinishing());
        // Marks the order paid in the store. The empty search then reloads the list, and the row
        // opens VideoActivity instead of the buy dialog.
        StudyApi.paid(st(), o.get("orderId").getAsString());
        search(list, "");
        row(rv, 0).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    private static VideoActivity video(String tell, String id) {
        return open(VideoActivity.class, tell, new Intent().putExtra("article_id", id));
    }

    @Test
    public void watchVideo() {
        VideoActivity a = video(STAFF, "325");
        IjkPlayerView player = (IjkPlayerView) a.findViewById(R.id.video_player);
        assertEquals("安全工器具使用", player.getTitle());
        assertEquals("http://203.0.113.10:81/Video/gongqiju.mp4", player.getVideoPath());
        // ll_wifi is visible before playback starts.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_wifi).getVisibility());
        a.findViewById(R.id.btn_play).performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, player.getVisibility());
    }

    @Test
    public void likeVideo() {
        VideoActivity a = video(STAFF, "326");
        // Liking sets the count on tv_praise to 1 and stores a vote by STAFF.
        click(a.findViewById(R.id.tv_praise));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(a, R.id.tv_praise));
        assertEquals("2", st().one("articleVote", "articleId", "326").get("userId").getAsString());
    }

    @Test
    public void commentOnVideoAndReply() {
        // Seeds ten top-level comments by userId 1 so the list has older rows to page through.
        for (int i = 1; i <= 10; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("articleId", "325");
            c.addProperty("userId", "1");
            c.addProperty("content", "早先的评论" + i);
            // An empty linkWaterId marks a top-level comment. Replies carry the waterId of the
            // comment they answer.
            c.addProperty("linkWaterId", "");
            c.addProperty("strTime", Store.now());
            st().insert("articleComment", "waterId", c);
        }
        VideoActivity a = video(STAFF, "325");
        View bar = a.findViewById(R.id.ll_reply);
        EditText et = (EditText) a.findViewById(R.id.et);
        click(bar.findViewById(R.id.tv_reply));
        // Sending empty text is refused with a toast.
        assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
        et.setText("讲得很清楚");
        click(bar.findViewById(R.id.tv_reply));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // After sending, the reply bar hides, and the new comment appears at row 0 under STAFF's
        // name.
        assertEquals(View.GONE, bar.getVisibility());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        assertEquals("讲得很清楚", text(row(rv, 0), R.id.tv_content));
        assertEquals("李电工", text(row(rv, 0), R.id.tv_name));
        // The row's reply button puts the author's name in the hint. The next post is then stored
        // as a reply whose linkWaterId is the first comment's waterId.
        row(rv, 0).findViewById(R.id.tv_reply).performClick();
        assertEquals("回复:李电工", et.getHint().toString());
        et.setText("谢谢");
        click(bar.findViewById(R.id.tv_reply));
        String first = st().one("articleComment", "content", "讲得很清楚").get("waterId").getAsString();
        assertEquals(first, st().one("articleComment", "content", "谢谢").get("linkWaterId").getAsString());
        assertEquals("谢谢", text(row(rv, 0), R.id.tv_content));
        // A 50 px list lets the 3000 px scroll reach the bottom. After the refresh the newest
        // comment is still at row 0.
        rv.layout(0, 0, 480, 50);
        RefreshLayout refresh = (RefreshLayout) a.findViewById(R.id.smartLayout);
        refresh.autoRefresh();
        rv.scrollBy(0, 3000);
        TestBackend.settle();
        assertEquals("谢谢", text(row(rv, 0), R.id.tv_content));
        // The first load-more fails with the network down, and the second runs with it back up.
        // The expected count comes from the store, capped at 20, so it holds for whatever else
        // article 325 has.
        TestBackend.network(false);
        refresh.autoLoadmore();
        TestBackend.settle();
        TestBackend.network(true);
        refresh.autoLoadmore();
        TestBackend.settle();
        assertEquals(Math.min(st().where("articleComment", "articleId", "325").size(), 20), rv.getAdapter().getItemCount());
    }

    private static MyOrderActivity orders(String tell) {
        return open(MyOrderActivity.class, tell, new Intent());
    }

    private static RecyclerView orderPage(MyOrderActivity a, int i) {
        return (RecyclerView) page(a, R.id.vp_study, i).findViewById(R.id.rv);
    }

    @Test
    public void seeOrdersByState() throws Exception {
        String tell = newUser();
        // One paid order for article 324 and one pending order for 326. Page 0 lists pending
        // orders and page 1 lists paid ones.
        StudyApi.paid(st(), order(tell, "324"));
        order(tell, "326");
        MyOrderActivity a = orders(tell);
        RecyclerView pending = orderPage(a, 0);
        assertEquals(1, pending.getAdapter().getItemCount());
        assertEquals("变压器日常巡视", text(row(pending, 0), R.id.tv_title));
        assertEquals("待支付", text(row(pending, 0), R.id.tv_pay_type));
        assertEquals(View.VISIBLE, row(pending, 0).findViewById(R.id.tv_pay).getVisibility());
        View paid = row(orderPage(a, 1), 0);
        assertEquals("高压开关柜倒闸操作", text(paid, R.id.tv_title));
        assertEquals("已支付", text(paid, R.id.tv_pay_type));
        // A paid order that has not been reviewed offers to_evaluate on tv_cancel.
        assertEquals(a.getString(R.string.to_evaluate), text(paid, R.id.tv_cancel));
        // A second pending order is created after the screen opened, so it appears only after a
        // refresh.
        order(tell, "325");
        // The pending list sits directly inside its RefreshLayout.
        RefreshLayout refresh = (RefreshLayout) pending.getParent();
        refresh.autoRefresh();
        TestBackend.settle();
        // First laid out tall so both rows exist, then shrunk to 50 px so the scroll reaches the
        // end. The count stays at 2 with no duplicates.
        row(pending, 0);
        pending.layout(0, 0, 480, 50);
        refresh.autoRefresh();
        pending.scrollBy(0, 3000);
        TestBackend.settle();
        assertEquals(2, pending.getAdapter().getItemCount());
    }

    @Test
    public void cancelPendingOrder() throws Exception {
        String tell = newUser();
        String id = order(tell, "326");
        MyOrderActivity a = orders(tell);
        RecyclerView rv = orderPage(a, 0);
        row(rv, 0).findViewById(R.id.tv_cancel).performClick();
        View pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(a.getString(R.string.whether_to_cancel_the_order), text(pw, R.id.tv_content));
        // Confirming the popup sets the order's state to 3.
        click(pw.findViewById(R.id.tv_comfirm));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, st().one("order", "orderId", id).get("state").getAsInt());
        assertEquals(1, rv.getAdapter().getItemCount());
        ((ViewPager) a.findViewById(R.id.vp_study)).setCurrentItem(2);
        layout(a.getWindow().getDecorView());
        TestBackend.settle();
        assertEquals("已取消", text(row(orderPage(a, 2), 0), R.id.tv_pay_type));
    }

    @Test
    public void payPendingOrder() throws Exception {
        String tell = newUser();
        String id = order(tell, "324");
        MyOrderActivity a = orders(tell);
        // tv_pay starts the pay screen with the existing order_id, so no new order is created.
        row(orderPage(a, 0), 0).findViewById(R.id.tv_pay).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(id, next.getStringExtra("order_id"));
        final VedioPayActivity pay = open(VedioPayActivity.class, tell, next);
        assertEquals(id, text(pay, R.id.tv_order));
        PayTask.setNextResultForTest("9000");
        click(pay.findViewById(R.id.btn_sure));
        await(pay::isFinishing);
        assertTrue(pay.isFinishing());
        // Once paid, the order's state is 2, and a message of type 6 tagged with the order id
        // exists.
        StudyApi.paid(st(), id);
        JsonObject o = st().one("order", "orderId", id);
        assertEquals(2, o.get("state").getAsInt());
        assertEquals(6, st().one("message", "tagId", id).get("msgType").getAsInt());
    }

    @Test
    public void reviewPaidVideo() throws Exception {
        String tell = newUser();
        String id = order(tell, "324");
        StudyApi.paid(st(), id);
        MyOrderActivity a = orders(tell);
        // On a paid order that has not been reviewed, tv_cancel opens EvaluateActivity.
        row(orderPage(a, 1), 0).findViewById(R.id.tv_cancel).performClick();
        EvaluateActivity e = open(EvaluateActivity.class, tell, shadowOf(a).getNextStartedActivity());
        assertEquals("高压开关柜倒闸操作", text(e, R.id.tv_title));
        // Saving with empty text shows a prompt and keeps the screen open.
        click(e.findViewById(R.id.tv_save));
        assertEquals(e.getString(R.string.please_leave_your_valuable_comments), ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.et)).setText("很实用");
        click(e.findViewById(R.id.tv_save));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(e.isFinishing());
        // A saved review sets isComment to 1 and stores a comment linked to the order.
        assertEquals(1, st().one("order", "orderId", id).get("isComment").getAsInt());
        assertEquals(id, st().one("articleComment", "content", "很实用").get("orderId").getAsString());
        // A freshly opened list shows the evaluated label, and tapping it starts nothing.
        MyOrderActivity again = orders(tell);
        View paid = row(orderPage(again, 1), 0);
        assertEquals(again.getString(R.string.evaluateing), text(paid, R.id.tv_cancel));
        paid.findViewById(R.id.tv_cancel).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
