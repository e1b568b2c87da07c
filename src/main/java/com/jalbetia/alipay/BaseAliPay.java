/*
 * Runs an Alipay payment by calling PayTask.payV2 on a new background thread, since that call
 * blocks until the payment screen returns. It then posts the returned resultStatus to a
 * main-looper Handler, so exactly one of the three abstract callbacks runs on the UI thread.
 * Subclasses supply the callbacks, and callers start the flow with startPay and an order string.
 */
package com.jalbetia.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在子线程调起 PayTask.payV2，结果回到主线程：
 * 9000 支付成功，8000 等待支付结果确认，其余为支付失败（含 6001 用户取消）
 */
public abstract class BaseAliPay {

    private final Activity activity;
    /**
     * Bound to the main looper so the callbacks may touch views even though the pay result arrives
     * on a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseAliPay(Activity activity) {
        this.activity = activity;
    }

    public abstract void onPaySucceed();

    public abstract void onPayWaitCountersign();

    public abstract void onPayFailure();

    public void startPay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument asks the SDK to show its loading indicator while the payment
                // runs.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final String resultStatus = result.get("resultStatus");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(resultStatus)) {
                            onPaySucceed();
                        } else if ("8000".equals(resultStatus)) {
                            onPayWaitCountersign();
                        } else {
                            onPayFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
