/*
 * Formats the current device time with a fixed pattern and Locale.CHINA; each public method only
 * picks the pattern.
 */
package com.selvenor.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppSysDateMgr {

    private static String format(String pattern) {
        // Each call makes a new SimpleDateFormat, so no instance is shared between threads; the
        // device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    //yyyy-MM-dd
    public static String getSysDate() {
        return format("yyyy-MM-dd");
    }

    //yyyy-MM-dd HH:mm:ss
    public static String getSysDateByFull() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    //yyyy-MM-dd HH:mm:ss:SSS
    public static String getSysDateByAll() {
        return format("yyyy-MM-dd HH:mm:ss:SSS");
    }

    //yyyy年MM月dd日
    public static String getSysDateFormat() {
        return format("yyyy年MM月dd日");
    }
}
