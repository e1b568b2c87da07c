/*
 * Robolectric tests for the reading screens of station PS. Devices, aliases and load circuits are
 * written straight into the shared backend Store through row(). The test then logs in, opens
 * WorkDataActivity and picks a device-type tab and an alias from the popup grid. The data button
 * is clicked once to enter edit mode and once more to submit, and each test checks both the rows
 * in the Store and the items the RecyclerView draws. devices() must run before alias() or
 * stationAlias() can find anything, and open() must come before tab(). The last two tests cover
 * the paged rows of DataActivity and the curves of LineChartActivity.
 */
package com.jalbetia.tubeassistantManage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonObject;
import com.jalbetia.backend.Store;
import com.jalbetia.tubeassistantManage.activity.DataActivity;
import com.jalbetia.tubeassistantManage.activity.LineChartActivity;
import com.jalbetia.tubeassistantManage.activity.WorkDataActivity;
import com.jalbetia.tubeassistantManage.fragment.LineChartFragment;
import com.jalbetia.tubeassistantManage.fragment.StudyListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * Station id written into every seeded row and passed to the screen as the "ps_id" extra;
     * stationAlias() filters on it, so both sides must agree.
     */
    private static final String PS = "11";

    private static Store store() {
        return TestBackend.get().store;
    }

    /**
     * Builds a row from alternating key/value varargs, so kv must have an even length or kv[i + 1]
     * throws. The id is read back from the returned object under idKey even though it is never set
     * here, so insert is what fills it in. For example, row("device", "deviceId", "psId", PS)
     * yields an object whose "deviceId" the caller reads with id().
     */
    private static JsonObject row(String table, String idKey, Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            // Integers and doubles both take the Number branch and stay numeric in JSON; every
            // other value is cast to String, so any other type would throw ClassCastException.
            if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else o.addProperty((String) kv[i], (String) kv[i + 1]);
        }
        return store().insert(table, idKey, o);
    }

    /**
     * Reads the id as a string even when it is stored as a number, because screens and Store
     * queries compare ids as strings.
     */
    private static String id(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** Station 11's devices, stored the way the device screens (MyAccount/AddOrUp*Alias) store them. */
    private static void devices() {
        // Seeding runs only once per Store: the presence of the first high alias marks it as done.
        // Seeding twice would add a second alias of each name, and stationAlias() and the grid
        // click in tab() would then choose between duplicates.
        if (stationAlias("highAlias", "1#进线柜") != null) return;
        // deviceType 1, 2 and 3 match the 1-based tab positions that tab() selects. Each
        // aliasCount equals the number of alias rows seeded below for that device: two high, one
        // transformer, one low.
        String high = id(row("device", "deviceId", "psId", PS, "deviceType", 1, "aliasCount", 2), "deviceId");
        String trans = id(row("device", "deviceId", "psId", PS, "deviceType", 2, "aliasCount", 1), "deviceId");
        String low = id(row("device", "deviceId", "psId", PS, "deviceType", 3, "aliasCount", 1), "deviceId");
        row("highAlias", "hvaId", "deviceId", high, "psId", PS, "userId", "1", "aliasName", "1#进线柜");
        row("highAlias", "hvaId", "deviceId", high, "psId", PS, "userId", "1", "aliasName", "2#出线柜");
        // The transformer alias id is kept because the low-voltage alias below links to it through
        // taId.
        String ta = id(row("transAlias", "taId", "deviceId", trans, "psId", PS, "userId", "1", "aliasName", "1#变压器",
                "isOill", 1, "lowVoltageCount", 1), "taId");
        // The low alias id is kept for the two load circuits below; electricityCount 2 matches
        // them, and the low-voltage test expects exactly two circuits in its list.
        String lva = id(row("lowAlias", "lvaId", "deviceId", low, "psId", PS, "userId", "1", "taId", ta,
                "transAliasName", "1#变压器", "aliasName", "1#低压柜", "electricityCount", 2), "lvaId");
        row("loadCircuit", "loadElectricityId", "lvaId", lva, "psId", PS, "electricityName", "照明");
        row("loadCircuit", "loadElectricityId", "lvaId", lva, "psId", PS, "electricityName", "空调");
    }

    /**
     * Linear scan of the station's rows in the given table; returns the first row whose aliasName
     * matches, or null. devices() relies on the null, while alias() would throw on it.
     */
    private static JsonObject stationAlias(String table, String name) {
        for (JsonObject o : store().where(table, "psId", PS)) {
            if (o.get("aliasName").getAsString().equals(name)) return o;
        }
        return null;
    }

    private static String alias(String table, String name, String key) {
        return id(stationAlias(table, name), key);
    }

    /**
     * Order matters: seed, log in, then build the activity with the station extra, so its first
     * loads already see the seeded devices. settle() follows setup so that loading is handled
     * before any assertion.
     */
    private static WorkDataActivity open() {
        devices();
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), "13800000002");
        WorkDataActivity a = Robolectric.buildActivity(WorkDataActivity.class, new Intent().putExtra("ps_id", PS)).setup().get();
        TestBackend.settle();
        return a;
    }

    /** Shows the tab of a device type and picks one of its aliases from the alias list. */
    private static StudyListFragment tab(WorkDataActivity a, int type, String aliasName) {
        ((ViewPager) a.findViewById(R.id.vp_work)).setCurrentItem(type - 1);
        // Pager pages are zero-based, while each StudyListFragment carries its 1-based device type
        // in the "position" argument. So type 1 shows page 0 and is found by position 1; if
        // nothing matches, f stays null and the click below throws.
        StudyListFragment f = null;
        for (Fragment x : a.getSupportFragmentManager().getFragments()) {
            if (x.getArguments().getInt("position") == type) f = (StudyListFragment) x;
        }
        // Clicking ll opens a popup window whose grid lists the aliases of that device type; the
        // application shadow hands back the most recent popup.
        f.getView().findViewById(R.id.ll).performClick();
        GridView gv = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv);
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            // Each cell is inflated through the adapter only to read its label; a match is
            // clicked. If no label matches, nothing is clicked and the header assertion below
            // fails.
            if (text(gv.getAdapter().getView(i, null, gv), R.id.tv).equals(aliasName)) gv.performItemClick(null, i, i);
        }
        TestBackend.settle();
        assertEquals(aliasName, text(f.getView(), R.id.tv_name));
        return f;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly without key events, so only listeners that react to text changes see
     * it.
     */
    private static void type(View v, int id, String s) {
        ((EditText) v.findViewById(id)).setText(s);
    }

    /**
     * tv_data toggles the form: the first click opens edit mode and relabels the button, the next
     * click validates and submits. Tests check the label after each stage.
     */
    private static void clickData(WorkDataActivity a) {
        a.findViewById(R.id.tv_data).performClick();
        TestBackend.settle();
    }

    /**
     * Forces a measure and layout pass at a 1080 by 8000 size so the RecyclerView binds its rows.
     * Without it, findViewHolderForAdapterPosition can return null; the tall height keeps every
     * position the tests read on screen.
     */
    private static View listed(StudyListFragment f, int pos) {
        RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void fillHigh(View v, String temperature) {
        // values and fields are paired by index and must stay the same length. Temperature is the
        // seventh entry, so callers can pass an out-of-range value such as "120" to trigger range
        // checks.
        String[] values = {"10.2", "10.3", "10.1", "120", "121", "119", temperature, "45"};
        int[] fields = {R.id.et_voltage_ab, R.id.et_voltage_bc, R.id.et_voltage_ca, R.id.et_current_ab, R.id.et_current_bc,
                R.id.et_current_ca, R.id.et_temperature, R.id.et_humidity};
        for (int i = 0; i < fields.length; i++) type(v, fields[i], values[i]);
    }

    private static void fillLow(View v, String power) {
        // The seventh value goes into et_low_high_voltage, which the low-voltage test reads back
        // as the stored "power" (0.9). The range test passes 1.5 there to trigger the power-factor
        // message.
        String[] values = {"400", "401", "399", "210", "205", "208", power, "28", "50"};
        int[] fields = {R.id.et_low_voltage_ab, R.id.et_low_voltage_bc, R.id.et_low_voltage_ca, R.id.et_low_current_ab,
                R.id.et_low_current_bc, R.id.et_low_current_ca, R.id.et_low_high_voltage, R.id.et_low_temperature, R.id.et_low_humidity};
        for (int i = 0; i < fields.length; i++) type(v, fields[i], values[i]);
    }

    /**
     * Takes the last row where() returns as the newest; with no matching rows, get(-1) throws.
     */
    private static JsonObject newest(String table, String key, String aliasId) {
        List<JsonObject> rows = store().where(table, key, aliasId);
        return rows.get(rows.size() - 1);
    }

    @Test
    public void browseReadingsPerDeviceAndAlias() {
        // Two readings are seeded on the second high alias, which no other test in this class
        // writes to, so the list count stays 2. The later row has AB 10.6 and highWarning 1 and
        // must be listed first; the earlier row with 10.4 comes second.
        devices();
        String hva = alias("highAlias", "2#出线柜", "hvaId");
        row("highReading", "hvvId", "hvaId", hva, "psId", PS, "userId", "2", "userName", "李电工", "createDate", "2019-07-01 08:00:00",
                "volatageAB", 10.4, "volatageBC", 10.5, "volatageCA", 10.3, "electricityA", 98, "electricityB", 99, "electricityC", 97,
                "temperature", 26, "humidity", 40, "highWarning", 0, "windownNormal", 1, "hvState", 1);
        row("highReading", "hvvId", "hvaId", hva, "psId", PS, "userId", "2", "userName", "李电工", "createDate", "2019-07-02 08:00:00",
                "volatageAB", 10.6, "volatageBC", 10.5, "volatageCA", 10.3, "electricityA", 98, "electricityB", 99, "electricityC", 97,
                "temperature", 27, "humidity", 41, "highWarning", 1, "windownNormal", 1, "hvState", 1);
        WorkDataActivity a = open();
        XTabLayout tabs = (XTabLayout) a.findViewById(R.id.tab_view);
        // One tab per seeded device type.
        assertEquals(3, tabs.getTabCount());
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_work);
        assertEquals("10KV高压柜", pager.getAdapter().getPageTitle(0));
        assertEquals("0.4KV低压柜", pager.getAdapter().getPageTitle(2));
        StudyListFragment f = tab(a, 1, "2#出线柜");
        assertEquals(2, ((RecyclerView) f.getView().findViewById(R.id.rv)).getAdapter().getItemCount());
        View first = listed(f, 0);
        assertEquals("10.6", text(first, R.id.tv_voltage_ab));
        assertEquals("2019-07-02 08:00:00", text(first, R.id.tv_time));
        assertEquals("填写人：李电工", text(first, R.id.tv_name));
        // highWarning 1 on the newest row is drawn as the abnormal label in tv_high_voltage.
        assertEquals("不正常", text(first, R.id.tv_high_voltage));
        assertEquals("10.4", text(listed(f, 1), R.id.tv_voltage_ab));
    }

    @Test
    public void recordHighVoltageReading() {
        WorkDataActivity a = open();
        StudyListFragment f = tab(a, 1, "1#进线柜");
        String hva = alias("highAlias", "1#进线柜", "hvaId");
        // The baseline is taken after the tab is open, so only the submitted reading is counted
        // below.
        int before = store().where("highReading", "hvaId", hva).size();
        clickData(a);
        assertEquals("保存", text(a.getWindow().getDecorView(), R.id.tv_data));
        // Edit mode shows the high-voltage input block inside the fragment.
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.include_high_change).getVisibility());
        fillHigh(f.getView(), "30");
        clickData(a);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, store().where("highReading", "hvaId", hva).size());
        JsonObject r = newest("highReading", "hvaId", hva);
        assertEquals(10.2, r.get("volatageAB").getAsDouble(), 0);
        // The name on the stored row comes from the logged-in account, not from any form field.
        assertEquals("李电工", r.get("userName").getAsString());
        assertEquals("添加数据", text(a.getWindow().getDecorView(), R.id.tv_data));
        // After the save the list reloads with the new reading first.
        assertEquals("10.2", text(listed(f, 0), R.id.tv_voltage_ab));
    }

    @Test
    public void recordTransformerReading() {
        WorkDataActivity a = open();
        StudyListFragment f = tab(a, 2, "1#变压器");
        // Only the temperature and the voice switch are filled; everything else on the transformer
        // form is left as it is.
        clickData(a);
        type(f.getView(), R.id.et_transformer_temperature, "62");
        ((CompoundButton) f.getView().findViewById(R.id.swbtn_transformer_voice)).setChecked(true);
        clickData(a);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject r = newest("transReading", "taId", alias("transAlias", "1#变压器", "taId"));
        // A checked voice switch is stored as 1 and shown with the normal label. The temperature
        // is stored as a number and drawn as "62.0".
        assertEquals(62, r.get("temperature").getAsDouble(), 0);
        assertEquals(1, r.get("voice").getAsInt());
        assertEquals(0, r.get("isOil").getAsInt());
        View first = listed(f, 0);
        assertEquals("62.0", text(first, R.id.tv_temperature));
        assertEquals("正常", text(first, R.id.tv_voice));
    }

    @Test
    public void recordLowVoltageReadingWithLoadCircuits() {
        WorkDataActivity a = open();
        StudyListFragment f = tab(a, 3, "1#低压柜");
        clickData(a);
        View v = f.getView();
        fillLow(v, "0.9");
        ListView circuits = (ListView) v.findViewById(R.id.flv);
        // The circuit list has the two seeded load circuits of this low alias.
        assertEquals(2, circuits.getAdapter().getCount());
        // The view is made through getView rather than taken from the ListView's children, and the
        // value typed into it is still what gets saved below.
        View lighting = circuits.getAdapter().getView(0, null, circuits);
        assertEquals("照明", text(lighting, R.id.tv_name));
        type(lighting, R.id.et_important, "35");
        v.findViewById(R.id.ll_low_important).performClick();
        // ll_low_important opens a list dialog. Clicking item 3 and confirming sets both the label
        // and the stored "loadElectricity" to 3.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).clickOnItem(3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
        assertEquals("3", text(v, R.id.tv_low_important));
        clickData(a);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject r = newest("lowReading", "lvaId", alias("lowAlias", "1#低压柜", "lvaId"));
        assertEquals(0.9, r.get("power").getAsDouble(), 0);
        assertEquals(3, r.get("loadElectricity").getAsInt());
        // The reading stores its circuit values as an array; each entry carries the reading's own
        // lvvId, which ties the circuit values to this row.
        JsonObject load = r.getAsJsonArray("loadElecValueData").get(0).getAsJsonObject();
        assertEquals("35", load.get("electridityValue").getAsString());
        assertEquals(r.get("lvvId").getAsString(), load.get("lvvId").getAsString());
        View first = listed(f, 0);
        assertEquals("400.0", text(first, R.id.tv_voltage_ab));
        // tv_size shows the number of circuits (2); voltages are drawn as doubles, so "400"
        // becomes "400.0".
        assertEquals("2", text(first, R.id.tv_size));
        assertEquals("3", text(first, R.id.tv_important));
    }

    @Test
    public void correctRecordedReading() {
        devices();
        String hva = alias("highAlias", "1#进线柜", "hvaId");
        // r is the object insert returned. Later assertions read the edit through r itself, which
        // shows that the modify call changes this stored object rather than adding a row.
        JsonObject r = row("highReading", "hvvId", "hvaId", hva, "psId", PS, "userId", "2", "userName", "李电工", "createDate", Store.now(),
                "volatageAB", 10.4, "volatageBC", 10.5, "volatageCA", 10.3, "electricityA", 98, "electricityB", 99, "electricityC", 97,
                "temperature", 26, "humidity", 40, "highWarning", 0, "windownNormal", 1, "hvState", 2);
        int count = store().where("highReading", "hvaId", hva).size();
        String created = r.get("createDate").getAsString();
        WorkDataActivity a = open();
        StudyListFragment f = tab(a, 1, "1#进线柜");
        // tv_modify on the first item reopens the form in save mode, filled from the stored row;
        // 97 comes back as "97.0".
        listed(f, 0).findViewById(R.id.tv_modify).performClick();
        assertEquals("保存", text(a.getWindow().getDecorView(), R.id.tv_data));
        assertEquals("10.4", text(f.getView(), R.id.et_voltage_ab));
        assertEquals("97.0", text(f.getView(), R.id.et_current_ca));
        type(f.getView(), R.id.et_temperature, "33");
        clickData(a);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A modify keeps the row count and the original createDate; only the edited temperature
        // changes, while untouched fields such as electricityC keep their values.
        assertEquals(count, store().where("highReading", "hvaId", hva).size());
        assertEquals(33, r.get("temperature").getAsDouble(), 0);
        assertEquals(97, r.get("electricityC").getAsDouble(), 0);
        assertEquals(created, r.get("createDate").getAsString());
        assertEquals("33.0", text(listed(f, 0), R.id.tv_temperature));
        // After the modify the button is back in add mode, so this click opens a fresh form. The
        // added row gets hvState 1, while the edited row keeps its seeded 2.
        clickData(a);
        fillHigh(f.getView(), "30");
        clickData(a);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, r.get("hvState").getAsInt());
        assertEquals(1, newest("highReading", "hvaId", hva).get("hvState").getAsInt());
    }

    @Test
    public void dataScreenGivesEachRowItsOwnPages() {
        // Each of the first three rows holds a ViewPager as its second child, and each pager must
        // have its own two pages. The layout pass is forced as in listed() so the view holders
        // exist.
        DataActivity a = Robolectric.buildActivity(DataActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        TestBackend.settle();
        for (int i = 0; i < 3; i++) {
            ViewPager vp = (ViewPager) ((ViewGroup) rv.findViewHolderForAdapterPosition(i).itemView).getChildAt(1);
            assertEquals(2, vp.getChildCount());
        }
    }

    @Test
    public void formChecksRanges() {
        WorkDataActivity a = open();
        StudyListFragment high = tab(a, 1, "1#进线柜");
        // Counts the whole table, so a failed validation that still wrote any high reading would
        // show up.
        int highCount = store().table("highReading").size();
        clickData(a);
        // Clicking the AB label opens a dialog; confirming it without a choice fills the label
        // with "9.0".
        high.getView().findViewById(R.id.tv_voltage_ab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
        assertEquals("9.0", text(high.getView(), R.id.tv_voltage_ab));
        type(high.getView(), R.id.et_voltage_ab, "10.2");
        // With only AB filled, submitting stops at the first empty field, which is voltage B, and
        // reports it in a toast.
        clickData(a);
        assertEquals("请输入进线柜电压B", ShadowToast.getTextOfLatestToast());
        // Every field is valid except temperature 120, so only the 0–99 range check fails and
        // nothing is saved.
        fillHigh(high.getView(), "120");
        clickData(a);
        assertEquals("温度的范围为0-99", ShadowToast.getTextOfLatestToast());
        assertEquals(highCount, store().table("highReading").size());
        StudyListFragment trans = tab(a, 2, "1#变压器");
        clickData(a);
        // The transformer form applies the same 0–99 temperature rule.
        type(trans.getView(), R.id.et_transformer_temperature, "150");
        clickData(a);
        assertEquals("温度的范围为0-99", ShadowToast.getTextOfLatestToast());
        StudyListFragment low = tab(a, 3, "1#低压柜");
        int lowCount = store().table("lowReading").size();
        clickData(a);
        // A power factor of 1.5 fails the "greater than 0 and less than 1" check, and the low
        // table stays unchanged.
        fillLow(low.getView(), "1.5");
        clickData(a);
        assertEquals("功率因素大于0小于1", ShadowToast.getTextOfLatestToast());
        assertEquals(lowCount, store().table("lowReading").size());
    }

    @Test
    public void voltageAndCurrentCurves() {
        // A separate user at station "12" gets two high readings. AB is 10 + day/10 (10.1, then
        // 10.2) and current A is 100 + day (101, then 102); these give the entry values checked
        // below.
        JsonObject u = row("user", "userId", "tell", "13800000012", "token", "chart12", "userName", "赵电工", "userType", 1, "psId", "12");
        for (int day = 1; day <= 2; day++) {
            row("highReading", "hvvId", "hvaId", "0", "psId", "12", "userId", id(u, "userId"), "userName", "赵电工",
                    "createDate", "2019-07-0" + day + " 08:00:00", "volatageAB", 10 + day / 10.0, "volatageBC", 10.5, "volatageCA", 10.3,
                    "electricityA", 100 + day, "electricityB", 99, "electricityC", 97, "temperature", 26, "humidity", 40);
        }
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), "13800000012");
        LineChartActivity a = Robolectric.buildActivity(LineChartActivity.class).setup().get();
        TestBackend.settle();
        LineChartFragment high = null, low = null;
        // The fragment with position 1 is the high-voltage chart; any other fragment is taken as
        // the low-voltage one.
        for (Fragment x : a.getSupportFragmentManager().getFragments()) {
            if (x.getArguments().getInt("position") == 1) high = (LineChartFragment) x;
            else low = (LineChartFragment) x;
        }
        assertEquals(View.VISIBLE, high.getView().findViewById(R.id.ll_data).getVisibility());
        assertEquals("进线柜电压(KV)", text(high.getView(), R.id.tv));
        ViewGroup data = (ViewGroup) high.getView().findViewById(R.id.ll_data);
        // The caption tv1 must sit directly before chart1 inside ll_data.
        assertEquals(data.indexOfChild(high.getView().findViewById(R.id.chart1)) - 1, data.indexOfChild(high.getView().findViewById(R.id.tv1)));
        LineData volts = ((LineChart) high.getView().findViewById(R.id.chart1)).getData();
        assertEquals("AB", volts.getDataSetByIndex(0).getLabel());
        assertEquals(10.2f, volts.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.001);
        LineChart amps = (LineChart) high.getView().findViewById(R.id.chart2);
        assertEquals("A", amps.getData().getDataSetByIndex(0).getLabel());
        assertEquals(101f, amps.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        // The x-axis maps entry index 1 to the second reading's createDate, formatted as month-day
        // hour:minute.
        assertEquals("07-02 08:00", amps.getXAxis().getValueFormatter().getFormattedValue(1, amps.getXAxis()));
        // Station "12" has no low-voltage readings here, so that fragment shows its empty view and
        // hides ll_data.
        assertEquals(View.VISIBLE, low.getView().findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, low.getView().findViewById(R.id.ll_data).getVisibility());
    }
}
