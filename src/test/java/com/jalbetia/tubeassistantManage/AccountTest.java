/*
 * Robolectric tests for the account screens: editing one's own profile, listing, searching and
 * removing a station's staff, and adding an employee along with its input checks. The static
 * helpers seed users and stations into TestBackend's store, log an account in, open activities,
 * click, type, pick from dialogs and read list rows. DeviceTest imports these helpers. Each helper
 * that starts work calls TestBackend.settle() afterwards, so callers need not. In every test here,
 * seeding and logging in happen before an activity is opened.
 */
package com.jalbetia.tubeassistantManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbetia.tubeassistantManage.activity.MyInfoActivity;
import com.jalbetia.tubeassistantManage.activity.MyUserInfoActivity;
import com.jalbetia.tubeassistantManage.activity.UserManageActivity;
import com.jalbetia.tubeassistantManage.activity.WorkContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Shared counter that keeps seeded phone numbers and names distinct; it is never reset, so it
     * keeps growing across tests in one run.
     */
    private static int seq;

    /** A fresh account (userType 2 owns a fresh station) logged in the way LoginActivity stores it. */
    static JsonObject login(int userType) {
        // Nothing here sets userId; it is read back after store.insert, so the user must be
        // inserted before the station that refers to it.
        JsonObject u = new JsonObject();
        // Worked example: the first call makes seq 1, giving tell "1370000" + 1001 =
        // "13700001001".
        u.addProperty("tell", "1370000" + (1000 + ++seq));
        // nanoTime keeps the tokens of accounts made in quick succession apart.
        u.addProperty("token", "t" + System.nanoTime());
        u.addProperty("userName", "赵" + seq);
        u.addProperty("userType", userType);
        u.addProperty("sex", 1);
        u.addProperty("headImg", "");
        TestBackend.get().store.insert("user", "userId", u);
        // Only a manager (userType 2) gets a station. Its psId is copied onto the user so callers
        // can read it from the returned object.
        if (userType == 2) {
            JsonObject ps = new JsonObject();
            ps.addProperty("powerStation", "新变电所" + seq);
            ps.addProperty("ownerUserId", u.get("userId").getAsString());
            TestBackend.get().store.insert("station", "psId", ps);
            u.addProperty("psId", ps.get("psId").getAsString());
        }
        // Login is keyed by phone number, which is why tell has to be unique.
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), u.get("tell").getAsString());
        return u;
    }

    /**
     * Adds a userType 1 member to the given station without logging them in. The 1360000 prefix
     * keeps staff numbers apart from those made by login.
     */
    static JsonObject staff(String psId, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("tell", "1360000" + (1000 + ++seq));
        u.addProperty("userName", name);
        u.addProperty("userType", 1);
        u.addProperty("psId", psId);
        u.addProperty("positionName", "值班电工");
        u.addProperty("headImg", "");
        return TestBackend.get().store.insert("user", "userId", u);
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume; settle() then lets its
        // first loads finish before the test looks at views.
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestBackend.settle();
        return a;
    }

    static void click(View v) {
        v.performClick();
        TestBackend.settle();
    }

    /** Clicks the view showing this text (title-bar actions). */
    static void click(Activity a, String text) {
        ArrayList<View> out = new ArrayList<>();
        // Matches views whose text contains the string. If nothing matches, out.get(0) throws,
        // which fails the test.
        a.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        click(out.get(0));
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks an item in the latest picker dialog and confirms. */
    static void pick(int index) {
        // Relies on the latest AlertDialog being the picker just opened. The item is only selected
        // until the positive button confirms it.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(index);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
    }

    static List<String> names(RecyclerView rv) {
        // RecyclerView binds no rows until it is measured and laid out. Only rows that fit in the
        // 5000-pixel height count as children, so longer lists come back cut short.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), R.id.tv_name));
        return out;
    }

    @Test
    public void editMyNameSexAndAvatar() throws Exception {
        // me is the same object given to store.insert. The assertions after saving expect the save
        // to have updated it in place.
        JsonObject me = login(1);
        MyUserInfoActivity a = open(MyUserInfoActivity.class, new Intent());
        assertEquals(me.get("userName").getAsString(), text(a.findViewById(android.R.id.content), R.id.et_name));
        assertEquals(me.get("tell").getAsString(), text(a.findViewById(android.R.id.content), R.id.et_tell));
        type(a.findViewById(android.R.id.content), R.id.et_name, "钱新名");
        click(a.findViewById(R.id.ll_gender));
        // Index 1 of the gender picker is stored as sex 2, as asserted below.
        pick(1);
        click(a.findViewById(R.id.ll_head));
        // The first avatar attempt returns a file that does not exist. The test then picks a
        // second time through answerPhotoPicker, and that second pick is the one expected to
        // upload.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // Drops the same start from the plain started-activity queue, so it does not show up in
        // later lookups.
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/gone.png"))));
        click(a.findViewById(R.id.ll_head));
        TestBackend.answerPhotoPicker(a, 1);
        click(a, a.getString(R.string.save));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("钱新名", me.get("userName").getAsString());
        assertEquals(2, me.get("sex").getAsInt());
        // The picked photo is expected to be stored as an uploaded http URL, not as a local path.
        assertTrue(me.get("headImg").getAsString().startsWith("http://"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void listAndSearchStationStaffAToZ() {
        // The three names are inserted in a different order from the expected list, so the screen
        // has to sort them rather than keep store order.
        String ps = login(2).get("psId").getAsString();
        staff(ps, "张伟");
        staff(ps, "艾青");
        staff(ps, "陈明");
        UserManageActivity a = open(UserManageActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_userList);
        assertEquals(Arrays.asList("艾青", "陈明", "张伟"), names(rv));
        EditText search = a.findViewById(R.id.et_search_company);
        // The search runs on the keyboard's search action, not on text change, so the action is
        // sent by hand and settle() is called explicitly.
        search.setText("陈");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.settle();
        assertEquals(Arrays.asList("陈明"), names(rv));
    }

    @Test
    public void removeStaffMember() {
        JsonObject s = staff(login(2).get("psId").getAsString(), "孙强");
        UserManageActivity a = open(UserManageActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_userList);
        assertEquals(Arrays.asList("孙强"), names(rv));
        // On this screen, the row's iv_phone view is the one that raises the delete confirmation
        // popup.
        click(rv.getChildAt(0).findViewById(R.id.iv_phone));
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确认删除", text(confirm.getContentView(), R.id.tv_content));
        click(confirm.getContentView().findViewById(R.id.tv_comfirm));
        assertEquals(a.getString(R.string.delete_the_success), ShadowToast.getTextOfLatestToast());
        // Removal is expected to clear the member's psId, not to delete the user record.
        assertEquals("", s.get("psId").getAsString());
        assertTrue(names(rv).isEmpty());
        // ll is expected to become visible once the list is empty.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll).getVisibility());
    }

    @Test
    public void addEmployeeWithSuperiorAndSeeThemListed() throws Exception {
        JsonObject me = login(2);
        String ps = me.get("psId").getAsString();
        // Two positions are seeded so that pick(1) below selects the second one.
        for (String job : new String[]{"值班电工", "运维班长"}) {
            JsonObject p = new JsonObject();
            p.addProperty("positionName", job);
            p.addProperty("psId", ps);
            TestBackend.get().store.insert("position", "positionId", p);
        }
        UserManageActivity list = open(UserManageActivity.class, new Intent());
        click(list.findViewById(R.id.tv_right));
        // This intent is kept so that a result can be delivered back to the list screen at the
        // end.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        MyInfoActivity a = open(MyInfoActivity.class, add);
        View v = a.findViewById(android.R.id.content);
        type(v, R.id.et_name, "周新");
        type(v, R.id.et_tell, "13911112222");
        click(a.findViewById(R.id.ll_gender));
        pick(0);
        click(a.findViewById(R.id.ll_substation));
        pick(0);
        click(a.findViewById(R.id.ll_jobs));
        pick(1);
        click(a.findViewById(R.id.ll_superior));
        Intent contacts = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(WorkContactsActivity.class.getName(), contacts.getComponent().getClassName());
        // The superior picker is opened in mode 2 and scoped to the employee's chosen station.
        assertEquals(2, contacts.getIntExtra("succession_person_info", 0));
        assertEquals(ps, contacts.getStringExtra("ps_id"));
        // Stands in for the contact screen returning the chosen superior, here the logged-in
        // manager.
        shadowOf(a).receiveResult(contacts, Activity.RESULT_OK, new Intent()
                .putExtra("super_user_name", me.get("userName").getAsString()).putExtra("super_user_id", me.get("userId").getAsString()));
        assertEquals(me.get("userName").getAsString(), text(v, R.id.tv_superior));
        // Choosing rbtn2 is expected to store isElectricity as 0.
        click(a.findViewById(R.id.rbtn2));
        click(a.findViewById(R.id.ll_head));
        TestBackend.answerPhotoPicker(a, 1);
        click(a, a.getString(R.string.save));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JsonObject u = TestBackend.get().store.one("user", "tell", "13911112222");
        JsonObject job = TestBackend.get().store.where("position", "psId", ps).get(1);
        // Every stored field goes into one string, so a mismatch reports all of them at once. sex
        // 1 comes from gender pick(0), and the position is the second one seeded.
        assertEquals("周新 1 " + ps + " " + text(v, R.id.tv_substation) + " " + job.get("positionId").getAsString() + " 运维班长 "
                        + me.get("userId").getAsString() + " 0",
                u.get("userName").getAsString() + " " + u.get("sex") + " " + u.get("psId").getAsString() + " "
                        + u.get("psText").getAsString() + " " + u.get("positionId").getAsString() + " "
                        + u.get("positionName").getAsString() + " " + u.get("superUserId").getAsString() + " " + u.get("isElectricity"));
        assertTrue(text(v, R.id.tv_substation).startsWith("新变电所"));
        assertTrue(u.get("headImg").getAsString().startsWith("http://"));
        // The list is expected to show the new employee even when the add screen's result is
        // RESULT_CANCELED.
        shadowOf(list).receiveResult(add, Activity.RESULT_CANCELED, null);
        TestBackend.settle();
        assertTrue(names((RecyclerView) list.findViewById(R.id.rv_userList)).contains("周新"));
    }

    @Test
    public void addEmployeeChecks() {
        // Logs in a number that the backend already has, with no fresh station, and opens the
        // screen in add mode.
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), "13800000001");
        MyInfoActivity a = open(MyInfoActivity.class, new Intent().putExtra("add_user", 1));
        // Both the job picker and the superior picker refuse to open before a substation is
        // chosen.
        click(a.findViewById(R.id.ll_jobs));
        assertEquals(a.getString(R.string.sorry_please_choose_ownership_substation), ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.ll_superior));
        assertEquals(a.getString(R.string.sorry_please_choose_ownership_substation), ShadowToast.getTextOfLatestToast());
        click(a, a.getString(R.string.save));
        assertEquals(a.getString(R.string.imperfect_information), ShadowToast.getTextOfLatestToast());
        View v = a.findViewById(android.R.id.content);
        // 13800000002 already belongs to a seeded user, so saving is rejected as a duplicate phone
        // number and the screen stays open.
        type(v, R.id.et_name, "重名");
        type(v, R.id.et_tell, "13800000002");
        click(a.findViewById(R.id.ll_gender));
        pick(0);
        click(a, a.getString(R.string.save));
        assertEquals("该手机号已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
