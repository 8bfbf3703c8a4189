/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, not served by the
 * registry here): the member VipPayHandler calls. There is no Alipay to hand the order to, so
 * every payment answers unpaid: resultStatus "4000" (payment failed), as the SDK reports it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** the SDK's status for a payment that did not go through */
    public static final String STATUS_FAILED = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** pays an order string from the server; here always unpaid */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_FAILED);
        result.put("result", "");
        result.put("memo", "支付宝不可用，订单未支付");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
