// Stand-in for AndroidPicker 1.5.x cn.qqtheme.framework.picker.DatePicker: android's DatePickerDialog, handing back zero-padded strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DatePicker extends WheelPicker {

    private int[] rangeStart;
    private int[] rangeEnd;
    private int[] selected;
    private boolean resetWhileWheel = true;
    private int topPadding;
    private String yearLabel = "年", monthLabel = "月", dayLabel = "日";
    private OnDatePickListener onDatePickListener;
    /**
     * Stored but never called in this stub; the library's wheel picker reports each year, month
     * and day scroll to it.
     */
    private OnWheelListener onWheelListener;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
        this.dayLabel = dayLabel;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    @Override
    protected AlertDialog makeDialog() {
        Calendar now = Calendar.getInstance();
        int[] date = selected != null ? selected
                : new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
        // This stub shows the system DatePickerDialog rather than the library's wheel popup, so
        // setLabel, setTopPadding and setResetWhileWheel have no effect.
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                if (onDatePickListener instanceof OnYearMonthDayPickListener) {
                    ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(String.valueOf(year),
                            String.format(Locale.US, "%02d", month + 1), String.format(Locale.US, "%02d", day));
                }
            }
        }, date[0], date[1] - 1, date[2]);
        if (rangeStart != null) dialog.getDatePicker().setMinDate(millis(rangeStart));
        if (rangeEnd != null) dialog.getDatePicker().setMaxDate(millis(rangeEnd));
        return dialog;
    }

    private static long millis(int[] date) {
        return new GregorianCalendar(date[0], date[1] - 1, date[2]).getTimeInMillis();
    }

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}
