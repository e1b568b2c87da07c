/*
 * Robolectric tests of the shift handover screens: looking up and calling contacts, picking a
 * superior or handover recipients, creating and editing a handover, listing handovers by date and
 * keyword, confirming receipt, and viewing one in detail. Handovers are seeded by posting JSON on
 * OkGo's client to the same endpoint AddSuccessionActivity uses, and then read back as the last
 * row of the "succession" table. list() logs in, opens the list for psId 11 and sets its date
 * through the picker dialog. pickPeople finishes a start-for-result round trip by hand: it reads
 * the request the caller started, drives WorkContactsActivity, and feeds that screen's result back
 * to the caller.
 */
package com.jalbetia.tubeassistantManage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbetia.tubeassistantManage.activity.AddSuccessionActivity;
import com.jalbetia.tubeassistantManage.activity.SuccessionActivity;
import com.jalbetia.tubeassistantManage.activity.SuccessionDetailActivity;
import com.jalbetia.tubeassistantManage.activity.WorkContactsActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuccessionTest {

    /**
     * Does not log in. Callers call loginAs first when the screen needs a user.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestBackend.settle();
        return a;
    }

    static View row(Activity a, int rvId, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(rvId);
        // Lays the list out at 1080 by 1920 so view holders exist.
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, and
        // the call to itemView would then fail.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static void confirmDial(Activity a, String tell) {
        // Confirms the latest alert. The screen must then start ACTION_DIAL with a tel: URI
        // holding the number, which opens the dialer rather than placing the call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + tell, dial.getData().toString());
    }

    /** Picks the contact rows in WorkContactsActivity (multi-select mode) and hands the result back to the caller. */
    static void pickPeople(Activity caller, int... rows) {
        Intent req = next(caller);
        // Mode 1 is the multi-select picker. pickSuperior uses mode 2, where a single tap returns
        // one person.
        assertEquals(1, req.getIntExtra("succession_person_info", 0));
        WorkContactsActivity c = open(WorkContactsActivity.class, req);
        for (int i : rows) row(c, R.id.rv_userList, i).performClick();
        c.findViewById(R.id.tv_confirm).performClick();
        assertTrue(c.isFinishing());
        // Delivers the contact screen's result to the caller's onActivityResult with the original
        // request, as the system would after finish.
        shadowOf(caller).receiveResult(req, Activity.RESULT_OK, shadowOf(c).getResultIntent());
    }

    /** Sets the date in the date picker dialog just shown and confirms it. */
    static void pickDate(int y, int m, int d) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so pickDate(2019, 7, 4) calls updateDate(2019, 6, 4).
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
    }

    static SuccessionActivity list(String tell, int day) {
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), tell);
        SuccessionActivity a = open(SuccessionActivity.class, new Intent().putExtra("ps_id", "11"));
        a.findViewById(R.id.tv_data).performClick();
        pickDate(2019, 7, day);
        // The expected label prefixes a "0" by hand, so list() only suits days 1 to 9.
        assertEquals("2019年07月0" + day + "日", text(a, R.id.tv_data));
        return a;
    }

    /** A handover by the staff account to the manager, posted as AddSuccessionActivity posts it. */
    static JsonObject seedHandover(int day, String toolCause) throws Exception {
        // An empty sId asks for a new row. scuState starts at -1, and the single tagged user is
        // userId 1. createDate places the row on 2019-07-0<day>, the day list() filters by.
        String json = "{sId:'',createDate:'2019-07-0" + day + " 08:00:00',highRun:1,transformerRun:1,lowRun:1,toolRun:0,toolCause:'"
                + toolCause + "',healthRun:1,otherRun:0,createUid:'2',psId:'11',userName:'李电工',userTell:'13800000002',scuState:-1,"
                + "imgData:[],tagUserData:[{userId:'1',userName:'王经理',userTell:'13800000001'}]}";
        return postJson("WorkData/AddSuccession", json, "succession");
    }

    /** My own handover with reasons, an "other" note and two photos, posted as AddSuccessionActivity posts it. */
    static JsonObject seedChecked(int day) throws Exception {
        // highRun and transformerRun are 0 with causes, and otherRun is 1 with a note. It carries
        // two photos of imgType 1 and 2.
        String json = "{sId:'',createDate:'2019-07-0" + day + " 08:00:00',highRun:0,highCause:'2#柜有异响需复查',transformerRun:0,transformerCause:'油温偏高',"
                + "lowRun:1,toolRun:0,toolCause:'窗户未关',healthRun:1,otherRun:1,otherCause:'备品在二楼',createUid:'2',psId:'11',userName:'李电工',"
                + "userTell:'13800000002',scuState:-1,imgData:[{imgId:'',imgPath:'http://203.0.113.10:81/upload/h.png',imgType:1},"
                + "{imgId:'',imgPath:'http://203.0.113.10:81/upload/t.png',imgType:2}],tagUserData:[{userId:'1',userName:'王经理',userTell:'13800000001'}]}";
        return postJson("WorkData/AddSuccession", json, "succession");
    }

    /** Posts a JSON body (single quotes for double) as the app does and returns the last row of the table. */
    static JsonObject postJson(String path, String json, String table) throws IOException {
        TestBackend.get();
        // Turns every single quote into a double quote to make valid JSON, so seeded values cannot
        // contain an apostrophe. The response is closed unread.
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url("http://203.0.113.10:81/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json.replace('\'', '"'))).build()).execute().close();
        // Returns the table's last row rather than anything from the response, which assumes the
        // post appended its row at the end.
        List<JsonObject> rows = TestBackend.get().store.table(table);
        return rows.get(rows.size() - 1);
    }


    /** Takes the network down once the upload now running has answered, so the next one in the chain fails. */
    static void failSecondUpload() {
        // The runnable runs on the main thread at the looper's next idle. It spins with yield
        // until OkHttp's dispatcher reports no running calls, and only then turns the network off.
        new Handler(Looper.getMainLooper()).post(() -> {
            while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) Thread.yield();
            TestBackend.network(false);
        });
    }

    @Test
    public void lookUpContactsAndCall() {
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
        WorkContactsActivity a = open(WorkContactsActivity.class, new Intent().putExtra("ps_id", "11"));
        assertEquals(View.GONE, a.findViewById(R.id.ll).getVisibility());
        assertEquals("李电工", text(row(a, R.id.rv_userList, 0), R.id.tv_name));
        assertEquals("王经理", text(row(a, R.id.rv_userList, 1), R.id.tv_name));
        View bar = a.findViewById(R.id.indexBar);
        // Touches the index bar 5 px in from the left and 5 px above its bottom edge. The hint
        // must then show W.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 5, 0));
        assertEquals("W", text(a, R.id.tvSideBarHint));
        row(a, R.id.rv_userList, 1).findViewById(R.id.iv_phone).performClick();
        confirmDial(a, "13800000001");
    }

    @Test
    public void pickSuperior() {
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), "13800000001");
        // Mode 2 hides the phone icon, and tapping a row finishes at once with the person's name
        // and id as the result.
        WorkContactsActivity a = open(WorkContactsActivity.class, new Intent().putExtra("ps_id", "11").putExtra("succession_person_info", 2));
        View r = row(a, R.id.rv_userList, 1);
        assertEquals(View.GONE, r.findViewById(R.id.iv_phone).getVisibility());
        r.performClick();
        assertTrue(a.isFinishing());
        assertEquals("王经理", shadowOf(a).getResultIntent().getStringExtra("super_user_name"));
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("super_user_id"));
    }

    @Test
    public void handOverShift() throws Exception {
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
        SuccessionActivity list = open(SuccessionActivity.class, new Intent().putExtra("ps_id", "11"));
        list.findViewById(R.id.tv_right).performClick();
        AddSuccessionActivity a = open(AddSuccessionActivity.class, next(list));
        // Choosing "no" for tools opens a popup with a cause field and a photo grid.
        a.findViewById(R.id.rbtn_tool_2).performClick();
        View pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pw.findViewById(R.id.et_content)).setText("备用钥匙缺一把");
        GridView gv = (GridView) pw.findViewById(R.id.gv);
        gv.getAdapter().getView(0, null, gv).findViewById(R.id.iv_add).performClick();
        // Of the two photos picked next, the first uploads and the second fails once the network
        // drops. The network is restored before the next pick.
        failSecondUpload();
        TestBackend.answerPhotoPicker(a, 2);
        TestBackend.network(true);
        gv.getAdapter().getView(2, null, gv).findViewById(R.id.iv_add).performClick();
        TestBackend.answerPhotoPicker(a, 1);
        a.findViewById(R.id.rbtn_other_1).performClick();
        pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("其他是否有事交代", text(pw, R.id.tv_name));
        ((EditText) pw.findViewById(R.id.et_content)).setText("备品在二楼");
        gv = (GridView) pw.findViewById(R.id.gv);
        gv.getAdapter().getView(0, null, gv).findViewById(R.id.iv_add).performClick();
        TestBackend.answerPhotoPicker(a, 1);
        a.findViewById(R.id.tv_tell).performClick();
        pickPeople(a, 1);
        assertEquals("已选择：王经理", text(a, R.id.tv_person));
        a.findViewById(R.id.tv_right).performClick();
        TestBackend.settle();
        // Saving finishes the screen and appends the handover. highRun keeps its default of 1.
        assertTrue(a.isFinishing());
        List<JsonObject> rows = TestBackend.get().store.table("succession");
        JsonObject s = rows.get(rows.size() - 1);
        assertEquals(0, s.get("toolRun").getAsInt());
        assertEquals(1, s.get("highRun").getAsInt());
        assertEquals("备用钥匙缺一把", s.get("toolCause").getAsString());
        assertEquals("备品在二楼", s.get("otherCause").getAsString());
        // Three of the four picked photos reach imgData, since the failed upload is left out. Tool
        // photos get imgType 4 and the other photo gets 6. Submission sets scuState to 1 and sends
        // the recipient, userId 1, a type 4 message tagged with the sId.
        assertEquals(3, s.getAsJsonArray("imgData").size());
        assertEquals(4, s.getAsJsonArray("imgData").get(1).getAsJsonObject().get("imgType").getAsInt());
        assertEquals(6, s.getAsJsonArray("imgData").get(2).getAsJsonObject().get("imgType").getAsInt());
        assertEquals(1, s.get("scuState").getAsInt());
        JsonObject m = TestBackend.get().store.one("message", "tagId", s.get("sId").getAsString());
        assertEquals("1", m.get("userId").getAsString());
        assertEquals(4, m.get("msgType").getAsInt());
    }

    @Test
    public void listByDateAndKeyword() throws Exception {
        // Two handovers on day 1 and one on day 2. Only the two from day 1 are listed.
        seedHandover(1, "东门锁坏");
        seedChecked(1);
        seedHandover(2, "");
        SuccessionActivity a = list("13800000002", 1);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("被交接人：王经理", text(row(a, R.id.rv, 0), R.id.tv_call));
        // Row 0 is the checked handover. tv1 joins the label, the answer for highRun 0 and
        // highCause.
        assertEquals("高压柜运行是否正常：否 2#柜有异响需复查", text(row(a, R.id.rv, 0), R.id.tv1));
        EditText search = (EditText) a.findViewById(R.id.et_company_name);
        // The keyword matches the toolCause of one handover, which leaves one row.
        search.setText("东门");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.settle();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(text(row(a, R.id.rv, 0), R.id.tv4).contains("东门锁坏"));
    }

    @Test
    public void editOwnHandover() throws Exception {
        // The deep copy keeps the seeded values so they can be compared after each save.
        JsonObject s = seedChecked(4), before = s.deepCopy();
        SuccessionActivity list = list("13800000002", 4);
        row(list, R.id.rv, 0).performClick();
        Intent edit = next(list);
        AddSuccessionActivity a = open(AddSuccessionActivity.class, edit);
        assertEquals(R.id.rbtn_high_2, ((RadioGroup) a.findViewById(R.id.rg_high)).getCheckedRadioButtonId());
        assertEquals(R.id.rbtn_tool_2, ((RadioGroup) a.findViewById(R.id.rg_tool)).getCheckedRadioButtonId());
        assertEquals("王经理", text(a, R.id.tv_person));
        a.findViewById(R.id.tv_right).performClick();
        TestBackend.settle();
        assertTrue(a.isFinishing());
        // Saving without changes leaves the row equal to its copy.
        assertEquals(before, s);
        // Passing the edit result back lets the list reload before the row is opened again.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        TestBackend.settle();
        row(list, R.id.rv, 0).performClick();
        edit = next(list);
        a = open(AddSuccessionActivity.class, edit);
        a.findViewById(R.id.rbtn_tool_1).performClick();
        a.findViewById(R.id.tv_tell).performClick();
        pickPeople(a, 1);
        a.findViewById(R.id.tv_right).performClick();
        TestBackend.settle();
        before.addProperty("toolRun", 1);
        before.addProperty("toolCause", "");
        // The second save sets toolRun to 1 and clears toolCause. There is still a single row for
        // that date, so the edit updates the row in place instead of adding one.
        assertEquals(before, s);
        assertEquals(1, TestBackend.get().store.where("succession", "createDate", "2019-07-04 08:00:00").size());
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        TestBackend.settle();
        assertTrue(text(row(list, R.id.rv, 0), R.id.tv4).contains("是"));
    }

    @Test
    public void confirmReceivingHandover() throws Exception {
        JsonObject s = seedHandover(5, "");
        SuccessionActivity list = list("13800000001", 5);
        View status = row(list, R.id.rv, 0).findViewById(R.id.tv_static);
        assertEquals("确认交接", ((TextView) status).getText().toString());
        status.performClick();
        TestBackend.settle();
        assertEquals("交接成功", ShadowToast.getTextOfLatestToast());
        // Confirming as the recipient sets scuState to 2 and changes the label. A second tap shows
        // no new toast.
        assertEquals(2, s.get("scuState").getAsInt());
        assertEquals("已交接", text(row(list, R.id.rv, 0), R.id.tv_static));
        int shown = ShadowToast.shownToastCount();
        row(list, R.id.rv, 0).findViewById(R.id.tv_static).performClick();
        TestBackend.settle();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void viewColleagueHandoverAndCall() throws Exception {
        // A colleague's handover on the same day with only the required fields, created earlier in
        // both time and insertion order. It lists second, after the 08:00 one.
        postJson("WorkData/AddSuccession", "{sId:'',createDate:'2019-07-06 07:00:00',createUid:'3',psId:'11',userName:'赵电工',userTell:'13800000003',"
                + "imgData:[],tagUserData:[{userId:'1',userName:'王经理',userTell:'13800000001'}]}", "succession");
        seedHandover(6, "");
        SuccessionActivity list = list("13800000001", 6);
        assertEquals("交接人：李电工", text(row(list, R.id.rv, 0), R.id.tv_call));
        assertEquals("交接人：赵电工", text(row(list, R.id.rv, 1), R.id.tv_call));
        row(list, R.id.rv, 0).findViewById(R.id.tv_call).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // tv_call opens a popup showing the number, and confirming it leads to the dial dialog.
        assertEquals("13800000002", text(pop, R.id.tv_content));
        pop.findViewById(R.id.tv_comfirm).performClick();
        confirmDial(list, "13800000002");
        row(list, R.id.rv, 0).performClick();
        SuccessionDetailActivity d = open(SuccessionDetailActivity.class, next(list));
        assertEquals("否", text(d, R.id.tv_doors_static));
        // The label is the first child of the value's parent row.
        View label = ((ViewGroup) d.findViewById(R.id.tv_doors_static).getParent()).getChildAt(0);
        assertEquals("工具、钥匙、门窗、设备是否齐全：", ((TextView) label).getText().toString());
        d.findViewById(R.id.tv_tell).performClick();
        confirmDial(d, "13800000002");
    }

    @Test
    public void checksBeforeSaving() {
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
        WorkContactsActivity c = open(WorkContactsActivity.class, new Intent().putExtra("ps_id", "11").putExtra("succession_person_info", 1));
        row(c, R.id.rv_userList, 0).performClick();
        // A second tap on the same row deselects it, so confirming with no one selected shows a
        // toast.
        row(c, R.id.rv_userList, 0).performClick();
        c.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
        // Saving before a recipient has been picked is refused with a toast.
        AddSuccessionActivity a = open(AddSuccessionActivity.class, new Intent().putExtra("succession", 1).putExtra("ps_id", "11"));
        a.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择交接人", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_tell).performClick();
        pickPeople(a, 1);
        a.findViewById(R.id.tv_right).performClick();
        TestBackend.settle();
        List<JsonObject> rows = TestBackend.get().store.table("succession");
        // otherRun stays 0 when "other" is never answered.
        assertEquals(0, rows.get(rows.size() - 1).get("otherRun").getAsInt());
    }
}
