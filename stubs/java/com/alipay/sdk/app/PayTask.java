// Stand-in for the Alipay client (billing, not rebuilt). It answers unpaid (6001); only a test's own
// call to setPaidForTest makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paidForTest = false;

    public PayTask(Activity activity) {
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Shows no screen, unlike Alipay's pay.
     */
    public String pay(String orderInfo) {
        if (paidForTest) {
            return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
