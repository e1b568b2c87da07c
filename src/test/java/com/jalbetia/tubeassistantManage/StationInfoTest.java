/*
 * Tests the station-information screens: main wiring diagrams, regulation images, electrician
 * licences and safety tools. Each screen is checked against the backend Store tables for station
 * id "11". Every test seeds rows with insert, drives the screen through its views, and then
 * asserts both what the UI shows and what the store holds. The image screens share three helpers
 * that are run against two activity/table pairs. Several tests turn the network off for one
 * submission to check that the progress dialog closes and a later retry succeeds.
 */
package com.jalbetia.tubeassistantManage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalbetia.backend.Store;
import com.jalbetia.tubeassistantManage.activity.ImgActivity;
import com.jalbetia.tubeassistantManage.activity.WorkEleCardAddActivity;
import com.jalbetia.tubeassistantManage.activity.WorkElectricianLicenseActivity;
import com.jalbetia.tubeassistantManage.activity.WorkElectryDetailActivity;
import com.jalbetia.tubeassistantManage.activity.WorkMainLineActivity;
import com.jalbetia.tubeassistantManage.activity.WorkSafetyAddActivity;
import com.jalbetia.tubeassistantManage.activity.WorkSafetyToolActivity;
import com.jalbetia.tubeassistantManage.activity.WorkSafetyToolDetailActivity;
import com.jalbetia.tubeassistantManage.activity.WorkSystemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.jalbetia.tubeassistantManage.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StationInfoTest {
    /**
     * The store is the shared backend's, so tables keep rows across tests unless setUp clears
     * them.
     */
    private Store store;

    @Before
    public void setUp() {
        // The four tables these tests read are emptied first, so counts and single-row lookups see
        // only what the current test inserts.
        store = TestBackend.get().store;
        for (String t : new String[]{"mainWiringImage", "institutionImage", "electrician", "safetyTool"}) store.table(t).clear();
        // The account logged in here is the one whose uid "2" addLicenceWithPhotos expects as the
        // licence's createUid.
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
    }

    /**
     * Writes ps_id "11" into the caller's intent, and settles after setup so the screen's first
     * load is already shown when the method returns.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i.putExtra("ps_id", "11")).setup().get();
        TestBackend.settle();
        return a;
    }

    /**
     * RecyclerView creates children only during layout, so an exact 1080x4000 measure and layout
     * is forced to make getChildAt work; callers call it again after data changes to refresh the
     * children.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycler);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Builds a fresh view from the adapter with no convertView, so each call returns a new view
     * whose listeners act on the adapter's current state.
     */
    private static View row(AdapterView<?> v, int position) {
        return v.getAdapter().getView(position, null, v);
    }

    /**
     * The month is zero-based as in DatePicker: pickDate(2021, 4, 6) is stored as "2021-05-06".
     */
    private static void pickDate(int y, int m, int d) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * idKey names the field that the store uses as the row's id.
     */
    private JsonObject insert(String table, String idKey, String json) {
        return store.insert(table, idKey, JsonParser.parseString(json).getAsJsonObject());
    }

    private void addImage(String table, String path) {
        insert(table, "imgId", "{psId:'11',imgPath:'" + path + "'}");
    }

    /**
     * Clicking the second of two images must open ImgActivity with that image's path first in
     * img_list, so the clicked picture is shown first.
     */
    private void viewImages(Class<? extends Activity> screen, String table) {
        addImage(table, "http://203.0.113.10:81/Upload/a.png");
        addImage(table, "http://203.0.113.10:81/Upload/b.png");
        Activity a = open(screen, new Intent());
        RecyclerView rv = list(a);
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ImgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://203.0.113.10:81/Upload/b.png", next.getStringArrayListExtra("img_list").get(0));
    }

    /**
     * A pick made while offline leaves the grid at one entry. Picking three then fills it to
     * three. Deleting position 1 keeps the count at three, with an add slot visible at position 2.
     * An offline submit only closes its dialog, and the retry online stores exactly two rows with
     * http paths, which the list then shows.
     */
    private void uploadImages(Class<? extends Activity> screen, String table) throws Exception {
        Activity a = open(screen, new Intent());
        a.findViewById(R.id.iv_right).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView gv = (GridView) popup.findViewById(R.id.gv);
        row(gv, 0).findViewById(R.id.iv_add).performClick();
        TestBackend.network(false);
        TestBackend.answerPhotoPicker(a, 1);
        TestBackend.network(true);
        assertEquals(1, gv.getAdapter().getCount());
        row(gv, 0).findViewById(R.id.iv_add).performClick();
        TestBackend.answerPhotoPicker(a, 3);
        assertEquals(3, gv.getAdapter().getCount());
        row(gv, 1).findViewById(R.id.iv_delete).performClick();
        assertEquals(3, gv.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(gv, 2).findViewById(R.id.iv_add).getVisibility());
        TestBackend.network(false);
        click(popup.findViewById(R.id.tv_sure));
        TestBackend.network(true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(popup.findViewById(R.id.tv_sure));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> rows = store.where(table, "psId", "11");
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).get("imgPath").getAsString().startsWith("http://"));
        assertEquals(2, list(a).getAdapter().getItemCount());
    }

    /**
     * After the only image is deleted, its row leaves the store, and the list still holds one item
     * that has no delete button.
     */
    private void deleteImage(Class<? extends Activity> screen, String table) {
        addImage(table, "http://203.0.113.10:81/Upload/a.png");
        Activity a = open(screen, new Intent());
        click(list(a).getChildAt(0).findViewById(R.id.iv_delete));
        assertTrue(store.where(table, "psId", "11").isEmpty());
        RecyclerView rv = list(a);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertNull(rv.getChildAt(0).findViewById(R.id.iv_delete));
    }

    @Test
    public void viewMainWiringDiagrams() {
        viewImages(WorkMainLineActivity.class, "mainWiringImage");
    }

    @Test
    public void uploadMainWiringDiagrams() throws Exception {
        uploadImages(WorkMainLineActivity.class, "mainWiringImage");
    }

    @Test
    public void deleteMainWiringDiagram() {
        deleteImage(WorkMainLineActivity.class, "mainWiringImage");
    }

    @Test
    public void viewRegulations() {
        viewImages(WorkSystemActivity.class, "institutionImage");
    }

    @Test
    public void uploadRegulationImages() throws Exception {
        uploadImages(WorkSystemActivity.class, "institutionImage");
    }

    @Test
    public void deleteRegulationImage() {
        deleteImage(WorkSystemActivity.class, "institutionImage");
    }

    /**
     * Seeds licence e1 for the station with two images, i1 and i2, in that order.
     */
    private void addLicence() {
        insert("electrician", "ecId", "{ecId:'e1',psId:'11',electricianData:{ecId:'e1',fullName:'张三',certificate:'T123',"
                + "certificateDate:'2020-01-02',firstImg:'http://h/1.png',createDate:'2020-01-03 08:00:00',createUid:'2'},"
                + "imgData:[{imgId:'i1',tgId:'e1',imgPath:'http://h/1.png'},{imgId:'i2',tgId:'e1',imgPath:'http://h/2.png'}]}");
    }

    /**
     * The list row shows the certificate with its label prefix, and the detail screen, built from
     * the intent the click started, shows the name, date and both images.
     */
    @Test
    public void browseLicencesAndOpenOne() {
        addLicence();
        Activity a = open(WorkElectricianLicenseActivity.class, new Intent());
        View item = list(a).getChildAt(0);
        assertEquals("证号:T123", ((TextView) item.findViewById(R.id.tv_project)).getText().toString());
        item.performClick();
        Activity d = Robolectric.buildActivity(WorkElectryDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("姓名:张三", ((TextView) d.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("取证时间:2020-01-02", ((TextView) d.findViewById(R.id.tv_card_time)).getText().toString());
        assertEquals(2, ((AdapterView<?>) d.findViewById(R.id.flv)).getAdapter().getCount());
    }

    @Test
    public void addLicenceWithPhotos() throws Exception {
        // electrician_license_type 1 opens the add form; editLicence shows an edit passes 2.
        Activity a = open(WorkEleCardAddActivity.class, new Intent().putExtra("electrician_license_type", 1));
        type(a, R.id.et_name, "李四");
        type(a, R.id.et_card_id, "T456");
        a.findViewById(R.id.ll_test_time).performClick();
        // Month 4 is May, which is why "2021-05-06" is expected in the stored record.
        pickDate(2021, 4, 6);
        row((AdapterView<?>) a.findViewById(R.id.fgv_image), 0).findViewById(R.id.iv_add).performClick();
        TestBackend.answerPhotoPicker(a, 2);
        // The first submit is made offline and must leave no dialog showing; only the second,
        // online, submit saves and finishes.
        TestBackend.network(false);
        click(a.findViewById(R.id.tv_right));
        TestBackend.network(true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(a.findViewById(R.id.tv_right));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JsonObject e = store.one("electrician", "psId", "11");
        JsonObject d = e.getAsJsonObject("electricianData");
        assertEquals("李四", d.get("fullName").getAsString());
        assertEquals("2021-05-06", d.get("certificateDate").getAsString());
        assertEquals("2", d.get("createUid").getAsString());
        assertEquals(2, e.getAsJsonArray("imgData").size());
        // firstImg must equal the path of the first uploaded image.
        assertEquals(e.getAsJsonArray("imgData").get(0).getAsJsonObject().get("imgPath"), d.get("firstImg"));
    }

    /**
     * Deleting the only photo returns the grid to a single add slot; submitting then shows a
     * toast, keeps the screen open and stores nothing.
     */
    @Test
    public void licenceWithoutPhotoIsRefused() throws Exception {
        Activity a = open(WorkEleCardAddActivity.class, new Intent().putExtra("electrician_license_type", 1));
        type(a, R.id.et_name, "李四");
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.fgv_image);
        row(grid, 0).findViewById(R.id.iv_add).performClick();
        TestBackend.answerPhotoPicker(a, 1);
        row(grid, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals("one add slot after the only photo is deleted", 1, grid.getAdapter().getCount());
        click(a.findViewById(R.id.tv_right));
        assertEquals("请上传电工证照片", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertTrue(store.table("electrician").isEmpty());
    }

    /**
     * The edit icon starts the form with type 2, prefilled from row e1. Saving replaces that row
     * in place and keeps the image order. A second form built from the same intent then swaps
     * image 1 through an offline pick and deletes it again, which must leave the first image at
     * position 0.
     */
    @Test
    public void editLicence() throws Exception {
        addLicence();
        Activity a = open(WorkElectricianLicenseActivity.class, new Intent());
        list(a).getChildAt(0).findViewById(R.id.iv_change).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("electrician_license_type", 0));
        Activity e = Robolectric.buildActivity(WorkEleCardAddActivity.class, next).setup().get();
        assertEquals("张三", ((EditText) e.findViewById(R.id.et_name)).getText().toString());
        type(e, R.id.et_card_id, "T999");
        click(e.findViewById(R.id.tv_right));
        assertTrue(e.isFinishing());
        assertEquals(1, store.table("electrician").size());
        JsonObject row = store.one("electrician", "ecId", "e1");
        assertEquals("T999", row.getAsJsonObject("electricianData").get("certificate").getAsString());
        assertEquals("i2", row.getAsJsonArray("imgData").get(1).getAsJsonObject().get("imgId").getAsString());
        e = Robolectric.buildActivity(WorkEleCardAddActivity.class, next).setup().get();
        AdapterView<?> gv = (AdapterView<?>) e.findViewById(R.id.fgv_image);
        row(gv, 1).findViewById(R.id.iv_delete).performClick();
        row(gv, 1).findViewById(R.id.iv_add).performClick();
        TestBackend.network(false);
        TestBackend.answerPhotoPicker(e, 1);
        TestBackend.network(true);
        row(gv, 1).findViewById(R.id.iv_delete).performClick();
        assertEquals("http://h/1.png", gv.getAdapter().getItem(0));
    }

    /**
     * The success toast comes from a string resource, so it is compared through getString.
     */
    @Test
    public void deleteLicence() {
        addLicence();
        Activity a = open(WorkElectricianLicenseActivity.class, new Intent());
        click(list(a).getChildAt(0).findViewById(R.id.iv_del));
        assertEquals(a.getString(R.string.delete_the_success), ShadowToast.getTextOfLatestToast());
        assertTrue(store.table("electrician").isEmpty());
    }

    /**
     * tests is spliced into the testData array as comma-joined objects, so "" gives an empty
     * array.
     */
    private void addTool(String id, String name, String tests) {
        insert("safetyTool", "toolId", "{toolId:'" + id + "',psId:'11',toolData:{toolId:'" + id + "',toolName:'" + name
                + "',toolType:'YS-10',manufactor:'华能',number:'N" + id + "',buyingTime:'2019-03-01',toolImg:'http://h/t.png',"
                + "createDate:'2019-03-02 09:00:00'},testData:[" + tests + "]}");
    }

    /**
     * The search runs on the IME search action and matches part of the tool name. It narrows two
     * tools to one, and clearing the text restores both. In the detail screen, conclusion 1 and
     * conclusion 0 render as different labels.
     */
    @Test
    public void browseAndSearchToolsThenOpenOne() {
        addTool("t1", "绝缘手套", "{testId:'x1',testDate:'2020-01-01',conclusion:1,toolsId:'t1'},"
                + "{testId:'x2',testDate:'2021-01-01',conclusion:0,toolsId:'t1'}");
        addTool("t2", "验电器", "");
        WorkSafetyToolActivity a = open(WorkSafetyToolActivity.class, new Intent());
        assertEquals(2, list(a).getAdapter().getItemCount());
        EditText search = (EditText) a.findViewById(R.id.et_company_name);
        search.setText("手套");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.settle();
        RecyclerView rv = list(a);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.getChildAt(0).performClick();
        Activity d = Robolectric.buildActivity(WorkSafetyToolDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("绝缘手套", ((TextView) d.findViewById(R.id.tv_name)).getText().toString());
        AdapterView<?> tests = (AdapterView<?>) d.findViewById(R.id.flv);
        assertEquals(2, tests.getAdapter().getCount());
        assertEquals("结论:合格", ((TextView) row(tests, 0).findViewById(R.id.tv_end)).getText().toString());
        assertEquals("结论:不合格", ((TextView) row(tests, 1).findViewById(R.id.tv_end)).getText().toString());
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.settle();
        assertEquals(2, list(a).getAdapter().getItemCount());
    }

    /**
     * Type 1 opens the add form, and two test rows are added with iv_add_list. Ticking cb_two on
     * row 1 stores conclusion 0 while row 0 stays at 1, and row 0's date picker month 5 becomes
     * June. Each test record's toolsId must equal the new toolId.
     */
    @Test
    public void addToolWithTestRecords() throws Exception {
        Activity a = open(WorkSafetyAddActivity.class, new Intent().putExtra("safety_tool_type", 1));
        type(a, R.id.et_name, "接地线");
        type(a, R.id.et_type, "JD-35");
        type(a, R.id.et_make, "华能");
        type(a, R.id.et_number, "A01");
        a.findViewById(R.id.ll_select_time).performClick();
        pickDate(2022, 0, 15);
        a.findViewById(R.id.iv_add).performClick();
        TestBackend.answerPhotoPicker(a, 1);
        a.findViewById(R.id.iv_add_list).performClick();
        a.findViewById(R.id.iv_add_list).performClick();
        AdapterView<?> tests = (AdapterView<?>) a.findViewById(R.id.flv);
        row(tests, 1).findViewById(R.id.cb_two).performClick();
        row(tests, 0).findViewById(R.id.ll).performClick();
        pickDate(2023, 5, 9);
        click(a.findViewById(R.id.tv_right));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JsonObject t = store.one("safetyTool", "psId", "11");
        JsonObject d = t.getAsJsonObject("toolData");
        assertEquals("接地线", d.get("toolName").getAsString());
        assertEquals("2022-01-15", d.get("buyingTime").getAsString());
        assertTrue(d.get("toolImg").getAsString().startsWith("http://"));
        JsonObject t0 = t.getAsJsonArray("testData").get(0).getAsJsonObject();
        JsonObject t1 = t.getAsJsonArray("testData").get(1).getAsJsonObject();
        assertEquals("2023-06-09", t0.get("testDate").getAsString());
        assertEquals(1, t0.get("conclusion").getAsInt());
        assertEquals(0, t1.get("conclusion").getAsInt());
        assertEquals(d.get("toolId").getAsString(), t1.get("toolsId").getAsString());
    }

    /**
     * The first tv_change press enters a selection mode and relabels the button. While that mode
     * is on, tapping a row selects it instead of opening it. The second press opens the edit form
     * for the selected tool. Saving keeps test x1's id and stores its changed conclusion.
     */
    @Test
    public void modifyTool() {
        addTool("t1", "绝缘手套", "{testId:'x1',testDate:'2020-01-01',conclusion:1,createDate:'2020-01-01 08:00:00',createUid:'1',toolsId:'t1'}");
        WorkSafetyToolActivity a = open(WorkSafetyToolActivity.class, new Intent());
        TextView change = (TextView) a.findViewById(R.id.tv_change);
        change.performClick();
        assertEquals("确认", change.getText().toString());
        list(a).getChildAt(0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        change.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkSafetyAddActivity.class.getName(), next.getComponent().getClassName());
        Activity e = Robolectric.buildActivity(WorkSafetyAddActivity.class, next).setup().get();
        assertEquals("绝缘手套", ((EditText) e.findViewById(R.id.et_name)).getText().toString());
        type(e, R.id.et_name, "绝缘靴");
        row((AdapterView<?>) e.findViewById(R.id.flv), 0).findViewById(R.id.cb_two).performClick();
        click(e.findViewById(R.id.tv_right));
        assertTrue(e.isFinishing());
        assertEquals(1, store.table("safetyTool").size());
        JsonObject t = store.one("safetyTool", "toolId", "t1");
        assertEquals("绝缘靴", t.getAsJsonObject("toolData").get("toolName").getAsString());
        JsonObject test = t.getAsJsonArray("testData").get(0).getAsJsonObject();
        assertEquals("x1", test.get("testId").getAsString());
        assertEquals(0, test.get("conclusion").getAsInt());
    }

    /**
     * Pressing tv_change twice with nothing selected restores its label and starts no activity.
     */
    @Test
    public void confirmWithoutSelectionOpensNothing() {
        addTool("t1", "绝缘手套", "");
        WorkSafetyToolActivity a = open(WorkSafetyToolActivity.class, new Intent());
        TextView change = (TextView) a.findViewById(R.id.tv_change);
        change.performClick();
        change.performClick();
        assertEquals("修改", change.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
