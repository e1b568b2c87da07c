/*
 * Robolectric tests for station equipment: registering, renaming and deleting high-voltage
 * cabinet, transformer and low-voltage cabinet aliases with their load circuits on the add screen.
 * The tests also set, check and clear alarm thresholds on the per-type tabs of the management
 * screen. station() builds a full fixture through the UI for a freshly logged-in manager, and most
 * tests start from it. row() lays out the whole window so that lists nested inside rows bind too.
 * tab() switches the pager and finds the fragment whose "position" argument equals the device
 * type. Results are checked directly in TestBackend's store.
 */
package com.jalbetia.tubeassistantManage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.jalbetia.backend.Store;
import com.jalbetia.tubeassistantManage.activity.AddDeviceActivity;
import com.jalbetia.tubeassistantManage.activity.DeviceManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.jalbetia.tubeassistantManage.AccountTest.click;
import static com.jalbetia.tubeassistantManage.AccountTest.open;
import static com.jalbetia.tubeassistantManage.AccountTest.pick;
import static com.jalbetia.tubeassistantManage.AccountTest.text;
import static com.jalbetia.tubeassistantManage.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Every test reads and seeds the same store that the app's requests are served from.
     */
    private final Store store = TestBackend.get().store;

    /** Lays the screen out (lists bind their rows) and returns row i of a list. */
    static View row(ListView lv, int i) {
        // The root is measured instead of the list, so lists nested in its rows also get laid out.
        // Rows that fall outside 1920 pixels come back null.
        View root = lv.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return lv.getChildAt(i);
    }

    static AddDeviceActivity addScreen(int deviceIndex) {
        // device_manage_type 1 opens the screen in add mode; the edit test uses the intent from
        // iv_write instead. Device kind indexes are 0 for high-voltage, 1 for transformer and 2
        // for low-voltage.
        AddDeviceActivity a = open(AddDeviceActivity.class, new Intent().putExtra("device_manage_type", 1));
        click(a.findViewById(R.id.ll_substation));
        pick(0);
        click(a.findViewById(R.id.ll_device));
        pick(deviceIndex);
        return a;
    }

    /** A fresh manager's station with two high-voltage cabinets, an oil transformer and two low cabinets with load circuits, added on the add screen. */
    static String station() {
        String ps = AccountTest.login(2).get("psId").getAsString();
        AddDeviceActivity a = addScreen(0);
        // Picking index 1 in the count picker gives two alias rows.
        click(a.findViewById(R.id.tv_high));
        pick(1);
        ListView lv = a.findViewById(R.id.lv_high);
        type(row(lv, 0), R.id.et_alias, "1#高压柜");
        type(row(lv, 1), R.id.et_alias, "2#高压柜");
        click(a.findViewById(R.id.tv_right));
        assertTrue(a.isFinishing());
        a = addScreen(1);
        click(a.findViewById(R.id.tv_tranformers));
        pick(0);
        lv = a.findViewById(R.id.lv_tranformers);
        type(row(lv, 0), R.id.et_alias, "1#变压器");
        // Each transformer row has its own picker; index 0 shows the first option and is stored as
        // isOill 1.
        click(row(lv, 0).findViewById(R.id.tv_tranformers));
        pick(0);
        assertEquals("是", text(row(lv, 0), R.id.tv_tranformers));
        click(a.findViewById(R.id.tv_right));
        assertTrue(a.isFinishing());
        a = addScreen(2);
        lv = a.findViewById(R.id.lv_low);
        // Index 1 gives two low cabinets, stored as the transformer's lowVoltageCount of 2.
        click(row(lv, 0).findViewById(R.id.tv_low_count));
        pick(1);
        ListView cabinets = row(lv, 0).findViewById(R.id.flv);
        // Clicking iv_add on the first cabinet's first circuit row adds a second circuit to that
        // cabinet.
        click(row((ListView) row(cabinets, 0).findViewById(R.id.flv1), 0).findViewById(R.id.iv_add));
        // Attaches these cabinets to the single transformer made above.
        click(row(lv, 0).findViewById(R.id.ll_transformer));
        pick(0);
        // Each inner array holds a cabinet name followed by its circuit names. Circuit j is typed
        // into circuit row j - 1.
        String[][] names = {{"1#低压柜", "出线1", "出线2"}, {"2#低压柜", "出线3"}};
        for (int i = 0; i < 2; i++) {
            View cabinet = row((ListView) row(lv, 0).findViewById(R.id.flv), i);
            type(cabinet, R.id.et_low, names[i][0]);
            for (int j = 1; j < names[i].length; j++) {
                type(row((ListView) cabinet.findViewById(R.id.flv1), j - 1), R.id.et, names[i][j]);
            }
        }
        click(a.findViewById(R.id.tv_right));
        assertTrue(a.isFinishing());
        return ps;
    }

    private List<String> names(String table, String key, String value, String field) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : store.where(table, key, value)) out.add(o.get(field).getAsString());
        return out;
    }

    private String id(String table, String psId, String aliasName, String idKey) {
        for (JsonObject o : store.where(table, "psId", psId)) {
            if (o.get("aliasName").getAsString().equals(aliasName)) return o.get(idKey).getAsString();
        }
        return null;
    }

    /** The threshold form of one device type (tab deviceType - 1). */
    static View tab(DeviceManageActivity a, int deviceType) {
        ((ViewPager) a.findViewById(R.id.vp_work)).setCurrentItem(deviceType - 1);
        TestBackend.settle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getArguments().getInt("position") == deviceType) return f.getView();
        }
        return null;
    }

    @Test
    public void registerAliasesOfEachKind() {
        String ps = station();
        assertEquals("[1#高压柜, 2#高压柜]", names("highAlias", "psId", ps, "aliasName").toString());
        // The transformer is found by alias, then its row is read by taId.
        JsonObject t = store.one("transAlias", "taId", id("transAlias", ps, "1#变压器", "taId"));
        assertEquals(1, t.get("isOill").getAsInt());
        assertEquals(2, t.get("lowVoltageCount").getAsInt());
        assertEquals("[1#低压柜, 2#低压柜]", names("lowAlias", "taId", t.get("taId").getAsString(), "aliasName").toString());
        assertEquals("[出线1, 出线2]", names("loadCircuit", "lvaId", id("lowAlias", ps, "1#低压柜", "lvaId"), "electricityName").toString());
        assertEquals("[出线3]", names("loadCircuit", "lvaId", id("lowAlias", ps, "2#低压柜", "lvaId"), "electricityName").toString());
        // One device row per kind in type order, with aliasCount 2, 1 and 2 matching the fixture.
        assertEquals("[1, 2, 3]", names("device", "psId", ps, "deviceType").toString());
        assertEquals("[2, 1, 2]", names("device", "psId", ps, "aliasCount").toString());
    }

    @Test
    public void viewStationEquipmentPerDeviceTab() {
        station();
        DeviceManageActivity a = open(DeviceManageActivity.class, new Intent());
        // The summary joins every alias with three spaces: high cabinets first, then the
        // transformer, then the low cabinets.
        assertEquals(a.getString(R.string.the_number_of_employees, "1"), text(a.getWindow().getDecorView(), R.id.tv_num));
        assertEquals(a.getString(R.string.equipment, "1#高压柜   2#高压柜   1#变压器   1#低压柜   2#低压柜"),
                text(a.getWindow().getDecorView(), R.id.tv_device));
        ViewPager vp = a.findViewById(R.id.vp_work);
        // One tab per device type, so three for a full station and zero for an empty one.
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals("10KV高压柜 变压器 0.4KV低压柜", vp.getAdapter().getPageTitle(0) + " " + vp.getAdapter().getPageTitle(1) + " " + vp.getAdapter().getPageTitle(2));
        assertEquals("1#高压柜", text(tab(a, 1), R.id.tv_name));
        assertEquals("1#变压器", text(tab(a, 2), R.id.tv_name));
        View low = tab(a, 3);
        assertEquals("1#低压柜", text(low, R.id.tv_name));
        ListView circuits = low.findViewById(R.id.flv);
        assertEquals("出线1", text(row(circuits, 0), R.id.tv_name));
        assertEquals("出线2", text(row(circuits, 1), R.id.tv_name));
        // Switching away and back must not duplicate the low tab's circuit rows; there are still
        // two.
        tab(a, 1);
        assertEquals(2, ((ListView) tab(a, 3).findViewById(R.id.flv)).getAdapter().getCount());
    }

    /**
     * Ids are listed in the order that fill() takes values: HIGH has 8 and LOW has 9.
     */
    private static final int[] HIGH = {R.id.et_voltage_ab, R.id.et_voltage_bc, R.id.et_voltage_ca, R.id.et_current_ab,
            R.id.et_current_bc, R.id.et_current_ca, R.id.et_temperature, R.id.et_humidity};
    private static final int[] LOW = {R.id.et_low_voltage_ab, R.id.et_low_voltage_bc, R.id.et_low_voltage_ca, R.id.et_low_current_ab,
            R.id.et_low_current_bc, R.id.et_low_current_ca, R.id.et_low_high_voltage, R.id.et_low_temperature, R.id.et_low_humidity};

    /**
     * values must be at least as long as ids, or indexing throws.
     */
    static void fill(View form, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) type(form, ids[i], values[i]);
    }

    static void save(DeviceManageActivity a, String toast) {
        click(a.findViewById(R.id.tv_save));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each tab is saved in turn, because a save is checked against the tab in view.
     */
    @Test
    public void setAlarmThresholdsAndReadThemBack() {
        String ps = station();
        DeviceManageActivity a = open(DeviceManageActivity.class, new Intent());
        String ok = a.getString(R.string.change_success);
        fill(tab(a, 1), HIGH, "10.5", "10.4", "10.6", "300", "310", "320", "40", "80");
        ((Switch) tab(a, 1).findViewById(R.id.swbtn_doors_windows)).setChecked(true);
        save(a, ok);
        type(tab(a, 2), R.id.et_transformer_temperature, "85.5");
        ((Switch) tab(a, 2).findViewById(R.id.swbtn_transformer_voice)).setChecked(true);
        save(a, ok);
        View low = tab(a, 3);
        fill(low, LOW, "400", "401", "402", "1200", "1210", "1220", "0.9", "45", "70");
        type(row((ListView) low.findViewById(R.id.flv), 0), R.id.et_important, "120");
        type(row((ListView) low.findViewById(R.id.flv), 1), R.id.et_important, "80");
        save(a, ok);

        JsonObject h = store.one("highThreshold", "hvaId", id("highAlias", ps, "1#高压柜", "hvaId"));
        // Whole-number inputs come back as doubles (320 becomes 320.0), the checked door and
        // window switch is stored as 1, and highWarning as 0. Field names are spelled as the store
        // keeps them.
        assertEquals("10.5 320.0 80.0 1 0", h.get("volatageAB") + " " + h.get("electricityC") + " " + h.get("humidity") + " "
                + h.get("windownNormal") + " " + h.get("highWarning"));
        JsonObject t = store.one("transThreshold", "taId", id("transAlias", ps, "1#变压器", "taId"));
        assertEquals("85.5 1 0", t.get("temperature") + " " + t.get("voice") + " " + t.get("isOil"));
        JsonObject l = store.one("lowThreshold", "lvaId", id("lowAlias", ps, "1#低压柜", "lvaId"));
        assertEquals("400.0 1200.0 0.9 45", l.get("volatageab") + " " + l.get("electricitya") + " " + l.get("power") + " " + l.get("temperature"));
        // Circuit thresholds are stored in the cabinet's loadElecWarningData in row order, each
        // entry paired with the circuit's name.
        assertEquals("出线1=120 出线2=80", l.getAsJsonArray("loadElecWarningData").get(0).getAsJsonObject().get("electricityName").getAsString()
                + "=" + l.getAsJsonArray("loadElecWarningData").get(0).getAsJsonObject().get("electridityValue").getAsString() + " "
                + l.getAsJsonArray("loadElecWarningData").get(1).getAsJsonObject().get("electricityName").getAsString()
                + "=" + l.getAsJsonArray("loadElecWarningData").get(1).getAsJsonObject().get("electridityValue").getAsString());

        // Reopening must refill the forms. A stored 1200.0 is shown as "1200".
        a = open(DeviceManageActivity.class, new Intent());
        assertEquals("10.5", text(tab(a, 1), R.id.et_voltage_ab));
        assertTrue(((Switch) tab(a, 1).findViewById(R.id.swbtn_doors_windows)).isChecked());
        assertEquals("85.5", text(tab(a, 2), R.id.et_transformer_temperature));
        low = tab(a, 3);
        assertEquals("1200", text(low, R.id.et_low_current_ab));
        assertEquals("0.9", text(low, R.id.et_low_high_voltage));
        assertEquals("120", text(row((ListView) low.findViewById(R.id.flv), 0), R.id.et_important));
        assertEquals("80", text(row((ListView) low.findViewById(R.id.flv), 1), R.id.et_important));
        // Saving again without edits must keep the circuit values rather than blank them.
        save(a, ok);
        l = store.one("lowThreshold", "lvaId", id("lowAlias", ps, "1#低压柜", "lvaId"));
        assertEquals("120 80", l.getAsJsonArray("loadElecWarningData").get(0).getAsJsonObject().get("electridityValue").getAsString() + " "
                + l.getAsJsonArray("loadElecWarningData").get(1).getAsJsonObject().get("electridityValue").getAsString());

        // A decimal current of 1200.5 must keep its fraction when stored and shown again.
        fill(tab(a, 3), LOW, "400", "401", "402", "1200.5", "1210", "1220", "0.9", "45", "70");
        save(a, ok);
        assertEquals("1200.5", text(tab(open(DeviceManageActivity.class, new Intent()), 3), R.id.et_low_current_ab));
    }

    @Test
    public void saveWhileTheStationHasNoDevices() {
        String ps = AccountTest.login(2).get("psId").getAsString();
        DeviceManageActivity a = open(DeviceManageActivity.class, new Intent());
        // With no devices there are no tabs, and save must write nothing without failing.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.vp_work)).getAdapter().getCount());
        click(a.findViewById(R.id.tv_save));
        assertTrue(store.where("highThreshold", "psId", ps).isEmpty());
    }

    @Test
    public void thresholdRangeChecks() {
        String ps = station();
        DeviceManageActivity a = open(DeviceManageActivity.class, new Intent());
        // Checks run in field order and stop at the first failure. A first field of 100 is over
        // its 0-99.9 limit, and 1000 in the fourth field is over 0-999.
        save(a, "请输入进线柜电压A");
        fill(tab(a, 1), HIGH, "100", "10", "10", "300", "300", "300", "40", "80");
        save(a, "电流A的范围为0-99.9");
        fill(tab(a, 1), HIGH, "10", "10", "10", "1000", "300", "300", "40", "80");
        save(a, "电流A的范围为0-999");
        // Moving to tab 2 makes the next save check the transformer form, whose temperature is
        // still empty.
        tab(a, 2);
        save(a, "请输入变压器温度");
        type(tab(a, 2), R.id.et_transformer_temperature, "1000");
        save(a, "温度的范围为0-999.9");
        // A power factor of 1.5 fails the open range (0, 1), and a humidity of 100 fails 0-99.
        fill(tab(a, 3), LOW, "400", "400", "400", "1200", "1200", "1200", "1.5", "45", "70");
        save(a, "功率因素大于0小于1");
        fill(tab(a, 3), LOW, "400", "400", "400", "1200", "1200", "1200", "0.9", "45", "100");
        save(a, "湿度的范围为0-99");
        // No failed save may leave any threshold row behind.
        for (String t : new String[]{"highThreshold", "transThreshold", "lowThreshold"}) assertTrue(store.where(t, "psId", ps).isEmpty());
    }

    @Test
    public void editAndDeleteAliases() {
        String ps = station();
        DeviceManageActivity m = open(DeviceManageActivity.class, new Intent());
        click(m.findViewById(R.id.iv_write));
        // The edit intent is kept and reused for the three edit rounds below.
        Intent edit = shadowOf(m).getNextStartedActivityForResult().intent;
        AddDeviceActivity a = open(AddDeviceActivity.class, edit);
        click(a.findViewById(R.id.ll_device));
        pick(0);
        ListView lv = a.findViewById(R.id.lv_high);
        assertEquals("1#高压柜", text(row(lv, 0), R.id.et_alias));
        type(row(lv, 0), R.id.et_alias, "1#进线柜");
        click(a.findViewById(R.id.tv_high));
        // In edit mode, picking index 0 leaves a third empty row after the two existing ones.
        pick(0);
        type(row(lv, 2), R.id.et_alias, "3#高压柜");
        click(a.findViewById(R.id.tv_right));
        assertTrue(a.isFinishing());
        assertEquals("[1#进线柜, 2#高压柜, 3#高压柜]", names("highAlias", "psId", ps, "aliasName").toString());

        a = open(AddDeviceActivity.class, edit);
        click(a.findViewById(R.id.ll_device));
        pick(2);
        lv = a.findViewById(R.id.lv_low);
        assertEquals("1#变压器", text(row(lv, 0), R.id.tv_transformer));
        // Renaming the second cabinet must keep its circuit, which stays under the same lvaId.
        type(row((ListView) row(lv, 0).findViewById(R.id.flv), 1), R.id.et_low, "2#出线柜");
        click(a.findViewById(R.id.tv_right));
        assertEquals("[1#低压柜, 2#出线柜]", names("lowAlias", "psId", ps, "aliasName").toString());
        assertEquals("[出线3]", names("loadCircuit", "lvaId", id("lowAlias", ps, "2#出线柜", "lvaId"), "electricityName").toString());

        a = open(AddDeviceActivity.class, edit);
        click(a.findViewById(R.id.ll_device));
        pick(2);
        lv = a.findViewById(R.id.lv_low);
        // tv_del on the first group row removes 1#低压柜 together with its two circuits, leaving the
        // renamed cabinet and its circuit.
        click(row(lv, 0).findViewById(R.id.tv_del));
        assertEquals("[2#出线柜]", names("lowAlias", "psId", ps, "aliasName").toString());
        assertEquals("[出线3]", names("loadCircuit", "psId", ps, "electricityName").toString());
        click(a.findViewById(R.id.ll_device));
        pick(1);
        lv = a.findViewById(R.id.lv_tranformers);
        assertEquals("1", text(a.findViewById(R.id.ll_tranformers), R.id.tv_tranformers));
        click(row(lv, 0).findViewById(R.id.tv_tranformers));
        pick(0);
        assertEquals("是", text(row(lv, 0), R.id.tv_tranformers));
        // Deleting the transformer also removes its remaining low cabinets, and the count shows 0.
        click(row(lv, 0).findViewById(R.id.iv_del));
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals("0", text(a.findViewById(R.id.ll_tranformers), R.id.tv_tranformers));
        assertTrue(store.where("transAlias", "psId", ps).isEmpty() && store.where("lowAlias", "psId", ps).isEmpty());
    }

    @Test
    public void clearStationDeviceValues() {
        String ps = station();
        // Seeds a threshold and a reading for the first high cabinet directly in the store.
        // deepCopy keeps the two tables from sharing one object.
        JsonObject w = new JsonObject();
        w.addProperty("hvaId", id("highAlias", ps, "1#高压柜", "hvaId"));
        w.addProperty("psId", ps);
        w.addProperty("volatageAB", 10.5);
        store.insert("highThreshold", "hvwId", w);
        store.insert("highReading", "hvvId", w.deepCopy());
        DeviceManageActivity a = open(DeviceManageActivity.class, new Intent());
        assertEquals("10.5", text(tab(a, 1), R.id.et_voltage_ab));
        // iv_del clears the station's stored values but keeps its aliases, and the high form is
        // emptied.
        click(a.findViewById(R.id.iv_del));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(store.where("highThreshold", "psId", ps).isEmpty() && store.where("highReading", "psId", ps).isEmpty());
        assertEquals(2, store.where("highAlias", "psId", ps).size());
        assertEquals("", text(tab(a, 1), R.id.et_voltage_ab));
    }
}
