/*
 * Splits an Alipay result string into its resultStatus and result values with one regular
 * expression; memo and any other key are skipped, and a key that appears twice keeps its last
 * value.
 */
package com.daltaria.orangeparent.itemclick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果，解析 "resultStatus={9000};memo={...};result={...}"。A missing part stays null.
 */
public class PayResult {
    /**
     * The lazy group with the lookahead ends each value at the first '}' that is followed by ';'
     * or the end, e.g. "resultStatus={9000};memo={};result={ok}" gives "9000" and "ok".
     */
    private static final Pattern PART = Pattern.compile("(resultStatus|result)=\\{(.*?)\\}(?=;|$)");

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            // A null string leaves both fields null.
            return;
        }
        Matcher matcher = PART.matcher(rawResult);
        while (matcher.find()) {
            if ("resultStatus".equals(matcher.group(1))) {
                resultStatus = matcher.group(2);
            } else {
                result = matcher.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
