/*
 * Robolectric tests of a station's prevention-test records: browsing them by month, viewing one,
 * adding one with a photo, and editing one. Records are seeded by posting an add request through
 * SuccessionTest.postJson. The list is opened for station 11 as the second account, and a month is
 * chosen with the date picker before rows are read. SuccessionTest also provides open, next (the
 * next started intent), pickDate, row and text.
 */
package com.jalbetia.tubeassistantManage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.jalbetia.tubeassistantManage.activity.WorkAddPreventActivity;
import com.jalbetia.tubeassistantManage.activity.WorkPreventActivity;
import com.jalbetia.tubeassistantManage.activity.WorkPreventDetailActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import static com.jalbetia.tubeassistantManage.SuccessionTest.next;
import static com.jalbetia.tubeassistantManage.SuccessionTest.open;
import static com.jalbetia.tubeassistantManage.SuccessionTest.pickDate;
import static com.jalbetia.tubeassistantManage.SuccessionTest.row;
import static com.jalbetia.tubeassistantManage.SuccessionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreventionTest {

    /**
     * Posts an add request with an empty preventionId, a fixed remind date and conclusion, station
     * 11 and one image, and returns the row stored in "prevention". date and project are spliced
     * into single-quoted values, so they must not contain a single quote.
     */
    static JsonObject seedTest(String date, String project) throws Exception {
        return SuccessionTest.postJson("WorkOther/AddPrevention", "{token:'7a9b2c4d6e8f0a1b3c5d7e9f1a2b3c42',preventionData:{preventionId:'',testDate:'"
                + date + "',testPro:'" + project + "',remindDate:'2020-04-01',conclusion:'合格',psId:'11'},"
                + "imgData:[{imgPath:'http://203.0.113.10:81/Upload/seed.png'}]}", "prevention");
    }

    /** The list of station 11, as the staff account, showing the month of the given day. */
    static WorkPreventActivity list(int y, int m, int d) {
        // Logs in as the second account, opens the list for station 11, then picks the date whose
        // month the list should show. pickDate takes a one-based month.
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
        WorkPreventActivity a = open(WorkPreventActivity.class, new Intent().putExtra("ps_id", "11"));
        a.findViewById(R.id.tv_data).performClick();
        pickDate(y, m, d);
        return a;
    }

    static int count(Activity a, int rvId) {
        return ((RecyclerView) a.findViewById(rvId)).getAdapter().getItemCount();
    }

    @Test
    public void browseByDateAndOpenOne() throws Exception {
        seedTest("2019-05-10", "绝缘电阻试验");
        seedTest("2019-06-01", "耐压试验");
        // Only the May record shows for 20 May 2019, so the list holds just the chosen month.
        WorkPreventActivity a = list(2019, 5, 20);
        assertEquals(1, count(a, R.id.recycler));
        assertEquals("试验项目:绝缘电阻试验", text(row(a, R.id.recycler, 0), R.id.tv_project));
        row(a, R.id.recycler, 0).performClick();
        // Tapping the row starts the detail screen, which is then opened from that intent.
        WorkPreventDetailActivity d = open(WorkPreventDetailActivity.class, next(a));
        assertEquals("试验时间:2019-05-10", text(d, R.id.tv_time));
        assertEquals("提醒时间:2020-04-01", text(d, R.id.tv_alert));
        // The detail's image list holds the single image that seedTest posted.
        assertEquals(1, count(d, R.id.recycler));
        ((RefreshLayout) a.findViewById(R.id.smartLayout)).autoLoadmore();
        TestBackend.settle();
        a.findViewById(R.id.tv_data).performClick();
        pickDate(2019, 6, 3);
        // Switching to June shows only the June record, so the May row was replaced rather than
        // kept.
        assertEquals(1, count(a, R.id.recycler));
        assertEquals("试验项目:耐压试验", text(row(a, R.id.recycler, 0), R.id.tv_project));
    }

    @Test
    public void addTestWithPhoto() throws Exception {
        // Today's date is used so the new record falls in the month the list shows.
        Calendar now = Calendar.getInstance();
        WorkPreventActivity list = list(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        list.findViewById(R.id.tv_right).performClick();
        Intent add = next(list);
        assertEquals(1, add.getIntExtra("add_prevent_type", 0));
        WorkAddPreventActivity a = open(WorkAddPreventActivity.class, add);
        a.findViewById(R.id.ll_test_time).performClick();
        pickDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1);
        a.findViewById(R.id.ll_remind_time).performClick();
        // The remind date is 1 January of next year, which is the value asserted on the saved row.
        pickDate(now.get(Calendar.YEAR) + 1, 1, 1);
        ((EditText) a.findViewById(R.id.et_project)).setText("变压器绕组试验");
        ((EditText) a.findViewById(R.id.et_conclusion)).setText("合格");
        GridView gv = (GridView) a.findViewById(R.id.fgv_image);
        gv.getAdapter().getView(0, null, gv).findViewById(R.id.iv_add).performClick();
        TestBackend.answerPhotoPicker(a, 1);
        // The grid counts one photo plus the add tile.
        assertEquals(2, gv.getAdapter().getCount());
        a.findViewById(R.id.tv_right).performClick();
        TestBackend.settle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<JsonObject> rows = TestBackend.get().store.table("prevention");
        JsonObject p = rows.get(rows.size() - 1);
        assertEquals(String.format("%d-01-01", now.get(Calendar.YEAR) + 1), p.getAsJsonObject("preventionData").get("remindDate").getAsString());
        assertTrue(p.getAsJsonArray("imgData").get(0).getAsJsonObject().get("imgPath").getAsString().startsWith("http://"));
        // Saving also stored a message tagged with the new preventionId, of type 5, for userId
        // "1".
        JsonObject m = TestBackend.get().store.one("message", "tagId", p.get("preventionId").getAsString());
        assertEquals(5, m.get("msgType").getAsInt());
        assertEquals("1", m.get("userId").getAsString());
        // Returns the add screen's result to the list, after which the new record is in row 0.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        TestBackend.settle();
        assertEquals("试验项目:变压器绕组试验", text(row(list, R.id.recycler, 0), R.id.tv_project));
    }

    @Test
    public void modifyTest() throws Exception {
        JsonObject p = seedTest("2019-04-08", "接地电阻试验");
        WorkPreventActivity list = list(2019, 4, 15);
        // The first tap on tv_change enters select mode and relabels it "确认".
        list.findViewById(R.id.tv_change).performClick();
        assertEquals("确认", text(list, R.id.tv_change));
        row(list, R.id.recycler, 0).performClick();
        // Tapping a row in select mode marks its iv_select, and the second tv_change tap starts
        // the edit screen with add_prevent_type 2.
        assertTrue(row(list, R.id.recycler, 0).findViewById(R.id.iv_select).isSelected());
        list.findViewById(R.id.tv_change).performClick();
        Intent edit = next(list);
        assertEquals(2, edit.getIntExtra("add_prevent_type", 0));
        WorkAddPreventActivity a = open(WorkAddPreventActivity.class, edit);
        assertEquals("接地电阻试验", text(a, R.id.et_project));
        assertEquals("2019-04-08", text(a, R.id.tv_test_time));
        // The form is filled from the record: the seeded image plus the add tile make 2 grid
        // cells.
        assertEquals(2, ((GridView) a.findViewById(R.id.fgv_image)).getAdapter().getCount());
        ((EditText) a.findViewById(R.id.et_conclusion)).setText("不合格，需复试");
        a.findViewById(R.id.tv_right).performClick();
        TestBackend.settle();
        assertTrue(a.isFinishing());
        // The seeded object shows the new conclusion, and the preventionId still matches exactly
        // one row, so the edit updated the record instead of adding another.
        assertEquals("不合格，需复试", p.getAsJsonObject("preventionData").get("conclusion").getAsString());
        assertEquals(1, TestBackend.get().store.where("prevention", "preventionId", p.get("preventionId").getAsString()).size());
    }
}
