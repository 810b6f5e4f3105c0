/*
 * Copies three entries out of a payment result map once at construction and exposes them
 * read-only.
 */
package com.syrotro.technologytemplate.message.vo;

import java.util.Map;

/**
 * 支付结果：由支付接口返回的结果表（resultStatus、result、memo）读出
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and a missing key gives null for that field.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
