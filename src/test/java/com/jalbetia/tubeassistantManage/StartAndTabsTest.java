/*
 * Robolectric tests of the startup chain (welcome, guide, start-up ad, help page), login, the four
 * MainActivity tabs and the version screen. Activities are started through start(), which records
 * each controller so that destroyScreens() can tear them all down after every test. next() reduces
 * the next started intent to a simple class name, and tab() clicks a bottom button and checks that
 * the pager moved. wait() advances the main looper's clock to fire timed transitions.
 */
package com.jalbetia.tubeassistantManage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbetia.tubeassistantManage.activity.AdvActivity;
import com.jalbetia.tubeassistantManage.activity.CustomWebActivity;
import com.jalbetia.tubeassistantManage.activity.GuideActivity;
import com.jalbetia.tubeassistantManage.activity.HelpActivity;
import com.jalbetia.tubeassistantManage.activity.LoginActivity;
import com.jalbetia.tubeassistantManage.activity.MainActivity;
import com.jalbetia.tubeassistantManage.activity.VersionActivity;
import com.jalbetia.tubeassistantManage.activity.WelcomeActivity;
import com.selvenor.util.AppSharePreferenceMgr;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndTabsTest {

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Screens left alive would answer later tests' in-app broadcasts. */
    @After
    public void destroyScreens() {
        // Walks each controller through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> c, Intent intent) {
        TestBackend.get();
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        started.add(controller);
        // settle() runs after setup, so a screen's first loads are handled before the caller looks
        // at it.
        TestBackend.settle();
        return controller.get();
    }

    private static void wait(int seconds) {
        // Moves the main looper's clock forward so delayed posts fire, such as the 3-second hops
        // from the welcome and ad screens, then settles any backend work they start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        TestBackend.settle();
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns null when no activity was started; otherwise the regex drops everything up to
        // the last dot, leaving the simple class name.
        return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MainActivity main(String tell) {
        TestBackend.loginAs(app(), tell);
        return start(MainActivity.class, null);
    }

    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static Fragment tab(MainActivity m, int id, int index) {
        m.findViewById(id).performClick();
        TestBackend.settle();
        ViewPager vp = (ViewPager) m.findViewById(R.id.vp);
        // The click must move the pager to the expected index, otherwise the test fails here.
        assertEquals(index, vp.getCurrentItem());
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index);
    }

    @Test
    public void firstLaunchShowsGuideLaterLaunchesTheAd() {
        Activity welcome = start(WelcomeActivity.class, null);
        // On the first launch the welcome screen hands over to the guide after 3 seconds.
        wait(3);
        assertEquals("GuideActivity", next(welcome));
        GuideActivity guide = start(GuideActivity.class, null);
        ViewPager vp = (ViewPager) guide.findViewById(R.id.vp);
        vp.setCurrentItem(2);
        TestBackend.settle();
        ((FragmentPagerAdapter) vp.getAdapter()).getItem(2);
        // The third guide page's button ends the guide: it clears "is_first" and goes on to the
        // ad, so a later welcome skips the guide.
        guide.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.tv).performClick();
        // The default of true makes a missing key count as a failure.
        assertFalse((boolean) AppSharePreferenceMgr.get(guide, "is_first", true));
        assertEquals("AdvActivity", next(guide));
        welcome = start(WelcomeActivity.class, null);
        wait(3);
        assertEquals("AdvActivity", next(welcome));
    }

    @Test
    public void startUpAdSkipOpenAndAutoAdvance() {
        AdvActivity adv = start(AdvActivity.class, null);
        adv.findViewById(R.id.tv_skip).performClick();
        assertEquals("LoginActivity", next(adv));
        adv = start(AdvActivity.class, null);
        // Tapping the ad opens a web page with link_type "2" and closes the ad; HelpActivity then
        // loads the intent's link_url, and going back lands on login.
        adv.findViewById(R.id.iv_adv).performClick();
        Intent web = shadowOf(adv).getNextStartedActivity();
        assertEquals("2", web.getStringExtra("link_type"));
        assertTrue(adv.isFinishing());
        HelpActivity help = start(HelpActivity.class, web);
        assertEquals(web.getStringExtra("link_url"), shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
        help.onBackPressed();
        assertEquals("LoginActivity", next(help));
        adv = start(AdvActivity.class, null);
        // With no interaction, the ad moves on to login by itself after 3 seconds.
        wait(3);
        assertEquals("LoginActivity", next(adv));
    }

    @Test
    public void logInWithSeededAccountAndItsChecks() {
        LoginActivity login = start(LoginActivity.class, null);
        // The checks run in order: empty account, then empty password, then a wrong password,
        // which shows the server error and keeps the screen open.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.please_enter_the_account), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.please_enter_the_password), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_pwd)).setText("wrong1");
        login.findViewById(R.id.btn_login).performClick();
        TestBackend.settle();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        TestBackend.settle();
        assertEquals("MainActivity", next(login));
        // A successful login stores the account type and user id, registers the user id as the
        // push alias and leaves no password saved. Only the account is remembered and refilled on
        // the next start.
        assertEquals(2, (int) AppSharePreferenceMgr.get(login, "user_type", 1));
        assertEquals("1", AppSharePreferenceMgr.get(login, "user_id", ""));
        assertEquals("1", JPushInterface.getRecordedAlias());
        assertEquals("", AppSharePreferenceMgr.get(login, "user_pwd", ""));
        login = start(LoginActivity.class, null);
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
    }

    @Test
    public void dashboardHotlineAndLogOut() {
        // A transformer reading dated now at station "11" makes the home tab report that today's
        // data was entered. The seeded message gives the marquee at least one child.
        JsonObject reading = new JsonObject();
        reading.addProperty("psId", "11");
        reading.addProperty("createDate", com.jalbetia.backend.Store.now());
        TestBackend.get().store.insert("transReading", "tvId", reading);
        TestBackend.get().store.message("1", 1, "新的回复消息", "", "", "11");
        MainActivity m = main("13800000001");
        View home = tab(m, R.id.rbtn_home, 0).getView();
        assertTrue(text(home, R.id.tv_today).contains("今日已录入运行数据"));
        int normal = ((TextView) home.findViewById(R.id.tv_today)).getCurrentTextColor();
        // The normal state must not be drawn in red, which is checked as a red channel no higher
        // than green.
        assertTrue("a normal state is not drawn in red", Color.red(normal) <= Color.green(normal));
        assertEquals("4008009595", AppSharePreferenceMgr.get(m, "tell", ""));
        ViewGroup marquee = (ViewGroup) home.findViewById(R.id.upview);
        assertTrue(marquee.getChildCount() > 0);
        // The hotline needs two confirmations, the popup and then the alert, before a dial intent
        // is sent with the stored "tell" number.
        m.findViewById(R.id.iv_tell).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_comfirm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
        Intent dial = shadowOf(m).getNextStartedActivity();
        assertEquals("tel:4008009595", dial.getData().toString());
        View my = tab(m, R.id.rbtn_evaluation, 3).getView();
        my.findViewById(R.id.tv_login_out).performClick();
        assertEquals("LoginActivity", next(m));
        assertTrue(m.isFinishing());
    }

    @Test
    public void bannersOpenArticlesAndPagesOnHomeAndStudy() {
        MainActivity m = main("13800000001");
        Banner banner = (Banner) tab(m, R.id.rbtn_home, 0).getView().findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The first home banner page opens article "21", the second opens the help page, and the
        // first study banner page opens a CustomWebActivity whose title comes from customArticle
        // "22".
        pages.getChildAt(0).performClick();
        Intent article = shadowOf(m).getNextStartedActivity();
        assertEquals("21", article.getStringExtra("article_id"));
        pages.getChildAt(1).performClick();
        assertTrue(shadowOf(m).getNextStartedActivity().getStringExtra("link_url").endsWith("Center/Helper/index"));
        banner = (Banner) tab(m, R.id.rbtn_project, 2).getView().findViewById(R.id.banner);
        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        article = shadowOf(m).getNextStartedActivity();
        CustomWebActivity web = start(CustomWebActivity.class, article);
        assertEquals(TestBackend.get().store.one("customArticle", "id", "22").get("title").getAsString(), text(web.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void scanQrCodeToLogInToTheWebConsole() {
        MainActivity m = main("13800000002");
        Fragment home = tab(m, R.id.rbtn_home, 0);
        home.getView().findViewById(R.id.iv_right).performClick();
        Intent scan = shadowOf(m).getNextStartedActivity();
        // The scan screen is started for a result; delivering a code string logs the web session
        // in and records the current user's id ("2") under that key.
        assertEquals("CaptureActivity", scan.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        shadowOf(m).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "web-session-42"));
        TestBackend.settle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", TestBackend.get().store.one("scanLogin", "key", "web-session-42").get("userId").getAsString());
    }

    @Test
    public void workTabChoosesStationAndOpensEveryGridItem() {
        MainActivity m = main("13800000001");
        View work = tab(m, R.id.rbtn_classfication, 1).getView();
        work.findViewById(R.id.ll_station).performClick();
        AdapterView<?> stations = (AdapterView<?>) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.gv);
        // populateItems makes the station grid create its item views so the click at index 1 can
        // be handled. That entry sets the header and supplies ps_id "12" to every screen opened
        // below.
        shadowOf(stations).populateItems();
        stations.performItemClick(null, 1, 1);
        assertEquals("城西变电所", text(work, R.id.tv_arrow));
        String[] expected = {"WorkDataActivity", "SuccessionActivity", "WorkLogManageActivity", "ElectricityActivity", "TaskListActivity",
                "AlternatoActivity", "WorkMainLineActivity", "WorkNameplateActivity", "WorkElectricianLicenseActivity", "WorkSystemActivity",
                "WorkMaintenanceRecordActivity", "WorkSafetyToolActivity", "WorkPreventActivity", "WorkContactsActivity", "WorkNotificationActivity"};
        int k = 0;
        // The three grids are walked in order, and their items must open the expected screens one
        // to one. The final check on k catches a grid with fewer items than expected.
        for (int grid : new int[]{R.id.fgvOne, R.id.fgvTwo, R.id.fgvThree}) {
            AdapterView<?> gv = (AdapterView<?>) work.findViewById(grid);
            for (int i = 0; i < gv.getAdapter().getCount(); i++) {
                gv.performItemClick(null, i, i);
                Intent opened = shadowOf(m).getNextStartedActivity();
                assertEquals(expected[k++], opened.getComponent().getClassName().replaceAll(".*\\.", ""));
                assertEquals("12", opened.getStringExtra("ps_id"));
            }
        }
        assertEquals(expected.length, k);
    }

    @Test
    public void studyCreditsAndRankingRefreshOnStudyBroadcast() {
        // A fresh user is copied from an existing one with a new phone number and token and an
        // empty station, so its study totals start from this one answer worth 5.
        JsonObject user = TestBackend.get().store.one("user", "tell", "13800000002").deepCopy();
        user.remove("userId");
        user.addProperty("tell", "13900000021");
        user.addProperty("token", "study-rank-user");
        user.addProperty("psId", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", TestBackend.get().store.insert("user", "userId", user).get("userId").getAsString());
        answer.addProperty("score", 5);
        TestBackend.get().store.insert("answer", "answerId", answer);
        MainActivity m = main("13900000021");
        View study = tab(m, R.id.rbtn_project, 2).getView();
        String before = text(study, R.id.tv_xuexi);
        assertTrue(before.contains("5"));
        answer = answer.deepCopy();
        answer.remove("answerId");
        answer.addProperty("score", 1000);
        // A second answer worth 1000 is shown only after the "study" broadcast triggers a refresh:
        // the total becomes 5 + 1000 = 1005 and the rank contains 1.
        TestBackend.get().store.insert("answer", "answerId", answer);
        m.sendCommonBroadcast("study");
        TestBackend.settle();
        assertTrue(text(study, R.id.tv_xuexi).contains("1005"));
        assertTrue(text(study, R.id.tv_pai).contains("1"));
    }

    @Test
    public void profileSummaryStationsAndShare() {
        MainActivity m = main("13800000001");
        View my = tab(m, R.id.rbtn_evaluation, 3).getView();
        assertEquals("王经理", text(my, R.id.tv_name));
        assertEquals("城东变电所", text(my, R.id.tv_psText));
        assertEquals("城西变电所", text(my, R.id.tv_psText1));
        ViewGroup actions = (ViewGroup) my.findViewById(R.id.title_bar);
        clickLastAction(actions);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_wx).performClick();
        ShareAction last = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, last.getPlatform());
        assertTrue(last.getMedia().toUrl().endsWith("Center/Helper/SerShare"));
    }

    /**
     * Clicks the last child of the last non-empty ViewGroup in the title bar; if there is none,
     * last stays null and the click throws.
     */
    private static void clickLastAction(ViewGroup titleBar) {
        View last = null;
        for (int i = 0; i < titleBar.getChildCount(); i++) {
            View c = titleBar.getChildAt(i);
            if (c instanceof ViewGroup && ((ViewGroup) c).getChildCount() > 0) last = ((ViewGroup) c).getChildAt(((ViewGroup) c).getChildCount() - 1);
        }
        last.performClick();
    }

    @Test
    public void checkForUpdateAndReadTheHelp() throws Exception {
        TestBackend.loginAs(app(), "13800000002");
        VersionActivity v = start(VersionActivity.class, null);
        v.findViewById(R.id.ll_update).performClick();
        TestBackend.settle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // Raising the stored version to 2 makes the next check offer an update. The finally block
        // puts it back to 1 so a failed assertion does not leave later tests seeing a newer
        // version.
        TestBackend.get().store.table("appVersion").get(0).addProperty("version", 2);
        try {
            v.findViewById(R.id.ll_update).performClick();
            TestBackend.settle();
            android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) v.getSupportFragmentManager().getFragments().get(0);
            assertEquals("发现新版本，立即更新", text(dialog.getView(), R.id.tv_msg));
            dialog.getView().findViewById(R.id.tv_confirm).performClick();
            TestBackend.settle();
        } finally {
            TestBackend.get().store.table("appVersion").get(0).addProperty("version", 1);
        }
        // Confirming the update downloads a 64 KiB package into the app's external files directory
        // and starts an install intent with the package-archive MIME type.
        Intent install = shadowOf(v).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(64 * 1024, new java.io.File(install.getData().getPath()).length());
        assertTrue(install.getData().getPath().startsWith(v.getExternalFilesDir(null).getPath()));
        v.findViewById(R.id.ll_help).performClick();
        Intent help = shadowOf(v).getNextStartedActivity();
        assertEquals("http://203.0.113.10:81/Center/Helper/index", help.getStringExtra("link_url"));
        // The help link is fetched directly, and its page must contain the help title.
        String page = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(help.getStringExtra("link_url")).build()).execute().body().string();
        assertTrue(page.contains("使用帮助"));
    }
}
