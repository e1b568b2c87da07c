// Stand-in for the Alipay SDK PayTask (billing, not served by the registry): no payment is made; every payment answers
// unpaid (resultStatus "6001", user cancelled) unless a test has set the answer for the next call.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String resultStatus = takeNextResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "用户取消" : "");
        return result;
    }

    //仅供测试调用：只对下一次 payV2 生效
    public static synchronized void setNextResultForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeNextResultStatus() {
        String resultStatus = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        return resultStatus;
    }
}
