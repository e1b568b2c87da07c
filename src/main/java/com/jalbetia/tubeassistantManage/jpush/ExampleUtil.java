/*
 * Two static helpers: a whole-string pattern check for tag and alias text and a network
 * connectivity check.
 */
package com.jalbetia.tubeassistantManage.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

public class ExampleUtil {

    //JPush 允许的别名/标签：汉字、字母、数字和 _!@#$&*+=.|
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        // matches() needs the whole string to fit, and + rejects an empty string; a null s throws
        // NullPointerException from matcher().
        return TAG_ALIAS.matcher(s).matches();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
