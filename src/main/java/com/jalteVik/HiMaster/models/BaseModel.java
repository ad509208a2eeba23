/*
 * Holds a reply's code, desc, msg, the generic payload data and an optional taskResult. Only
 * getters are present, so the fields are set by whatever parses the reply.
 */
package com.jalteVik.HiMaster.models;

/** The server's reply envelope: code 200 means success; data holds the payload. */
public class BaseModel<T> {
    private int code;
    private String desc;
    private String msg;
    /**
     * Its type is fixed by the caller's type argument.
     */
    private T data;
    private TaskResult taskResult;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public TaskResult getTaskResult() {
        return taskResult;
    }

    /**
     * Carries the same two values as FinishTaskBean, a message and mpay, inside the envelope.
     */
    public static class TaskResult {
        private String message;
        private boolean mpay;

        public String getMessage() {
            return message;
        }

        public boolean isMpay() {
            return mpay;
        }
    }
}
