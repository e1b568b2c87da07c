/*
 * Thin wrappers over Android's Log.e; the one-argument form logs under the fixed tag
 * AppLogMessageMgr.
 */
package com.selvenor.log;

import android.util.Log;

public class AppLogMessageMgr {

    private static final String TAG = "AppLogMessageMgr";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
