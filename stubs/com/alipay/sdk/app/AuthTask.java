// Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask (alipaysdk, not on Maven Central).
// It reaches no Alipay: authV2 answers unpaid (resultStatus 6001, the user left the payment)
// unless a test has called answerPaidOnce() for the next call.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static boolean paidOnce;

    public AuthTask(Activity activity) {
    }

    /** For tests only: the next authV2 answers 9000 (paid). */
    public static synchronized void answerPaidOnce() {
        paidOnce = true;
    }

    public Map<String, String> authV2(String orderInfo, boolean showLoading) {
        boolean paid;
        synchronized (AuthTask.class) {
            paid = paidOnce;
            paidOnce = false;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
