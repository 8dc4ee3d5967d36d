/*
 * Holds the three fields of an Alipay result map. A missing key leaves its field null, and
 * toString prints all three fields, nulls included.
 */
package com.cylenix.app.CyleNixApp.sdks;

import java.util.Map;

/**
 * SDK: 支付宝 支付结果
 */

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
