/*
 * Counts down on a button, showing the whole seconds left and blocking clicks while running, then
 * restores the given end text and makes it clickable again.
 */
package com.selvenor.util;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCountUtil extends CountDownTimer {
    private final Button btn;
    private final String endText;

    public TimeCountUtil(long millisInFuture, long countDownInterval, Button btn, String endText) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.endText = endText;
    }

    //计时过程
    @Override
    public void onTick(long l) {
        // l is the milliseconds left, and integer division truncates, so 4999 ms shows as 4.
        btn.setText((l / 1000) + "秒");
        btn.setClickable(false);
    }

    //计时完毕时触发
    @Override
    public void onFinish() {
        btn.setText(endText);
        btn.setClickable(true);
    }
}
