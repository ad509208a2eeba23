package com.jalteVik.HiMaster.UI.Base;

/** A task the user has taken on. */
public class GetTaskBean {
    private int task_id;

    public int getTask_id() {
        return task_id;
    }
}
