/*
 * Walks the app from WelcomeActivity through every screen it starts, all inside one Robolectric
 * test. On each pass it runs timers and background work, logs and screenshots the current
 * activity, and fills in the guide or login screen when it is one of them. It then builds the
 * activity that screen started. runTimers follows every interaction so that delayed posts and
 * backend replies land before the next check. The walk stops at the first screen that starts
 * nothing.
 */
package com.jalbetia.tubeassistantManage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.jalbetia.tubeassistantManage.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): launches the app as a device would, against the backend stand-in, printing each screen
 * reached and saving a screenshot of it under target/screens. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void launch() throws Exception {
        // The shared backend is obtained before any activity exists; the returned instance is not
        // kept here.
        TestBackend.get();
        // setup() takes the welcome screen through create, start and resume, so its views exist
        // before the first screenshot.
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        int step = 0;
        while (screen != null) {
            // Timers run before naming and capturing the screen, so that delayed work on it has
            // finished.
            runTimers();
            String name = screen.getClass().getSimpleName();
            System.out.println("screen " + (++step) + ": " + name);
            screenshot(screen, step + "-" + name);
            // The pager is moved to index 2 and allowed to settle before the text click, because
            // click only presses views that are currently shown.
            if (name.equals("GuideActivity")) {
                ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(2);
                runTimers();
                click(screen, "立即体验");
            } else if (name.equals("LoginActivity")) {
                ((EditText) screen.findViewById(R.id.et_account)).setText("13800000001");
                ((EditText) screen.findViewById(R.id.et_pwd)).setText("123456");
                // The click goes to the login button by id rather than by text, and the timers
                // then let the login reply arrive.
                screen.findViewById(R.id.btn_login).performClick();
                runTimers();
            }
            // getNextStartedActivity removes the intent it returns, and a null result ends the
            // loop; passing the intent to buildActivity carries its extras to the next screen.
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /**
     * Each of the four rounds sleeps 250 ms of real time, settles the backend, then advances the
     * main looper by 1 s of virtual time, giving about 1 s real and 4 s virtual in total; the
     * final settle catches replies queued by the last idle.
     */
    private static void runTimers() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            Thread.sleep(250); // pictures load on Glide's own threads, in real time
            TestBackend.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        TestBackend.settle();
    }

    /**
     * Gathers every view under the decor view whose text matches, then clicks each one that is
     * shown, not just the first, so copies on hidden pages are skipped.
     */
    private static void click(Activity screen, String text) throws InterruptedException {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) v.performClick();
        }
        runTimers();
    }

    private static void screenshot(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        // Width and height are floored at 1 because createBitmap rejects a zero size, which an
        // unlaid window would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The mkdirs result is ignored, so an existing directory is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot target/screens/" + name + ".png");
    }
}
