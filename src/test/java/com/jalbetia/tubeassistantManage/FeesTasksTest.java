/*
 * Drives the electricity-fee, generator-check and task/reply screens under Robolectric against an
 * in-process backend, reading its Store tables to check what the screens saved. Each test seeds
 * data through HTTP calls made with OkGo's own client (api and post). It then opens an activity
 * logged in as the MANAGER or STAFF phone number, works its views, and asserts on view text,
 * started intents, toasts and Store rows. TestBackend.settle has to follow any action that starts
 * a request, because row counts read before it still show the earlier state.
 */
package com.jalbetia.tubeassistantManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalbetia.backend.Store;
import com.jalbetia.tubeassistantManage.activity.AddAlternatoActivity;
import com.jalbetia.tubeassistantManage.activity.AddElectricityActivity;
import com.jalbetia.tubeassistantManage.activity.AlternatoActivity;
import com.jalbetia.tubeassistantManage.activity.AlternatoDetailActivity;
import com.jalbetia.tubeassistantManage.activity.ElectricityActivity;
import com.jalbetia.tubeassistantManage.activity.ImgActivity;
import com.jalbetia.tubeassistantManage.activity.TaskDetailActivity;
import com.jalbetia.tubeassistantManage.activity.TaskListActivity;
import com.jalbetia.tubeassistantManage.activity.TaskReplyActivity;
import com.jalbetia.tubeassistantManage.activity.WorkAddTaskActivity;
import com.jalbetia.tubeassistantManage.activity.WorkContactsActivity;
import com.jalbetia.tubeassistantManage.bean.GetTaskListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvenor.util.AppSharePreferenceMgr;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.jalbetia.tubeassistantManage.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeesTasksTest {
    /**
     * Phone numbers used both as login identities and as the numbers expected in dial intents;
     * tasks posted through task() carry MANAGER's token, so the backend names MANAGER's user as
     * their publisher.
     */
    static final String MANAGER = "13800000001", STAFF = "13800000002";
    /**
     * Reassigned from the TestBackend singleton before every test, so all tests share one backing
     * store.
     */
    Store store;

    @Before
    public void clean() {
        store = TestBackend.get().store;
        // Only these four tables are emptied, so size() checks and store.one lookups see just this
        // test's rows, while the user table survives for token() and userId lookups.
        for (String t : new String[]{"electricityFee", "alternator", "task", "taskReply"}) store.table(t).clear();
    }

    /**
     * store.one returns null for a missing row (as the null checks below rely on), so an unknown
     * tell fails here with a NullPointerException.
     */
    static String token(String tell) {
        return TestBackend.get().store.one("user", "tell", tell).get("token").getAsString();
    }

    /** Calls a stand-in path directly (GET with a query, or POST JSON), to prepare what a screen shows. */
    static String api(String pathAndQuery, String json) throws IOException {
        // The query string is appended as given, so callers must encode it themselves and include
        // the token.
        Request.Builder b = new Request.Builder().url("http://203.0.113.10:81/" + pathAndQuery);
        // A null json leaves the builder's default GET; any other value turns the call into a POST
        // with a JSON body.
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        // Runs synchronously on the calling thread and returns the whole response body as text.
        return OkGo.getInstance().getOkHttpClient().newCall(b.build()).execute().body().string();
    }

    /**
     * Logs in before building, because the activity reads the session while it is created. setup()
     * runs it through resume, and settle() lets the first load land so the views show backend
     * data.
     */
    static <T extends Activity> T open(Class<T> c, Intent i, String tell) {
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), tell);
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestBackend.settle();
        return a;
    }

    /**
     * The station id every screen here filters by.
     */
    static Intent ps(String psId) {
        return new Intent().putExtra("ps_id", psId);
    }

    /** Posts JSON made of key/value pairs (and the user's token) to a stand-in path. */
    static String post(String path, String tell, Object... kv) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("token", token(tell));
        // kv alternates key and value, so an odd length throws on kv[i + 1]. Values pass through
        // Gson.toJsonTree, so post(p, STAFF, "psId", "12", "fuel", 0) sends {"token":...,
        // "psId":"12", "fuel":0}, with numbers left unquoted.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        return api(path, o.toString());
    }

    /** The rows (views holding rowId) a list shows, after a layout pass. */
    static List<View> rows(View list, int rowId) {
        ViewGroup g = (ViewGroup) list;
        // Exact specs of 1080 by 20000 px let a RecyclerView or AdapterView create children for
        // many rows at once; items beyond that height would not be laid out or counted.
        g.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        g.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            // Only children that contain rowId are kept, so cells without it are skipped and
            // indexes count matching rows only.
            if (g.getChildAt(i).findViewById(rowId) != null) out.add(g.getChildAt(i));
        }
        return out;
    }

    static String text(View v, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // absent.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Picks an item of the latest single-choice picker and confirms. */
    static void pickItem(int index) {
        // Takes the most recent AlertDialog, so it must come right after the click that shows the
        // picker.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A null view is enough because the click is keyed on the position; the dialog then
        // records that item as chosen before the positive button is pressed.
        d.getListView().performItemClick(null, index, index);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void assertDialed(Activity a, String tell) {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // getNextStartedActivity consumes the intent, so a later call sees only activities started
        // after this one.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + tell, dial.getDataString());
    }

    @Test
    public void viewYearOfFeesAndOpenBill() throws IOException {
        // Two years back, so the screen's default year has no rows; the picker is expected to show
        // this year at index 3 and a year with no fees at index 4.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        for (String m : new String[]{"5", "3"}) {
            // Amounts are built from the month, giving 500.5 for month 5 and 300.5 for month 3;
            // month 3 is added second, so the ascending order checked below has to come from the
            // screen.
            api("WorkData/AddElectricityFees?psId=12&dateStr=" + year + "-" + m + "&amount=" + m + "00.5&imgStr=http://203.0.113.10:81/Upload/bill" + m + ".png&token=" + token(MANAGER), null);
        }
        ElectricityActivity a = open(ElectricityActivity.class, ps("12"), MANAGER);
        assertEquals(0, rows(a.findViewById(R.id.rv), R.id.tv_month).size());
        click(a.findViewById(R.id.rl_select_year));
        pickItem(3);
        assertEquals(year + "年", text(a.getWindow().getDecorView(), R.id.tv_time));
        BarChart chart = (BarChart) a.findViewById(R.id.bar_chart);
        // Chart entries are expected in month order: index 0 holds March's 300.5 and index 1 holds
        // May's 500.5.
        assertEquals(300.5f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        assertEquals(500.5f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0);
        List<View> rows = rows(a.findViewById(R.id.rv), R.id.tv_month);
        assertEquals("3月份", text(rows.get(0), R.id.tv_month));
        assertEquals("500.5元", text(rows.get(1), R.id.tv_electricity));
        // The second row is month 5, so its bill image is the one passed to ImgActivity in the
        // img_list extra.
        click(rows.get(1));
        Intent img = shadowOf(a).getNextStartedActivity();
        assertEquals(ImgActivity.class.getName(), img.getComponent().getClassName());
        assertEquals("http://203.0.113.10:81/Upload/bill5.png", img.getStringArrayListExtra("img_list").get(0));
        click(a.findViewById(R.id.rl_select_year));
        // Switching to a year with no fees must clear both the list and the chart data.
        pickItem(4);
        assertEquals(0, rows(a.findViewById(R.id.rv), R.id.tv_month).size());
        assertNull(chart.getData());
        // Highlighting a bar after the data is cleared must not start any activity.
        chart.highlightValue(new Highlight(1, 500.5f, 0), true);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void addMonthFeeWithBillPhoto() throws IOException {
        AddElectricityActivity a = open(AddElectricityActivity.class, ps("11"), STAFF);
        click(a.findViewById(R.id.et_month));
        // Picker index 2 is expected to be saved as electricMonth 3.
        pickItem(2);
        ((EditText) a.findViewById(R.id.et_money)).setText("1234.5");
        click(a.findViewById(R.id.tv_save));
        // With no picture chosen, save only shows the toast and writes nothing.
        assertEquals(a.getString(R.string.please_select_a_picture), ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.iv_select));
        // The photo is picked while the network is down, so its upload fails and save still has no
        // picture to send.
        TestBackend.network(false);
        TestBackend.answerPhotoPicker(a, 1);
        TestBackend.network(true);
        click(a.findViewById(R.id.tv_save));
        assertEquals(a.getString(R.string.please_select_a_picture), ShadowToast.getTextOfLatestToast());
        assertNull(store.one("electricityFee", "psId", "11"));
        click(a.findViewById(R.id.iv_select));
        // The network is up now, so this upload succeeds and the next save goes through.
        TestBackend.answerPhotoPicker(a, 1);
        click(a.findViewById(R.id.tv_save));
        JsonObject fee = store.one("electricityFee", "psId", "11");
        assertEquals(3, fee.get("electricMonth").getAsInt());
        assertEquals(1234.5, fee.get("electricFees").getAsDouble(), 0);
        // The year is not picked on screen; it is taken from the current calendar year and stored
        // as a string.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), fee.get("year").getAsString());
        // The stored image is the URL returned by the upload, not the local file.
        assertTrue(fee.get("electricImage").getAsString().startsWith("http://203.0.113.10:81/Upload/"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
    /** A manager's check (all fine) and a staff check (fuel low, with its reason and photo) on station 12 today. */
    static void twoChecks() throws IOException {
        // Index 0 posts as MANAGER with every item fine; index 1 posts as STAFF with fuel 1 - 1 =
        // 0 and a fuel reason, and both report run time "10".
        String[] names = {"王经理", "李电工"};
        for (int i = 0; i < 2; i++) {
            // imgData is parsed from lenient JSON into a plain Object so Gson writes it back as an
            // array holding one image object of type 3.
            post("WorkData/AddAlternato", i == 0 ? MANAGER : STAFF, "psId", "12", "userName", names[i], "userTell", i == 0 ? MANAGER : STAFF,
                    "waterTank", 1, "engineOil", 1, "fuel", 1 - i, "fuelCause", i == 0 ? "" : "油箱漏油", "battery", 1, "exterior", 1, "startsUp", 1,
                    "runTime", "10", "imgData", new Gson().fromJson("[{imgPath:'http://203.0.113.10:81/Upload/g.png',imgType:3}]", Object.class));
        }
    }

    static View row(View list, int id, String text) {
        // Returns the first row whose id text matches exactly, or null when none does.
        for (View r : rows(list, id)) if (text(r, id).equals(text)) return r;
        return null;
    }

    @Test
    public void listChecksByDateAndKeyword() throws IOException {
        twoChecks();
        AlternatoActivity a = open(AlternatoActivity.class, ps("12"), STAFF);
        View rv = a.findViewById(R.id.rv);
        // Both checks were made today, and the list opens on today, so both rows show.
        assertEquals(2, rows(rv, R.id.tv_call).size());
        ((EditText) a.findViewById(R.id.et_company_name)).setText("漏油");
        // The search clears the list at once, and only after settle does the reply arrive, holding
        // just the staff check whose fuel reason contains the keyword.
        a.findViewById(R.id.iv_search_company).performClick();
        assertEquals(0, rows(rv, R.id.tv_call).size());
        TestBackend.settle();
        assertEquals(1, rows(rv, R.id.tv_call).size());
        // tv3 joins the fuel question, its answer and the stored reason into one line.
        assertEquals("燃油是否充足：否 油箱漏油", text(rows(rv, R.id.tv_call).get(0), R.id.tv3));
        click(a.findViewById(R.id.linearLayout));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Choosing yesterday must hide both checks, since both were created today.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, rows(rv, R.id.tv_call).size());
    }

    @Test
    public void recordCheckWithFaultReasonAndPhoto() throws IOException {
        AddAlternatoActivity a = open(AddAlternatoActivity.class, ps("11"), STAFF);
        // A different tell is put in preferences, yet the saved record is still expected to hold
        // STAFF as userTell.
        AppSharePreferenceMgr.put(a, "tell", "4008000000");
        click(a.findViewById(R.id.tv_right));
        // Saving with no run time stops at this toast before anything is sent.
        assertEquals("请选择开机时间", ShadowToast.getTextOfLatestToast());
        // Marking fuel as not fine opens a popup for a reason and photos.
        click(a.findViewById(R.id.rbtn_fuel_2));
        View pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText reason = (EditText) pw.findViewById(R.id.et_content);
        reason.setText("油箱");
        reason.setText("");
        // tv_content is expected to follow every edit of the reason, so clearing the text clears
        // it too.
        assertEquals("", text(pw, R.id.tv_content));
        reason.setText("油箱漏油");
        click(rows(pw.findViewById(R.id.gv), R.id.iv_add).get(0).findViewById(R.id.iv_add));
        TestBackend.answerPhotoPicker(a, 1);
        // rbtn2 confirms the popup and keeps the reason and photo for this item.
        click(pw.findViewById(R.id.rbtn2));
        click(a.findViewById(R.id.rbtn_water_2));
        pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The water-tank popup reuses the layout, and its title is taken from the item being
        // answered.
        assertEquals("水箱是否充足", text(pw, R.id.tv_name));
        click(rows(pw.findViewById(R.id.gv), R.id.iv_add).get(0).findViewById(R.id.iv_add));
        TestBackend.network(false);
        // The upload fails while offline, and the progress dialog must still be dismissed
        // afterwards.
        TestBackend.answerPhotoPicker(a, 1);
        TestBackend.network(true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed photo cell is removed, so only the fuel photo is left to save.
        click(rows(pw.findViewById(R.id.gv), R.id.iv_delete).get(0).findViewById(R.id.iv_delete));
        ((EditText) pw.findViewById(R.id.et_content)).setText("水箱液位偏低需补水");
        click(pw.findViewById(R.id.rbtn2));
        ((EditText) a.findViewById(R.id.et_time)).setText("15");
        click(a.findViewById(R.id.tv_right));
        JsonObject c = store.one("alternator", "psId", "11");
        // Both faulty items are stored as 0 together with their own reasons.
        assertEquals(0, c.get("fuel").getAsInt());
        assertEquals(0, c.get("waterTank").getAsInt());
        assertEquals("水箱液位偏低需补水", c.get("waterTankCause").getAsString());
        assertEquals("油箱漏油", c.get("fuelCause").getAsString());
        assertEquals("15", c.get("runTime").getAsString());
        assertEquals(STAFF, c.get("userTell").getAsString());
        JsonObject img = c.getAsJsonArray("imgData").get(0).getAsJsonObject();
        // The single stored image keeps type 3 and a server URL.
        assertEquals(3, img.get("imgType").getAsInt());
        assertTrue(img.get("imgPath").getAsString().startsWith("http://"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void checkDetailDeleteMineCallAnother() throws IOException {
        twoChecks();
        AlternatoActivity a = open(AlternatoActivity.class, ps("12"), STAFF);
        View rv = a.findViewById(R.id.rv);
        View mine = row(rv, R.id.tv_call, "李电工"), other = row(rv, R.id.tv_call, "王经理");
        // The delete icon is hidden on rows made by another user.
        assertEquals(View.GONE, other.findViewById(R.id.iv_del).getVisibility());
        click(other.findViewById(R.id.tv_call));
        // The call link on the other user's row offers that row's userTell for dialing.
        assertDialed(a, MANAGER);
        click(mine);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AlternatoDetailActivity.class.getName(), i.getComponent().getClassName());
        // The detail screen is opened separately with the intent the row click produced.
        AlternatoDetailActivity d = open(AlternatoDetailActivity.class, i, STAFF);
        // The staff check reported fuel 0 and water 1, shown here as the two answer strings.
        assertEquals("否", ((TextView) d.findViewById(R.id.tv_fuel_state)).getText().toString());
        assertEquals("是", ((TextView) d.findViewById(R.id.tv_water_state)).getText().toString());
        assertEquals("10", ((TextView) d.findViewById(R.id.tv_time)).getText().toString());
        AdapterView<?> gv = (AdapterView<?>) d.findViewById(R.id.gv);
        // Clicking the first photo cell opens the image viewer.
        gv.performItemClick(rows(gv, R.id.iv).get(0), 0, 0);
        assertEquals(ImgActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        // Deleting your own check from the list removes it from the store and reloads the list,
        // leaving the manager's row first.
        click(mine.findViewById(R.id.iv_del));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.table("alternator").size());
        assertEquals("王经理", text(rows(rv, R.id.tv_call).get(0), R.id.tv_call));
        // Deleting the remaining check, which the manager made, with STAFF's token is expected to
        // answer with codeState 0 in the body.
        assertTrue(api("WorkData/DelAlternato?alternatorId=" + store.table("alternator").get(0).get("alternatorId").getAsString()
                + "&token=" + token(STAFF), null).contains("\"codeState\":0"));
    }

    static void task(String content) throws IOException {
        // Posted as MANAGER on station 11, with related user id "2" and one image of type 3.
        post("WorkData/AddTask", MANAGER, "psId", "11", "taskContent", content, "correlationUser", "李电工", "correlationUserId", "2",
                "imgData", new Gson().fromJson("[{imgPath:'http://203.0.113.10:81/Upload/t.png',imgType:3}]", Object.class));
    }

    /**
     * Always replies to the first task row, so callers must have posted exactly one task; userId
     * is looked up from the user table by tell.
     */
    void reply(String tell, String content, String... imgs) throws IOException {
        List<Map<String, String>> img = new ArrayList<>();
        for (String p : imgs) img.add(Collections.singletonMap("imgPath", "http://203.0.113.10:81/Upload/" + p));
        // Image entries carry only imgPath, and no imgType.
        post("WorkData/AddTaskReply", tell, "taskId", store.table("task").get(0).get("taskId").getAsString(), "replyContent", content,
                "createUserId", store.one("user", "tell", tell).get("userId").getAsString(), "imgData", img);
    }

    static TaskDetailActivity openTask(String tell) {
        // Clicks the first row, so the wanted task must be listed first.
        TaskListActivity list = open(TaskListActivity.class, ps("11"), tell);
        click(rows(list.findViewById(R.id.rv), R.id.tv_content).get(0));
        return open(TaskDetailActivity.class, shadowOf(list).getNextStartedActivity(), tell);
    }

    @Test
    public void listTasks() throws IOException {
        for (int i = 1; i <= 12; i++) task("任务" + i);
        TaskListActivity a = open(TaskListActivity.class, ps("11"), STAFF);
        View rv = a.findViewById(R.id.rv);
        // Twelve tasks exist, but the first page shows 10 of them, newest first.
        assertEquals(10, rows(rv, R.id.tv_content).size());
        assertEquals("任务12", text(rows(rv, R.id.tv_content).get(0), R.id.tv_content));
        assertEquals("发布人：王经理", text(rows(rv, R.id.tv_content).get(0), R.id.tv_name));
        ((SmartRefreshLayout) a.findViewById(R.id.smartLayout)).autoLoadmore();
        TestBackend.settle();
        assertEquals("任务1", text(rows(rv, R.id.tv_content).get(11), R.id.tv_content));
        click(a.findViewById(R.id.tv_right));
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkAddTaskActivity.class.getName(), add.getComponent().getClassName());
        // The add screen gets the same station id the list was opened with.
        assertEquals("11", add.getStringExtra("ps_id"));
        // The task is posted before the result is delivered, so the reload that RESULT_OK triggers
        // lists it first.
        task("任务13");
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, new Intent());
        TestBackend.settle();
        assertEquals("任务13", text(rows(rv, R.id.tv_content).get(0), R.id.tv_content));
        click(rows(rv, R.id.tv_content).get(0));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail intent carries the whole list item as a serialized bean, not just an id.
        assertEquals("任务13", ((GetTaskListBean.DataBean.PageDataBean) open.getSerializableExtra("task")).getTaskContent());
    }

    @Test
    public void publishTaskWithPeopleAndPhoto() throws IOException {
        WorkAddTaskActivity a = open(WorkAddTaskActivity.class, ps("11"), MANAGER);
        ((EditText) rows(a.findViewById(R.id.lv), R.id.et_content).get(0).findViewById(R.id.et_content)).setText("检查变压器油位");
        click(a.findViewById(R.id.tv_tell));
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkContactsActivity.class.getName(), pick.getComponent().getClassName());
        // The contacts picker is asked for several people with succession_person_info set to 1.
        assertEquals(1, pick.getIntExtra("succession_person_info", 0));
        // The picker answers with comma-separated names, ids and tells, kept in the same order.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "李电工,王经理").putExtra("id", "2,1").putExtra("tell", STAFF + "," + MANAGER));
        assertEquals("李电工,王经理", ((TextView) a.findViewById(R.id.tv_select_name)).getText().toString());
        click(rows(a.findViewById(R.id.fgv_image), R.id.iv_add).get(0).findViewById(R.id.iv_add));
        TestBackend.answerPhotoPicker(a, 1);
        click(a.findViewById(R.id.tv_right));
        JsonObject t = store.one("task", "psId", "11");
        assertEquals("1.检查变压器油位", t.get("taskContent").getAsString());
        assertEquals("2,1", t.get("correlationUserId").getAsString());
        assertEquals("李电工,王经理", t.get("correlationUser").getAsString());
        assertEquals("王经理", t.get("createUserName").getAsString());
        assertTrue(t.getAsJsonArray("imgData").get(0).getAsJsonObject().get("imgPath").getAsString().startsWith("http://"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void publishTaskAfterFailedUpload() throws Exception {
        WorkAddTaskActivity a = open(WorkAddTaskActivity.class, ps("11"), MANAGER);
        ((EditText) rows(a.findViewById(R.id.lv), R.id.et_content).get(0).findViewById(R.id.et_content)).setText("更换避雷器");
        click(rows(a.findViewById(R.id.fgv_image), R.id.iv_add).get(0).findViewById(R.id.iv_add));
        // Two photos are picked, and settling while offline makes both of their uploads fail.
        TestBackend.pickPhotos(a, 2);
        TestBackend.offline(true);
        TestBackend.settle();
        TestBackend.offline(false);
        click(rows(a.findViewById(R.id.fgv_image), R.id.iv_add).get(2).findViewById(R.id.iv_add));
        TestBackend.answerPhotoPicker(a, 1);
        // After one more photo is added online and the cell at index 1 is removed, the task is
        // expected to be saved with two images.
        click(rows(a.findViewById(R.id.fgv_image), R.id.iv_delete).get(1).findViewById(R.id.iv_delete));
        click(a.findViewById(R.id.tv_right));
        assertEquals(2, store.one("task", "psId", "11").getAsJsonArray("imgData").size());
    }

    @Test
    public void openTaskAndReadReplies() throws IOException {
        task("1.清扫配电室");
        reply(MANAGER, "今天完成", "r1.png", "r2.png");
        reply(STAFF, "收到");
        TaskDetailActivity d = openTask(STAFF);
        assertEquals("1.清扫配电室", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        // The related-people line shows the name that task() sent in correlationUser.
        assertEquals("相关人员：李电工", ((TextView) d.findViewById(R.id.tv_related_name)).getText().toString());
        List<View> replies = rows(d.findViewById(R.id.rv), R.id.tv_del);
        assertEquals("王经理", text(replies.get(0), R.id.tv_name));
        assertEquals("今天完成", text(replies.get(0), R.id.tv_content));
        // Delete is shown only on the reply written by the logged-in user, which is the second one
        // here.
        assertEquals(View.GONE, replies.get(0).findViewById(R.id.tv_del).getVisibility());
        assertEquals("收到", text(replies.get(1), R.id.tv_content));
        assertEquals(View.VISIBLE, replies.get(1).findViewById(R.id.tv_del).getVisibility());
        // The first reply's two images appear as two cells, while the reply sent with no images
        // shows none.
        assertEquals(2, rows(replies.get(0).findViewById(R.id.gv), R.id.iv).size());
        assertEquals(0, rows(replies.get(1).findViewById(R.id.gv), R.id.iv).size());
    }

    @Test
    public void replyToTaskWithPhoto() throws IOException {
        task("1.更换灭火器");
        TaskDetailActivity d = openTask(STAFF);
        click(d.findViewById(R.id.btn_reply));
        Intent i = shadowOf(d).getNextStartedActivity();
        TaskReplyActivity a = open(TaskReplyActivity.class, i, STAFF);
        click(a.findViewById(R.id.btn_reply));
        // An empty reply is refused with this toast before anything is posted.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_content)).setText("已更换");
        click(rows(a.findViewById(R.id.img_gv), R.id.iv_add).get(0).findViewById(R.id.iv_add));
        TestBackend.answerPhotoPicker(a, 1);
        click(a.findViewById(R.id.btn_reply));
        JsonObject r = store.one("taskReply", "replyContent", "已更换");
        // The reply's userName comes from the logged-in STAFF user, not from anything typed.
        assertEquals("李电工", r.get("userName").getAsString());
        assertTrue(r.getAsJsonArray("imgData").get(0).getAsJsonObject().get("imgPath").getAsString().startsWith("http://"));
        assertTrue(a.isFinishing());
        // Returning RESULT_OK to the detail screen makes it reload, so the new reply shows as its
        // only row.
        shadowOf(d).receiveResult(i, Activity.RESULT_OK, new Intent());
        TestBackend.settle();
        assertEquals("已更换", text(rows(d.findViewById(R.id.rv), R.id.tv_del).get(0), R.id.tv_content));
    }

    @Test
    public void replyAfterFailedUpload() throws Exception {
        task("1.更换灭火器");
        TaskDetailActivity d = openTask(STAFF);
        click(d.findViewById(R.id.btn_reply));
        TaskReplyActivity a = open(TaskReplyActivity.class, shadowOf(d).getNextStartedActivity(), STAFF);
        ((EditText) a.findViewById(R.id.et_content)).setText("已更换");
        click(rows(a.findViewById(R.id.img_gv), R.id.iv_add).get(0).findViewById(R.id.iv_add));
        TestBackend.pickPhotos(a, 2);
        TestBackend.offline(true);
        TestBackend.settle();
        TestBackend.offline(false);
        // Uploads that fail offline must still leave no progress dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(rows(a.findViewById(R.id.img_gv), R.id.iv_add).get(2).findViewById(R.id.iv_add));
        TestBackend.answerPhotoPicker(a, 1);
        click(rows(a.findViewById(R.id.img_gv), R.id.iv_delete).get(1).findViewById(R.id.iv_delete));
        click(a.findViewById(R.id.btn_reply));
        // As with the task, the failed batch plus one online photo, minus the removed cell, is
        // expected to save two images.
        assertEquals(2, store.one("taskReply", "replyContent", "已更换").getAsJsonArray("imgData").size());
    }

    @Test
    public void scrollRepliesWhileReloadFails() throws Exception {
        task("1.巡检");
        reply(MANAGER, "注意安全");
        reply(STAFF, "好的");
        TaskDetailActivity d = openTask(STAFF);
        RecyclerView rv = d.findViewById(R.id.rv);
        // The delete is started before the list is shrunk, and its follow-up reload runs while
        // offline.
        rows(rv, R.id.tv_del).get(1).findViewById(R.id.tv_del).performClick();
        // A height of one pixel leaves the list no room to lay out any reply.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1);
        TestBackend.offline(true);
        TestBackend.settle();
        TestBackend.offline(false);
        // Scrolling after the failed reload must not throw, and the list is expected to have no
        // children.
        rv.scrollBy(0, 1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void deleteMyReply() throws IOException {
        task("1.巡检");
        reply(MANAGER, "注意安全");
        reply(STAFF, "好的");
        TaskDetailActivity d = openTask(STAFF);
        // Index 1 is the STAFF reply, the only one with delete shown.
        click(rows(d.findViewById(R.id.rv), R.id.tv_del).get(1).findViewById(R.id.tv_del));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The reply row is gone from the store, and the list reloads down to the manager's reply.
        assertNull(store.one("taskReply", "replyContent", "好的"));
        assertEquals(1, rows(d.findViewById(R.id.rv), R.id.tv_del).size());
        // Deleting the manager's reply with STAFF's token is expected to answer with codeState 0.
        assertTrue(api("WorkData/DelTaskReply?trId=" + store.table("taskReply").get(0).get("trId").getAsString()
                + "&token=" + token(STAFF), null).contains("\"codeState\":0"));
    }

    @Test
    public void callTaskPublisher() throws IOException {
        task("1.巡检");
        TaskDetailActivity d = openTask(STAFF);
        // Clicking the publisher name opens a popup that shows the publisher's tell before
        // dialing.
        click(d.findViewById(R.id.tv_name));
        View pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(MANAGER, text(pw, R.id.tv_content));
        // Confirming the popup leads to the dial dialog that assertDialed then confirms.
        click(pw.findViewById(R.id.tv_comfirm));
        assertDialed(d, MANAGER);
    }
}
