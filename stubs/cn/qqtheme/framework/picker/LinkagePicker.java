// Stand-in for AndroidPicker 1.5.x cn.qqtheme.framework.picker.LinkagePicker: two or three linked NumberPickers in a dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class LinkagePicker<Fst, Snd, Trd> extends WheelPicker {

    private final DataProvider provider;
    private int firstIndex;
    private int secondIndex;
    private OnStringPickListener onStringPickListener;
    private NumberPicker first;
    private NumberPicker second;
    private NumberPicker third;

    public LinkagePicker(Activity activity, DataProvider provider) {
        super(activity);
        this.provider = provider;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    public void setOnStringPickListener(OnStringPickListener listener) {
        onStringPickListener = listener;
    }

    /**
     * This stub builds an AlertDialog of NumberPicker columns instead of the library's wheel
     * popup, so WheelPicker styling such as text and divider colours is never applied; only
     * cycleDisable is read.
     */
    @Override
    protected AlertDialog makeDialog() {
        LinearLayout layout = new LinearLayout(activity);
        first = addColumn(layout);
        second = addColumn(layout);
        fill(first, provider.provideFirstData(), firstIndex);
        fill(second, provider.provideSecondData(first.getValue()), secondIndex);
        if (!provider.isOnlyTwo()) {
            third = addColumn(layout);
            fill(third, provider.provideThirdData(first.getValue(), second.getValue()), 0);
        }
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(second, provider.provideSecondData(newVal), 0);
                if (third != null) fill(third, provider.provideThirdData(newVal, 0), 0);
            }
        });
        second.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (third != null) fill(third, provider.provideThirdData(first.getValue(), newVal), 0);
            }
        });
        return new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onStringPickListener != null) {
                            onStringPickListener.onPicked(value(first), value(second), third == null ? null : value(third));
                        }
                    }
                })
                .create();
    }

    private NumberPicker addColumn(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fill(NumberPicker picker, List<String> data, int index) {
        String[] values = data == null || data.isEmpty() ? new String[]{""} : data.toArray(new String[0]);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.min(index, values.length - 1));
        picker.setWrapSelectorWheel(!cycleDisable);
    }

    private static String value(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    public static abstract class DataProvider {

        public abstract boolean isOnlyTwo();

        public abstract List<String> provideFirstData();

        public abstract List<String> provideSecondData(int firstIndex);

        public abstract List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    public static abstract class OnStringPickListener {

        public abstract void onPicked(String first, String second, String third);
    }
}
