/* Stand-in for the Alipay result helper of Alipay's demo (demo source, in no artifact): reads a
 * payment's result map. */
package com.alipay.sdk.pay;

import java.util.Map;

public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /** "9000" paid, "8000" being confirmed, anything else not paid. */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
