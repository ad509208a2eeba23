package com.jalteVik.HiMaster.http;

/**
 * Callback of every HttpManager call: success with the parsed reply, error with the failure, and
 * finish once either of them is over.
 */
public interface MasterHttpListener<T> {
    void success(T t);

    void error(Exception e);

    void finish();
}
