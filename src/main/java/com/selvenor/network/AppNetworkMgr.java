/*
 * Sorts the active network into none, WiFi or other through ConnectivityManager. Only TYPE_WIFI is
 * public, so callers compare against 10.
 */
package com.selvenor.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppNetworkMgr {

    private static final int TYPE_NO = 0;
    private static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 10;

    //无网络返回0，WiFi返回10，其它（移动网络）返回1
    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Both "no active network" and "present but not connected" count as none.
        if (info == null || !info.isConnected()) {
            return TYPE_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Any connected type other than WiFi, such as mobile data, gives 1.
        return TYPE_MOBILE;
    }
}
