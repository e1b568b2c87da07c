package com.jalbetia.tubeassistantManage;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalbetia.backend.Backend;
import com.lzy.okgo.OkGo;
import com.selvenor.util.AppSharePreferenceMgr;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once, points the JVM proxy at it and waits for the app's requests. */
public final class TestBackend {
    private static Backend backend;

    public static synchronized Backend get() {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
        return backend;
    }

    /** Runs the main looper until no request is pending and nothing is left to run. */
    public static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Stores the login of a seeded or registered account the way LoginActivity does. */
    public static JsonObject loginAs(Context context, String tell) {
        JsonObject user = get().store.one("user", "tell", tell);
        AppSharePreferenceMgr.put(context, "user_id", user.get("userId").getAsString());
        AppSharePreferenceMgr.put(context, "user_token", user.get("token").getAsString());
        AppSharePreferenceMgr.put(context, "user_type", user.get("userType").getAsInt());
        AppSharePreferenceMgr.put(context, "user_name", user.get("userName").getAsString());
        AppSharePreferenceMgr.put(context, "user_tel", tell);
        return user;
    }

    private TestBackend() {
    }
}
