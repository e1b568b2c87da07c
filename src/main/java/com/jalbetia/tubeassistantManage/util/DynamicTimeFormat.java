/*
 * Formats a date relative to now: the parent SimpleDateFormat renders a fixed pattern, the result
 * is split into year, month-day and time pieces, and format() chooses how much to show by
 * comparing the date's calendar with today's. The chosen text goes into the constructor's format
 * string and is inserted where the caller's buffer ended.
 */
package com.jalbetia.tubeassistantManage.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 动态时间格式化：今天只显示时刻，昨天/前天/本周显示相应称呼，今年显示月日，往年显示年月日；
 * 结果填入构造时给的格式（如 "更新于 %s"）
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    private static final Locale locale = Locale.CHINA;
    private static final String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] moments = {"中午", "凌晨", "早上", "下午", "晚上"};
    private final String mFormat;

    public DynamicTimeFormat(String format) {
        super("yyyy年 M月d日 HH:mm", locale);
        mFormat = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        int start = toAppendTo.length();
        // Splitting on spaces gives times[0] the year, times[1] month and day, times[2] HH:mm, so
        // the pattern must keep exactly two spaces.
        String[] times = super.format(date, new StringBuffer(), pos).toString().split(" ");
        // After super.format the inherited calendar field holds the date just formatted, so it is
        // read as the date shown.
        Calendar other = calendar;
        Calendar today = Calendar.getInstance();
        int hour = other.get(Calendar.HOUR_OF_DAY);
        // Hour 12 maps to index 0; otherwise hour/6+1 picks the bucket: 0–5 give 1, 6–11 give 2,
        // 13–17 give 3, 18–23 give 4.
        String moment = hour == 12 ? moments[0] : moments[hour / 6 + 1];
        String timeFormat = moment + " " + times[2];
        String dateFormat = times[1] + " " + timeFormat;
        String yearFormat = times[0] + dateFormat;
        String text;
        if (today.get(Calendar.YEAR) != other.get(Calendar.YEAR)) {
            text = yearFormat;
        } else if (today.get(Calendar.MONTH) != other.get(Calendar.MONTH)) {
            text = dateFormat;
        } else {
            // Only the day-of-month gap is used since year and month match; a later date this
            // month gives a negative gap and falls to default.
            switch (today.get(Calendar.DATE) - other.get(Calendar.DATE)) {
                case 0:
                    text = timeFormat;
                    break;
                case 1:
                    text = "昨天 " + timeFormat;
                    break;
                case 2:
                    text = "前天 " + timeFormat;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    //同一周且不是周日时显示星期
                    if (today.get(Calendar.WEEK_OF_MONTH) == other.get(Calendar.WEEK_OF_MONTH)
                            && other.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                        // DAY_OF_WEEK runs 1 for Sunday to 7, so Tuesday (3) picks weeks[2].
                        text = weeks[other.get(Calendar.DAY_OF_WEEK) - 1] + " " + timeFormat;
                    } else {
                        text = dateFormat;
                    }
                    break;
                default:
                    text = dateFormat;
                    break;
            }
        }
        toAppendTo.insert(start, String.format(locale, mFormat, text));
        return toAppendTo;
    }
}
