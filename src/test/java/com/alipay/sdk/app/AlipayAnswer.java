package com.alipay.sdk.app;

/** Lets the old generation's pay tests have the Alipay stand-in answer paid (9000), and back to unpaid. */
public final class AlipayAnswer {
    private AlipayAnswer() {
    }

    public static void answerPaid(boolean paid) {
        PayTask.resultStatus = paid ? "9000" : "4000";
    }
}
