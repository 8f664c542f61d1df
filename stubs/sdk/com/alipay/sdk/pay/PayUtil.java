/* Stand-in for the Alipay payment helper of Alipay's demo (demo source, in no artifact, and
 * Alipay is a billing service that can't be had): every payment answers "cancelled" (status
 * 6001, never 9000), as message 1 to the caller's Handler with the result map that PayResult
 * reads. */
package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class PayUtil {

    /** The message that carries a payment's result map. */
    private static final int SDK_PAY_FLAG = 1;

    private final Handler handler;

    public PayUtil(Activity activity, Handler handler) {
        this.handler = handler;
    }

    public void pay(String orderInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
    }
}
