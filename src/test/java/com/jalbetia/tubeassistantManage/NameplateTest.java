/*
 * Robolectric tests of a station's nameplate screens, which have three tabs (high-voltage cabinet,
 * transformer, low-voltage cabinet), plus maintenance records and station notices. Fixtures are
 * written straight into TestBackend's store. Screens are opened logged in as an account and with a
 * ps_id extra naming the station. TestBackend.settle runs pending requests, so each test acts,
 * settles, and then reads either the store or freshly bound list rows. Helpers fill dictionary
 * drop-downs, the date picker and the photo picker the way a user would, and save() checks the
 * success toast and that the screen finishes.
 */
package com.jalbetia.tubeassistantManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalbetia.backend.Store;
import com.jalbetia.tubeassistantManage.activity.AddWorkNotificationActivity;
import com.jalbetia.tubeassistantManage.activity.ImgActivity;
import com.jalbetia.tubeassistantManage.activity.WorkAddHeightNameActivity;
import com.jalbetia.tubeassistantManage.activity.WorkMaintenanceRecordActivity;
import com.jalbetia.tubeassistantManage.activity.WorkNameplateActivity;
import com.jalbetia.tubeassistantManage.activity.WorkNotificationActivity;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.jalbetia.tubeassistantManage.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NameplateTest {
    /**
     * The backend table for each pager tab, indexed by tab position 0 to 2.
     */
    private static final String[] TABLES = {"highNameplate", "transNameplate", "lowNameplate"};

    /**
     * All reads and seeding go through the Store held by the single TestBackend.
     */
    private static Store store() {
        return TestBackend.get().store;
    }

    /**
     * setup() creates, starts and resumes the activity. Settling afterwards lets its first
     * requests answer before the test reads any view.
     */
    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        TestBackend.settle();
        return a;
    }

    /**
     * Logs in before the activity is built, so the screen starts with that account's session;
     * ps_id picks the station.
     */
    private static <T extends Activity> T open(Class<T> c, String tell, String psId) {
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), tell);
        return open(c, new Intent().putExtra("ps_id", psId));
    }

    /**
     * Gets the fragment that the pager's adapter returns for tab i; tests call getView() on it to
     * reach that tab's list.
     */
    private static Fragment tab(WorkNameplateActivity a, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_work)).getAdapter()).getItem(i);
    }

    /** Row pos of a screen's list, bound as the list binds it. */
    private static View row(View root, int pos) {
        RecyclerView rv = root.findViewById(R.id.recycler);
        RecyclerView.Adapter ad = rv.getAdapter();
        RecyclerView.ViewHolder h = ad.onCreateViewHolder(rv, ad.getItemViewType(pos));
        ad.onBindViewHolder(h, pos);
        return h.itemView;
    }

    /**
     * Counts the items the adapter holds, that is, every row loaded so far, visible or not.
     */
    private static int count(View root) {
        return ((RecyclerView) root.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Opens a dictionary drop-down and picks item pos. */
    private static String pick(Activity a, int id, int pos) {
        click(a.findViewById(id));
        // The drop-down opens as a popup whose content holds a ListView with id lv. The item text
        // is read before the click, so the returned value is exactly what was chosen. Settling
        // afterwards lets a pick that triggers a request finish.
        ListView lv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        String item = (String) lv.getAdapter().getItem(pos);
        lv.performItemClick(null, pos, pos);
        TestBackend.settle();
        return item;
    }

    /**
     * Always chooses 20 May 2016. DatePickerDialog months are zero-based, so 4 means May, which is
     * why tests expect "2016年05月20日" or "2016-05-20".
     */
    private static void date(View v) {
        click(v);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(2016, 4, 20);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the add-photo tile and answers the system picker with n new images. */
    private static void photos(Activity a, int n) throws Exception {
        AdapterView<?> grid = a.findViewById(R.id.fgv_image);
        // The add-photo tile is the grid's last cell, so the view at count-1 is built and its
        // iv_add is clicked.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.iv_add).performClick();
        TestBackend.answerPhotoPicker(a, n);
    }

    /**
     * Starts every row with a station, creator, timestamp and two image URLs, then applies kv as
     * name/value pairs in order, so kv can override those defaults. An odd-length kv throws on
     * kv[i+1]. Returns the object handed back by insert; editNameplate shows that later edits
     * appear on it.
     */
    private static JsonObject fixture(String table, String idKey, String psId, String... kv) {
        JsonObject row = new JsonObject();
        row.addProperty("psId", psId);
        row.addProperty("createUid", "1");
        row.addProperty("userName", "王经理");
        row.addProperty("createUserName", "王经理");
        row.addProperty("createDate", "2019-06-01 09:00:00");
        row.addProperty("imgOne", "http://203.0.113.10:81/Upload/a.png");
        row.addProperty("imgTwo", "http://203.0.113.10:81/Upload/b.png");
        for (int i = 0; i < kv.length; i += 2) row.addProperty(kv[i], kv[i + 1]);
        return store().insert(table, idKey, row);
    }

    /**
     * Returns the last row of the table and throws if the table is empty. Tests call it right
     * after a save to read what the screen inserted.
     */
    private static JsonObject newest(String table) {
        List<JsonObject> rows = store().table(table);
        return rows.get(rows.size() - 1);
    }

    /**
     * Switches to the tab and then taps the title-bar button. The launch intent must carry
     * name_plate_type 1 and the current tab as name_plate_select, and that same intent opens the
     * add screen.
     */
    private static WorkAddHeightNameActivity addScreen(WorkNameplateActivity a, int tab) {
        ((ViewPager) a.findViewById(R.id.vp_work)).setCurrentItem(tab);
        click(a.findViewById(R.id.tv_right));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("name_plate_type", 0));
        assertEquals(tab, intent.getIntExtra("name_plate_select", -1));
        return open(WorkAddHeightNameActivity.class, intent);
    }

    private static void save(WorkAddHeightNameActivity add) {
        click(add.findViewById(R.id.tv_right));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }

    @Test
    public void browseNameplatesPerKind() {
        String[] ids = {"hvnId", "nameplateId", "lvnId"};
        for (int i = 0; i < 3; i++) {
            fixture(TABLES[i], ids[i], "12", "equValue", "型号" + i, "equOtherValue", "", "manufactor", "厂家" + i,
                    "smallEquValue", "", "factoryTime", "2015年01月01日", "capacity", "630kVA");
        }
        // Three rows are seeded for station 12, one per table, with distinct model and maker so
        // each tab's first row can be told apart.
        WorkNameplateActivity a = open(WorkNameplateActivity.class, "13800000001", "12");
        ViewPager pager = a.findViewById(R.id.vp_work);
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"高压柜", "变压器", "低压柜"}[i], pager.getAdapter().getPageTitle(i));
            View list = tab(a, i).getView();
            // The tab must show exactly the rows the store holds for station 12 in that tab's
            // table.
            assertEquals(store().where(TABLES[i], "psId", "12").size(), count(list));
            View first = row(list, 0);
            assertEquals("型号" + i, text(first, R.id.tv_equValue));
            assertEquals("厂家" + i, text(first, R.id.tv_manufactor));
            // The creator line joins a label, the creator's name and createDate with no separator
            // between name and date.
            assertEquals("填写人:王经理2019-06-01 09:00:00", text(first, R.id.tv_userName));
        }
        // Tapping the first image of the transformer tab's first row starts an activity whose
        // img_list holds both fixture images.
        click(row(tab(a, 1).getView(), 0).findViewById(R.id.iv_one));
        assertEquals(2, shadowOf(a).getNextStartedActivity().getStringArrayListExtra("img_list").size());
    }

    @Test
    public void addNameplateOfEachKind() throws Exception {
        // Logs in as the second account, so new rows must take that account's name as creator
        // instead of the fixture default.
        WorkNameplateActivity a = open(WorkNameplateActivity.class, "13800000002", "11");

        WorkAddHeightNameActivity add = addScreen(a, 0);
        // Item 1 of the model and small-part lists is chosen, and the returned text is later
        // compared with what was saved.
        String model = pick(add, R.id.ll_type2, 1);
        String small = pick(add, R.id.ll_small_type, 1);
        type(add, R.id.et_heigh_make, "平高电气");
        type(add, R.id.et_heigh_make_time, "2015年03月01日");
        type(add, R.id.et_heigh_make_two, "施耐德");
        date(add.findViewById(R.id.ll_high_time));
        photos(add, 2);
        save(add);
        JsonObject high = newest("highNameplate");
        assertEquals(model, high.get("equValue").getAsString());
        assertEquals(small, high.get("smallEquValue").getAsString());
        // The picked date is saved as smallFactoryTime, while the main factory time comes from the
        // typed et_heigh_make_time.
        assertEquals("2016年05月20日", high.get("smallFactoryTime").getAsString());
        assertEquals("李电工", high.get("createUserName").getAsString());
        // The saved image field is an http URL, not the local path the picker returned.
        assertTrue(high.get("imgTwo").getAsString().startsWith("http://"));
        // After the save, the high-voltage tab's first row shows the new maker.
        assertEquals("平高电气", text(row(tab(a, 0).getView(), 0), R.id.tv_manufactor));

        add = addScreen(a, 1);
        // Choosing item 1 of the transformer type list fills the model field with "S11-M" before
        // any model pick.
        assertEquals("油式", pick(add, R.id.ll_type1, 1));
        assertEquals("S11-M", ((TextView) add.findViewById(R.id.tv_type2)).getText().toString());
        String oilModel = pick(add, R.id.ll_type2, 1);
        String capacity = pick(add, R.id.ll_big, 2);
        // Typed values pair with edits by index, so et_line supplies the coupling "Dyn11" and
        // et_where supplies the maker.
        String[] fields = {"4%", "Dyn11", "1200", "300", "1800", "X2016-01", "特变电工"};
        int[] edits = {R.id.et_short, R.id.et_line, R.id.et_big, R.id.et_soild_big, R.id.et_all_big, R.id.et_number, R.id.et_where};
        for (int i = 0; i < edits.length; i++) type(add, edits[i], fields[i]);
        date(add.findViewById(R.id.ll_change_time));
        photos(add, 2);
        save(add);
        JsonObject trans = newest("transNameplate");
        // Checks type, picked model, picked capacity, coupling and maker in one concatenated
        // comparison.
        assertEquals("油式" + oilModel + capacity + "Dyn11特变电工", trans.get("equType").getAsString() + trans.get("equValue").getAsString()
                + trans.get("capacity").getAsString() + trans.get("coupling").getAsString() + trans.get("manufactor").getAsString());
        assertEquals("Dyn11", text(row(tab(a, 1).getView(), 0), R.id.tv_coupling));

        add = addScreen(a, 2);
        String lowModel = pick(add, R.id.ll_type2, 0);
        // In the low-voltage model list, item 0 is "GGD".
        assertEquals("GGD", lowModel);
        type(add, R.id.et_low_make, "正泰电气");
        date(add.findViewById(R.id.ll_low_time));
        photos(add, 2);
        save(add);
        JsonObject low = newest("lowNameplate");
        // For this tab the picked date lands in factoryTime, and psId is the station passed in,
        // 11.
        assertEquals(lowModel + "正泰电气2016年05月20日11", low.get("equValue").getAsString() + low.get("manufactor").getAsString()
                + low.get("factoryTime").getAsString() + low.get("psId").getAsString());
        assertEquals("正泰电气", text(row(tab(a, 2).getView(), 0), R.id.tv_manufactor));
    }

    @Test
    public void refreshAndLoadMoreAfterAFailedRequest() {
        String[] ids = {"hvnId", "nameplateId", "lvnId"};
        for (int t = 0; t < 3; t++) {
            // Eleven rows per table; the first page shows ten, so the eleventh comes only from a
            // load-more.
            for (int i = 0; i < 11; i++) {
                fixture(TABLES[t], ids[t], "21", "equValue", "型号" + i, "equOtherValue", "", "manufactor", "厂家" + i, "factoryTime", "2015年01月01日");
            }
        }
        WorkNameplateActivity a = open(WorkNameplateActivity.class, "13800000001", "21");
        for (int t = 0; t < 3; t++) {
            View list = tab(a, t).getView();
            RefreshLayout refresh = list.findViewById(R.id.smartLayout);
            assertEquals(10, count(list));
            // pull to refresh, scroll while it is answered, and the answer fails
            refresh.autoRefresh();
            ((RecyclerView) list.findViewById(R.id.recycler)).scrollBy(0, 1000);
            // Cancelling every in-flight OkHttp call makes the refresh started just above fail.
            OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
            TestBackend.settle();
            refresh.autoRefresh();
            TestBackend.settle();
            // a failed load-more, then the next one brings page 2
            refresh.autoLoadmore();
            // The load-more is made to fail the same way before the retry.
            OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
            TestBackend.settle();
            refresh.autoLoadmore();
            TestBackend.settle();
            // A count of 11 shows the retry still fetched page 2 after the failed attempt, and the
            // earlier failures neither dropped nor duplicated rows.
            assertEquals(11, count(list));
        }
    }

    @Test
    public void editNameplate() {
        JsonObject plate = fixture("highNameplate", "hvnId", "11", "equValue", "HXGN17-12", "equOtherValue", "",
                "manufactor", "旧厂家", "factoryTime", "2010年01月01日", "smallEquValue", "ZN63A-12/1250",
                "smallEquOtherValue", "", "smallManufactor", "ABB", "smallFactoryTime", "2010年02月01日");
        JsonObject trans = fixture("transNameplate", "nameplateId", "11", "equType", "干式", "equValue", "SCB11", "equOtherValue", "",
                "capacity", "800kVA", "impedance", "6%", "coupling", "Dyn11", "devWeight", "900", "oilWeight", "0", "allWeight", "900",
                "serialNumber", "X2010-01", "factoryTime", "2010年01月01日", "manufactor", "特变电工");
        // Counted before the edit, so the check below can prove the save updated a row instead of
        // adding one.
        int before = store().table("highNameplate").size();
        WorkNameplateActivity a = open(WorkNameplateActivity.class, "13800000002", "11");
        // On an existing row, iv_add opens the same add screen filled in for editing, with the
        // tab's name as an extra.
        click(row(tab(a, 0).getView(), 0).findViewById(R.id.iv_add));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("高压柜", intent.getStringExtra("name_plate_type_name"));
        WorkAddHeightNameActivity edit = open(WorkAddHeightNameActivity.class, intent);
        assertEquals("旧厂家", ((EditText) edit.findViewById(R.id.et_heigh_make)).getText().toString());
        assertEquals("HXGN17-12", ((TextView) edit.findViewById(R.id.tv_type2)).getText().toString());
        type(edit, R.id.et_heigh_make, "新厂家");
        save(edit);
        // The table size is unchanged, and the object from fixture now holds the new maker, so the
        // stored row was updated in place.
        assertEquals(before, store().table("highNameplate").size());
        assertEquals("新厂家", plate.get("manufactor").getAsString());
        // The creator stays the fixture's, though the second account did the edit.
        assertEquals("王经理", plate.get("createUserName").getAsString());
        // Fields that were not touched, such as the small part's maker and both models, keep their
        // values.
        assertEquals("ABB", plate.get("smallManufactor").getAsString());
        assertEquals("HXGN17-12ZN63A-12/1250", plate.get("equValue").getAsString() + plate.get("smallEquValue").getAsString());
        assertEquals("新厂家", text(row(tab(a, 0).getView(), 0), R.id.tv_manufactor));
        // Saving the transformer form without changes must leave model and capacity as seeded.
        click(row(tab(a, 1).getView(), 0).findViewById(R.id.iv_add));
        save(open(WorkAddHeightNameActivity.class, shadowOf(a).getNextStartedActivity()));
        assertEquals("SCB11800kVA", trans.get("equValue").getAsString() + trans.get("capacity").getAsString());
    }

    @Test
    public void listAndAddMaintenanceRecords() {
        WorkMaintenanceRecordActivity a = open(WorkMaintenanceRecordActivity.class, "13800000002", "11");
        click(a.findViewById(R.id.tv_right));
        // The add action opens an AlertDialog whose own views hold the date and content fields.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        date(dialog.findViewById(R.id.tv_data));
        // In this dialog the chosen date appears in the dashed form "2016-05-20".
        assertEquals("2016-05-20", ((TextView) dialog.findViewById(R.id.tv_data)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_content)).setText("更换1号变压器高压熔断器");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject rec = newest("repair");
        // Checks the station, the logged-in account as recorder, and the repair date in one
        // concatenated comparison.
        assertEquals("11李电工2016-05-20", rec.get("psId").getAsString() + rec.get("userName").getAsString() + rec.get("repairDate").getAsString());
        // Rows are looked up from the decor view because this screen's list is in the activity,
        // not a fragment.
        View listed = row(a.getWindow().getDecorView(), 0);
        assertEquals("检修日期:2016-05-20", text(listed, R.id.tv_time));
        assertEquals("更换1号变压器高压熔断器", text(listed, R.id.tv_content));
        assertEquals("记录人:李电工", text(listed, R.id.tv_name));
        int shown = count(a.getWindow().getDecorView());
        // A refresh must start, and after it answers the row count is the same as before.
        assertTrue(((RefreshLayout) a.findViewById(R.id.smartLayout)).autoRefresh());
        TestBackend.settle();
        assertEquals(shown, count(a.getWindow().getDecorView()));
    }

    @Test
    public void readStationNotices() {
        // A notice row is nested: noticeData holds text, sender and date, and imgData is an array
        // of objects with imgPath.
        JsonObject row = new JsonObject();
        row.addProperty("psId", "12");
        JsonObject notice = new JsonObject();
        notice.addProperty("noticeContent", "本周六上午停电检修");
        notice.addProperty("userName", "王经理");
        notice.addProperty("createDate", "2019-06-20");
        row.add("noticeData", notice);
        JsonArray images = new JsonArray();
        for (String p : new String[]{"a.png", "b.png"}) {
            JsonObject img = new JsonObject();
            img.addProperty("imgPath", "http://203.0.113.1:81/Upload/" + p);
            images.add(img);
        }
        row.add("imgData", images);
        store().insert("notice", "noticeId", row);
        WorkNotificationActivity a = open(WorkNotificationActivity.class, "13800000001", "12");
        View first = row(a.getWindow().getDecorView(), 0);
        assertEquals("本周六上午停电检修", text(first, R.id.tv_content));
        assertEquals("发送人:王经理", text(first, R.id.tv_name));
        assertEquals("2019-06-20", text(first, R.id.tv_time));
        AdapterView<?> grid = first.findViewById(R.id.fgv_image);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping the second image starts ImgActivity with both images of the notice.
        grid.performItemClick(null, 1, 1);
        Intent shown = shadowOf(a).getNextStartedActivity();
        assertEquals(ImgActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(2, shown.getStringArrayListExtra("img_list").size());
    }

    @Test
    public void publishNoticeWithPhotos() throws Exception {
        WorkNotificationActivity a = open(WorkNotificationActivity.class, "13800000002", "11");
        click(a.findViewById(R.id.tv_right));
        // The add screen is started for a result; that result is fed back later to make the list
        // reload.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        AddWorkNotificationActivity add = open(AddWorkNotificationActivity.class, started.intent);
        ListView lines = add.findViewById(R.id.lv);
        // The first row of the lv list holds the notice's text field.
        View line = lines.getAdapter().getView(0, null, lines);
        ((EditText) line.findViewById(R.id.et_content)).setText("配电室钥匙交接请登记");
        photos(add, 2);
        click(add.findViewById(R.id.tv_published));
        assertTrue(add.isFinishing());
        JsonObject saved = newest("notice");
        assertEquals("配电室钥匙交接请登记", saved.getAsJsonObject("noticeData").get("noticeContent").getAsString());
        assertEquals("李电工", saved.getAsJsonObject("noticeData").get("userName").getAsString());
        assertEquals(2, saved.getAsJsonArray("imgData").size());
        // Returns the add screen's result intent to the list, which then shows the new notice in
        // row 0.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        TestBackend.settle();
        assertEquals("配电室钥匙交接请登记", text(row(a.getWindow().getDecorView(), 0), R.id.tv_content));
    }

    @Test
    public void publishNoticeAfterFailedUpload() throws Exception {
        // Opens the add screen directly, with no list screen under it.
        AddWorkNotificationActivity add = open(AddWorkNotificationActivity.class, "13800000002", "11");
        ListView lines = add.findViewById(R.id.lv);
        ((EditText) lines.getAdapter().getView(0, null, lines).findViewById(R.id.et_content)).setText("二号变压器明日停电");
        AdapterView<?> grid = add.findViewById(R.id.fgv_image);
        // With no photos yet, cell 0 of the grid is the add tile.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_add).performClick();
        TestBackend.pickPhotos(add, 2);
        // Going offline only while settling makes the uploads of the two picked photos fail; the
        // backend is back online before the next step.
        TestBackend.offline(true);
        TestBackend.settle();
        TestBackend.offline(false);
        // Deleting the photo in cell 1 leaves one photo plus the add tile, so the count is 2.
        click(grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_delete));
        assertEquals(2, grid.getAdapter().getCount());
        photos(add, 1);
        click(add.findViewById(R.id.tv_published));
        // The published notice holds two images: the kept photo and the one added while online.
        assertEquals(2, newest("notice").getAsJsonArray("imgData").size());
    }

    @Test
    public void checksBeforeSaving() throws Exception {
        WorkNameplateActivity a = open(WorkNameplateActivity.class, "13800000002", "11");
        int lows = store().table("lowNameplate").size();
        WorkAddHeightNameActivity add = addScreen(a, 2);
        type(add, R.id.et_low_make, "正泰电气");
        date(add.findViewById(R.id.ll_low_time));
        click(add.findViewById(R.id.tv_right));
        // Saving without the two nameplate photos is refused with a toast that asks for them.
        assertEquals("请上传两张铭牌图片", ShadowToast.getTextOfLatestToast());
        photos(add, 2);
        // With photos present, blanking the maker is refused with the "fill in complete
        // information" toast.
        type(add, R.id.et_low_make, "");
        click(add.findViewById(R.id.tv_right));
        assertEquals("填写完整信息", ShadowToast.getTextOfLatestToast());
        // Neither refused save added a low-voltage row.
        assertEquals(lows, store().table("lowNameplate").size());

        WorkMaintenanceRecordActivity m = open(WorkMaintenanceRecordActivity.class, "13800000002", "11");
        int records = store().table("repair").size();
        click(m.findViewById(R.id.tv_right));
        // Confirming the dialog with no content is refused with a toast, and no repair row is
        // added.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("请填写检修内容", ShadowToast.getTextOfLatestToast());
        assertEquals(records, store().table("repair").size());
    }
}
