package com.jalbetia.tubeassistantManage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalbetia.tubeassistantManage.activity.AddWorkLogActivity;
import com.jalbetia.tubeassistantManage.activity.WorkLogActivity;
import com.jalbetia.tubeassistantManage.activity.WorkLogDetailActivity;
import com.jalbetia.tubeassistantManage.activity.WorkLogManageActivity;
import com.jalbetia.tubeassistantManage.fragment.WorkLogFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

import static com.jalbetia.tubeassistantManage.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkLogTest {
    /**
     * loginAs finds each seeded account by its tell column; addLog writes with userId 2, which the
     * editing test treats as STAFF's own log.
     */
    private static final String MANAGER = "13800000001", STAFF = "13800000002";

    /**
     * Logs in before building so onCreate already finds the stored user; setup() runs create,
     * start and resume, and settle then lets the first load requests answer.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> c, String tell, Intent intent) {
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), tell);
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        TestBackend.settle();
        return controller;
    }

    private static <T extends Activity> T open(Class<T> c, String tell, Intent intent) {
        return start(c, tell, intent).get();
    }

    /**
     * Every screen here is opened for ps_id 11, the same psId addLog posts, so seeded logs show up
     * in their lists.
     */
    private static Intent psId() {
        return new Intent().putExtra("ps_id", "11");
    }

    private static JsonObject log(String dlId) {
        return TestBackend.get().store.one("dayLog", "dlId", dlId);
    }

    /** The staff's log written through WorkLog/AddDayLog, dated `date` when given. */
    private static String addLog(String contents, String date) throws Exception {
        // Sends the request synchronously on OkGo's own client and returns data.tagId from the
        // reply as the new log's dlId; a date such as "2020-02-03" is then written into the stored
        // row as createDate "2020-02-03 09:00:00", since the request itself carries no date.
        HttpUrl url = HttpUrl.parse("http://203.0.113.10:81/WorkLog/AddDayLog").newBuilder().addQueryParameter("contents", contents)
                .addQueryParameter("psId", "11").addQueryParameter("userId", "2").build();
        String body = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        String dlId = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("tagId").getAsString();
        if (date != null) log(dlId).addProperty("createDate", date + " 09:00:00");
        return dlId;
    }

    /**
     * Child 2 of the title bar holds its action views; as these tests use them, index 0 is add or
     * submit and index 1 the modify toggle on the history screen.
     */
    private static View action(Activity a, int i) {
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.title_bar)).getChildAt(2)).getChildAt(i);
    }

    /**
     * Without a measure and layout pass the list creates no row views and getChildCount stays 0;
     * the width is fixed at 1080 px and the height may grow to 4000 px, room for every row these
     * tests make.
     */
    private static ViewGroup laid(View root, int id) {
        ViewGroup g = (ViewGroup) root.findViewById(id);
        g.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        g.layout(0, 0, 1080, g.getMeasuredHeight());
        return g;
    }

    private static ViewGroup list(View root) {
        return laid(root, R.id.recycler);
    }

    private static String title(ViewGroup rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * month is 1-based here, as shown on screen, while DatePickerDialog takes 0-based months, so
     * March goes to updateDate as 2.
     */
    private static void pickDate(Activity a, int year, int month, int day) {
        a.findViewById(R.id.tv_data).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
    }

    /**
     * Fires the keyboard's search action after setting the text, then settles so the filtered list
     * has loaded.
     */
    private static void search(Activity a, String keyWord) {
        EditText et = (EditText) a.findViewById(R.id.et_search);
        et.setText(keyWord);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.settle();
    }

    private static void type(View listRow, String text) {
        ((EditText) listRow.findViewById(R.id.et_content)).setText(text);
    }

    /**
     * Lays the line list out again on each call, since adding a line changes its children.
     */
    private static View firstLine(AddWorkLogActivity a) {
        return laid(a.getWindow().getDecorView(), R.id.lv).getChildAt(0);
    }

    private static JsonObject last(List<JsonObject> rows) {
        return rows.get(rows.size() - 1);
    }

    @Test
    public void writeTodaysLogWithPhoto() throws Exception {
        // Keeps the controller so the same history screen can be paused, resumed and recreated
        // after the editor has saved.
        ActivityController<WorkLogActivity> host = start(WorkLogActivity.class, STAFF, psId());
        WorkLogActivity h = host.get();
        click(action(h, 0));
        // The add action asks for work_log_is_change 0, the new-log mode; the test opens that
        // intent itself because Robolectric only records started activities.
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("work_log_is_change", -1));
        AddWorkLogActivity a = open(AddWorkLogActivity.class, STAFF, next);
        type(firstLine(a), "巡查10kV进线柜温度，无异常");
        // iv_add on a line appends a second line, so row 1 exists only after this click and a
        // fresh laid pass.
        click(firstLine(a).findViewById(R.id.iv_add));
        type(laid(a.getWindow().getDecorView(), R.id.lv).getChildAt(1), "更换2号变压器室照明灯两盏");
        Calendar today = Calendar.getInstance();
        pickDate(a, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        // With no photo chosen, child 0 of the image grid is the add cell; after one pick and a
        // delete the grid is back to that single cell, and the second pick leaves one photo to
        // upload.
        click(laid(a.getWindow().getDecorView(), R.id.fgv_image).getChildAt(0).findViewById(R.id.iv_add));
        TestBackend.answerPhotoPicker(a, 1);
        click(laid(a.getWindow().getDecorView(), R.id.fgv_image).getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals(1, laid(a.getWindow().getDecorView(), R.id.fgv_image).getChildCount());
        click(laid(a.getWindow().getDecorView(), R.id.fgv_image).getChildAt(0).findViewById(R.id.iv_add));
        TestBackend.answerPhotoPicker(a, 1);
        click(action(a, 0));
        assertTrue(a.isFinishing());
        JsonObject log = last(TestBackend.get().store.table("dayLog"));
        // Lines are stored joined by a newline, and isMakeUp stays 0 because the picked date is
        // today.
        assertEquals("巡查10kV进线柜温度，无异常\n更换2号变压器室照明灯两盏", log.get("contents").getAsString());
        assertEquals(1, log.getAsJsonArray("imgData").size());
        assertEquals(0, log.get("isMakeUp").getAsInt());
        // Restarting and resuming makes the history reload; its row numbers each line and ends
        // each with a newline.
        host.pause().stop().restart().resume();
        TestBackend.settle();
        assertEquals("1.巡查10kV进线柜温度，无异常\n2.更换2号变压器室照明灯两盏\n", title(list(h.getWindow().getDecorView()), 0));
        // After recreate the content frame must hold exactly one child, so a restored fragment is
        // not added twice.
        host.recreate();
        TestBackend.settle();
        assertEquals(1, ((ViewGroup) host.get().findViewById(R.id.fl_content)).getChildCount());
    }

    @Test
    public void writeMakeUpLogForEarlierDate() {
        AddWorkLogActivity a = open(AddWorkLogActivity.class, STAFF, psId().putExtra("work_log_is_change", 0));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -3);
        // A date three days back makes the log a make-up entry and shows tv_make_up.
        pickDate(a, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_make_up).getVisibility());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow is refused (the checks test asserts that toast), so the date stays three days
        // back, which the createDate assert below relies on.
        pickDate(a, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        type(firstLine(a), "补录：更换指示灯");
        click(action(a, 0));
        assertTrue(a.isFinishing());
        JsonObject log = last(TestBackend.get().store.table("dayLog"));
        assertEquals("补录：更换指示灯", log.get("contents").getAsString());
        assertEquals(1, log.get("isMakeUp").getAsInt());
        // %tF formats the calendar as yyyy-MM-dd, compared with the first ten characters of
        // createDate.
        assertEquals(String.format("%tF", c), log.get("createDate").getAsString().substring(0, 10));
        WorkLogActivity h = open(WorkLogActivity.class, STAFF, psId());
        pickDate(h, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        assertEquals("1.补录：更换指示灯\n", title(list(h.getWindow().getDecorView()), 0));
    }

    @Test
    public void editUnreadLogOfMine() throws Exception {
        String dlId = addLog("清扫配电柜", "2020-02-03");
        // An upload with no bytes gives the log one existing photo reference before the edit.
        String photo = TestBackend.get().saveUpload("203.0.113.10:81", "old.png", new byte[0]);
        log(dlId).getAsJsonArray("imgData").add(photo);
        WorkLogActivity h = open(WorkLogActivity.class, STAFF, psId());
        pickDate(h, 2020, 2, 3);
        // Action 1 turns the history list into select mode and relabels itself 确定; the second
        // click on it confirms the selected row.
        click(action(h, 1));
        assertEquals("确定", ((TextView) action(h, 1)).getText().toString());
        click(list(h.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.iv_selevct));
        click(action(h, 1));
        Intent next = shadowOf(h).getNextStartedActivity();
        // Edit mode is work_log_is_change 1 together with the chosen dlId.
        assertEquals(1, next.getIntExtra("work_log_is_change", 0));
        assertEquals(dlId, next.getStringExtra("work_log_is_dlid"));
        AddWorkLogActivity a = open(AddWorkLogActivity.class, STAFF, next);
        View line = firstLine(a);
        assertEquals("清扫配电柜", ((EditText) line.findViewById(R.id.et_content)).getText().toString());
        type(line, "清扫配电柜和电缆沟");
        // Child 0 of the grid is now the existing photo, so the add cell is child 1.
        click(laid(a.getWindow().getDecorView(), R.id.fgv_image).getChildAt(1).findViewById(R.id.iv_add));
        TestBackend.answerPhotoPicker(a, 1);
        click(action(a, 0));
        assertEquals(a.getString(R.string.add_a_success), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("清扫配电柜和电缆沟", log(dlId).get("contents").getAsString());
        // The old photo stays first and the new upload is appended after it, giving two.
        assertEquals(photo, log(dlId).getAsJsonArray("imgData").get(0).getAsString());
        assertEquals(2, log(dlId).getAsJsonArray("imgData").size());
    }

    @Test
    public void listLogsByDateAndKeywordThenOpenOne() throws Exception {
        addLog("巡视配电室", "2020-03-05");
        String dlId = addLog("更换灯泡", "2020-03-05");
        WorkLogManageActivity m = open(WorkLogManageActivity.class, MANAGER, psId());
        pickDate(m, 2020, 3, 5);
        assertEquals("2020年3月5日", ((TextView) m.findViewById(R.id.tv_data)).getText().toString());
        // The manager screen's fragments are read by index: 0 is the unread list here, and 2 the
        // not-submitted list in seeWhoHasNotSubmittedAndRemind.
        View unread = m.getSupportFragmentManager().getFragments().get(0).getView();
        // Both logs dated 2020-03-05 are listed before the search; afterwards only 更换灯泡 matches.
        assertEquals(2, list(unread).getChildCount());
        search(m, "灯泡");
        ViewGroup rv = list(unread);
        assertEquals(1, rv.getChildCount());
        click(rv.getChildAt(0));
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(dlId, next.getStringExtra("work_log_is_dlid"));
        WorkLogDetailActivity d = open(WorkLogDetailActivity.class, MANAGER, next);
        // The detail screen numbers the line but, unlike the list row, adds no trailing newline;
        // opening it sets isRead to 1 in the store.
        assertEquals("1.更换灯泡", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(1, log(dlId).get("isRead").getAsInt());
        ((WorkLogFragment) m.getSupportFragmentManager().getFragments().get(0)).setData(2020, 3, 5, 1, "11", "");
        TestBackend.settle();
        assertEquals("1.更换灯泡\n", title(list(unread), 0));
    }

    @Test
    public void likeLog() throws Exception {
        String dlId = addLog("检查接地线", null);
        WorkLogDetailActivity d = open(WorkLogDetailActivity.class, MANAGER, psId().putExtra("work_log_is_dlid", dlId));
        // The first click raises tv_zan to 1; the second only shows the already-liked toast and
        // leaves praiseCount at 1.
        click(d.findViewById(R.id.ll_zan));
        assertEquals("1", ((TextView) d.findViewById(R.id.tv_zan)).getText().toString());
        click(d.findViewById(R.id.ll_zan));
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, log(dlId).get("praiseCount").getAsInt());
    }

    @Test
    public void commentOnLogAsManager() throws Exception {
        String dlId = addLog("抄录电表", null);
        WorkLogDetailActivity d = open(WorkLogDetailActivity.class, MANAGER, psId().putExtra("work_log_is_dlid", dlId));
        ((EditText) d.findViewById(R.id.et_commit)).setText("记得拍照");
        // Submitting stores one dayLogComment row for this dlId and sets the count in tv_comments
        // to 1.
        click(d.findViewById(R.id.tv_commit));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("记得拍照", TestBackend.get().store.one("dayLogComment", "dlId", dlId).get("commentContent").getAsString());
        assertEquals("1", ((TextView) d.findViewById(R.id.tv_comments)).getText().toString());
    }

    @Test
    public void deleteMyComment() throws Exception {
        String dlId = addLog("试验绝缘手套", null);
        WorkLogDetailActivity d = open(WorkLogDetailActivity.class, MANAGER, psId().putExtra("work_log_is_dlid", dlId));
        ((EditText) d.findViewById(R.id.et_commit)).setText("好");
        click(d.findViewById(R.id.tv_commit));
        ViewGroup comments = laid(d.getWindow().getDecorView(), R.id.flv_comment);
        // Clicks delete without settling so the request is still under way; offline(true) waits
        // until it has answered, then cuts the network so any request its callback starts fails,
        // and settle runs those callbacks.
        comments.getChildAt(0).findViewById(R.id.tv_del).performClick();
        TestBackend.offline(true);
        TestBackend.settle();
        TestBackend.offline(false);
        // Moving the list to a new top forces another layout pass, so its children reflect the
        // adapter after the delete.
        comments.layout(0, 100, 1080, 100 + comments.getHeight());
        assertEquals(0, comments.getChildCount());
        assertNull(TestBackend.get().store.one("dayLogComment", "dlId", dlId));
        assertEquals(0, log(dlId).get("commentCount").getAsInt());
    }

    @Test
    public void seeWhoHasNotSubmittedAndRemind() {
        WorkLogManageActivity m = open(WorkLogManageActivity.class, MANAGER, psId());
        pickDate(m, 2020, 1, 15);
        View notSubmitted = m.getSupportFragmentManager().getFragments().get(2).getView();
        ViewGroup rv = list(notSubmitted);
        // One account is listed as missing for 2020-01-15, and load-more must not append it a
        // second time.
        assertEquals(1, rv.getChildCount());
        ((SmartRefreshLayout) notSubmitted.findViewById(R.id.smartLayout)).autoLoadmore();
        TestBackend.settle();
        assertEquals(1, list(notSubmitted).getChildCount());
        // The ring icon sends a reminder, stored as a message for userId 2 with msgType 3 and the
        // date in its text.
        click(rv.getChildAt(0).findViewById(R.id.iv_ring));
        assertEquals("提醒成功", ShadowToast.getTextOfLatestToast());
        JsonObject msg = last(TestBackend.get().store.where("message", "userId", "2"));
        assertEquals(3, msg.get("msgType").getAsInt());
        assertTrue(msg.get("msgContent").getAsString().contains("2020-01-15"));
    }

    @Test
    public void checks() throws Exception {
        AddWorkLogActivity a = open(AddWorkLogActivity.class, STAFF, psId().putExtra("work_log_is_change", 0));
        int logs = TestBackend.get().store.table("dayLog").size();
        // Submitting while the only line is empty keeps the editor open and stores no log.
        click(action(a, 0));
        assertFalse(a.isFinishing());
        assertEquals(logs, TestBackend.get().store.table("dayLog").size());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        pickDate(a, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // A date two days ahead is rejected with a toast.
        assertEquals(a.getString(R.string.after_todays_date_cannot_be_selected), ShadowToast.getTextOfLatestToast());

        String dlId = addLog("更换熔断器", "2020-04-07");
        WorkLogDetailActivity d = open(WorkLogDetailActivity.class, MANAGER, psId().putExtra("work_log_is_dlid", dlId));
        // An empty comment is refused with a toast and nothing is posted.
        click(d.findViewById(R.id.tv_commit));
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        WorkLogActivity h = open(WorkLogActivity.class, STAFF, psId());
        pickDate(h, 2020, 4, 7);
        // Entering select mode and confirming with nothing selected gives the please-select toast;
        // its text is read from a's resources, which every activity of the app shares.
        click(action(h, 1));
        click(action(h, 1));
        assertEquals(a.getString(R.string.please_select_the_log_to_modify), ShadowToast.getTextOfLatestToast());
        // The manager opened this log in d above, which set isRead to 1, so selecting it now gives
        // the read-logs-cannot-be-modified toast.
        click(list(h.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.iv_selevct));
        assertEquals(a.getString(R.string.sorry_read_logs_cannot_be_modified), ShadowToast.getTextOfLatestToast());
    }
}
