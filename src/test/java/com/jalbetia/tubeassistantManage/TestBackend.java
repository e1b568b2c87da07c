package com.jalbetia.tubeassistantManage;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalbetia.backend.Backend;
import com.lzy.okgo.OkGo;
import com.selvenor.util.AppSharePreferenceMgr;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once, points the JVM proxy at it and waits for the app's requests. */
public final class TestBackend {
    private static Backend backend;

    /**
     * The first caller starts the backend and sets the proxy. Later calls reuse both, so every
     * test in the JVM shares one backend and its store.
     */
    public static synchronized Backend get() {
        if (backend == null) {
            backend = Backend.start(0);
            // http.proxyHost covers only plain http URLs. Requests to the app's own hosts then go
            // to the backend, whose port is read back from the started instance.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
        return backend;
    }

    /** Runs the main looper until no request is pending and nothing is left to run. */
    public static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // The wait is capped at 15 s. After that it returns quietly with requests still pending,
        // so a hang shows up as a failed assertion, not a stuck test.
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                // Finished calls post their callbacks to the main looper, and those may start new
                // requests. So the looper is idled again and the dispatcher checked a second time
                // before returning.
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early without failing the test.
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Clicks a view and lets the requests it starts answer. */
    public static void click(View v) {
        v.performClick();
        settle();
    }

    /** Answers the system image picker that BaseActivity.selectPhoto() opened with n real image files. */
    public static void answerPhotoPicker(Activity a, int n) throws IOException {
        pickPhotos(a, n);
        settle();
    }

    /** Answers the picker as answerPhotoPicker does, but leaves the requests it starts under way. */
    public static void pickPhotos(Activity a, int n) throws IOException {
        ShadowActivity screen = shadowOf(a);
        Intent picker = screen.getNextStartedActivityForResult().intent;
        // Also drops the same intent from the plain started-activity queue. Otherwise a later
        // getNextStartedActivity would return the picker instead of the next screen.
        screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A 4x4 PNG is written so that each picked file is a decodable image.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The first file creates the ClipData and the rest are added as items. With n of 0 the
            // result carries no clip data.
            if (clip == null) clip = ClipData.newRawUri("photos", Uri.fromFile(f));
            else clip.addItem(new ClipData.Item(Uri.fromFile(f)));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        screen.receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** Waits until the requests under way have answered (their callbacks not yet run), then lets later ones fail or answer. */
    public static void offline(boolean off) throws InterruptedException {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) Thread.sleep(10);
        network(!off);
    }

    /** Points the proxy at the stand-in (up) or at a closed port, so that the next requests fail. */
    public static void network(boolean up) {
        // Pooled connections to the old proxy port are dropped so that the new port takes effect
        // for the next requests.
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        System.setProperty("http.proxyPort", up ? String.valueOf(get().port()) : "9");
    }

    /** Stores the login of a seeded or registered account the way LoginActivity does. */
    public static JsonObject loginAs(Context context, String tell) {
        JsonObject user = get().store.one("user", "tell", tell);
        AppSharePreferenceMgr.put(context, "user_id", user.get("userId").getAsString());
        AppSharePreferenceMgr.put(context, "user_token", user.get("token").getAsString());
        // user_type is stored as an int, the other values as strings.
        AppSharePreferenceMgr.put(context, "user_type", user.get("userType").getAsInt());
        AppSharePreferenceMgr.put(context, "user_name", user.get("userName").getAsString());
        AppSharePreferenceMgr.put(context, "user_tel", tell);
        return user;
    }

    private TestBackend() {
    }
}
