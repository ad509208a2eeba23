package com.jalteVik.HiMaster.models.bean;

/** A course row with its id: a special-course row plus courseId. */
public class CollectCourseBean extends SpecialCourseBean {
    private String courseId;

    public String getCourseId() {
        return courseId;
    }
}
