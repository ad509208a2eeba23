package com.jalteVik.HiMaster.models;

/** The reward message of a finished task; mpay offers buying with M points. */
public class FinishTaskBean {
    private String msg;
    private boolean mpay;

    public String getMsg() {
        return msg;
    }

    public boolean isMpay() {
        return mpay;
    }
}
