/*
 * Shows a short toast in two ways: show makes a new centred toast on every call, while Toast keeps
 * one static instance and only swaps its text, so rapid calls replace the message instead of
 * queueing.
 */
package com.selvenor.Toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class AppToastMgr {

    private static Toast toast;

    //屏幕中间显示的短Toast
    public static void show(Context context, String message) {
        Toast t = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    //默认Toast，重复使用同一个实例
    public static void Toast(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
