package com.jalteVik.HiMaster.models.bean;

/** A course a user posted: a course row with the time it was posted. */
public class PostCourseBean extends CollectCourseBean {
    private String addTime;

    public String getAddTime() {
        return addTime;
    }
}
