package com.unionpay.uppay;

/** For tests only: what the UnionPay stand-in answers ("success", "fail"; "cancel" is its own answer). */
public final class UnionPayAnswer {
    private UnionPayAnswer() {
    }

    public static void set(String payResult) {
        PayActivity.payResult = payResult;
    }

    public static void reset() {
        PayActivity.payResult = "cancel";
    }
}
