/*
 * Splits a payment result string into its status and result text. The constructor is the only step
 * that fills the fields, and the memo part and any other key are dropped. With null or empty input
 * both fields stay null. For example, "resultStatus={9000};result={ok};memo={x}" gives "9000" and
 * "ok".
 */
package com.jalteVik.HiMaster.pay;

/**
 * Alipay's result text, "resultStatus={9000};result={...};memo={...}", split into its parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Splits on every ";", so each key=value part is handled on its own, in the order it
        // appears.
        for (String part : rawResult.split(";")) {
            // Checked before "result" because "resultStatus" also starts with "result". In the
            // other order, the status part would go into the "result" branch.
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    /**
     * Takes the text between "key={" and the last "}" of the part. For "result={ok}", the prefix
     * "result={" is 8 characters long at index 0, so the value is substring(8, 10), which gives
     * "ok".
     */
    private String getValue(String part, String key) {
        String prefix = key + "={";
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    /** "9000" paid, "8000" waiting for confirmation, anything else failed or cancelled. */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
