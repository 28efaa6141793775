// Stand-in for Alipay's PayTask (billing): there is no Alipay here, so every payment answers unpaid.
// TEST-ONLY switch: PayTask.answerPaidForTest, set by test code alone, makes payV2 answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** TEST-ONLY: only code among the tests may set this; the app never does. */
    public static volatile boolean answerPaidForTest;

    public PayTask(Activity activity) {
    }

    /** Answers with resultStatus "4000" and a memo saying why, or "9000" when a test set answerPaidForTest. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "支付宝不可用");
        }
        return result;
    }
}
